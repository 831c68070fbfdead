package app.webview;

import app.logging.AppLog;
import app.logging.LogTag;

import X4.a_2;
import X4.l_2;

import Y4.t_2;

import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;

import h5.d_2;
import h5.o_2;

import kr.co.branetor.kong.data.remote.response.LoginUserInfo;

public abstract class WebViewJsBridge {
    //
    // native_back 함수가 있으면 호출하고, 없으면 failureListener 실행
    //
    public static void checkNativeBack(final WebView webView, final a_2 failureListener) {
        t_2.e(webView, "<this>");
        t_2.e(failureListener, "failureListener");

        // The callback gets the result as JSON text, so the string "true" appears only when
        // native_back is a function. Null or any other value runs failureListener.
        webView.evaluateJavascript("typeof native_back === 'function'", value -> {
            AppLog companion = AppLog.INSTANCE;
            LogTag logTag = LogTag.WEB;
            companion.d(logTag, "native_back 메소드 존재 여부 = " + value);
            if (t_2.a("true", value)) {
                companion.d(logTag, "call javascript method = native_back");
                // The return value of native_back is not used.
                webView.evaluateJavascript("javascript:native_back()", value_ -> {
                    // ignore
                });
            } else failureListener.a();
        });
    }

    public static void initFavoriteList(WebView webView, String favoriteList, l_2 callback) {
        t_2.e(webView, "<this>");
        t_2.e(favoriteList, "favoriteList");

        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = favorite_init_list, params = " + favoriteList);
        // favoriteList is inserted as raw JavaScript, so it must already be a valid literal, such
        // as a JSON array like [1,2].
        webView.evaluateJavascript(
                "javascript:favorite_init_list(" + favoriteList + ")",
                value -> invokeFavoriteCallback(callback, value));
    }

    /**
     * Bit 2 of the mask drops the callback; for example, mask 2 calls the three-argument version
     * with null.
     */
    public static /* synthetic */ void initFavoriteList(WebView webView, String favoriteList, l_2 callback, int i, Object object) {
        if ((i & 2) != 0) {
            callback = null;
        }
        initFavoriteList(webView, favoriteList, callback);
    }

    /**
     * A null callback means the script result is dropped.
     */
    private static void invokeFavoriteCallback(l_2 callback, String value) {
        if (callback != null) {
            callback.k(value);
        }
    }

    public static void unlockPlayButton(WebView webView, l_2 callback) {
        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = unlock_playbutton");
        webView.evaluateJavascript(
                "javascript:unlock_playbutton()",
                value -> invokeUnlockCallback(callback, value));
    }

    /**
     * Bit 1 of the mask drops the callback.
     */
    public static /* synthetic */ void unlockPlayButton(WebView webView, l_2 callback, int i, Object object) {
        if ((i & 1) != 0) {
            callback = null;
        }
        unlockPlayButton(webView, callback);
    }

    private static void invokeUnlockCallback(l_2 callback, String value) {
        if (callback != null) {
            callback.k(value);
        }
    }

    /**
     * 로그인 사용자 정보를 JSON -> Base64 로 웹에 내려 주기
     */
    public static void sendUserInfo(WebView webView, LoginUserInfo userInfo, l_2 callback) {
        t_2.e(webView, "<this>");
        t_2.e(userInfo, "userInfo");

        String data = new Gson().toJson(userInfo);
        t_2.d(data, "toJson(...)");

        byte[] rawData = data.getBytes(d_2.b);
        t_2.d(rawData, "getBytes(...)");

        String encText = Base64.encodeToString(rawData, Base64.DEFAULT);
        t_2.d(encText, "encodeToString(...)");

        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. A raw newline
        // would break the one-line JavaScript string below, so all whitespace is removed first.
        String replaced = new o_2("\\s").g(encText, "");
        AppLog.INSTANCE.d(LogTag.WEB, "call javascript method = user_info");
        // Base64 text has no quotes or backslashes, so it needs no escaping inside the double
        // quotes.
        webView.evaluateJavascript(
                "javascript:user_info(\"" + replaced + "\")",
                result -> invokeUserInfoCallback(callback, result));
    }

    public static /* synthetic */ void sendUserInfo(WebView webView, LoginUserInfo loginUserInfo, l_2 callback, int i, Object object) {
        if ((i & 2) != 0) {
            callback = null;
        }
        sendUserInfo(webView, loginUserInfo, callback);
    }

    private static void invokeUserInfoCallback(l_2 callback, String value) {
        if (callback != null) {
            callback.k(value);
        }
    }
}
