/*
 * Makes one suspending call to NetworkApi's getProgramList and returns its result as Any?.
 */
package kr.co.branetor.kong.presentation.ui.intro

import kotlinx.coroutines.CoroutineScope
import kr.co.branetor.kong.data.remote.network.NetworkApi

internal class FetchBannerList {
    suspend fun runWithScope(scope: CoroutineScope): Any? {
        return NetworkApi().getProgramList()
    }
}
