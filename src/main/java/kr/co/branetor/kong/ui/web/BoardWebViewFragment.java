/*
 * Hosts a board page in a WebView that is loaded with the user's token, the service code and the
 * app name as request headers. The URL and title come from the fragment arguments in onCreateView,
 * before the WebView is configured. WebClient routes custom-scheme links to handleWebMessage,
 * which can open an outside link or start the login activity. After login, onLoginResult reloads
 * the page with the fresh token. ChromeClient turns JavaScript alerts and confirms into dialogs,
 * and runs a file chooser whose result flows back through fileChooserLauncher into the pending
 * filePathCallback. Lifecycle callbacks pause and resume the WebView and its timers, and the
 * binding is cleared when the view is destroyed.
 */
package kr.co.branetor.kong.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.g_2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import base.BaseFragment;

import com.google.gson.Gson;

import databinding.FragmentBoardWebViewBinding;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.model.OutLinkInfo;
import kr.co.branetor.kong.model.WebBasicInfo;
import kr.co.branetor.kong.ui.activity.LoginWebViewActivity;

import login.LoginHelper;

import util.DateTimeUtils;

import w0.i0_2;

import y0.d_2;

public final class BoardWebViewFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onCreateView and set to null in onDestroyView, so it is null outside the view's
     * lifetime.
     */
    private FragmentBoardWebViewBinding binding;
    /**
     * Holds "file:" plus the absolute path of the latest camera temp file. openImageChooser sets
     * it, and onFileChooserResult passes it on when the chooser returns.
     */
    private String cameraPhotoPath;
    private final Function1<g_2, Unit> backPressCallback;
    private final String acceptType;
    /**
     * At most one pending WebView chooser callback. It is always answered and then cleared, either
     * in onFileChooserResult or when a new chooser replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private final ActivityResultLauncher<Intent> fileChooserLauncher;
    private final ActivityResultLauncher<Intent> loginLauncher;
    private final int fileChooserMode;
    /**
     * An empty string means there is no page to load; setupWebView and onLoginResult both skip
     * loading in that case.
     */
    private String webUrl;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BoardWebViewFragment() {
        // Back presses walk the WebView's own history first, and take the other branch only when
        // no earlier page is left.
        Function1<g_2, Unit> callback = new Function1<g_2, Unit>() {
            @Override
            public Unit invoke(g_2 addCallback) {
                if (BoardWebViewFragment.bindingOf(BoardWebViewFragment.this).webView.canGoBack()) {
                    BoardWebViewFragment.bindingOf(BoardWebViewFragment.this).webView.goBack();
                } else {
                    d_2.a(BoardWebViewFragment.this).R();
                }
                return Unit.INSTANCE;
            }
        };
        this.backPressCallback = callback;
        this.acceptType = "image/*";
        this.fileChooserMode = 1;
        this.webUrl = "";
        // Both launchers are registered in the constructor, because registerForActivityResult must
        // be called before the fragment reaches the CREATED state.
        ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> BoardWebViewFragment.onFileChooserResult(this, result));
        this.fileChooserLauncher = fileChooserLauncher;
        ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> BoardWebViewFragment.onLoginResult(this, result));
        this.loginLauncher = loginLauncher;
    }

    /**
     * Answers the WebView's chooser request. With RESULT_OK (-1) it passes the single Uri that
     * DateTimeUtils.getResultUri derives from the returned intent and the saved camera path.
     */
    private static final void onFileChooserResult(BoardWebViewFragment fragment, ActivityResult result) {
        if (result.getResultCode() == -1) {
            if (fragment.filePathCallback != null) {
                DateTimeUtils dateTimeUtils = new DateTimeUtils();
                Intent data = result.getData();
                String cameraPhotoPath = fragment.cameraPhotoPath;

                Uri[] uriArr = new Uri[]{dateTimeUtils.getResultUri(data, cameraPhotoPath)};

                ValueCallback<Uri[]> valueCallback = fragment.filePathCallback;

                valueCallback.onReceiveValue(uriArr);
            }
        } else {
            // On cancel or failure the callback receives null. This tells the WebView that no file
            // was chosen, so the page's file input is released.
            ValueCallback<Uri[]> valueCallback2 = fragment.filePathCallback;
            if (valueCallback2 != null) {

                valueCallback2.onReceiveValue(null);
            }
        }
        // Cleared in every branch, so onShowFileChooser sees no stale request the next time.
        fragment.filePathCallback = null;
    }

    /**
     * The result code is ignored; the login state decides instead. If the user is not logged in,
     * or there is no URL, nothing reloads.
     */
    private static final void onLoginResult(BoardWebViewFragment fragment, ActivityResult it) {
        LoginHelper loginHelper = new LoginHelper();
        Context context = fragment.requireContext();
        if (!loginHelper.isLoggedIn(context) || TextUtils.isEmpty(fragment.webUrl)) {
            return;
        }

        LoginHelper loginHelper2 = new LoginHelper();
        Context context2 = fragment.requireContext();

        String token = loginHelper2.getToken(context2);

        // These are the same three headers that setupWebView and shouldOverrideUrlLoading send,
        // now carrying the token read after login.
        Map<String, String> headers = new HashMap<>();

        headers.put("tokenid", token);

        headers.put("svccode", new LoginHelper().getServiceCode());

        String string = fragment.getString(R.string.app_web_name);
        headers.put("AppName", string);

        fragment.getBinding().webView.loadUrl(fragment.webUrl, headers);
    }

    /**
     * Only the "webview_control" host is acted on. A message containing "outlink" (case-sensitive)
     * is parsed as OutLinkInfo; anything else is parsed as WebBasicInfo for handleAppLogin.
     */
    private final void handleWebMessage(String param, String message) {

        Gson gson = new Gson();
        if (Intrinsics.areEqual(param, "webview_control")) {
            if (StringsKt.contains(message, "outlink", false)) {
                String data;
                try {
                    data = gson.fromJson(message, OutLinkInfo.class).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // A "https" link also starts with "http", so the first test covers both. Data
                // without that prefix is dropped silently.
                if (StringsKt.startsWith(data, "http", false) || StringsKt.startsWith(data, "https", false)) {
                    Intent intent = new Intent("android.intent.action.VIEW");

                    intent.setData(Uri.parse(StringsKt.replace(data, " ", "", false)));
                    startActivity(intent);
                    return;
                }
                return;
            }
            // A JSON parse failure here shows the board error toast. In the outlink branch, a
            // parse failure only logs and returns.
            try {
                WebBasicInfo info = gson.fromJson(message, WebBasicInfo.class);
                handleAppLogin(info);
            } catch (Exception e2) {
                e2.printStackTrace();

                Toast.makeText(requireContext(), R.string.web_board_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both values are read from the arguments; a missing bundle or an empty URL leaves webUrl as
     * "".
     */
    private final void initArguments() {
        String str;

        String newURL;

        Bundle args = getArguments();
        if (TextUtils.isEmpty(args != null ? args.getString("key_new_web_url") : null)) {
            str = "";
        } else {
            Bundle args2 = getArguments();
            if (args2 != null) {
                newURL = args2.getString("key_new_web_url");
            } else {
                newURL = null;
            }
            str = newURL;
        }

        // This must be set before setupWebView runs, because that method loads webUrl.
        webUrl = str;
        TextView textView = getBinding().titleText;
        Bundle args3 = getArguments();
        textView.setText(args3 != null ? args3.getString("key_web_title") : null);
    }

    /**
     * The user agent becomes the default string followed by " model/device/release/app name/app
     * version". For example, "<default> M/D/R/App/V" lets the server identify the device and the
     * app build.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private final void setupWebView() {

        StringBuilder sb = new StringBuilder();

        sb.append(getBinding().webView.getSettings().getUserAgentString());
        sb.append(" ");
        sb.append(Build.MODEL);
        sb.append("/");
        sb.append(Build.DEVICE);
        sb.append("/");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append(requireContext().getString(R.string.app_name));
        sb.append("/");
        sb.append(new DateTimeUtils().getAppVersion(requireContext()));
        getBinding().webView.getSettings().setUserAgentString(sb.toString());
        getBinding().webView.getSettings().setDomStorageEnabled(true);
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        getBinding().webView.getSettings().setLoadWithOverviewMode(true);
        getBinding().webView.getSettings().setUseWideViewPort(true);
        sb.setLength(0);
        getBinding().webView.getSettings().setBuiltInZoomControls(true);
        getBinding().webView.getSettings().setSupportZoom(true);
        // The clients are installed before the first load, so that page's navigations and
        // JavaScript dialogs already go through them.
        getBinding().webView.setWebViewClient(new WebClient());
        getBinding().webView.setWebChromeClient(new ChromeClient());
        // With no URL, the WebView stays configured but blank.
        if (TextUtils.isEmpty(this.webUrl)) {
            return;
        }

        LoginHelper loginHelper = new LoginHelper();
        Context context = requireContext();

        String token = loginHelper.getToken(context);

        Map<String, String> headers = new HashMap<>();

        String string = getString(R.string.app_web_name);
        headers.put("AppName", string);

        headers.put("svccode", new LoginHelper().getServiceCode());

        headers.put("tokenid", token);

        getBinding().webView.loadUrl(this.webUrl, headers);
    }

    /**
     * Only the "app_login" action starts LoginWebViewActivity. Its result comes back through
     * loginLauncher to onLoginResult, which reloads the page.
     */
    private final void handleAppLogin(WebBasicInfo param) {

        if (Intrinsics.areEqual(param.getAction(), "app_login")) {

            Intent intent = new Intent(requireContext(), LoginWebViewActivity.class);

            this.loginLauncher.launch(intent);
        }
    }

    public final class WebClient extends WebViewClient {
        public WebClient() {
        }

        /**
         * Both handlers give the SslErrorHandler one decision and then close the dialog.
         */
        private static final void onSslProceed(SslErrorHandler errorHandler, DialogInterface dialog, int which) {

            errorHandler.proceed();
            dialog.cancel();
        }

        private static final void onSslCancel(SslErrorHandler errorHandler, DialogInterface dialog, int which) {

            errorHandler.cancel();
            dialog.cancel();
        }

        /**
         * Maps the primary error code to a message: 0 → not-yet-valid, 1 → expired, 2 → id
         * mismatch, 3 → untrusted, any other code → a generic error. A null error gives an empty
         * message. The choice is left to the user in a non-cancelable dialog, so the handler
         * always gets either proceed or cancel.
         */
        @Override // android.webkit.WebViewClient
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            try {
                StringBuilder sb = new StringBuilder();
                if (sslError != null) {
                    int primaryError = sslError.getPrimaryError();
                    if (primaryError != 0) {
                        if (primaryError != 1) {
                            if (primaryError != 2) {
                                if (primaryError != 3) {
                                    sb.append(BoardWebViewFragment.this.getString(R.string.ssl_error));
                                } else {
                                    sb.append(BoardWebViewFragment.this.getString(R.string.ssl_untrusted));
                                }
                            } else {
                                sb.append(BoardWebViewFragment.this.getString(R.string.ssl_id_mismatch));
                            }
                        } else {
                            sb.append(BoardWebViewFragment.this.getString(R.string.ssl_expired));
                        }
                    } else {
                        sb.append(BoardWebViewFragment.this.getString(R.string.ssl_not_yet_valid));
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(BoardWebViewFragment.this.requireContext());

                builder.setMessage(sb.toString());
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        BoardWebViewFragment.WebClient.onSslProceed(handler, dialogInterface, which);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        BoardWebViewFragment.WebClient.onSslCancel(handler, dialogInterface, which);
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            } catch (Exception e2) {
                // If the dialog can't be built (for example, the fragment is detached and
                // requireContext throws), the connection is cancelled so the handler is not left
                // undecided.
                e2.printStackTrace();
                handler.cancel();
            }
        }

        /**
         * Returning true means this method has handled the URL; returning false lets the WebView
         * load it normally, which is also the result for an empty URL.
         */
        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // 앱 전용 스킴 링크는 host 와 path(+query) 를 웹뷰 메시지로 처리합니다.
                if (StringsKt.startsWith(url, "kbskong", false)) {
                    Uri uri = Uri.parse(url);
                    uri.getScheme();
                    String param = uri.getHost();
                    String path = uri.getPath();
                    String query = uri.getQuery();
                    uri.getPathSegments();

                    String message;
                    if (!TextUtils.isEmpty(query)) {
                        String substring = TextUtils.isEmpty(path) ? "" : path.substring(1);
                        message = substring + "?" + query;

                    } else {
                        message = TextUtils.isEmpty(path) ? "" : path.substring(1);
                    }

                    BoardWebViewFragment boardWebViewFragment = BoardWebViewFragment.this;

                    boardWebViewFragment.handleWebMessage(param, message);
                    return true;
                }
                // The board and booking hosts, including their subdomains, are reloaded inside the
                // WebView with the login headers. Because this check runs first, a sign-in URL on
                // one of those hosts stays inside the WebView.
                if (!BoardWebViewFragment.hostMatches(url, "forum.example") && !BoardWebViewFragment.hostMatches(url, "booking.example")) {
                    // Any other URL containing the sign-in domain opens in an outside app; every
                    // remaining URL falls through and loads normally.
                    if (StringsKt.contains(url, "signin.example", false)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        BoardWebViewFragment.this.startActivity(intent);
                        return true;
                    }
                } else {
                    Map<String, String> headers = new HashMap<>();
                    LoginHelper loginHelper = new LoginHelper();
                    Context context = BoardWebViewFragment.this.requireContext();
                    headers.put("tokenid", loginHelper.getToken(context));

                    headers.put("svccode", new LoginHelper().getServiceCode());

                    String string = BoardWebViewFragment.this.getString(R.string.app_web_name);
                    headers.put("AppName", string);
                    BoardWebViewFragment.bindingOf(BoardWebViewFragment.this).webView.loadUrl(url, headers);
                    return true;
                }
            }
            return false;
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * A JsResult must be either confirmed or cancelled, or the page's script stays blocked. Every
     * dialog here is non-cancelable and dismisses itself only after answering.
     */
    public final class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        private static final void onAlertConfirm(JsResult result, DialogInterface dialog, int which) {

            result.confirm();
            dialog.dismiss();
        }

        private static final void onConfirmYes(JsResult result, DialogInterface dialog, int which) {

            result.confirm();
            dialog.dismiss();
        }

        private static final void onConfirmNo(JsResult result, DialogInterface dialog, int which) {

            result.cancel();
            dialog.dismiss();
        }

        /**
         * Returning true tells the WebView that the app shows the alert itself, so the WebView
         * shows no default dialog.
         */
        @Override // android.webkit.WebChromeClient
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BoardWebViewFragment.this.requireContext());

            builder.setTitle(R.string.web_notice);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    BoardWebViewFragment.ChromeClient.onAlertConfirm(result, dialogInterface, which);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        @Override // android.webkit.WebChromeClient
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BoardWebViewFragment.this.requireContext());

            // The title uses the confirm string, and the yes and no buttons map to confirm() and
            // cancel(), which become the page's true or false result.
            builder.setTitle(R.string.confirm);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.web_yes, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    BoardWebViewFragment.ChromeClient.onConfirmYes(result, dialogInterface, which);
                }
            });
            builder.setNegativeButton(R.string.web_no, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    BoardWebViewFragment.ChromeClient.onConfirmNo(result, dialogInterface, which);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }

        /**
         * A request still waiting is answered with null before it is replaced, so the WebView
         * never has two open chooser callbacks. Returning true promises that the new callback will
         * be answered later.
         */
        @Override // android.webkit.WebChromeClient
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (BoardWebViewFragment.this.filePathCallback != null) {
                ValueCallback<Uri[]> valueCallback = BoardWebViewFragment.this.filePathCallback;
                valueCallback.onReceiveValue(null);
                BoardWebViewFragment.this.filePathCallback = null;
            }
            BoardWebViewFragment.this.filePathCallback = filePathCallback;
            openImageChooser();
            return true;
        }

        private final void openImageChooser() {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

            // A camera option is prepared only when some app can handle image capture.
            if (captureIntent.resolveActivity(BoardWebViewFragment.this.requireContext().getPackageManager()) != null) {

                File imageFile = null;
                try {
                    imageFile = createImageFile();
                    captureIntent.putExtra("PhotoPath", BoardWebViewFragment.this.cameraPhotoPath);
                } catch (IOException ignored) {
                }
                // The capture app writes into the temp file through a FileProvider content Uri.
                // The authority string must match a FileProvider that the app declares.
                if (imageFile != null) {
                    BoardWebViewFragment boardWebViewFragment = BoardWebViewFragment.this;

                    StringBuilder sb = new StringBuilder();
                    sb.append("file:");
                    sb.append(imageFile.getAbsolutePath());
                    boardWebViewFragment.cameraPhotoPath = sb.toString();
                    captureIntent.putExtra("output", FileProvider.getUriForFile(BoardWebViewFragment.this.requireContext(), BoardWebViewFragment.this.requireContext().getPackageName() + ".fileprovider", imageFile));
                } else {
                    // If the temp file could not be created, the camera option is dropped and only
                    // the content picker is offered.
                    captureIntent = null;
                }
            }

            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");

            Intent[] intentArr = captureIntent != null ? new Intent[]{captureIntent} : new Intent[0];
            Intent intent2 = new Intent("android.intent.action.CHOOSER");
            intent2.putExtra("android.intent.extra.INTENT", intent);
            intent2.putExtra("android.intent.extra.TITLE", BoardWebViewFragment.this.getString(R.string.select_image));
            intent2.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
            BoardWebViewFragment.this.fileChooserLauncher.launch(intent2);
        }

        /**
         * The prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp in Seoul time and "_". createTempFile
         * then appends unique characters and ".jpg". An IOException here removes the camera option
         * in openImageChooser.
         */
        private final File createImageFile() throws IOException {
            Date date = new Date();
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Seoul");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA);
            dateFormat.setTimeZone(timeZone);

            StringBuilder sb = new StringBuilder();
            sb.append("JPEG_");
            sb.append(dateFormat.format(date));
            sb.append("_");

            return File.createTempFile(sb.toString(), ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
    }

    /**
     * pauseTimers affects every WebView in the process, so timers are resumed before the binding
     * is released rather than left paused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getBinding().webView.resumeTimers();
        this.binding = null;
    }

    /**
     * The page is paused before super.onPause, so scripts and timers stop while the fragment is
     * not in the foreground.
     */
    @Override
    public void onPause() {
        getBinding().webView.onPause();
        getBinding().webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBinding().webView.resumeTimers();
        getBinding().webView.onResume();
    }

    /**
     * The order matters: the binding must exist before initArguments, and webUrl must be set
     * before setupWebView loads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = FragmentBoardWebViewBinding.inflate(inflater, container, false);
        RelativeLayout relativeLayout = getBinding().getRoot();
        initArguments();
        setupWebView();
        setupListeners();
        return relativeLayout;
    }

    /**
     * The on-screen back button does not check the WebView's history, unlike the system back
     * handler built in the constructor.
     */
    private final void setupListeners() {
        getBinding().backButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                BoardWebViewFragment.onBackButtonClick(view);
            }
        });
    }

    private static final void onBackButtonClick(View view) {
        i0_2.a(view).R();
    }

    /**
     * Matches the exact host or any subdomain, ignoring case. "m.forum.example" matches
     * "forum.example", while "myforum.example" does not, because of the leading dot. A URL without
     * a host never matches.
     */
    private static boolean hostMatches(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so callers must run only while the
     * view exists.
     */
    private final FragmentBoardWebViewBinding getBinding() {
        FragmentBoardWebViewBinding fragmentBinding = this.binding;
        return fragmentBinding;
    }

    public static final FragmentBoardWebViewBinding bindingOf(BoardWebViewFragment fragment) {
        return fragment.getBinding();
    }

    /**
     * Gives BaseFragment the history-first back handler built in the constructor.
     */
    @Override
    public Function1<g_2, Unit> getBackPressedCallback() {
        return this.backPressCallback;
    }
}
