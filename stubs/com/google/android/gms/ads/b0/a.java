package com.google.android.gms.ads.b0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.k;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class a {
  k callback;

  /** Loads an interstitial: answers at once with an ad object. */
  public static void a(Context context, String adUnitId, com.google.android.gms.ads.f_2.a request, b loadCallback) {
    // Always loads at once; AdMob loads asynchronously and can fail.
    loadCallback.a(new a());
  }

  /** Sets the full-screen content callback. */
  public void a(k callback) {
    this.callback = callback;
  }

  /** Shows the ad: reports it dismissed at once. */
  public void a(Activity activity) {
    if (callback != null) callback.b();
  }
}
