/*
 * Calls the autoLogin endpoint with the token stored in UserSession and returns the result
 * untyped, as Any?.
 */
package kr.co.branetor.kong.presentation.ui.intro

import app.schedule.UserSession
import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.remote.network.NetworkApi

internal class FetchAppConfig {
    suspend fun runWithScope(scope: CoroutineScope): Any? {
        return NetworkApi().autoLogin(UserSession.getToken())
    }
}
