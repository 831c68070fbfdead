/*
 * Shows an ad page, whose URL comes from the app config, in a WebView inside a bottom sheet that
 * is fully expanded and cannot be dragged, and decides where links from that page open.
 * onCreateDialog builds the sheet and turns off dragging once it is shown. onViewCreated expands
 * the sheet, calls setupWebView to configure and load the page, and makes the dialog
 * non-cancelable. Link taps reach handleUrl, which, depending on a config flag, either opens an
 * in-app web screen through openUrl (pausing playback first) or passes the URL to the hosting
 * activity. show refuses to run against a saved or destroyed FragmentManager, and onDestroyView
 * destroys the WebView before the base teardown.
 */
package ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import app.ui.binding.WebViewBinding
import app.webview.AppWebChromeClient
import app.webview.AppWebViewClient
import presentation.ui.base.BaseActivity
import kong.player.base.BasePlayerActivity

class AdWebDialog : BaseDialog<WebViewBinding>(R.layout.dialog_web_ad) {
    /**
     * Typed Nothing?, so the only value it can hold is null: this dialog supplies no back-press
     * handler of its own.
     */
    override val backPressedHandler: Nothing? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The behavior is read from the parent of the dialog's root view, which is the sheet
        // container; skipCollapsed makes a downward hide go straight to hidden instead of stopping
        // at collapsed.
        BottomSheetBehavior.from(requireView().parent as View).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        setupWebView()

        // Back presses and outside touches no longer close the dialog, so it closes only through
        // the dismiss() calls in this class.
        isCancelable = false
    }

    /**
     * The sheet lookup waits for the show callback, when the dialog's content holding
     * design_bottom_sheet is in place; if the view is not found, nothing is changed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).apply {
            setOnShowListener {
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.isDraggable = false // 드래그 비활성화

                    sheet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            sheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    })
                }
            }
        }
    }

    private fun setupWebView() {
        binding.webView.apply {
            // Third-party cookies are enabled for this WebView instance only, not for every
            // WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            settings.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                databaseEnabled = true
                domStorageEnabled = true
                builtInZoomControls = true
                setSupportZoom(true)
            }

            // handleUrl returns true for every URL. With adBannerInOut "in" the URL opens in-app
            // through openUrl, which also dismisses the dialog. With "out" it goes to the hosting
            // activity's openUrl, and only if that activity is a BaseActivity; the dialog stays
            // open. Any other value drops the URL.
            webViewClient = object: AppWebViewClient() {
                override fun handleUrl(encodedUrl: String): Boolean {
                    when(KongApp.mSConfig.adBannerInOut) {
                        "in" -> openUrl(encodedUrl)
                        "out" -> {
                            (activity as? BaseActivity<*>)?.openUrl(encodedUrl)
                        }
                    }

                    return true
                }
            }

            webChromeClient = object: AppWebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // The bar is shown only when progress reports exactly 10 and hidden only at
                    // exactly 100; values in between leave it as it is.
                    when(newProgress) {
                        10 -> binding?.progressBar?.visibility = View.VISIBLE
                        100 -> binding?.progressBar?.visibility = View.GONE
                    }
                }
            }

            // A null or empty URL calls dismiss() without loading anything.
            KongApp.mSConfig.adBannerUrl?.let { getUrl ->
                if(getUrl.isNotEmpty()) {
                    // The WebView is registered with the Mobile Ads SDK before loadUrl, so the
                    // page loads in an already registered view.
                    MobileAds.registerWebView(this)
                    loadUrl(getUrl)

                    // Tapping the title is the close control, and it is wired only when a URL is
                    // actually loaded.
                    binding.titleView.setOnClickListener { dismiss() }
                } else {
                    dismiss()
                }
            } ?: run {
                dismiss()
            }
        }
    }

    private fun openUrl(url: String) {
        val activity = requireActivity()
        // isPlaying() is checked first because togglePlayback() flips the state and would
        // otherwise start a paused player.
        if (activity is BasePlayerActivity<*> && activity.isPlaying()) {
            activity.togglePlayback()
        }

        Intent(context, WebViewActivity::class.java).apply {
            // The URL is passed to WebViewActivity under the extra key "key_new_web_url", and the
            // dialog closes right after the launch.
            putExtra("key_new_web_url", url)
            startActivity(this)
        }

        dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Nothing is shown while either manager check fails or while the dialog reports it is already
        // showing, so repeated calls do not show it twice.
        if (!manager.isStateSaved && !manager.isDestroyed) {
            if(dialog?.isShowing == true) return

            super.show(manager, tag)
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the base teardown, while binding can still reach it.
        binding.webView.destroy()

        super.onDestroyView()
    }
}
