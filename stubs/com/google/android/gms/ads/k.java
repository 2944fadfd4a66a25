package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public abstract class k {
  /** The full-screen ad was dismissed. */
  public abstract void b();
}
