/*
 * Static helpers that call named JavaScript functions in a page through evaluateJavascript and
 * pass each call's result string to an optional callback. Each callback runs asynchronously after
 * the script finishes, so callers get no result on return. The overloads that take an int mask and
 * an Object mirror Kotlin default arguments: a set bit replaces the callback with null before
 * delegating.
 */
package app.webview;

import app.logging.AppLog;
import app.logging.LogTag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;

import kotlin.text.Charsets;
import kotlin.text.Regex;

import kr.co.branetor.kong.data.remote.response.LoginUserInfo;

public abstract class WebViewJsBridge {
    //
    // native_back 함수가 있으면 호출하고, 없으면 failureListener 실행
    //
    public static void checkNativeBack(final WebView webView, final Function0 failureListener) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(failureListener, "failureListener");

        // Probes first: the result arrives JSON-encoded, so only a defined function yields the
        // string true. Anything else, including undefined, runs failureListener.
        webView.evaluateJavascript("typeof native_back === 'function'", value -> {
            AppLog companion = AppLog.INSTANCE;
            LogTag logTag = LogTag.WEB;
            companion.d(logTag, "native_back 메소드 존재 여부 = " + value);
            if (Intrinsics.areEqual("true", value)) {
                companion.d(logTag, "call javascript method = native_back");
                // The result of native_back is ignored, so the caller gets no signal that the page
                // handled back.
                webView.evaluateJavascript("javascript:native_back()", value_ -> {
                    // ignore
                });
            } else failureListener.invoke();
        });
    }

    public static void initFavoriteList(WebView webView, String favoriteList, Function1 callback) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(favoriteList, "favoriteList");

        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = favorite_init_list, params = " + favoriteList);
        // favoriteList is spliced in as-is, so it must already be valid JavaScript, such as a JSON
        // array literal.
        webView.evaluateJavascript(
                "javascript:favorite_init_list(" + favoriteList + ")",
                value -> invokeFavoriteCallback(callback, value));
    }

    public static /* synthetic */ void initFavoriteList(WebView webView, String favoriteList, Function1 callback, int i, Object object) {
        // Mask bit 2 set means the callback was omitted, so it becomes null.
        if ((i & 2) != 0) {
            callback = null;
        }
        initFavoriteList(webView, favoriteList, callback);
    }

    private static void invokeFavoriteCallback(Function1 callback, String value) {
        if (callback != null) {
            callback.invoke(value);
        }
    }

    public static void unlockPlayButton(WebView webView, Function1 callback) {
        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = unlock_playbutton");
        webView.evaluateJavascript(
                "javascript:unlock_playbutton()",
                value -> invokeUnlockCallback(callback, value));
    }

    public static /* synthetic */ void unlockPlayButton(WebView webView, Function1 callback, int i, Object object) {
        // Here the callback is the only optional parameter, so bit 1 marks it omitted.
        if ((i & 1) != 0) {
            callback = null;
        }
        unlockPlayButton(webView, callback);
    }

    private static void invokeUnlockCallback(Function1 callback, String value) {
        if (callback != null) {
            callback.invoke(value);
        }
    }

    /**
     * 로그인 사용자 정보를 JSON -> Base64 로 웹에 내려 주기
     */
    public static void sendUserInfo(WebView webView, LoginUserInfo userInfo, Function1 callback) {
        Intrinsics.checkNotNullParameter(webView, "<this>");
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");

        // Serialized with a new Gson using its defaults and then encoded as UTF-8 bytes, so
        // non-ASCII text survives the Base64 step.
        String data = new Gson().toJson(userInfo);
        Intrinsics.checkNotNullExpressionValue(data, "toJson(...)");

        byte[] rawData = data.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(rawData, "getBytes(...)");

        String encText = Base64.encodeToString(rawData, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encText, "encodeToString(...)");

        // Base64.DEFAULT breaks lines every 76 characters; removing all whitespace keeps the
        // payload on one line inside the JavaScript string. Base64 output uses only letters,
        // digits, +, / and =, so the double quotes need no escaping.
        String replaced = new Regex("\\s").replace(encText, "");
        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = user_info");
        webView.evaluateJavascript(
                "javascript:user_info(\"" + replaced + "\")",
                result -> invokeUserInfoCallback(callback, result));
    }

    public static /* synthetic */ void sendUserInfo(WebView webView, LoginUserInfo loginUserInfo, Function1 callback, int i, Object object) {
        if ((i & 2) != 0) {
            callback = null;
        }
        sendUserInfo(webView, loginUserInfo, callback);
    }

    private static void invokeUserInfoCallback(Function1 callback, String value) {
        if (callback != null) {
            callback.invoke(value);
        }
    }
}
