package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class BannerAdView extends View {
  public BannerAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Ignored here; Yandex's view keeps the ad unit ID.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
  }

  /** Accepted; nothing is shown. */
  public void loadAd(AdRequest adRequest) {
  }
}
