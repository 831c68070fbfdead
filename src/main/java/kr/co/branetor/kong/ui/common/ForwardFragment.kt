/*
 * Redirects from a list destination to its web-view destination, using a URL built from stored
 * settings. onCreate maps the current navigation destination to a target id and a URL builder. It
 * runs the builder on the IO dispatcher, then navigates with the URL under "key_new_web_url". Each
 * builder reads one entry of the stored web-view list, adds query parameters and URL-decodes the
 * whole result, returning an empty string when that entry is absent.
 */
package kr.co.branetor.kong.ui.common

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import entity.ChannelItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.ui.activity.MainActivity

class ForwardFragment : BaseFragment<MainActivity>() {

    override val viewModel: Void? = null

    private fun getReviewAodUrl() : String {
        KongApp.prefs.webViewList?.reviewAod?.run {
            // The decode undoes the encoding that appendQueryParameter applied, so the commas in
            // the channel order come out as literal characters.
            return URLDecoder.decode(Uri.parse(url).buildUpon().apply {
                appendQueryParameter("channel_order", getChannelOrder())
            }.build().toString(), "UTF-8")
        }

        return ""
    }

    private fun getScheduleUrl() : String {
        KongApp.prefs.webViewList?.scheduleList?.run {
            return URLDecoder.decode(Uri.parse(url).buildUpon().apply {
                // The value is the channel order, a '#', then the player service's stream;
                // decoding turns the encoded '#' back into a literal one.
                appendQueryParameter(param[1], "${getChannelOrder()}#${KongApp.playerService.getStrm()}")
            }.build().toString(), "UTF-8")
        }

        return ""
    }

    private fun getPodcastUrl() : String {
        KongApp.prefs.webViewList?.podcast?.run {
            return URLDecoder.decode(Uri.parse(url).buildUpon().build().toString(), "UTF-8")
        }

        return ""
    }

    // Loads the stored channels on the IO dispatcher and blocks until they are read.
    private fun getChannelOrder(): String {
        var channelItems: List<ChannelItem> = emptyList()
        // This runs from onCreate inside withContext(Dispatchers.IO), so runBlocking holds an IO
        // thread, not the main thread, while the query runs.
        runBlocking {
            val job = lifecycleScope.async(Dispatchers.IO) {
                channelItems = AppDatabase.getDatabase(requireContext())!!.getChannelDao().getAllChannels()
            }
            job.await()
        }

        // Codes are joined with the default ", " separator, so codes A and B give "A, B".
        return channelItems.joinToString { it.code }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navController = findNavController()
        val bundle = Bundle()

        val dst: Int
        val getUrl: () -> String
        when (navController.currentDestination?.id) {
            R.id.scheduleList -> {
                dst = R.id.schedule
                getUrl = ::getScheduleUrl
            }
            R.id.reviewList -> {
                dst = R.id.review
                getUrl = ::getReviewAodUrl
            }
            R.id.podcastList -> {
                dst = R.id.podcast
                getUrl = ::getPodcastUrl
            }
            else -> {
                // Any other destination leaves the fragment in place without navigating.
                return
            }
        }
        lifecycleScope.launch {
            // An empty URL is still passed on when the settings entry is missing.
            bundle.putString("key_new_web_url", withContext(Dispatchers.IO) { getUrl() })
            navController.navigate(dst, bundle)
        }
    }
}
