package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the AdMob SDK (not its code): serves no ads, only lets the app run its ad paths. */
public class AdView extends View {
  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Loads a banner: accepted, nothing is shown. */
  public void a(com.google.android.gms.ads.f_2.a request) {
  }
}
