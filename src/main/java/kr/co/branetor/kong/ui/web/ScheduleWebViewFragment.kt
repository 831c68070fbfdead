/*
 * Shows a schedule web page in a WebView and turns links that use the app's custom scheme into
 * native actions. onCreateView first builds the page URL once, from the app's web config, the
 * saved channel codes and the theme preference. setupWebView then configures the WebView and loads
 * that URL. PageClient intercepts custom-scheme links, splits each into an action and a data
 * string, and handleJsAction dispatches them to favorites, playback, board navigation, the outside
 * browser or back navigation. Playback passes through checkPlaybackNetwork before PlayListManager
 * gets the items and PlayListActivity opens, and the binding is only valid between onCreateView
 * and onDestroyView.
 */
package kr.co.branetor.kong.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import analytics.EventLogger
import base.BaseFragment
import com.google.gson.Gson
import databinding.ScheduleWebViewBinding
import entity.ChannelCode
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.AodListInfo
import kr.co.branetor.kong.model.OutLinkInfo
import kr.co.branetor.kong.model.WebBasicInfo
import kr.co.branetor.kong.ui.activity.PlayListActivity
import manager.FavoriteManager
import manager.PlayListManager
import util.DateTimeUtils
import util.LogTag
import util.Logger
import util.callScript

/**
 * AOD 및 즐겨찾기 웹 뷰 화면
 */
class ScheduleWebViewFragment : BaseFragment() {

    companion object {
    }

    /**
     * Cached page URL; buildScheduleUrl fills it only while it is empty, so it is built once per
     * fragment instance rather than on every view recreation.
     */
    private var scheduleUrl: String = ""
    private var binding: ScheduleWebViewBinding? = null
    private var needsReload : Boolean = false

    /**
     * Back first walks the WebView's own history; only when there is none does it pop the nav
     * stack to navigation_home, keeping that destination (inclusive is false).
     */
    override val backHandler: OnBackPressedCallback.() -> Unit = {
        if (requireBinding.wvMain.canGoBack()) {
            requireBinding.wvMain.goBack()
        } else {
            findNavController().popBackStack(R.id.navigation_home, false)
        }
    }

    /**
     * Non-null view of binding; it throws if read before onCreateView or after onDestroyView has
     * cleared binding.
     */
    private val requireBinding get() = binding!!

    /**
     * 재생 네트워크 체크
     */
    private fun checkPlaybackNetwork(): Boolean {
        // Decides whether playback may proceed: network type 0 with the preference off shows an
        // opt-in prompt and returns false; type 0 with it on may show a once-a-day notice but
        // still returns true; type 2 shows a network warning and returns false; any other type
        // returns true. The dialogs do not block, so the result never reflects the button the user
        // later presses.
        when(DateTimeUtils().networkType(requireContext())) {
            0 -> {
                if(!KongApp.prefs().getBoolean("pref_play_in_lte_mode",false)) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setMessage(getString(R.string.set_lte_mode))
                    builder.setPositiveButton(R.string.confirm) { _, _ ->
                        KongApp.prefs().putBoolean("pref_play_in_lte_mode", true)
                    }
                    builder.setNegativeButton(R.string.cancel) { _,_ -> }
                    builder.create()
                    builder.setCancelable(true)
                    builder.show()
                    return false
                } else {
                    if (KongApp.prefs().getBoolean("pref_lte_alert_aod_play", true)) {
                        // Stores the last day the notice was confirmed, as yyyyMMdd; an empty
                        // value means it was never confirmed.
                        val today = KongApp.prefs().getString("pref_aod_today", "")
                        if (TextUtils.isEmpty(today)) {
                            // 사용자별 TODAY 없는 경우
                            val alertView = AlertDialog.Builder(requireContext())
                            alertView.setMessage(getString(R.string.alert_lte_aod))
                            alertView.setPositiveButton(R.string.confirm) { _, _ ->
                                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                                val calendar = DateTimeUtils().now()
                                // Saving today's date makes the comparison below match for the
                                // rest of the day, so the notice is not shown again until the date
                                // changes.
                                KongApp.prefs().putString("pref_aod_today", dateFormat.format(calendar.time))
                            }
                            alertView.setNeutralButton(R.string.not_see_again) { _, _ ->
                                KongApp.prefs().putBoolean("pref_lte_alert_aod_play", false)
                            }
                            alertView.setNegativeButton(R.string.cancel) { _, _ ->
                            }
                            alertView.create()
                            alertView.setCancelable(false)
                            alertView.show()
                            return true
                        } else {
                            val currentDate = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(DateTimeUtils().now().time)
                            // Both dates are yyyyMMdd digit strings, so comparing them as integers
                            // is a same-day test; for example 20240101 against a stored 20231231
                            // differs and shows the notice.
                            if (Integer.valueOf(currentDate) != Integer.valueOf(today)) {
                                // 가장 마지막 TODAY와 현재 시간이 다른 경우
                                val alertView = AlertDialog.Builder(requireContext())
                                alertView.setMessage(getString(R.string.alert_lte_aod))
                                alertView.setPositiveButton(R.string.confirm) { _, _ ->
                                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                                    val calendar = DateTimeUtils().now()
                                    KongApp.prefs().putString("pref_aod_today", dateFormat.format(calendar.time))
                                }
                                alertView.setNeutralButton(R.string.not_see_again) { _, _ ->
                                    KongApp.prefs().putBoolean("pref_lte_alert_aod_play", false)
                                }
                                alertView.setNegativeButton(R.string.cancel) { _, _ ->
                                }
                                alertView.create()
                                alertView.setCancelable(false)
                                alertView.show()
                            }
                        }
                    }
                }
            }
            2 -> {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage(getString(R.string.check_network))
                builder.setPositiveButton(R.string.confirm) { _, _ -> }
                builder.create()
                builder.setCancelable(false)
                builder.show()
                return false
            }
        }

