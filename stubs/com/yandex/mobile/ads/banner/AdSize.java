package com.yandex.mobile.ads.banner;

/** Stand-in for the Yandex Mobile Ads SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class AdSize {
  public static final AdSize BANNER_728x90 = new AdSize();
}
