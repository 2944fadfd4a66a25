package com.yandex.mobile.ads.common;

import android.content.Context;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class MobileAds {
  /**
   * Ignored here; Yandex stores the consent.
   */
  public static void setUserConsent(boolean consent) {
  }

  /** Reports completion at once. */
  public static void initialize(Context context, InitializationListener listener) {
    listener.onInitializationCompleted();
  }
}
