/*
 * Web view client that sends every navigation to a subclass's handleUrl, reports each finished
 * page as success or failure to onPageResult, and answers SSL errors with a message dialog. A page
 * counts as failed when onReceivedError or onReceivedHttpError fires for a request whose URL
 * equals the view's current URL. That URL stays in failedUrls until onPageFinished removes it and
 * reports false. An SSL error is never proceeded past, because the dialog's only button cancels
 * the handler.
 */
package app.webview;

import app.logging.AppLog;
import app.logging.LogTag;

import kr.co.branetor.kong.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashSet;

/**
 * WebView 에서 타겟 URL 캐치
 */
public abstract class AppWebViewClient extends WebViewClient {
    /**
     * URLs whose main page had an error and whose finish is still pending. Each entry is removed
     * by the finish that reports it, so a later reload of the same URL starts out as a success.
     */
    private final HashSet failedUrls = new HashSet();

    // SSL 에러 종류별 메시지를 보여주고 로딩은 중단
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(handler, "handler");

        Integer primaryError = error != null ? Integer.valueOf(error.getPrimaryError()) : null;
        // Maps the primary error to a message: 1 (SSL_EXPIRED) to expired, 2 to id mismatch, 0 to
        // not yet valid, 3 to untrusted. A null error, or any other code such as 4 or 5, falls
        // through to unknown.
        int errorString = (primaryError == null || primaryError.intValue() != 1) ?
                (primaryError == null || primaryError.intValue() != 2) ?
                        (primaryError == null || primaryError.intValue() != 0) ?
                                (primaryError == null || primaryError.intValue() != 3) ? R.string.ssl_error_unknown :
                                        R.string.ssl_error_untrusted :
                                R.string.ssl_error_not_yet_valid :
                        R.string.ssl_error_id_mismatch :
                R.string.ssl_error_expired;

        AppLog.INSTANCE.e(LogTag.WEB, "onReceivedSslError errorMessage = " + view.getContext().getString(errorString));

        // The dialog cannot be dismissed without its button, so the handler is cancelled only
        // through cancelSslError.
        new AlertDialog.Builder(view.getContext())
                .setMessage(errorString)
                .setPositiveButton(R.string.ok, (dialog, which) -> cancelSslError(handler, dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }


    /**
     * Cancels the SSL handler first, which abandons the blocked load, and then closes the dialog.
     */
    private void cancelSslError(SslErrorHandler handler, DialogInterface dialog, int id) {
        handler.cancel();
        dialog.cancel();
    }

    /**
     * Both overloads log the URL and defer to handleUrl; because they are final, every URL
     * decision stays in that one method.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");

        AppLog.INSTANCE.d(LogTag.WEB, "shouldOverrideUrlLoading url = " + request.getUrl());

        return handleUrl(request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");

        AppLog.INSTANCE.d(LogTag.WEB, "shouldOverrideUrlLoading url = " + url);

        return handleUrl(url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 로딩 중 에러가 기록된 URL 이면 실패
        String url_ = url;
        // remove returns true only if the URL was recorded as failed, so isSuccess is its
        // negation. For example, an HTTP 404 on the main page adds the URL, and this finish then
        // reports false and clears it.
        boolean isSuccess = !TypeIntrinsics.asMutableCollection(failedUrls).remove(url_);

        AppLog.INSTANCE.d(LogTag.WEB, "onPageFinished url = " + url_ + ", isSuccess = " + isSuccess);

        onPageResult(view, url_, isSuccess);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        AppLog.INSTANCE.d(LogTag.WEB, "onPageStarted url = " + url);
    }

    // 현재 페이지 URL 에서 난 에러만 실패로 기록
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        AppLog companion = AppLog.INSTANCE;
        LogTag logTag = LogTag.WEB;
        StringBuilder append = new StringBuilder().append("onReceivedError url = ");
        Uri url = null;

        companion.w(logTag, append.append(request != null ? request.getUrl() : null).append(", ").append(error != null ? Integer.valueOf(error.getErrorCode()) : null).append(": ").append(error != null ? error.getDescription() : null).toString());

        if (request != null)
            url = request.getUrl();
        if (url != null) {
            String urlString = url.toString();
            // Comparing with view.getUrl filters out subresources: a failing image on page A has
            // its own URL, so A is still reported as a success. A null view never matches.
            if ((urlString != null) && Intrinsics.areEqual(view != null ? view.getUrl() : null, urlString)) {
                failedUrls.add(urlString);
            }
        }

        super.onReceivedError(view, request, error);
    }

    // 현재 페이지 URL 에서 난 에러만 실패로 기록
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        AppLog companion = AppLog.INSTANCE;
        LogTag logTag = LogTag.WEB;
        StringBuilder append = new StringBuilder().append("onReceivedHttpError url = ");
        Uri url = null;

        companion.w(logTag, append.append(request != null ? request.getUrl() : null).append(", statusCode = ").append(errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null).toString());

        if (request != null)
            url = request.getUrl();
        if (url != null) {
            String urlString = url.toString();
            // Uses the same current-URL check as onReceivedError, so a 500 on a script file is
            // only logged.
            if ((urlString != null) && Intrinsics.areEqual(view != null ? view.getUrl() : null, urlString)) {
                failedUrls.add(urlString);
            }
        }

        super.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * url 핸들링 (true: 개발자 의도 처리, false: 일반 처리)
     */
    public abstract boolean handleUrl(String url);

    /**
     * Hook called once per onPageFinished with the outcome; it is empty here, so subclasses
     * override it to react.
     */
    public void onPageResult(WebView view, String url, boolean isSuccess) {

    }
}
