/*
 * Chrome client that turns a page's new-window requests into a callback and shows JavaScript alert
 * and confirm as native dialogs. onCreateWindow hands the page a throwaway WebView, catches the
 * first URL that starts loading in it, reports that URL through onPopupPageLoaded and then
 * destroys the view. Both dialogs are not cancelable, so each JsResult is settled only by a button
 * that calls confirm or cancel and then dismisses.
 */
package app.webview;

import app.logging.AppLog;
import app.logging.LogTag;

import kr.co.branetor.kong.R;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 기본 WebChromeClient 정의
 */
public class AppWebChromeClient extends WebChromeClient {
    /**
     * Hook that does nothing here beyond the null check; subclasses override it to receive the URL
     * a popup tried to open.
     */
    public void onPopupPageLoaded(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
    }

    /**
     * 새 창 요청 핸들링
     */
    @Override
    public final boolean onCreateWindow(
            WebView view,
            boolean isDialog,
            boolean isUserGesture,
            Message resultMsg) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(resultMsg, "resultMsg");

        AppLog.INSTANCE.d(LogTag.WEB, "onCreateWindow");

        // A fresh WebView in the same context; it is never added to a layout and only serves to
        // catch the first URL.
        WebView webView = new WebView(view.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // The transport in resultMsg.obj carries the new view back to the opener. setWebView must
        // come before sendToTarget, and the message is sent even when obj is not a transport.
        Object transport = resultMsg.obj;
        WebView.WebViewTransport webViewTransport = (transport instanceof WebView.WebViewTransport) ? (WebView.WebViewTransport) transport : null;
        if (webViewTransport != null) {
            webViewTransport.setWebView(webView);
        }
        resultMsg.sendToTarget();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");

                // 새 창에서 열려는 URL 을 전달하고 임시 WebView 는 파기
                onPopupPageLoaded(url);

                view.destroy();
            }
        });

        // Returning true tells WebView that a new window was created, which is why resultMsg was
        // sent above.
        return true;
    }

    /**
     * Javascript Alert 기본 정의
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(result, "result");

        // Returning true below marks the alert as handled here, so the script waits until
        // onAlertOk calls result.confirm.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onAlertOk(result, dialog, which))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    private void onAlertOk(JsResult result, DialogInterface dialog, int id) {
        result.confirm();
        dialog.dismiss();
    }

    /**
     * Javascript Confirm 기본 정의
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(result, "result");

        // The positive button calls result.confirm, so the script's confirm returns true; the
        // negative button calls result.cancel, so it returns false.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmOk(result, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onConfirmCancel(result, dialog, which))
                .setCancelable(false)
                .create()
                .show();

        return true;
    }

    private void onConfirmOk(JsResult result, DialogInterface dialog, int id) {
        result.confirm();
        dialog.dismiss();
    }

    private void onConfirmCancel(JsResult result, DialogInterface dialog, int id) {
        result.cancel();
        dialog.dismiss();
    }
}
