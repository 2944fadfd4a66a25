package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.a0.b;
import com.google.android.gms.ads.a0.c;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class MobileAds {
  /** Initializes the SDK; reports completion at once. */
  public static void a(Context context, c listener) {
    // Immediate callback; AdMob initializes asynchronously.
    listener.a(new b());
  }
}
