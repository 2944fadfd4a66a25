package com.yandex.mobile.ads.common;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public interface InitializationListener {
  void onInitializationCompleted();
}
