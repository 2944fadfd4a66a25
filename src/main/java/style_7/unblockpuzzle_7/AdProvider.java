/*
 * Chooses between the Yandex and AdMob helpers by the device's first preferred language, then
 * forwards banner and interstitial calls to the chosen one. initAds must run before setupBanners,
 * showBanner or showInterstitial, because it sets the static russianLocale flag they read; until
 * then the flag is false and the AdMob path is used.
 */
package style_7.unblockpuzzle_7;

import android.app.Activity;
import android.content.Context;
import android.os.LocaleList;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.Locale;

public class AdProvider
{
  /**
   * True only when the first preferred language is Russian; decides every later routing choice in
   * this class.
   */
  static boolean russianLocale;

  static void setupBanners(Activity activity)
    {
      AdView adMobAdView       = activity.findViewById(R.id.admob_view);
      BannerAdView yandexAdView = activity.findViewById(R.id.yandex_view);

      showBanner(adMobAdView, yandexAdView);
    }

//-------------------------------------------------------------------------------------------------

  static void initAds(Context context)
    {
//--- Set locale tag to choose ad provider
    {
      // From API 24 the first entry of the user's locale list is used; older versions fall back to
      // the default locale. Only the language "ru", compared without case, selects Yandex.
      Locale locale = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ?
                      LocaleList.getDefault().get(0) : Locale.getDefault();
      russianLocale = locale.getLanguage().equalsIgnoreCase("ru");
    }

    // A RuntimeException thrown while either provider is set up ends the process with status 1
    // instead of continuing.
    try
      {
        if(russianLocale)
          YandexAds.initAds(context);
        else
          AdMobAds.initAds(context);
      }
    catch(RuntimeException ex) { System.exit(1); }
    }

//-------------------------------------------------------------------------------------------------

  static void showBanner(AdView adView, BannerAdView russianAdView)
    {
      // Exactly one banner view is shown and loaded. The other is set to GONE so it takes no
      // layout space.
      if(!russianLocale)
      {
        adView.setVisibility(View.VISIBLE);
        russianAdView.setVisibility(View.GONE);
        AdMobAds.loadBanner(adView);
      }
      else
      {
        adView.setVisibility(View.GONE);
        russianAdView.setVisibility(View.VISIBLE);
        YandexAds.loadBanner(russianAdView);
      }
    }

//-------------------------------------------------------------------------------------------------

  static void showInterstitial(Activity activity)
    {
      if(russianLocale)
        YandexAds.showInterstitial();
      else
        AdMobAds.showInterstitial(activity);
    }
}
