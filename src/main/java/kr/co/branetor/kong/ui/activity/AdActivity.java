/*
 * Start-up screen that may show one interstitial ad before handing off to MainActivity. onCreate
 * checks KongApp's ad flag. If the flag is set, the ad unit id is read from the app config and an
 * interstitial is loaded through AdManager, and the listener shows it once it loads. MainActivity
 * is then opened when the ad closes or fails. If the flag is off, the id is empty, or any step
 * throws, MainActivity opens at once. Each path calls finish, so this screen leaves the back
 * stack.
 */
package kr.co.branetor.kong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.AdManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity;

import kr.co.branetor.kong.databinding.ActivityAdBinding;

import presentation.ui.base.BaseActivity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 광고 액티비티
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * AdActivity.java
 *</pre>
 */
public final class AdActivity extends BaseActivity<ActivityAdBinding> {

	public AdActivity() {
		super(ActivityAdBinding::inflate);
	}

	/**
	 * Lazy in NONE mode, so it must only be read from the main thread; it inflates a separate
	 * ActivityAdBinding through AdBindingInitializer the first time getHeldBinding reads it.
	 */
	private final Lazy bindingHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AdBindingInitializer(this));


	/**
	 * MainActivity로 전환
	 */
	private final void navigateToMain() {
		// finish() follows so Back from MainActivity does not come back to the ad screen.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Entry point for the ad path, reached from onCreate only when ads are enabled; every exit
	 * leads to navigateToMain, straight away or from a listener callback.
	 */
	private final void loadInterstitialAd2() {

		try {
			String id = "";
			// Reads the config chain twice, once to test and once to copy, so a null id or an
			// empty string both leave id as "".
			if (!TextUtils.isEmpty(KongApp.Companion.getMConfig().getAdInfo().getTnkAd().getStart())) {
				id = KongApp.Companion.getMConfig().getAdInfo().getTnkAd().getStart();
			}
			// With no ad unit id there is nothing to load, so the app goes straight to
			// MainActivity.
			if (TextUtils.isEmpty(id)) {
				navigateToMain();
				return;
			}
			AdManager.getInstance().loadInterstitialAd(this, id, new AdListener() {
				public void onClick(AdItem adItem) {
					super.onClick(adItem);
				}

				// Closing the ad is the normal way forward after it has been shown.
				public void onClose(AdItem adItem, int i) {
					super.onClose(adItem, i);
					navigateToMain();
				}

				// A load or show failure also moves on to MainActivity.
				public void onError(AdItem adItem, AdError adError) {
					super.onError(adItem, adError);
					navigateToMain();
				}

				// The ad is shown as soon as it finishes loading, with no further check.
				public void onLoad(AdItem adItem) {
					super.onLoad(adItem);
					adItem.show();
				}

				public void onShow(AdItem adItem) {
					super.onShow(adItem);
				}

				public void onVideoCompletion(AdItem adItem, int i) {
					super.onVideoCompletion(adItem, i);
				}
			});
		} catch (Exception e) {
			// Any exception from the config chain or the SDK is printed, then MainActivity opens.
			e.printStackTrace();
			navigateToMain();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(getBinding().getRoot());
		// The ad flag decides the path here, before any config is read.
		if (KongApp.Companion.isAdEnabled()) loadInterstitialAd2();
		else navigateToMain();
	}

	private ActivityAdBinding getHeldBinding() {
		return (ActivityAdBinding) bindingHolder.getValue();
	}

	@Override
	public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
		return null;
	}

	/**
	 * Pads the root by the system-bar insets and returns CONSUMED, so child views receive no
	 * further insets.
	 */
	@Override
	protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		getBinding().getRoot().setPadding(bars.left, bars.top, bars.right, bars.bottom);
		return WindowInsetsCompat.CONSUMED;
	}
}
