package kr.co.branetor.kong.presentation.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.logging.AppLog
import app.logging.LogTag
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity

/**
 * URL 목적지(<url app:uri="..."/>)용 Navigator.
 * 이동 시 인자 key_new_web_url(없으면 목적지의 uri)을 WebViewActivity 로 연다.
 * 화면이 따로 뜨므로 back stack 에는 남기지 않는다.
 */
@Navigator.Name("url")
class URLNavigator : Navigator<URLNavigator.Destination>() {

    class Destination(navigator: Navigator<out Destination>) : NavDestination(navigator) {
        var url: String? = null
        internal var context: Context? = null

        override fun onInflate(context: Context, attrs: AttributeSet) {
            super.onInflate(context, attrs)
            this.context = context.applicationContext
            context.resources.obtainAttributes(attrs, androidx.navigation.common.R.styleable.NavDeepLink).apply {
                url = getString(androidx.navigation.common.R.styleable.NavDeepLink_uri)
                recycle()
            }
        }
    }

    override fun createDestination(): Destination = Destination(this)

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        val url = args?.getString("key_new_web_url") ?: destination.url
        val context = destination.context
        if (url.isNullOrEmpty() || context == null) {
            AppLog.w(LogTag.WEB, "URL 목적지로 이동할 수 없습니다. url = $url")
            return null
        }
        AppLog.d(LogTag.WEB, "URL 목적지로 이동합니다. url = $url")
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("key_new_web_url", url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return null
    }

    override fun popBackStack(): Boolean = true
}
