/*
 * Wraps the Yandex Mobile Ads SDK behind static helpers. initAds sets user consent and starts the
 * SDK. Once initialization completes, it creates one interstitial with the ad unit id from
 * resources, requests an ad and attaches an event listener. interstitialAd stays null until that
 * callback runs, so isInterstitialLoaded checks for null as well as isLoaded. After each dismissal
 * the same object requests a new ad. loadBanner configures and loads a given banner view on its
 * own.
 */
package style_7.unblockpuzzle_7;

import android.content.Context;

import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public class YandexAds
{
  /**
   * Created only inside the initialization callback, then reused for every later request.
   */
  static InterstitialAd interstitialAd;

  static void initAds(final Context context)
    {
      MobileAds.setUserConsent(true);
      InitializationListener listener = new InitializationListener()
                                        {
        @Override
        public void onInitializationCompleted()
          {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.yandex_interstitial_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
            interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener()
                                                          {
                @Override
                public void onAdLoaded()
                  {
                  }

                public void onAdFailedToLoad(final AdRequestError error)
                  {
                  }

                @Override
                public void onAdShown()
                  {
                  }

                @Override
                public void onAdDismissed()
                  {
                    // Reuses the same object for the next request, so another interstitial can be
                    // shown after the user closes this one.
                    YandexAds.interstitialAd.loadAd(new AdRequest.Builder().build());
                  }

                @Override
                public void onAdClicked()
                  {
                  }

                @Override
                public void onLeftApplication()
                  {
                  }

                @Override
                public void onReturnedToApplication()
                  {
                  }

                @Override
                public void onImpression(ImpressionData impressionData)
                  {
                  }
              });
          }
        };//InitializationListener

      MobileAds.initialize(context, listener);
    }

//-------------------------------------------------------------------------------------------------

  static void loadBanner(BannerAdView adView)
    {
      adView.setAdUnitId(adView.getContext().getString(R.string.yandex_banner_id));
      // The banner size is fixed at 728x90, whatever the screen size.
      adView.setAdSize(AdSize.BANNER_728x90);

      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
    }

//-------------------------------------------------------------------------------------------------

  static boolean isInterstitialLoaded()
    {
      // False both before initialization completes and while a request is still pending.
      return interstitialAd != null && interstitialAd.isLoaded();
    }

//-------------------------------------------------------------------------------------------------

  static void showInterstitial()
    {
      if(isInterstitialLoaded()) interstitialAd.show();
    }
}
