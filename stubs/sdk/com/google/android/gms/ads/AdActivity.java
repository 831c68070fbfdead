// Stand-in for com.google.android.gms.ads.AdActivity (Google Mobile Ads SDK): the full-screen ad screen, used by the app in instanceof checks.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {}
