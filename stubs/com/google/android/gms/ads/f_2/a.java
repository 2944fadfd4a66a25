package com.google.android.gms.ads.f_2;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class a {
  /** Builds the ad request; the stand-in request carries nothing. */
  public a a() {
    return this;
  }
}
