/*
 * Turns the navigation destination this fragment was opened at into a web page URL and navigates
 * on to a web view, passing the URL under "key_new_web_url". The URLs come from the web view list
 * in KongApp.mConfig. The review and schedule URLs also carry a comma-joined channel order read
 * from the local database, so they are built on the IO dispatcher. The podcast URL needs no
 * database and is built directly. A missing config entry gives an empty URL, which is still
 * forwarded.
 */
package kr.co.branetor.kong.presentation.ui.player.main

import android.net.Uri
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.tv.entity.HomeChannelEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import app.ui.binding.WebPageBinding
import presentation.ui.base.BaseFragment
import java.net.URLDecoder

class ForwardFragment : BaseFragment<WebPageBinding, MainActivity>(WebPageBinding::inflate) {

    override val bindingFactory: Nothing? = null

    // reviewAod URL 생성 (channel_order 포함)
    private fun buildReviewAodUrl(): String {
        // If webViewList or reviewAod is null, this returns "" at once.
        val reviewAod = KongApp.mConfig.webViewList?.reviewAod ?: return ""
        val builder = Uri.parse(reviewAod.url).buildUpon()

        builder.appendQueryParameter("channel_order", buildChannelOrderParam())

        // The query is decoded after building, so encoded characters appear literally again:
        // channel_order=A%2CB becomes channel_order=A,B.
        return URLDecoder.decode(builder.build().toString(), "UTF-8")
    }

    // 채널 순서 param 생성 (DB의 채널 코드를 ","로 연결)
    private fun buildChannelOrderParam(): String {
        var channels = listOf<HomeChannelEntity>()
        // The calling thread waits for the database job to join. If lifecycleScope is already
        // cancelled, channels stays empty and the result is "".
        runBlocking {
            lifecycleScope.launch(Dispatchers.IO) {
                val database = AppDatabase.getDatabase(requireContext())
                channels = database.channelDao().getItems()
            }.join()
        }
        // For example, channel codes "A" and "B" give "A,B", and an empty table gives "".
        return channels.joinToString(",") { it.channelCode }
    }

    // 팟캐스트 URL 생성
    private fun buildPodcastUrl(): String {
        val podcast = KongApp.mConfig.webViewList?.podcast ?: return ""
        val builder = Uri.parse(podcast.url).buildUpon()

        return URLDecoder.decode(builder.build().toString(), "UTF-8")
    }

    // 편성표 URL 생성
    private fun buildScheduleUrl(): String {
        val config = KongApp.mConfig.webViewList?.scheduleList ?: return ""

        val builder = Uri.parse(config.url).buildUpon()
        // The query name is the second entry of the config's param list. Its value is the channel
        // order, then "#", then the last channel code, for example "A,B#B".
        builder.appendQueryParameter(
            config.param[1],
            buildChannelOrderParam() + "#" + KongApp.prefs.lastChannelCode
        )

        return URLDecoder.decode(builder.build().toString(), "UTF-8")
    }

    /**
     * Returns the insets unchanged and applies no padding of its own.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat = insets

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val navController = findNavController()
        // This is read once before the coroutine starts, so the branch below uses the destination
        // present at creation.
        val currentDestinationId = navController.currentDestination?.id
        // 현재 destination에 맞는 URL을 만들어 webview로 이동
        lifecycleScope.launch {
            // Any other destination matches no branch, so nothing navigates.
            when (currentDestinationId) {
                R.id.ReviewAod -> navController.navigate(
                    R.id.action_reviewAod_to_webview,
                    Bundle().apply { putString("key_new_web_url", withContext(Dispatchers.IO) { buildReviewAodUrl() }) }
                )

                R.id.podcast -> navController.navigate(
                    R.id.action_podcastPage_to_webview,
                    Bundle().apply { putString("key_new_web_url", buildPodcastUrl())}
                )

                R.id.schedule -> navController.navigate(
                    R.id.chatCafeWebview,
                    Bundle().apply { putString("key_new_web_url", withContext(Dispatchers.IO) { buildScheduleUrl() })}
                )

            }
        }
    }
}
