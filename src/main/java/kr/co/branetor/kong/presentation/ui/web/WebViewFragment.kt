/*
 * Hosts a web page either in its own activity or in the main navigation graph and links it to
 * native features. Arguments give the URL, title and toolbar mode; onViewCreated sets up the
 * WebView, adds a theme query parameter and loads the page. Each URL the page requests passes
 * through handleWebUrl, which parses it into an app action and runs login, favorites, playback,
 * new screens or back handling, with results sent back to the page through the JavaScript bridge.
 * Favorite reads and writes run on the IO dispatcher in the view lifecycle scope, and the toast or
 * bridge call that follows runs on the main thread. The WebView's own resume, pause and destroy
 * calls follow the fragment view.
 */
package kr.co.branetor.kong.presentation.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.deeplink.AppAction
import app.deeplink.UriInfo
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.logging.ToolbarMode
import app.schedule.AodListCache
import app.schedule.UserSession
import app.stats.EventTracker
import app.ui.binding.WebPageBinding
import app.util.SchemeUrlParser
import app.util.isTrue
import app.viewmodel.TitleViewModel
import app.webview.AppWebChromeClient
import app.webview.AppWebViewClient
import app.webview.WebViewJsBridge
import com.google.gson.Gson
import kong.player.base.BasePlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.data.remote.response.AodListInfo
import kr.co.branetor.kong.data.remote.response.FavoriteInfo
import kr.co.branetor.kong.presentation.ui.player.playlist.PlayListActivity
import app.tv.entity.FavoriteProgramEntity
import presentation.ui.base.BaseActivity
import presentation.ui.base.BaseFragment
import java.io.Serializable

/**
 * 일반 웹 화면. WebViewActivity 와 메인 내비게이션의 웹 목적지가 함께 쓴다.
 * 인자: key_new_web_url, key_web_title, key_web_toolbar_type(ToolbarMode).
 * 페이지의 kbskong:// · kbsmobile:// 호출은 SchemeUrlParser → AppAction 으로 받아 처리하고,
 * 앱 → 페이지 호출은 WebViewJsBridge 로 보낸다.
 */
class WebViewFragment : BaseFragment<WebPageBinding, BaseActivity<*>>(WebPageBinding::inflate) {

    /**
     * Set in onViewCreated before the layout binds to it; reading it earlier throws.
     */
    private lateinit var titleViewModel: TitleViewModel
    /**
     * The URL actually loaded, after appendThemeMode; empty when no URL argument was passed.
     */
    private var webUrl: String = ""

    // 뒤로가기 키
    override val bindingFactory: ((OnBackPressedCallback) -> Unit) = { goBack() }

