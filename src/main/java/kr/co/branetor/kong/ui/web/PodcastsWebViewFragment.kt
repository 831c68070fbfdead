/*
 * Shows the podcast web page in a WebView and connects it to native features of the app. The start
 * URL is built from a configured base URL, the channel codes stored in the database joined with
 * commas, and a dark or light mode parameter. Links using the "kbskong" scheme are caught in
 * WebClient and split into a host, path segments and a JSON string, which handleJsMessage routes
 * to favorite storage, external links, in-view navigation or playback. A playback request must
 * pass isLteCheckable and then a network check, which may show a once-a-day alert, before its list
 * goes to PlayListManager and PlayListActivity starts. The binding is shared by every callback and
 * exists only between onCreateView and onDestroyView.
 */
package kr.co.branetor.kong.ui.web

import analytics.EventTracker
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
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
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.google.gson.Gson
import databinding.PodcastsWebViewBinding
import entity.ChannelCode
import entity.Favorite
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
import kr.co.branetor.kong.ui.activity.MainActivity
import kr.co.branetor.kong.ui.activity.PlayListActivity
import playlist.PlayListManager
import playlist.PlayListUrlBuilder
import ui.BaseActivity
import util.AlarmLauncher
import util.DateTimeUtils
import util.LogTag
import util.Logger
import util.callFavoriteList
import util.callReset
import java.text.SimpleDateFormat
import java.util.Locale

