/*
 * Logs the navigation events Chrome reports for the Facebook login Custom Tab opened by
 * LoginWebViewActivity. It only writes log lines and changes no state.
 */
package kr.co.branetor.kong.presentation.ui.web

import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import app.logging.AppLog
import app.logging.LogTag

class NavigationCallback: CustomTabsCallback() {
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        super.onNavigationEvent(navigationEvent, extras)
        // Codes 1 to 4 each map to the label in their log line; any other code is ignored.
        when (navigationEvent) {
            1 -> {
                AppLog.info(LogTag.WEB, "facebook NAVIGATION_STARTED")
            }
            2 -> {
                AppLog.info(LogTag.WEB, "facebook NAVIGATION_FINISHED")
            }
            3 -> {
                AppLog.info(LogTag.WEB, "facebook NAVIGATION_FAILED")
            }
            4 -> {
                AppLog.info(LogTag.WEB, "facebook NAVIGATION_ABORTED")
            }
        }
    }
}
