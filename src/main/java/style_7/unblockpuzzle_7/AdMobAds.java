/*
 * Keeps one interstitial object for the Google Mobile Ads path and reaches the library through
 * static helpers. initAds passes the context to MobileAds with an empty listener, then calls
 * loadInterstitial. loadInterstitial clears interstitialAd and asks for a new one with the
 * interstitial ad unit id from string resources. When the result callback stores an object, it
 * attaches two callbacks to it that both call loadInterstitial again, so the field is refilled
 * after either event. showInterstitial does nothing while the field is null.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdMobAds
{
  /**
   * Null while nothing is held; only the load callback inside loadInterstitial assigns a non-null
   * value.
   */
  static com.google.android.gms.ads.b0.a interstitialAd;

  static void initAds(final Context context)
    {
      MobileAds.a(context, new com.google.android.gms.ads.a0.c()
      {
        public void a(com.google.android.gms.ads.a0.b initializationStatus) { }
      });

      loadInterstitial(context);
    }

//-------------------------------------------------------------------------------------------------

  static void loadBanner(AdView adView)
    {
      adView.a(new com.google.android.gms.ads.f_2.a().a());
    }

//-------------------------------------------------------------------------------------------------

  static boolean isInterstitialLoaded()
    {
      return interstitialAd != null;
    }

//-------------------------------------------------------------------------------------------------

  static void loadInterstitial(final Context context)
    {
      // Cleared first so that isInterstitialLoaded reports false, and showInterstitial is skipped,
      // until this request's callback stores a result.
      interstitialAd = null;

      com.google.android.gms.ads.b0.a.a(context, context.getString(R.string.adUnitId_interstitial),
        new com.google.android.gms.ads.f_2.a().a(),
        new com.google.android.gms.ads.b0.b()
        {
          @Override
          public void a(com.google.android.gms.ads.b0.a ad)
            {
            interstitialAd = ad;

            // Both callbacks on the stored object start a fresh request, so the static field is
            // emptied and then refilled after either one fires.
            interstitialAd.a(new com.google.android.gms.ads.k()
            {
              @Override
              public void b()
                {
                loadInterstitial(context);
                }

              public void a(com.google.android.gms.ads.a adError)
                {
                loadInterstitial(context);
                }
            });
            }

          public void a(com.google.android.gms.ads.l adError)
            {
            }
        });
    }

//-------------------------------------------------------------------------------------------------

  static void showInterstitial(Activity activity)
    {
      if(isInterstitialLoaded())
        interstitialAd.a(activity);
    }
}