    // 앱 로그인 후 돌아오면 페이지에 사용자 정보를 다시 내려준다
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Sends the saved user info to the page first, then reloads it so the page starts
            // again with the login in place.
            sendUserInfo()
            binding?.webView?.reload()
        }
    }

    /**
     * Passes the insets through untouched, so no padding is applied here.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat = insets

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so each web screen keeps its own title and toolbar mode.
        titleViewModel = ViewModelProvider(this)[TitleViewModel::class.java]
        titleViewModel.setMode(readToolbarMode())
        titleViewModel.setTitle(arguments?.getString(KEY_WEB_TITLE))
        // The lifecycle owner lets the title view model's LiveData update the toolbar through the
        // layout bindings.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setViewModel(titleViewModel)

        // The close button of every toolbar variant is wired, whichever variant the mode shows.
        binding?.defaultToolbar?.closeButton?.setOnClickListener { closeScreen() }
        binding?.settingToolbar?.closeButton?.setOnClickListener { closeScreen() }
        binding?.melonToolbar?.closeButton?.setOnClickListener { closeScreen() }

        // Settings and clients are in place before loadUrl, so the first request already uses the
        // custom user agent and URL handling.
        setupWebView()

        webUrl = appendThemeMode(arguments?.getString(KEY_NEW_WEB_URL).orEmpty())
        AppLog.d(LogTag.WEB, "load url = $webUrl")
        // With no URL argument nothing loads and the page stays blank.
        if (webUrl.isNotEmpty()) {
            binding?.webView?.loadUrl(webUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the WebView's own resume in step with the fragment.
        binding?.webView?.onResume()
    }

    override fun onPause() {
        // Paused before super so the WebView stops before the fragment does.
        binding?.webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroyed before super.onDestroyView, while the binding still holds the WebView.
        binding?.webView?.destroy()
        super.onDestroyView()
    }

    private fun readToolbarMode(): ToolbarMode {
        // No arguments at all means the default toolbar.
        val args = arguments ?: return ToolbarMode.Default
        // API 33 added the typed getSerializable; older versions fall back to the deprecated
        // untyped call.
        val type: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            args.getSerializable(KEY_WEB_TOOLBAR_TYPE, ToolbarMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(KEY_WEB_TOOLBAR_TYPE)
        }
        // A missing or wrongly typed value also falls back to Default.
        return type as? ToolbarMode ?: ToolbarMode.Default
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = binding?.webView ?: return
        webView.settings.apply {
            // Builds on the WebView's own default user agent rather than replacing it.
            userAgentString = AppUtils().buildUserAgent(userAgentString, requireContext())
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            databaseEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            builtInZoomControls = true
            setSupportZoom(true)
        }

        webView.webViewClient = object : AppWebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding?.progressBar?.visibility = View.VISIBLE
            }

            override fun onPageResult(view: WebView?, url: String?, isSuccess: Boolean) {
                super.onPageResult(view, url, isSuccess)
                // Hidden on success and failure alike, since isSuccess is not checked here.
                binding?.progressBar?.visibility = View.GONE
            }

            override fun handleUrl(url: String): Boolean = handleWebUrl(url)
        }
        webView.webChromeClient = AppWebChromeClient()
    }

    /**
     * 페이지가 요청한 URL 처리. true 면 앱이 처리했고 WebView 는 로딩하지 않는다.
     */
    fun handleWebUrl(url: String): Boolean {
        // 앱 스킴의 JSON 은 WebView 가 인코딩해서 넘긴다 (웹 URL 은 그대로)
        val action = SchemeUrlParser.parse(UriInfo(if (url.startsWith("kbs")) Uri.decode(url) else url))
        AppLog.d(LogTag.WEB, "shouldOverrideUrlLoading action = $action")

        // Only a null action returns false and lets the WebView load the URL; every parsed action,
        // including those in the else branch, returns true and is not loaded.
        when (action) {
            null -> return false
            is AppAction.WebViewBack -> nativeBack()
            is AppAction.WebViewClose -> closeScreen()
            is AppAction.NewWebView -> openWebView(action.url, action.title, ToolbarMode.Default)
            is AppAction.MelonWebView -> openWebView(action.url, null, ToolbarMode.Melon)
            is AppAction.OutLink -> baseActivity.openUrl(action.url)
            is AppAction.IntentUrl -> baseActivity.openUrl(action.url)
            is AppAction.FacebookShare -> baseActivity.openUrl(action.url)
            is AppAction.InstagramShare -> baseActivity.openUrl(action.url)
            is AppAction.TwitterShare -> baseActivity.openUrl(action.url)
            is AppAction.AppLogin -> loginLauncher.launch(Intent(requireContext(), LoginWebViewActivity::class.java))
            is AppAction.LoginResult -> {
                // Saves login info only when the action carries it, then sends what the session
                // holds; sendUserInfo sends nothing while logged out.
                action.loginUserInfo?.let { UserSession.saveLoginUserInfo(it) }
                sendUserInfo()
            }
            is AppAction.FacebookLogin -> baseActivity.openUrl(action.fbLoginInfo.url)
            is AppAction.UserInfo -> sendUserInfo()
            is AppAction.FavoriteInsert -> insertFavorite(action.favoriteItem)
            is AppAction.FavoriteDelete -> deleteFavorite(action.favoriteItem)
            is AppAction.FavoriteList -> sendFavoriteList()
            is AppAction.AodPlay -> checkNetworkThenPlay(action.aodListInfo)
            is AppAction.AddHeader -> loadWithHeaders(url)
            else -> {}
        }
        return true
    }

    // 뒤로가기 키: 페이지에 native_back 이 있으면 페이지가 처리하고, 없으면 nativeBack
    private fun goBack() {
        // Without a binding the back key simply closes the screen.
        val webView = binding?.webView ?: return closeScreen()
        WebViewJsBridge.checkNativeBack(webView) { nativeBack() }
    }

    // 웹 히스토리가 있으면 이전 페이지, 없으면 화면 닫기
    private fun nativeBack() {
        val webView = binding?.webView ?: return closeScreen()
        // Browser history comes first: one page deep, the first back returns to the start page and
        // the second closes the screen.
        if (webView.canGoBack()) webView.goBack() else closeScreen()
    }

    private fun closeScreen() {
        val activity = requireActivity()
        // In its own activity, finishing closes the screen; inside the navigation graph it pops
        // back instead.
        if (activity is WebViewActivity) {
            activity.finish()
        } else {
            findNavController().navigateUp()
        }
    }

    private fun openWebView(url: String, title: String?, mode: ToolbarMode) {
        // Each new page opens a fresh activity with the same argument keys this fragment reads.
        val intent = Intent(requireContext(), WebViewActivity::class.java).apply {
            putExtra(KEY_NEW_WEB_URL, url)
            putExtra(KEY_WEB_TITLE, title)
            putExtra(KEY_WEB_TOOLBAR_TYPE, mode)
        }
        startActivity(intent)
    }

    // 게시판/예매 페이지는 로그인 헤더를 붙여 다시 로딩
    private fun loadWithHeaders(url: String) {
        // Headers go only with this one load; later navigations from the page do not carry them.
        val headers = mapOf(
            "tokenid" to UserSession.getToken(),
            "svccode" to KongApp.prefs.serverType.ssoServiceCode,
            "AppName" to getString(R.string.app_web_name),
        )
        binding?.webView?.loadUrl(url, headers)
    }

    private fun sendUserInfo() {
        val webView = binding?.webView ?: return
        val userInfo = UserSession.getLoginUserInfo()
        // When logged out or with no stored info, the page receives nothing.
        if (UserSession.isLoggedOut() || userInfo == null) return
        WebViewJsBridge.sendUserInfo(webView, userInfo, null)
    }

    private fun insertFavorite(item: FavoriteInfo.FavoriteItem) {
        // Positional constructor, so the argument order must match the entity's parameter order.
        val entity = FavoriteProgramEntity(
            item.channel_code, item.end_time, item.onair_day_code, item.parent_code,
            item.program_code, item.program_title, item.start_time, item.relation_image2,
        )
        // Logged before the duplicate check, so the event is recorded even when the program was
        // already saved.
        EventTracker().logEvent(requireContext(), "favorite_list_on", bundleOf("parent_code" to item.parent_code))
        // The coroutine is cancelled with the view, and the toast is skipped in that case.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val dao = AppDatabase.getDatabase(requireContext().applicationContext).favoriteDao()
                // 같은 프로그램이 없을 때만 저장
                if (dao.findByProgramCode(entity.programCode).isEmpty()) {
                    dao.insert(entity)
                }
            }
            // The success toast shows even when a duplicate meant nothing was inserted.
            showStringToast(R.string.success_favorite)
        }
    }

    private fun deleteFavorite(item: FavoriteInfo.FavoriteItem) {
        // Without a parent code there is nothing to delete and no toast.
        val parentCode = item.parent_code ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(requireContext().applicationContext).favoriteDao().deleteByParentCode(parentCode)
            }
            showStringToast(R.string.delete_favorite)
        }
    }

    // 저장된 즐겨찾기(parent_code 목록)를 페이지에 내려준다
    private fun sendFavoriteList() {
        viewLifecycleOwner.lifecycleScope.launch {
            val codes = withContext(Dispatchers.IO) {
                // Only parent codes go to the page, serialized by Gson as a JSON array.
                AppDatabase.getDatabase(requireContext().applicationContext).favoriteDao().listAll().map { it.parentCode }
            }
            // The binding is checked again after the IO work, before calling into the page.
            val webView = binding?.webView ?: return@launch
            WebViewJsBridge.initFavoriteList(webView, Gson().toJson(codes), null)
        }
    }

    /**
     * 모바일 데이터면 설정에 따라 하루 한 번 확인창을 띄운 뒤 재생한다.
     */
    private fun checkNetworkThenPlay(info: AodListInfo) {
        // Type 0 goes through the mobile-data prefs check, type 2 shows the network alert, and any
        // other value plays at once.
        when (baseActivity.getNetworkType()) {
            0 -> {
                val prefs = KongApp.prefs
                val today = AppUtils.todayKey
                // Plays at once when mobile playback is allowed, the alert is turned off, or the
                // alert was already accepted today; for example, an aodToday equal to todayKey
                // skips the dialog.
                if (prefs.isPlayInLteMode || !prefs.isLteAlertAodPlay || prefs.aodToday == today) {
                    playAodList(info)
                } else {
                    showLteAlert(info, today)
                }
            }

            2 -> AlertDialog.Builder(requireContext())
                .setMessage(R.string.check_network)
                .setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                    // Nothing plays here, so the page's play button is unlocked.
                    binding?.webView?.let { WebViewJsBridge.unlockPlayButton(it, null) }
                }.show()

            else -> playAodList(info)
        }
    }

    private fun showLteAlert(info: AodListInfo, today: String) {
        // Confirm stores today's key so the alert is skipped for the rest of the day, the neutral
        // button turns the alert off for good, and cancel only unlocks the page's play button;
        // setCancelable(false) leaves those three as the only ways out.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.alert_lte_aod)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                KongApp.prefs.aodToday = today
                dialog.dismiss()
                playAodList(info)
            }
            .setNeutralButton(R.string.not_see_again) { dialog, _ ->
                KongApp.prefs.isLteAlertAodPlay = false
                dialog.dismiss()
                playAodList(info)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                binding?.webView?.let { WebViewJsBridge.unlockPlayButton(it, null) }
            }
            .setCancelable(false)
            .show()
    }

    // 재생 목록을 바꾸고 선택된(checked) 회차부터 재생한 뒤 재생 목록 화면을 연다
    private fun playAodList(info: AodListInfo) {
        // Null or empty data plays nothing and opens no screen.
        val list = info.data.orEmpty()
        if (list.isEmpty()) return
        AppLog.i(LogTag.WEB, "aodPlayList size = ${list.size}")
        // The cache is replaced before the lookup, so the item played comes from the cache, not
        // from the raw list.
        AodListCache.replaceItems(list)

        // The first checked entry, or 0 when none is checked: flags false, true, true start at
        // index 1, and all false start at 0.
        val position = list.indexOfFirst { isTrue(it.checked) }.coerceAtLeast(0)
        // A position outside the cached items stops here without playing or opening the list.
        val item = AodListCache.getCachedItems().getOrNull(position) ?: return
        (requireActivity() as? BasePlayerActivity<*>)?.playAod(item)
        // Opened whether or not the host activity is a player activity that started playback.
        startActivity(Intent(requireContext(), PlayListActivity::class.java))
    }

    // 다크 모드면 mode=dark, 아니면 mode=light 를 붙인다
    private fun appendThemeMode(url: String): String {
        // An empty URL stays empty, so the load check in onViewCreated still skips it.
        if (url.isEmpty()) return url
        // For example, a URL with query a=1 becomes a=1&mode=dark in dark mode.
        val mode = if (KongApp.prefs.isDisplayDarkMode) "dark" else "light"
        // 편성표 URL 의 #채널 앵커보다 앞(쿼리)에 붙인다
        return Uri.parse(url).buildUpon().appendQueryParameter("mode", mode).build().toString()
    }

    companion object {
        /**
         * Argument and extra keys shared by openWebView and callers that start this screen.
         */
        const val KEY_NEW_WEB_URL = "key_new_web_url"
        const val KEY_WEB_TITLE = "key_web_title"
        const val KEY_WEB_TOOLBAR_TYPE = "key_web_toolbar_type"
    }
}
