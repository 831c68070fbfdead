/*
 * Pop-up screen that shows an event page in a WebView with confirm and cancel buttons. onCreate
 * sets up the WebView before wiring the buttons. The WebView loads the intro pop-up URL from
 * KongApp's config, if there is one. The two inner clients send http links to an outside viewer,
 * turn SSL errors into a one-button dialog, and show page alert and confirm calls as native
 * dialogs. Confirm stores today's Seoul date under the "event_check" preference. Both buttons then
 * return RESULT_OK, the -1 value, and finish.
 */
package kr.co.branetor.kong.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.Calendar;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.KongApp;

import app.logging.AppUtils;

import kr.co.branetor.kong.databinding.ActivityEventWebViewBinding;

import presentation.ui.base.BaseActivity;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * EventWebViewActivity.java
 *</pre>
 */

public final class EventWebViewActivity extends BaseActivity<ActivityEventWebViewBinding> {

	public EventWebViewActivity() {
		super(ActivityEventWebViewBinding::inflate);
	}

	public static final EventWebViewActivity.Companion Companion = new EventWebViewActivity.Companion(null);
	private static final String TAG = "EventWebView";
	/**
	 * Lazy in NONE mode, so it is only for main-thread use; it builds a second binding through
	 * EventWebBindingInitializer when getHeldBinding is first read.
	 */
	private final Lazy bindingHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new EventWebBindingInitializer(this));

	private final void setupButtons() {
		final EventWebViewActivity activity = this;

		getBinding().confirmButton.setOnClickListener(view -> EventWebViewActivity.onConfirmClick(activity, view));
		getBinding().cancelButton.setOnClickListener(view -> EventWebViewActivity.onCancelClick(activity, view));
	}

	/**
	 * Stores today's date so that code elsewhere can read "event_check"; nothing in this class
	 * reads it back.
	 */
	private static final void onConfirmClick(EventWebViewActivity eventWebViewActivity, View view) {
		// 오늘 날짜(연, 월, 일)를 저장
		Calendar calendar = (new AppUtils()).getSeoulCalendar();

		StringBuilder sb = new StringBuilder();
		// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based and
		// nothing is padded, so month index 2 and day 5 append "2" and "5" straight after the four
		// year digits.
		sb.append(calendar.get(1));
		sb.append(calendar.get(2));
		sb.append(calendar.get(5));

		KongApp.Companion.getPrefs().putString2(
				"event_check",
				sb.toString()
		);
		// Clears the builder after its string has been stored; the builder is not used again.
		sb.setLength(0);
		// Both buttons return -1 (RESULT_OK), so the caller can only tell them apart through the
		// stored "event_check" value.
		eventWebViewActivity.setResult(-1);
		eventWebViewActivity.finish();
	}

	private static final void onCancelClick(EventWebViewActivity eventWebViewActivity, View view) {
		eventWebViewActivity.setResult(-1);
		eventWebViewActivity.finish();
	}

	/**
	 * Enables JavaScript, DOM storage and the database, and turns on zoom. Both clients are
	 * attached before loadUrl, so the first page load already goes through them.
	 */
	private final void setupWebView() {
		// base
		getBinding().webView.getSettings().setJavaScriptEnabled(true);
		getBinding().webView.getSettings().setLoadWithOverviewMode(true);
		getBinding().webView.getSettings().setUseWideViewPort(true);
		getBinding().webView.getSettings().setDatabaseEnabled(true);
		getBinding().webView.getSettings().setDomStorageEnabled(true);
		// zoom
		getBinding().webView.getSettings().setBuiltInZoomControls(true);
		getBinding().webView.getSettings().setSupportZoom(true);

		// WebViewClient
		getBinding().webView.setWebViewClient(new EventWebClient());
		//chrome
		getBinding().webView.setWebChromeClient(new EventChromeClient());
		try {
			// Loads nothing when the URL is empty; any exception from the config lookup is caught
			// and printed, which leaves the WebView blank and the buttons still usable.
			if (!(TextUtils.isEmpty(KongApp.Companion.getMSConfig().getIntroPopupUrl()))) {
				String str = KongApp.Companion.getMSConfig().getIntroPopupUrl();
				// Kotlin null check on the value just read; it throws if the second read returns
				// null, and the catch below handles that.
				kotlin.jvm.internal.Intrinsics.checkNotNull(str);
				getBinding().webView.loadUrl(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(getBinding().getRoot());
		setupWebView();
		setupButtons();
	}

	private ActivityEventWebViewBinding getHeldBinding() {
		return (ActivityEventWebViewBinding) bindingHolder.getValue();
	}

	@Override
	public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
		return null;
	}

	@Override
	protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		getBinding().getRoot().setPadding(bars.left, bars.top, bars.right, bars.bottom);
		return WindowInsetsCompat.CONSUMED;
	}

	/**
	 *<pre>
	 * WebViewClient
	 *</pre>
	 */
	private final class EventWebClient extends WebViewClient {

		public void onPageFinished(WebView webView, String str) {
			super.onPageFinished(webView, str);
		}

		public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
			super.onPageStarted(webView, str, bitmap);
		}


		/**
		 * Cancels the SSL handler so the page request stops, then closes the dialog.
		 */
		private static final void onSslCancelClick(SslErrorHandler errorHandler, DialogInterface dia, int which) {
			errorHandler.cancel();
			dia.cancel();
		}

		/**
		 * Picks a message by the primary error code: 0 is not yet valid, 1 expired, 2 host
		 * mismatch, 3 untrusted, and any other code gets the generic text. A null error leaves the
		 * message empty. The dialog's only button cancels the request, and setCancelable(false)
		 * means the dialog can't be dismissed without that button.
		 */
		public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
			try {
				StringBuilder sb = new StringBuilder();
				if (sslerror != null) {
					switch (sslerror.getPrimaryError()) {
						case 0:
							sb.append(getString(R.string.ssl_not_yet_valid));
							break;
						case 1:
							sb.append(getString(R.string.ssl_expired));
							break;
						case 2:
							sb.append(getString(R.string.ssl_id_mismatch));
							break;
						case 3:
							sb.append(getString(R.string.ssl_untrusted));
							break;
						default:
							sb.append(getString(R.string.ssl_error));
							break;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(EventWebViewActivity.this);
				builder.setMessage(sb.toString());
				builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> EventWebViewActivity.EventWebClient.onSslCancelClick(sslerrorhandler, dialogInterface, i));
				// The dialog built here is discarded; show() below builds and shows a fresh one.
				builder.create();
				builder.setCancelable(false);
				builder.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Any non-empty URL starting with "http" (so https too, case-sensitive) goes to an
		 * ACTION_VIEW intent and is not loaded here; returning true stops the WebView from loading
		 * it. Other schemes return false and load inside the WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView webView, String str) {
			if (!(TextUtils.isEmpty(str)) && kotlin.text.StringsKt.startsWith(str, "http", false)) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
				startActivity(intent);
				return true;
			}
			return false;
		}
	}

	/**
	 *<pre>
	 * WebChromeClient
	 *</pre>
	 */
	private final class EventChromeClient extends WebChromeClient {

		private static final void onAlertOkClick(JsResult jsResult, DialogInterface dialogInterface, int i) {
			jsResult.confirm();
		}

		private static final void onConfirmOkClick(JsResult jsResult, DialogInterface dialogInterface, int i) {
			jsResult.confirm();
		}

		private static final void onConfirmCancelClick(JsResult jsResult, DialogInterface dialogInterface, int i) {
			jsResult.cancel();
		}

		/**
		 * Returning true means the page waits until the native dialog's button confirms the
		 * JsResult; the dialog can't be cancelled, so the result is always confirmed.
		 */
		public boolean onJsAlert(WebView webview, String str, String str2, JsResult jsresult) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EventWebViewActivity.this);
			builder.setTitle(R.string.notice).setMessage(str2).setPositiveButton(R.string.confirm, (diaglog, which) -> EventWebViewActivity.EventChromeClient.onAlertOkClick(jsresult, diaglog, which)).setCancelable(false);
			builder.create().show();
			return true;
		}

		/**
		 * Yes confirms and No cancels the JsResult. With cancelling blocked, the page always gets
		 * one of those two answers.
		 */
		public boolean onJsConfirm(WebView webview, String str, String str2, JsResult jsresult) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EventWebViewActivity.this);
			builder.setTitle(R.string.confirm).setMessage(str2).setPositiveButton(R.string.yes, (diaglog, which) -> EventWebViewActivity.EventChromeClient.onConfirmOkClick(jsresult, diaglog, which)).setNegativeButton(R.string.no, (diaglog, which) -> EventWebViewActivity.EventChromeClient.onConfirmCancelClick(jsresult, diaglog, which)).setCancelable(false);
			builder.create().show();
			return true;
		}
	}

	/**
	 * Empty companion holder; the constructor taking a DefaultConstructorMarker just calls the
	 * private one.
	 */
	public static final class Companion {

		private Companion() {
		}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}
	}
}
