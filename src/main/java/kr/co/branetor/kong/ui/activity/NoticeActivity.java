/*
 * Notice screen with a close button that also finishes when another part of the app broadcasts
 * "br_app_close". onCreate registers the receiver for that action as not exported, so only
 * broadcasts from this app reach it. onDestroy unregisters it, which pairs each creation with one
 * unregister. The close button simply finishes the activity.
 */
package kr.co.branetor.kong.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.logging.LogTag;
import app.logging.AppLog;

import kr.co.branetor.kong.databinding.ActivityNoticeBinding;

import presentation.ui.base.BaseActivity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 공지 액티비티
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * NoticeActivity.java
 *</pre>
 */
public final class NoticeActivity extends BaseActivity<ActivityNoticeBinding> {

	public NoticeActivity() {
		super(ActivityNoticeBinding::inflate);
	}

	/**
	 * Lazy in NONE mode, for main-thread use only; it inflates a separate ActivityNoticeBinding
	 * through NoticeBindingInitializer when first read.
	 */
	private final Lazy bindingHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new NoticeBindingInitializer(this));
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every received action is logged before it is checked, including ones that are
			// ignored.
			AppLog.INSTANCE.log(LogTag.BROADCAST, "RECV action = " + intent.getAction());
			if (!(TextUtils.isEmpty(intent.getAction()))) {
				String action = intent.getAction();
				if (action == null) return;
				// Only an action whose hash matches the case label and which also equals
				// "br_app_close" calls finish; any other action does nothing.
				switch (action.hashCode()) {
					case 1409794347:
						if (action.equals("br_app_close")) finish();
						break;
				}
			}
		}
	};

	private final void registerCloseReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("br_app_close");
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from closeReceiver.
		ContextCompat.registerReceiver(this, closeReceiver, intentfilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(getBinding().getRoot());
		registerCloseReceiver();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must pair with the register call in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(closeReceiver);
	}

	private final void setupListeners() {
		final NoticeActivity activity = this;
		getBinding().closeButton.setOnClickListener(view -> NoticeActivity.onCloseClick(activity, view));
	}

	private static final void onCloseClick(NoticeActivity activity, View view) {
		activity.finish();
	}

	private ActivityNoticeBinding getHeldBinding() {
		return (ActivityNoticeBinding) bindingHolder.getValue();
	}

	@Override
	public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
		return null;
	}

	/**
	 * Pads the root by the system-bar insets and returns CONSUMED, so the insets stop at the root.
	 */
	@Override
	protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		getBinding().getRoot().setPadding(bars.left, bars.top, bars.right, bars.bottom);
		return WindowInsetsCompat.CONSUMED;
	}
}
