/*
 * Hosts a WebView screen whose start URL depends on a numeric type read from the fragment
 * arguments. onCreateView reads the type, buildWebUrl composes the address from app settings and
 * arguments, and setupWebView configures the view and loads it, so these three must run in that
 * order. Pages talk back through links in the app scheme, which AppWebViewClient intercepts and
 * hands to handleAction, with the host as the action and the path and query as a text payload.
 * That payload drives sharing, navigation, favorites stored in the local database, and audio
 * playlist playback behind a network check. JavaScript dialogs and SSL errors become app dialogs,
 * and a progress bar follows loading.
 */
package kr.co.branetor.kong.ui.web

import analytics.AnalyticsTracker
import activity.BaseActivity
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import databinding.MainWebViewBinding
import entity.FavoriteProgram
import fragment.BaseFragment
import helper.AodPlaylistManager
import helper.FavoriteListHtml
import helper.ServiceCodeProvider
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.AodListInfo
import kr.co.branetor.kong.model.FavoriteInfo
import kr.co.branetor.kong.model.OutLinkInfo
import kr.co.branetor.kong.model.WebBasicInfo
import kr.co.branetor.kong.model.WebViewListInfo
import kr.co.branetor.kong.ui.activity.PlayListActivity
import util.DateTimeUtils
import util.LogTag
import util.Logger
import util.clear
import util.isChecked
import util.loadHtml
import w7.e_2

/**
 * 앱 내부에서 웹을 표시
 * */
