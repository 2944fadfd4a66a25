package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class InterstitialAd {
  boolean loaded;
  InterstitialAdEventListener listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
    this.listener = listener;
  }

  /** Loads at once. */
  public void loadAd(AdRequest adRequest) {
    loaded = true;
    // Always succeeds synchronously; Yandex loads asynchronously and can report failure.
    if (listener != null) listener.onAdLoaded();
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Shows nothing: reports the ad shown and dismissed at once. */
  public void show() {
    loaded = false;
    listener.onAdShown();
    listener.onAdDismissed();
  }
}