        return true
    }

    /**
     * 채널 코드 리스트
     *
     * @return 채널 코드
     */
    private fun getChannelCodeList(): String {
        // Reads every stored channel code and joins them with commas, for example codes 11, 21 and
        // 31 give "11,21,31"; an empty table gives "".
        var channelCodeList: List<ChannelCode> = listOf()
        // runBlocking with join holds the calling thread until the IO-dispatcher database read
        // finishes, so channelCodeList is filled before it is read below.
        runBlocking {
            val job = CoroutineScope(Dispatchers.IO).launch {
                channelCodeList = AppDatabase.getInstance(requireContext())!!.channelDao().getAll()
            }
            job.join()
        }

        val stringBuilder = StringBuilder()

        if (channelCodeList.isNotEmpty()) {
            for (i in channelCodeList.indices) {
                stringBuilder.append(channelCodeList[i].code)

                // A comma goes after every code except the last, so the result has no trailing
                // separator.
                if (i != channelCodeList.size - 1) {
                    stringBuilder.append(",")
                }
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Web JS Message 처리
     *
     * @param action 명령
     * @param param 파람
     * @param data json
     */
    private fun handleJsAction(
        action: String,
        param: List<String>,
        data: String
    ) {
        // Any failure inside, such as malformed JSON or a null forced with !!, is caught and only
        // printed, so a bad message from the page is dropped without crashing.
        try {
            val gson = Gson()

            when(action) {
                "webview_control" -> handleWebViewControl(gson, data)
                "review_aod" -> if (data.contains("play_playList")) {
                    val reviewInfo = gson.fromJson(data, AodListInfo::class.java)
                    reviewAod(reviewInfo)
                }
                "replay" -> navigateBack()
                "favorite" -> {
                    // The checks run in order, so data that contains both ins_favorite and
                    // del_favorite is handled as an insert.
                    if (data.contains("ins_favorite")) {
                        if (FavoriteManager().addFavorite(requireContext(), gson, data)) Toast.makeText(
                            requireContext(),
                            getString(R.string.success_favorite),
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            requireContext(),
                            getString(R.string.fail_save_favorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (data.contains("del_favorite")) {
                        if(FavoriteManager().deleteFavorite(requireContext(), gson, data)) Toast.makeText(
                            requireContext(),
                            getString(R.string.delete_favorite),
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            requireContext(),
                            getString(R.string.fail_save_favorite),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (data.contains("favorite_list")) {
                        // Hands the favorite list back to the page through callScript instead of
                        // showing anything natively.
                        requireBinding.wvMain.callScript(FavoriteManager().getFavoriteList(requireContext()))
                    }
                }
                "program_detail" -> {
                    // Branches are tested top to bottom, so play_playList wins over outlink, and
                    // outlink wins over back, when the data contains more than one.
                    when {
                        data.contains("play_playList") -> {
                            val reviewInfo = gson.fromJson(data, AodListInfo::class.java)
                            reviewAod(reviewInfo)
                        }
                        data.contains("outlink") -> {
                            val outLinkInfo = gson.fromJson(data, OutLinkInfo::class.java)

                            val url = outLinkInfo.data

                            // Only URLs starting with http are handed to an external ACTION_VIEW
                            // activity; spaces are stripped before parsing.
                            if (!TextUtils.isEmpty(url) && (url!!.startsWith("http") || url.startsWith("https"))) {
                                val intent = Intent(Intent.ACTION_VIEW)

                                intent.data = Uri.parse(url.replace(" ", ""))

                                startActivity(intent)
                            }
                        }
                        data.contains("back") -> navigateBack()
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * 최신 URL 구성
     */
    private fun buildScheduleUrl() {
        val urlBuilder = StringBuilder()
        // The default "21" is used when no last channel code has been saved.
        val lastChannelCode = KongApp.prefs().getString("last_channel_code", "21")

        KongApp.info().webViewList?.let {
            val scheduleInfo = it.scheduleList

            // Starts from the config URL with the theme parameter added, then always adds "&" so
            // more parameters can follow.
            urlBuilder.append(appendThemeMode(scheduleInfo.url))
            urlBuilder.append("&")

            // Given base U with no "?", param[1] P, codes 11 and 21 and last code 21, the result
            // is U?mode=light&P=11,21#21; the last channel goes into the fragment after "#". If
            // the last code is empty, the URL ends with a bare "&".
            if (TextUtils.isEmpty(scheduleUrl)) {
                if (!TextUtils.isEmpty(lastChannelCode)) {
                    urlBuilder.append(scheduleInfo.param[1])

                    urlBuilder.append("=")

                    urlBuilder.append(getChannelCodeList())

                    urlBuilder.append("#")
                    urlBuilder.append(lastChannelCode)
                }

                scheduleUrl = urlBuilder.toString()

                // URL StringBuilder Clear
                urlBuilder.setLength(0)
            }

            // Logged whenever the web config is present, even if scheduleUrl was already built
            // earlier.
            EventLogger().logEvent(requireContext(), "schedule_list", null)
        }
    }

    /**
     * 웹 설정
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        // Replaces the default user agent with one that DateTimeUtils().userAgent derives from it
        // and the context.
        requireBinding.wvMain.settings.userAgentString = DateTimeUtils().userAgent(requireBinding.wvMain.settings.userAgentString, requireContext())
        requireBinding.wvMain.settings.domStorageEnabled = true
        requireBinding.wvMain.settings.javaScriptEnabled = true
        requireBinding.wvMain.settings.loadWithOverviewMode = true
        requireBinding.wvMain.settings.useWideViewPort = true
        requireBinding.wvMain.settings.builtInZoomControls = true
        requireBinding.wvMain.settings.setSupportZoom(true)

        // PageClient must be set before loadUrl so custom-scheme links on the first page are
        // already intercepted.
        requireBinding.wvMain.webViewClient = PageClient()
        requireBinding.wvMain.webChromeClient = ChromeClient()

        Logger.debug(LogTag.WEB,"load url = $scheduleUrl")

        requireBinding.wvMain.loadUrl(scheduleUrl)
    }

    /**
     * 웹 컨텐츠 로딩
     *
     * @param url URL
     */
    private fun loadWebUrl(url: String) {
        // Unlike the initial load, each URL loaded here gets its theme parameter added at call
        // time.
        requireBinding.wvMain.loadUrl(appendThemeMode(url))
    }

    /**
     * 재생 목록
     */
    private fun openPlayList() {
        val intent = Intent(requireContext(), PlayListActivity::class.java)

        requireContext().startActivity(intent)
    }

    /**
     * 재생 (스케쥴 시나리오)
     *
     * @param info AOD 리스트 정보
     */
    private fun reviewAod(info: AodListInfo) {
        // Nothing happens when the item list is null or empty.
        info.data?.let {
            if (it.isNotEmpty()) {
                // 재생
                val checked = checkPlaybackNetwork()

                CoroutineScope(Dispatchers.Main).launch {
                    // Playback starts only for the play_playList action and only when the network
                    // check allowed it; the list is handed to PlayListManager before
                    // PlayListActivity opens.
                    if (info.action == "play_playList") {
                        if (checked) {
                            PlayListManager.setItems(info.data!!)

                            openPlayList()
                        }
                    }
                }

            }
        }
    }

    /**
     * 테마 설정 로드
     *
     * @param webUrl
     */
    private fun appendThemeMode(webUrl: String): String {
        // Adds mode=dark or mode=light from the dark-mode preference, using "&" when the URL
        // already has a query. For example, "a?b=1" becomes "a?b=1&mode=dark", and an empty URL
        // returns "".
        return if (!TextUtils.isEmpty(webUrl)) {
            val themeSetting = KongApp.prefs().getBoolean("pref_display_dark_mode", false)
            val mode = if (themeSetting) "dark" else "light"

            if (webUrl.contains("?")) {
                "$webUrl&mode=$mode"
            } else {
                "$webUrl?mode=$mode"
            }
        } else ""
    }

    /**
     * 게시판 처리
     *
     * @param gson gson
     * @param data json
     */
    private fun handleWebViewControl(gson: Gson, data: String) {
        // Parses the message as WebBasicInfo; a null url or data here throws, and handleJsAction
        // catches it.
        val item = gson.fromJson(data, WebBasicInfo::class.java)
            when(item.action) {
                "boardview" -> {
                    val bundle = Bundle();
                    bundle.putString("key_new_web_url", item.url!!.replace(" ",""))
                    bundle.putString("key_web_title", item.title)

                    needsReload = true

                    // Opens the web board destination with the space-stripped URL and title as
                    // arguments.
                    findNavController().navigate(R.id.action_navigation_schedule_to_navigation_web_board, bundle)
                }
                "new_webview" -> loadWebUrl(item.data!!.replace(" ",""))
            }
    }

    /**
     * Intercepts navigation so that custom-scheme links become native actions instead of page
     * loads.
     */
    inner class PageClient : WebViewClient() {
        @Suppress("DEPRECATION", "OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.info(LogTag.WEB,"shouldOverrideUrlLoading url = $url")

            if (!TextUtils.isEmpty(url)) {
                if (url!!.startsWith("kbskong")) {
                    val parse = Uri.parse(url)

                    val scheme = parse.scheme
                    val action = parse.host
                    val path = parse.path
                    val query = parse.query
                    val segments = parse.pathSegments

                    val data: String = if (!TextUtils.isEmpty(query)) {
                        path!!.substring(1) + "?" + query
                    } else {
                        path!!.substring(1)
                    }

                    handleJsAction(action!!, segments, data)

                    // Returning true stops the WebView from loading the custom link; any other URL
                    // returns false and loads normally.
                    return true
                }
            }

            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        @Suppress("DEPRECATION", "OverridingDeprecatedMember")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    /**
     * Replaces the page's JavaScript alert and confirm with native dialogs.
     */
    private inner class ChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // The dialog cannot be cancelled, so confirm is always called and the page's script
            // resumes.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.web_notice)
                .setMessage(message)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    result.confirm()
                }
                .setCancelable(false)
                .create()
                .show()
            // Returning true tells the WebView that the app shows the dialog and will complete
            // result itself.
            return true
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Yes maps to confirm and No to cancel, which the page sees as true or false from
            // confirm().
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(message)
                .setPositiveButton(R.string.web_yes) { _, _ ->
                    result.confirm()
                }
                .setNegativeButton(R.string.web_no) { _, _ ->
                    result.cancel()
                }
                .setCancelable(false)
                .create()
                .show()
            return true
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Pauses this WebView and the process-wide WebView timers while the fragment is not in the
     * foreground.
     */
    override fun onPause() {
        requireBinding.wvMain.onPause()
        requireBinding.wvMain.pauseTimers()
        super.onPause();
    }

    override fun onResume() {
        super.onResume()
        // Restores the timers paused in onPause along with this WebView.
        requireBinding.wvMain.resumeTimers();
        requireBinding.wvMain.onResume();
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScheduleWebViewBinding.inflate(inflater, container, false)

        val schedulePage = requireBinding.root

        // The URL must be built before setupWebView, because setupWebView loads scheduleUrl
        // immediately.
        buildScheduleUrl()
        setupWebView()

        return schedulePage
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // pauseTimers applies to every WebView in the process, so the timers are resumed here
        // before the binding is released and the view goes away.
        requireBinding.wvMain.resumeTimers()
        binding = null
    }
}