class MainWebViewFragment : BaseFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; callbacks that may fire
     * after teardown read it with ?. instead of the binding getter.
     */
    private var _binding: MainWebViewBinding? = null

    /**
     * Set in readArguments. It picks the branch in buildWebUrl, decides whether setupWebView sends
     * headers (3 and 4), and selects the back behaviour (12).
     */
    private var webViewType = 0
    //뒤로가기
    private val backPressedCallback: (OnBackPressedCallback) -> Unit = {
        if (webViewType == 12) {
            // 히스토리의 첫 페이지로 이동, 불가하면 그 다음 페이지로 이동
            var order: Int = binding.webView.copyBackForwardList().size - 1
            // Type 12 tries to jump to the first history entry. With four entries, order is 3, and
            // goBackOrForward(-3) reaches the first page when the current page is the last. If
            // that step is not possible, the next branch retries one step shorter.
            if (order > 0 && binding.webView.canGoBackOrForward(-order)) {
                binding.webView.goBackOrForward(-order)
            }
            else if (binding.webView.canGoBackOrForward(-(--order))) {
                // The --order in the condition already lowered order by one, so this moves by the
                // shorter distance, for example -2 when the history had four entries.
                binding.webView.goBackOrForward(-order)
            }
            else {
                // Neither jump was possible, so the fragment leaves the screen.
                findNavController().navigateUp()
            }
        }
        else {
            // Other types walk back one page at a time and leave the screen only when the WebView
            // has no earlier page.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    //웹뷰 URL
    private var currentUrl: String = ""

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * readArguments : 전달된 args(웹뷰 타입) 읽기
     * */
    private fun readArguments() {
        // Missing arguments or a missing key give 0, which matches no branch in buildWebUrl and
        // leaves currentUrl empty.
        webViewType = arguments?.getInt(WEB_VIEW_TYPE) ?: 0
    }

    /**
     * 뒤로가기
     * */
    override fun getBackPressedCallback(): (OnBackPressedCallback) -> Unit {
        // Returns the stored lambda, so back presses follow the type-dependent logic declared
        // above.
        return backPressedCallback
    }

    /**
     * onCreateView : 웹뷰 뷰 생성
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container itself.
        _binding = MainWebViewBinding.inflate(inflater, container, false)
        // The type must be read before buildWebUrl, and the URL built before setupWebView, because
        // setupWebView loads currentUrl at once.
        val root: RelativeLayout = binding.root

        //readArguments : 웹뷰 type 읽기
        readArguments()
        //buildWebUrl : 웹 url 생성
        buildWebUrl()
        //setupWebView : 웹뷰 설정
        setupWebView()
        return root
    }

    /**
     * onDestroyView : 웹뷰 뷰 종료
     * */
    override fun onDestroyView() {
        super.onDestroyView()
        // pauseTimers acts on every WebView in the process, not only this one. Resuming the timers
        // here, before the binding is released, means teardown does not leave them paused.
        binding.webView.resumeTimers()
        _binding = null
    }

    /**
     * onPause : 웹뷰 일시 정지
     * */
    override fun onPause() {
        // onPause stops this view's processing. pauseTimers then halts JavaScript timers and
        // layout for all WebViews until resumeTimers runs in onResume or onDestroyView.
        binding.webView.onPause()
        binding.webView.pauseTimers()
        super.onPause()
    }

    /**
     * onResume : 웹뷰 재개
     * */
    override fun onResume() {
        super.onResume()
        // Reverses onPause: the global timers restart first, then this view.
        binding.webView.resumeTimers()
        binding.webView.onResume()

        // 로딩이 끝난 상태면 다시 로드
        binding.progressBar.visibility?.let {
            // onPageFinished, or progress reaching 100, sets the bar to GONE. So a page that had
            // finished loading is reloaded on return, while a load still in progress is left
            // alone.
            if (it == View.GONE) {
                binding.webView.reload()
            }
        }
    }

    /**
     * setupWebView : 웹뷰 설정
     * */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Passes the current user agent and the context to buildUserAgent and uses the result as
        // the new user agent.
        binding.webView.settings.userAgentString =
            DateTimeUtils().buildUserAgent(binding.webView.settings.userAgentString, requireContext())
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        // A wide viewport with overview mode fits pages laid out for a wide viewport to the screen
        // width.
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true

        // Pinch zoom needs both builtInZoomControls and setSupportZoom(true).
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.setSupportZoom(true)

        // The clients are set before any loadUrl below, so the first page's scheme links, SSL
        // errors and progress already pass through them.
        binding.webView.webViewClient = AppWebViewClient()
        binding.webView.webChromeClient = JsChromeClient()

        // Types 3 and 4 send a tokenid header from preferences and an svccode header from
        // ServiceCodeProvider. For these types an empty URL skips loading entirely.
        if (webViewType == 3 || webViewType == 4) {
            if (!currentUrl.isEmpty()) {
                val tokenId = KongApp.appHolder.preferences().getString("pref_token_id", "")

                val headers: MutableMap<String, String> = HashMap()
                headers.put("tokenid", tokenId)
                headers.put("svccode", ServiceCodeProvider().code())

                // The extra headers apply only to this first request. Later navigations inside the
                // page do not carry them.
                binding.webView.loadUrl(currentUrl, headers)
            }
        } else {
            Logger.debug(LogTag.WEB, "load url = $currentUrl")
            binding.webView.loadUrl(currentUrl)
        }
    }


    /**
     * Handles navigation events: it intercepts app-scheme and intent: links, asks the user about
     * SSL errors, and shows or hides the progress bar on page start and finish.
     */
    inner class AppWebViewClient : WebViewClient() {

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            try {
                val errorMessage = StringBuilder()
                // A null error leaves the message empty, but the dialog is still shown so the
                // handler gets a decision.
                if (error != null) {
                    // Only the primary error is described; any other code falls back to the
                    // generic ssl_error text.
                    when (error.getPrimaryError()) {
                        SslError.SSL_IDMISMATCH -> errorMessage.append(getString(R.string.ssl_id_mismatch))
                        SslError.SSL_NOTYETVALID -> errorMessage.append(getString(R.string.ssl_not_yet_valid))
                        SslError.SSL_UNTRUSTED -> errorMessage.append(getString(R.string.ssl_untrusted))
                        SslError.SSL_EXPIRED -> errorMessage.append(getString(R.string.ssl_expired))
                        else -> errorMessage.append(getString(R.string.ssl_error))
                    }
                }
                // The dialog cannot be cancelled, so it stays until one button calls
                // handler.proceed or handler.cancel.
                val sslConfirm = AppCompatAlertDialog.Builder(
                    requireContext()
                )
                sslConfirm.setMessage(errorMessage.toString())
                sslConfirm.setPositiveButton(
                    R.string.confirm
                ) { dialog, _ ->
                    handler.proceed()
                    dialog.cancel()
                }
                sslConfirm.setNegativeButton(
                    R.string.cancel
                ) { dialog, _ ->
                    handler.cancel()
                    dialog.cancel()
                }

                sslConfirm.create()
                sslConfirm.setCancelable(false)
                sslConfirm.show()
            } catch (e: Exception) {
                // Any exception here, for example from requireContext on a detached fragment, is
                // only printed.
                e.printStackTrace()
            }
        }

        /**
         * 앱 스킴(kbskong) 및 intent 스킴 처리
         **/
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning false lets the WebView load the URL itself; returning true means the app
            // took it.
            Logger.debug(LogTag.WEB, "shouldOverrideUrlLoading url = $url")
            if (TextUtils.isEmpty(url)) {
                return false
            }
            // Three cases: app-scheme links go to handleAction, intent: links open external apps,
            // and everything else loads in place.
            if (!url!!.startsWith("kbskong")) {
                if (url.startsWith("intent:")) {
                    val iEndIndex = url.indexOf("#Intent;")
                    if (iEndIndex < 0) {
                        return false
                    }

                    val sScheme = intentField(url, iEndIndex + 8, "scheme")
                    val sSchemeUri = if (sScheme != null) sScheme + ":" + url.substring(7, iEndIndex) else url.substring(7, iEndIndex)

                    try {
                        /**
                         * 설치가 되어 있을 경우 해당 앱 실행
                         */
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sSchemeUri))
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the URI, which leads to the store fallback below.
                        startActivity(intent)
                    } catch (nfe: ActivityNotFoundException) {
                        /**
                         * 설치 되어 있지 않을 경우 마켓이동
                         */
                        var sPkg: String

                        // The fallback package text runs from the field list to ;end;, or to the
                        // end of the URL. In the example this is
                        // scheme=foo;package=com.example.app.
                        val iPkgEndIndex = url.indexOf(";end;")
                        if (iPkgEndIndex < 0) {
                            sPkg = url.substring(iEndIndex + 8)
                        } else {
                            sPkg = url.substring(iEndIndex + 8, iPkgEndIndex)
                        }

                        // A package= field takes precedence over that fallback. The prefix strip
                        // matters only when there is no such field and the text itself starts with
                        // package=.
                        sPkg = intentField(url, iEndIndex + 8, "package") ?: sPkg
                        if (sPkg.startsWith("package=")) {
                            sPkg = sPkg.substring(8)
                        }
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + sPkg)
                            )
                        )
                    }

                    // The intent: link counts as handled whether an app or the store was opened.
                    return true
                } else {
                    return false
                }
            } else {
                // For an app-scheme link, the host is the action name, and the path segments and
                // path text carry the payload for handleAction.
                val parseUri = Uri.parse(url)
                val scheme = parseUri.getScheme()
                val host = parseUri.getHost()
                val path = parseUri.getPath()
                val query = parseUri.getQuery()
                val segments: MutableList<String?>? = parseUri.getPathSegments()

                var tempPath: String
                if (!TextUtils.isEmpty(query)) {
                    // substring(1) removes the leading slash from the path. When there is a query,
                    // it is added after a question mark so handleAction sees both parts in data.
                    tempPath = path!!.substring(1)
                    tempPath += "? $query"
                } else {
                    tempPath = path!!.substring(1)
                }

                // Needs a host and a path, since the !! assertions here and above throw without
                // them.
                handleAction(host!!, segments!!, tempPath)

                // App-scheme links count as handled here even when handleAction matches no action.
                return true
            }
        }

        /**
         * Shows the bar at each page start. onResume uses this visibility, together with
         * onPageFinished, to tell finished pages from pending ones.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            //progressbar 표시
            _binding?.progressBar?.visibility = View.VISIBLE
        }

        /**
         * _binding is read with ?. because these callbacks can arrive after onDestroyView has
         * cleared it.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            //progressbar 숨김
            _binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * Turns JavaScript alert and confirm calls into app dialogs that cannot be cancelled, and
     * mirrors load progress on the bar.
     */
    private inner class JsChromeClient : WebChromeClient() {

        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // The page script waits until the JsResult is resolved. The single button confirms it,
            // and setCancelable(false) stops the dialog from closing without an answer.
            AppCompatAlertDialog.Builder(requireContext())
                .setTitle(R.string.web_notice)
                .setMessage(message)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    result.confirm()
                }
                .setCancelable(false)
                .create()
                .show()
            // Returning true tells the WebView this dialog is handled here, so it shows none of
            // its own.
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {

            // Yes maps to result.confirm, so the script's confirm returns true; No maps to
            // result.cancel, which returns false.
            AppCompatAlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(message)
                .setPositiveButton(R.string.web_yes) { dialog, _ ->
                    result.confirm()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.web_no) { dialog, _ ->
                    result.cancel()
                    dialog.dismiss()
                }
                .setCancelable(false)
                .create()
                .show()

            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Only the exact values act: 10 shows the bar and 100 hides it. When progress skips
            // 10, onPageStarted is what shows the bar.
            if (newProgress == 10) {
                _binding?.progressBar?.visibility = View.VISIBLE
            }
            else if (newProgress == 100) {
                _binding?.progressBar?.visibility = View.GONE
            }
        }
    }


    /**
     * buildWebUrl : Type에 따라 웹 url 생성
     * */
    private fun buildWebUrl() {
        // Each branch fills currentUrl for one type. Types without a branch, such as 3, leave it
        // empty, and appendThemeMode then returns an empty string.
        val urlBuilder = StringBuilder()
        when (webViewType) {
            2 -> {
                // The program and parent codes must be in the arguments, or their !! assertions
                // throw. getBoolean gives false when the replay key is missing, which yields
                // replay_yn=N.
                val programCode: String = arguments?.getString(KEY_PROGRAM_CODE)!!
                val parentCode: String = arguments?.getString(KEY_PARENT_CODE)!!
                val replayYn: Boolean? = arguments?.getBoolean(KEY_REPLAY)

                val webSvcInfo = KongApp.appHolder.appInfo().webViewList!!
                // Result shape: the programDetail address followed by
                // ?program_code=P1&parent_code=Q1&replay_yn=Y, before appendThemeMode adds
                // &mode=light or &mode=dark.
                urlBuilder.append(webSvcInfo.programDetail.url)
                urlBuilder.append("?")
                urlBuilder.append("program_code")
                urlBuilder.append("=")
                urlBuilder.append(programCode)
                urlBuilder.append("&")
                urlBuilder.append("parent_code")
                urlBuilder.append("=")
                urlBuilder.append(parentCode)
                urlBuilder.append("&")
                urlBuilder.append("replay_yn")
                urlBuilder.append("=")
                if (replayYn!!) {
                    urlBuilder.append("Y")
                } else {
                    urlBuilder.append("N")
                }

                currentUrl = urlBuilder.toString()
            }

            5 -> {
                val webSvcInfo = KongApp.appHolder.appInfo().webViewList!!
                val webViewInfo = webSvcInfo.songList
                val programCode: String = arguments?.getString(KEY_PROGRAM_CODE)!!
                val parentCode: String = arguments?.getString(KEY_PARENT_CODE)!!
                val rerunCode: String = arguments?.getString(KEY_RERUN_CODE)!!
                urlBuilder.append(webViewInfo.url)
                urlBuilder.append("?")
                // The first configured parameter name of songList is the key for the program code;
                // the other two keys are fixed text.
                urlBuilder.append(webViewInfo.param[0])
                urlBuilder.append("=")
                urlBuilder.append(programCode)
                urlBuilder.append("&")
                urlBuilder.append("parent_code")
                urlBuilder.append("=")
                urlBuilder.append(parentCode)
                urlBuilder.append("&")
                urlBuilder.append("rerun_classification_code=")
                urlBuilder.append(rerunCode)

                currentUrl = urlBuilder.toString()
            }

            4 -> {
                val webViewList: WebViewListInfo = KongApp.appHolder.appInfo().webViewList!!
                // Type 4 uses the configured address unchanged, and setupWebView then loads it
                // with the token headers.
                urlBuilder.append(webViewList.myReply.url)

                currentUrl = urlBuilder.toString()
            }

            11 -> {
                try {
                    // Unlike the other branches, this one checks webViewList for null and catches
                    // exceptions, leaving currentUrl empty on failure.
                    if (KongApp.appHolder.appInfo().webViewList != null) {
                        val webViewList = KongApp.appHolder.appInfo().webViewList!!

                        urlBuilder.append(webViewList.programAll.url)
                        currentUrl = urlBuilder.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            12 -> {
                // A passed URL takes precedence; otherwise the primeAod address from app settings
                // is used.
                val newWebUrl = arguments?.getString(KEY_NEW_WEB_URL)
                val builder: Uri.Builder
                /* newWebUrl 값을 받았을 때 */
                if (!TextUtils.isEmpty(newWebUrl)) {
                    builder = Uri.parse(newWebUrl).buildUpon()
                } else {
                    /* newWebUrl 값이 비어 있을 때 */
                    val webViewList: WebViewListInfo = KongApp.appHolder.appInfo().webViewList!!
                    builder = Uri.parse(webViewList.primeAod.url).buildUpon()
                }
                // Adds updateOn=podcast to any existing query, so page?x=1 becomes
                // page?x=1&updateOn=podcast. The theme parameter then follows as &mode=.
                builder.appendQueryParameter("updateOn", "podcast")
                currentUrl = builder.build().toString()
            }
        }

        // Applied after every branch, so each non-empty start URL carries the mode parameter.
        currentUrl = appendThemeMode(currentUrl)

        if (urlBuilder.isNotEmpty()) {
            urlBuilder.setLength(0)
        }
    }

    /**
     * Splits the text after start on semicolons and returns what follows name= in the first
     * matching field, or null. For scheme=foo;package=com.example.app;end with name package, the
     * result is com.example.app.
     */
    private fun intentField(url: String, start: Int, name: String): String? =
        url.substring(start).split(";").firstOrNull { it.startsWith("$name=") }?.substring(name.length + 1)

    private fun appendThemeMode(url: String): String {
        if (!TextUtils.isEmpty(url)) {
            val mode = if (KongApp.appHolder.preferences().getBoolean("pref_display_dark_mode", false)) "dark" else "light"
            // mode is dark when pref_display_dark_mode is set, and light otherwise. It is joined
            // with & when the URL already has a question mark (page?id=1 becomes
            // page?id=1&mode=light), and with ? otherwise.
            return if (url.contains("?")) "$url&mode=$mode" else "$url?mode=$mode"
        }
        // An empty input stays empty instead of becoming a bare mode query.
        return ""
    }

    /**
     * handleAction : 웹에서 호출한 앱 스킴 처리
     * */
    private fun handleAction(action: String, actionPath: MutableList<String?>, data: String) {
        // Any exception from reading the payload or running an action is printed and dropped.
        try {
            val jsonParser = e_2()
            // Actions are matched on the link host; an unknown host does nothing.
            when (action) {
                "share" -> { // 공유하기
                    val outLinkInfo = jsonParser.i(data, OutLinkInfo::class.java)
                    val outlinkUrl: String? = outLinkInfo.data
                    if (!TextUtils.isEmpty(outlinkUrl)) {

                        // Only URLs starting with http, which also covers https, go to an external
                        // viewer, and spaces are removed first.
                        if (outlinkUrl!!.startsWith("http") || outlinkUrl.startsWith("https")) {
                            val outlinkIntent = Intent(Intent.ACTION_VIEW)
                            outlinkIntent.data = Uri.parse(outlinkUrl.replace(" ", ""))
                            startActivity(outlinkIntent)
                        }
                    }
                }

                "back" -> {
                    findNavController().navigateUp()
                }

                "review_aod" -> {
                    val webObjectInfo = jsonParser.i(data, AodListInfo::class.java)
                    // handleAodPlay then acts only when the payload's action is play_playList or
                    // play_podcastList.
                    handleAodPlay(webObjectInfo!!)
                }

                "webview_control" -> {
                    handleWebViewControl(jsonParser, data)
                }

                "podcast" -> {
                    findNavController().navigateUp()
                }

                "program_detail" -> {
                    // Sub-actions are found by substring search in the raw payload and tested in
                    // this order. A payload that mentions both play_playList and back is therefore
                    // treated as playback.
                    if (data.contains("play_playList")) {
                        val webObjectInfo = jsonParser.i(data, AodListInfo::class.java)
                        handleAodPlay(webObjectInfo!!)
                    }
                    else if (data.contains("outlink")) {
                        val outLinkInfo = jsonParser.i(data, OutLinkInfo::class.java)
                        val outlinkUrl: String? = outLinkInfo.data
                        if (!TextUtils.isEmpty(outlinkUrl)) {

                            if (outlinkUrl!!.startsWith("http") || outlinkUrl.startsWith("https")) {
                                val outlinkIntent = Intent(Intent.ACTION_VIEW)
                                outlinkIntent.data = Uri.parse(outlinkUrl.replace(" ", ""))
                                startActivity(outlinkIntent)
                            }

                        }
                    }
                    else if (data.contains("back")) {
                        goBack()
                    }
                }

                "my_reple", "freq_zone" -> {
                    // These two actions react only to payloads containing back.
                    if (data.contains("back")) {
                        goBack()
                    }
                }

                "replay", "song_list" -> {
                    // These actions call goBack whatever the payload holds.
                    goBack()
                }

                "favorite" -> {
                    // Insert is tested before delete and list, so the first matching keyword in
                    // this order decides the operation.
                    if (data.contains("ins_favorite")) {
                        insertFavorite(jsonParser, data)
                    } else if (data.contains("del_favorite")) {
                        deleteFavorite(jsonParser, data)
                    } else if (data.contains("favorite_list")) {
                        // Replaces the page content with HTML from FavoriteListHtml instead of
                        // loading a URL.
                        loadHtml(binding.webView, FavoriteListHtml().build(requireContext()))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * handleWebViewControl
     * Action :
     *  - new_webview : 새 웹뷰 열기
     *  - back_closeView : 처리 없음
     *  - boardview : 게시판뷰
     * */
    private fun handleWebViewControl(jsonParser: e_2, data: String) {
        val bridgeInfo: WebBasicInfo = jsonParser.i(data, WebBasicInfo::class.java)

        // The elvis return exits when the payload has no action.
        when (bridgeInfo.action ?: return) {
            "new_webview" -> {
                // Loads in this same WebView through loadWebUrl, with spaces removed and the theme
                // parameter added. data must be present or the !! throws.
                loadWebUrl(bridgeInfo.data!!.replace(" ", ""))
            }
            "boardview" -> {
                findNavController().navigate(
                    R.id.action_navigation_web_to_navigation_web_board,
                    Bundle().apply {
                        // The url and title go into the Bundle under the public companion keys,
                        // with spaces removed from the url first.
                        putString(KEY_NEW_WEB_URL, bridgeInfo.url!!.replace(" ", ""))
                        putString(KEY_WEB_TITLE, bridgeInfo.title)
                    }
                )
            }
            "back_closeView" -> {
            }
        }
    }

    /**
     * loadWebUrl : 테마 모드를 붙여 url 로딩
     * */
    private fun loadWebUrl(url: String) {
        // Pages opened this way get the same mode parameter as the start URL, but not the headers
        // used for types 3 and 4.
        binding.webView.loadUrl(appendThemeMode(url))
    }

    /**
     * insertFavorite : 즐겨찾기 저장
     * */
    private fun insertFavorite(jsonParser: e_2, data: String) {
        val favoriteInfo = jsonParser.i(data, FavoriteInfo::class.java)
        // The data object and all eight of its fields must be present. If any is missing, the
        // failure toast shows and nothing is stored.
        if (favoriteInfo.data != null && favoriteInfo.data?.channel_code != null && favoriteInfo.data?.end_time != null &&
            favoriteInfo.data?.onair_day_code != null && favoriteInfo.data?.parent_code != null && favoriteInfo.data?.program_code != null &&
            favoriteInfo.data?.program_title != null && favoriteInfo.data?.relation_image2 != null &&
            favoriteInfo.data?.start_time != null
        ) {
            val favoriteProgram = FavoriteProgram(
                channelCode = favoriteInfo.data!!.channel_code!!,
                endTime = favoriteInfo.data!!.end_time!!,
                onairDayCode = favoriteInfo.data!!.onair_day_code!!,
                parentCode = favoriteInfo.data!!.parent_code!!,
                programCode = favoriteInfo.data!!.program_code!!,
                programTitle = favoriteInfo.data!!.program_title!!,
                startTime = favoriteInfo.data!!.start_time!!,
                relationImage2 = favoriteInfo.data!!.relation_image2!!
            )

            val bundle = Bundle()
            bundle.putString("parent_code", favoriteInfo.data!!.parent_code!!)
            val firebaseAnalytics = AnalyticsTracker()
            // The analytics event goes out before the database write and carries only the parent
            // code.
            firebaseAnalytics.logEvent(requireContext(), "favorite_list_on", bundle)
            // runBlocking waits for the IO job, so the calling thread holds until the lookup and
            // insert finish and the toast comes after them.
            runBlocking {
                val job = CoroutineScope(Dispatchers.IO).launch {
                    val database = AppDatabase.getDatabase(requireContext())
                    val favoriteDao = database?.favoriteDao()
                    // 같은 항목이 없을 때만 저장
                    if (favoriteDao!!.findByKey(favoriteProgram.key()).isEmpty()) {
                        // Reached only when findByKey found no row for this key. A duplicate
                        // request still ends with the success toast.
                        database!!.favoriteDao().insert(favoriteProgram)
                    }
                }
                job.join()
            }
            Toast.makeText(requireContext(), getString(R.string.success_favorite), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), getString(R.string.fail_save_favorite), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * deleteFavorite : 즐겨찾기 삭제
     * */
    private fun deleteFavorite(jsonParser: e_2, data: String) {
        val favoriteInfo = jsonParser.i(data, FavoriteInfo::class.java)
        // Only the parent code is needed, and it is passed to deleteByParentCode.
        if (favoriteInfo.data != null && favoriteInfo.data?.parent_code != null) {
            // As in insertFavorite, the caller waits for the IO job, so the toast comes after the
            // delete.
            runBlocking {
                val job = CoroutineScope(Dispatchers.IO).launch {
                    val favoriteDao = AppDatabase.getDatabase(requireContext())?.favoriteDao()
                    favoriteDao!!.deleteByParentCode(favoriteInfo.data!!.parent_code!!)
                }
                job.join()
            }
            Toast.makeText(requireContext(), getString(R.string.delete_favorite), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), getString(R.string.fail_save_favorite), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * 재생목록 저장 후 선택된 위치로 플레이리스트 화면 열기
     * */
    private fun handleAodList(webAodList: AodListInfo) {
        val playList = webAodList.data.orEmpty()
        // A null or empty playlist stops here, and nothing is stored or opened.
        if (playList.isEmpty()) return

        Logger.i(LogTag.WEB, "aodPlayList size = ${playList.size}")
        // The list is stored in AodPlaylistManager before the activity starts; only the position
        // travels in the Intent.
        AodPlaylistManager.setPlaylist(playList)

        // The index of the first item whose checked value passes isChecked, or -1 when none does.
        // For example, items flagged no, yes, yes give 1.
        val selectedPosition = playList.indexOfFirst { isChecked(it.checked) }
        openPlayList(selectedPosition)
    }

    private fun openPlayList(position: Int) {
        val intent = Intent(requireContext(), PlayListActivity::class.java)
        // PlayListActivity receives the index under key_aod_play_position, which may be -1.
        intent.putExtra("key_aod_play_position", position)
        startActivity(intent)
    }

    /**
     * AOD 재생 요청 처리
     * */
    private fun handleAodPlay(webObjectInfo: AodListInfo) {
        // Ignored when the fragment is not attached, since the network check needs requireActivity
        // and requireContext.
        if (!isAdded) return

        // Both accepted actions take the same playlist path; any other action is ignored.
        if (webObjectInfo.action == "play_playList" ||
            webObjectInfo.action == "play_podcastList"
        ) {
            checkNetworkThenPlay(webObjectInfo) { handleAodList(it) }
        }
    }

    /**
     * 네트워크 상태 점검
     * */
    private fun checkNetworkThenPlay(info: AodListInfo, callback: (AodListInfo) -> Unit) {
        // Runs in lifecycleScope, so the check is cancelled if the fragment's lifecycle ends
        // first.
        lifecycleScope.launch {
            val baseActivity = requireActivity() as BaseActivity
            // Type 0 follows the LTE settings below, 2 shows a network warning, and any other
            // value plays at once.
            when (baseActivity.networkType()) {
                0 -> {
                    // pref_play_in_lte_mode skips every prompt. Otherwise pref_lte_alert_aod_play,
                    // true by default, decides whether a once-a-day prompt may appear.
                    val playInLteMode = KongApp.appHolder.preferences().getBoolean("pref_play_in_lte_mode", false)
                    val isAlert = KongApp.appHolder.preferences().getBoolean("pref_lte_alert_aod_play", true)
                    /* LTE 재생 설정 상태 */
                    if (playInLteMode) {
                        /* 재생 설정 시 알림창 없이 바로 재생 */
                        callback(info)
                    } else {
                        /* 알림창이 배제되어 있지 않을 시 */
                        if (isAlert) {
                            val todayDate =
                                SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(
                                    DateTimeUtils().now().time
                                )
                            // Once a confirm has stored today's date, later plays that day skip
                            // the alert. An empty or unparsable stored value becomes null, never
                            // matches today's number, and so shows the alert.
                            val lastCheckDate =
                                KongApp.appHolder.preferences().getString("pref_aod_today", "")

                            /* 저장된 데이터 날짜와 오늘날자 비교하여 동일하면 콜백 아닐 시 하루에 한번 멘트 출력 */
                            if (Integer.parseInt(todayDate!!) != lastCheckDate.toIntOrNull()) {
                                showLteAlert(info, callback)
                            } else {
                                callback(info)
                            }
                        } else {
                            callback(info)
                        }
                    }
                }

                2 -> {
                    AlertDialog.Builder(requireContext()).setMessage(
                        getString(R.string.check_network)
                    ).setPositiveButton(
                        getString(R.string.confirm)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Closing the network warning calls clear on the WebView, and nothing
                        // plays.
                        clear(binding.webView)
                    }.show()
                }

                else -> {
                    callback(info)
                }
            }
        }
    }


    /**
     * LTE 네트워크일 경우 알림창 호출
     * */
    private fun showLteAlert(info: AodListInfo, callback: (AodListInfo) -> Unit) {
        // Three outcomes. Confirm stores today's date and plays. not_see_again turns the alert
        // preference off and plays. Cancel calls clear on the WebView without playing.
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.alert_lte_aod))
            .setPositiveButton(R.string.confirm) { dlg, _ ->
                val format = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                // 오늘 날짜가 확인을 누른 날짜로 저장한다.
                val todayDate = format.format(DateTimeUtils().now().time)
                // Stored as yyyyMMdd text, the same form checkNetworkThenPlay parses and compares.
                KongApp.appHolder.preferences().putString("pref_aod_today", todayDate)
                dlg.dismiss()
                callback(info)
            }
            .setNeutralButton(R.string.not_see_again) { dlg, _ ->
                /* LTE에서 AOD가 재생될때 '다시보지 않기'선택 시 |메세지 보여주지 않기| */
                KongApp.appHolder.preferences().putBoolean("pref_lte_alert_aod_play", false)
                dlg.dismiss()
                callback(info)
            }
            .setNegativeButton(R.string.cancel) { dlg, _ ->
                dlg.dismiss()
                val webView = binding.webView
                clear(webView)
            }
        builder.create()
        // The dialog cannot be cancelled, so the user must pick one of the three buttons.
        builder.setCancelable(false)
        builder.show()
    }


    companion object {
        /**
         * Argument keys. WEB_VIEW_TYPE stays private and is read in readArguments; the others are
         * public for code that builds the arguments Bundle, as the boardview action does.
         */
        private const val WEB_VIEW_TYPE = "keyWebViewType"
        const val KEY_NEW_WEB_URL = "key_new_web_url"

        const val KEY_PROGRAM_CODE = "key_program_code"
        const val KEY_PARENT_CODE = "key_parent_code"
        const val KEY_REPLAY = "key_replay"
        const val KEY_RERUN_CODE = "key_rerun_code"
        const val KEY_WEB_TITLE = "key_web_title"
    }
}