class PodcastsWebViewFragment : BaseFragment() {
    companion object {
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through a safe call, so a
     * WebView or dialog callback that arrives after the view is destroyed does nothing.
     */
    private var binding: PodcastsWebViewBinding? = null
    /**
     * Steps back by size - 1 entries of the history list. That reaches the first page only when
     * the current page is the last entry. For example, with four entries it calls
     * goBackOrForward(-3). If that jump is not possible, it pops to the home destination. If
     * copyBackForwardList returns null, nothing happens.
     */
    override val backHandler: (OnBackPressedCallback) -> Unit = {
        binding?.webView?.copyBackForwardList()?.let { list ->
            val currentIndex = list.size - 1
            // 뒤로갈수 있으면
            if (binding?.webView?.canGoBack() == true && binding?.webView?.canGoBackOrForward(-currentIndex) == true) {
                binding?.webView?.goBackOrForward(-currentIndex)
            } else {
                // 안되면 홈으로
                findNavController().popBackStack(R.id.navigation_home, false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PodcastsWebViewBinding.inflate(inflater, container, false)

        // DOM storage and JavaScript are enabled because the page's scripts talk to the app
        // through kbskong links and JS alert/confirm dialogs, both handled by the clients below.
        binding?.webView?.let { webView ->
            webView.settings.apply {
                javaScriptEnabled = true              // javascript 사용 지정
                loadWithOverviewMode = true           // 전체 페이지 보이기
                useWideViewPort = true                // wide viewport 사용 지정
                domStorageEnabled = true              // 로컬 스토리지를 사용할 수 있도록 지정
            }
            webView.webViewClient = WebClient(requireContext())
            webView.webChromeClient = ChromeClient()
        }

        // A fresh start builds the URL, which runs a blocking database read in getChannelCodeList.
        // After recreation, the saved history is restored instead, so the channel order and theme
        // are not rebuilt.
        if (savedInstanceState == null) {
            binding?.webView?.loadUrl(buildPodcastUrl())
        } else {
            binding?.webView?.restoreState(savedInstanceState)
        }

        return binding?.root
    }

    override fun onPause() {
        // The WebView is paused before pauseTimers. pauseTimers stops layout, parsing and JS
        // timers for every WebView in the process, not just this one.
        binding?.webView?.onPause()
        binding?.webView?.pauseTimers()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding?.webView?.resumeTimers()
        binding?.webView?.onResume()

        // 프로그레스바가 숨겨진 상태면 다시 로드
        if (binding?.progressBar?.visibility == View.GONE) {
            binding?.webView?.reload()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with restoreState in onCreateView. Only history and page state are saved, not the
        // rendered page.
        binding?.webView?.saveState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timers are resumed here because pauseTimers is process-wide and would otherwise leave
        // other WebViews paused after this view is gone.
        binding?.webView?.resumeTimers()
        binding = null
    }



    /**
     * Holds the context it was given for dialogs and intents. The SSL dialog, however, builds from
     * requireContext().
     */
    inner class WebClient(private val context: Context) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            Logger.i(LogTag.WEB, "shouldOverrideUrlLoading = ${request.url}")

            // Returning true means the app handled the URL and the WebView must not load it
            // itself. Only the intent: branch with no "#Intent;" marker returns false.
            request.url.toString().let { url ->

                if (url.startsWith("kbskong")) {
                    val uri = url.toUri()
                    val hostName = uri.host
                    val param = uri.path
                    val paramQuery = uri.query
                    val segmentList = uri.pathSegments

                    var jsonObject = ""

                    if (!paramQuery.isNullOrEmpty()) {
                        jsonObject = param!!.substring(1) + "?" + paramQuery
                    } else {
                        jsonObject = param!!.substring(1)
                    }

                    // A link without a host is consumed and dropped.
                    if (hostName != null) {
                        handleJsMessage(hostName, segmentList, jsonObject)
                    }

                    return true
                }

                if (url.startsWith("intent:")) {
                    val schemeIndex = url.indexOf("#Intent;")
                    if (schemeIndex >= 0) {
                        url.substring("intent:".length, schemeIndex).let { schemeUrl ->
                            try {
                                val schemeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl))
                                context.startActivity(schemeIntent)
                            } catch ( e: ActivityNotFoundException) {
                                val endIndex = url.indexOf(";end;")
                                val packageUrl = url.substring(
                                    schemeIndex + "#Intent;".length,
                                    if (endIndex >= 0) endIndex else url.length
                                ).let {
                                    if(it.startsWith("package="))
                                        it.substring("package=".length) else it
                                }
                                val packageStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageUrl}"))
                                // This second startActivity is not inside a try, so its exception
                                // reaches the WebView callback.
                                context.startActivity(packageStoreIntent)
                            }
                            return true
                        }
                    }
                    return false
                } else {
                    // Any other URL, web links included, is loaded again into this same WebView
                    // rather than handed to another app.
                    binding?.webView?.loadUrl(url)
                    return true
                }
            }
        }


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding?.progressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            binding?.progressBar?.visibility = View.GONE
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            try {
                val message = StringBuilder()

                // Only primaryError picks the message; other errors carried by the same SslError
                // are not shown.
                when (error.primaryError) {
                    SslError.SSL_NOTYETVALID -> {
                        message.append(context.getString(R.string.ssl_not_yet_valid))
                    }
                    SslError.SSL_EXPIRED -> {
                        message.append(context.getString(R.string.ssl_expired))
                    }
                    SslError.SSL_IDMISMATCH -> {
                        message.append(context.getString(R.string.ssl_id_mismatch))
                    }
                    SslError.SSL_UNTRUSTED -> {
                        message.append(context.getString(R.string.ssl_untrusted))
                    }
                    else -> {
                        message.append(context.getString(R.string.ssl_error))
                    }
                }

                val dialogBuilder = AlertDialog.Builder(requireContext())
                dialogBuilder.setMessage(message.toString())
                // The user's choice is the only path to proceed() or cancel(). The WebView waits
                // on the handler until one is called.
                dialogBuilder.setPositiveButton(R.string.confirm
                ) { dialogInterface, _ ->
                    handler.proceed()
                    dialogInterface.cancel()
                }
                dialogBuilder.setNegativeButton(R.string.cancel
                ) { dialogInterface, _ ->
                    handler.cancel()
                    dialogInterface.cancel()
                }
                dialogBuilder.create()
                // Builder.show() builds a new dialog from the builder's current settings, so the
                // non-cancelable flag set after create() still applies to the dialog that appears.
                dialogBuilder.setCancelable(false)
                dialogBuilder.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private inner class ChromeClient : WebChromeClient() {

        /**
         * Returning true tells the WebView the app shows the dialog itself. The page's script
         * stays blocked until result.confirm() or result.cancel() runs, which is why the dialog
         * can't be dismissed without a button.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(MainActivity.instance())
                .setTitle(R.string.web_notice)
                .setMessage(message)
                .setPositiveButton(R.string.confirm) { dialog, id ->
                    result.confirm()
                    dialog.dismiss()
                }
                .setCancelable(false)
                .create()
                .show()

            return true
        }

        /**
         * The yes button maps to confirm() (JS confirm returns true) and the no button maps to
         * cancel() (it returns false).
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(MainActivity.instance())
                .setTitle(R.string.confirm)
                .setMessage(message)
                .setPositiveButton(R.string.web_yes) { dialog, id ->
                    result.confirm()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.web_no) { dialog, id ->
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

            val progressBar = binding?.progressBar
            // Only the exact values 10 and 100 change the bar. A load that skips 10 still shows it
            // through onPageStarted.
            if (newProgress == 10) {
                progressBar?.visibility = View.VISIBLE
            } else if (newProgress == 100) {
                progressBar?.visibility = View.GONE
            }
        }

    }

    private fun withThemeMode(originalUrl: String): String {
        if (originalUrl.isEmpty()) {
            return originalUrl
        }

        val uriBuilder = originalUrl.toUri().buildUpon()
        val mode = if (KongApp.pref().getBoolean("pref_display_dark_mode", false))
            "dark"
        else
            "light"

        uriBuilder.appendQueryParameter("mode", mode)
        return uriBuilder.build().toString()
    }

    private fun dispatchAodPlayList(data: AodListInfo) {
        // A null or empty list stops here, so PlayListManager keeps its previous list and no
        // screen opens.
        val playList = data.data ?: return
        if (playList.isEmpty()) { return }

        Logger.i(LogTag.WEB, "aodPlayList size = ${playList.size}")
        PlayListManager.setList(playList)

        // The start position is the first item whose checked value AlarmLauncher.isOn accepts. If
        // none match, -1 is passed on unchanged.
        val position = playList.indexOfFirst {
            AlarmLauncher.isOn(it.checked)
        }

        openPlayList(position)
    }

    private fun deleteFavorite(gson: Gson, json: String) {
        val favorite = gson.fromJson(json, FavoriteInfo::class.java)

        // Only parent_code is needed to delete, so every favorite sharing that parent code is
        // removed.
        if (favorite.data != null && favorite.data!!.parent_code != null) {
            // runBlocking joins the IO job, so the calling thread waits until the delete finishes
            // before the toast shows.
            runBlocking {
                val job = CoroutineScope(Dispatchers.IO).launch {
                    val favoriteDao = AppDatabase.getInstance(MainActivity.instance()!!)
                        ?.favoriteDao()

                    favoriteDao!!.deleteByParentCode(favorite.data!!.parent_code!!)
                }
                job.join()
            }

            Toast.makeText(requireContext(), getString(R.string.delete_favorite), Toast.LENGTH_SHORT).show()
        } else {
            // The same failure string as for saving is used when the message lacks a parent code.
            Toast.makeText(requireContext(), getString(R.string.fail_save_favorite), Toast.LENGTH_SHORT).show()
            return
        }
    }

    private fun getChannelCodeList(): String {
        var channelCodeList: List<ChannelCode> = emptyList()
        var channelCodeStr = StringBuilder()

        // The calling thread waits for the IO query. It runs from onCreateView, so the first page
        // load waits for the database.
        runBlocking {
            val job = CoroutineScope(Dispatchers.IO).launch {
                channelCodeList = AppDatabase.getInstance(requireContext())!!.channelCodeDao().getAll()
            }
            job.join()
        }

        // Codes are joined in the order getAll returns them, with no trailing comma. A, B, C
        // becomes "A,B,C", and an empty table gives "".
        for (i in 0 until channelCodeList.size) {
            channelCodeStr.append(channelCodeList[i].code)
            if (i != channelCodeList.size - 1) {
                channelCodeStr.append(",")
            }
        }

        return channelCodeStr.toString()
    }

    private fun buildPodcastUrl(): String {
        val baseWebUrl = KongApp.value().webViewList?.podcast?.url
        return withThemeMode("$baseWebUrl?channel_order=${getChannelCodeList()}")
    }

    private fun handleJsMessage(hostName: String, segmentList: List<String>, jsonObject: String) {
        try {
            val gson = Gson()

            // A single path segment of "back" or "favorite_list" is handled first, whatever the
            // host. Any other single segment falls through to the host switch.
            if (segmentList.size == 1) {
                when(segmentList[0]) {
                    "back" -> {
                        popBack()
                        return
                    }
                    "favorite_list" -> {
                        // Hands the WebView a URL built by PlayListUrlBuilder through the
                        // callFavoriteList extension.
                        binding?.webView?.let {
                            it.callFavoriteList(
                                PlayListUrlBuilder().build(requireContext())
                            )

                        }
                        return
                    }
                }
            }

            // Sub-actions are chosen by substring tests on the raw JSON text, not on a parsed
            // field. So a message containing "play_playList" anywhere goes to playback before the
            // "outlink" test.
            when(hostName) {
                "review_aod" -> {
                    val playInfo = gson.fromJson(jsonObject, AodListInfo::class.java)
                    handleAodPlayList(playInfo)
                }
                "program_detail" -> {
                    if (jsonObject.contains("play_playList")) {
                        val playItems = gson.fromJson(jsonObject, AodListInfo::class.java)
                        handleAodPlayList(playItems)
                    } else if (jsonObject.contains("outlink")) {
                        val outLinkInfo = gson.fromJson(jsonObject, OutLinkInfo::class.java)
                        val data = outLinkInfo.data.toString()

                        if (!TextUtils.isEmpty(data)) {
                            // startsWith("http") already covers https. Spaces are stripped before
                            // parsing, and the link opens in an outside app.
                            if (data.startsWith("http") || data.startsWith("https")) {
                                Intent(Intent.ACTION_VIEW).apply {
                                    this.data = data.replace(" ", "").toUri()
                                }.also {
                                    startActivity(it)
                                }
                            }
                        }
                    }
                }
                "share" -> {
                    // Share messages are treated exactly like program_detail out-links: the data
                    // is opened as an external VIEW intent.
                    val outLinkInfo = gson.fromJson(jsonObject, OutLinkInfo::class.java)
                    val data = outLinkInfo.data.toString()

                    if (!TextUtils.isEmpty(data)) {
                        if (data.startsWith("http") || data.startsWith("https")) {
                            Intent(Intent.ACTION_VIEW).apply {
                                this.data = data.replace(" ", "").toUri()
                            }.also {
                                startActivity(it)
                            }
                        }
                    }
                }
                "webview_control" -> { handleWebViewControl(gson, jsonObject) }
                "favorite" -> {
                    // When both markers appear, ins_favorite wins.
                    if (jsonObject.contains("ins_favorite")) {
                        insertFavorite(gson, jsonObject)
                    } else if (jsonObject.contains("del_favorite")) {
                        deleteFavorite(gson, jsonObject)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun insertFavorite(gson: Gson, json: String) {
        val favorite = gson.fromJson(json, FavoriteInfo::class.java)

        // All eight fields must be present. A missing one shows the failure toast and stores
        // nothing.
        if (favorite.data != null && favorite.data!!.channel_code != null
            && favorite.data!!.end_time != null && favorite.data!!.onair_day_code != null
            && favorite.data!!.parent_code != null && favorite.data!!.program_code != null
            && favorite.data!!.program_title != null && favorite.data!!.relation_image2 != null
            && favorite.data!!.start_time != null) {

            // The Favorite constructor is positional: start_time comes before relation_image2,
            // unlike the order of the null check above.
            val favoriteItem = Favorite(
                favorite.data!!.channel_code!!,
                favorite.data!!.end_time!!,
                favorite.data!!.onair_day_code!!,
                favorite.data!!.parent_code!!,
                favorite.data!!.program_code!!,
                favorite.data!!.program_title!!,
                favorite.data!!.start_time!!,
                favorite.data!!.relation_image2!!,
            )

            //프로그램 즐겨찾기 추가 로그 이벤트
            Bundle().apply {
                putString("parent_code", favorite.data!!.parent_code!!)
            }.also { bundle ->
                EventTracker().send(requireContext(), "favorite_list_on", bundle)
            }

            // 즐겨찾기 추가
            runBlocking {
                val job = CoroutineScope(Dispatchers.IO).launch {
                    val database = AppDatabase.getInstance(MainActivity.instance()!!)
                    val favoriteDao = database?.favoriteDao()
                    val existCount = favoriteDao!!.getByCode(favoriteItem.code)

                    // A favorite whose code is already stored is not inserted again, yet the
                    // success toast below still shows.
                    if (existCount.isEmpty()) {
                        database!!.favoriteDao().insert(favoriteItem)
                    }
                }
                job.join()
            }

            Toast.makeText(
                requireContext(),
                getString(R.string.success_favorite),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(requireContext(), getString(R.string.fail_save_favorite), Toast.LENGTH_SHORT).show()
            return
        }
    }

    private fun openPlayList(pos: Int) {
        val intent = Intent(requireContext(), PlayListActivity::class.java).apply {
            // The index from dispatchAodPlayList, possibly -1, is passed as is.
            putExtra("key_aod_play_position", pos)
        }
        startActivity(intent)
    }

    /**
     * Only messages whose action is "play_playList" or "play_podcastList" go on to the network check.
     */
    private fun handleAodPlayList(data: AodListInfo) {
        // Nothing reaches the network check or playback unless isLteCheckable returns true.
        if (!isLteCheckable()) {
            return
        }

        if (data.action == "play_playList" || data.action == "play_podcastList") {
            checkNetworkInAod(data) { dispatchAodPlayList(it) }
        }
    }

    private fun showLteAlertDialog(data: AodListInfo, callBack: (AodListInfo) -> Unit) {
        val builder = AlertDialog.Builder(requireContext()).apply {
            setMessage(getString(R.string.alert_lte_aod))
            // Stores today's date as yyyyMMdd. checkNetworkInAod compares it with the current day
            // and skips this dialog for the rest of that day.
            setPositiveButton(R.string.confirm) { dialog, id ->
                val formatYMD = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                val dateStr = DateTimeUtils().now().time.let {
                    formatYMD.format(it)
                }
                KongApp.pref().putString("pref_aod_today", dateStr)

                dialog.dismiss()
                callBack(data)
            }
            setNeutralButton(R.string.not_see_again) { dialog, which ->
                KongApp.pref().putBoolean("pref_lte_alert_aod_play", false)
                dialog.dismiss()
                callBack(data)
            }
            setNegativeButton(R.string.cancel) { dialog, id ->
                dialog.dismiss()
                // Cancel does not play. The page is told to reset through callReset.
                binding?.webView?.let { it.callReset() }
            }
        }

        builder.create()
        builder.setCancelable(false)
        builder.show()
    }

    private fun handleWebViewControl(gson: Gson, json: String) {
        val webViewInfo = gson.fromJson(json, WebBasicInfo::class.java)

        // Only new_webview does anything. It loads the URL, with spaces removed and the theme
        // parameter added, into the current WebView. The other two actions are accepted and
        // ignored.
        when (webViewInfo.action) {
            "new_webview" -> {
                val nextUrl = webViewInfo.data?.replace(" ", "")
                if (nextUrl.isNullOrEmpty()) {
                    return
                }

                binding?.webView?.loadUrl(withThemeMode(nextUrl))
            }
            "boardview" -> {}
            "back_closeView" -> {}
        }
    }

    private fun checkNetworkInAod(data: AodListInfo, callBack: (AodListInfo) -> Unit) {
        // Runs on the lifecycle scope's main dispatcher without suspending, so the dialogs and the
        // callback all run on the main thread.
        lifecycleScope.launch {
            val activity = requireActivity() as BaseActivity

            when(activity.networkState()) {
                // In state 0, playback goes ahead at once if the LTE-play preference is on, or if
                // the alert was switched off (it defaults to on). Otherwise the dialog appears
                // unless the saved day matches today.
                0 -> {
                    // LTE 재생 설정과 오늘 알림 여부 확인
                    val playInLte = KongApp.pref().getBoolean("pref_play_in_lte_mode", false)

                    val lteAlertAodPlay = KongApp.pref().getBoolean("pref_lte_alert_aod_play", true)

                    if (!playInLte && lteAlertAodPlay) {
                        val aodTodayStr = KongApp.pref().getString("pref_aod_today", "")

                        val formatYMD = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
                        val dateStr = DateTimeUtils().now().time.let {
                            formatYMD.format(it)
                        }

                        // Both dates are compared as numbers. A missing or non-numeric saved value
                        // gives null and forces the dialog.
                        val aodToday = dateStr.toInt()
                        val aodPrefToday = aodTodayStr.toIntOrNull()

                        if (aodPrefToday == null || aodToday != aodPrefToday) {
                            showLteAlertDialog(data, callBack)
                        } else {
                            callBack(data)
                        }
                    } else {
                        callBack(data)
                    }
                }
                // State 2 never plays. Confirming the message resets the page through callReset.
                2 -> {
                    // 네트워크 확인 안내
                    AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.check_network))
                        .setPositiveButton(getString(R.string.confirm)
                        ) { dialog, which ->
                            dialog.dismiss()
                            binding?.webView?.let { it.callReset() }
                        }.show()
                }
                else -> {
                    // Any state other than 0 or 2 plays without asking.
                    callBack(data)
                }
            }
        }
    }
}
