package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.ImpressionData;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public interface InterstitialAdEventListener {
  /**
   * Lacks Yandex's onAdFailedToLoad(AdRequestError) callback.
   */
  void onAdLoaded();

  void onAdShown();

  void onAdDismissed();

  void onAdClicked();

  void onLeftApplication();

  void onReturnedToApplication();

  void onImpression(ImpressionData impressionData);
}
