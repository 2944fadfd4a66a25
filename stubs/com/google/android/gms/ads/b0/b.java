package com.google.android.gms.ads.b0;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public abstract class b {
  /** An interstitial was loaded. */
  public abstract void a(a ad);
}
