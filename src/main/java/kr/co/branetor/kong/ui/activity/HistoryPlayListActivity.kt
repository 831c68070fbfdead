/*
 * Displays the replay history list in a RecyclerView that is fed by the view model's items
 * LiveData. Tapping an entry opens its replay page, and a long press offers to delete it. onCreate
 * must inflate the binding and create the view model before setupList and setupClickListeners run,
 * because both use them. A tap builds a URL from the app config and the item's fields and passes
 * it to WebViewActivity. For "kbs_home" items, building that URL also reads the home channel ids
 * from the database.
 */
package kr.co.branetor.kong.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import base.HistoryPlayListAdapter
import databinding.ActivityHistoryPlayListBinding
import entity.ChannelItem
import entity.PlaylistItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.ImageUrlBuilder
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.AODViewModel

class HistoryPlayListActivity : BaseActivity() {

    /**
     * Typed as Nothing?, so this property can only ever hold null.
     */
    override val emptyValue: Nothing? = null

    /**
     * Created on first access, which is setContentView in onCreate; NONE skips locking, so it
     * should only be read on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityHistoryPlayListBinding.inflate(layoutInflater) }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: AODViewModel
    /**
     * One instance, created with the activity, serves both the RecyclerView and the click
     * listeners.
     */
    private val adapter = HistoryPlayListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        mViewModel = ViewModelProvider(this)[AODViewModel::class.java]

        setupList()
        setupClickListeners()
    }

    /* ---------------- 재생목록 구성 ---------------- */

    private fun buildItemIdList(): String {

        // Written inside the IO coroutine and read only after join, so the loop sees the query
        // result; it stays empty if the table has no rows.
        var list: List<ChannelItem> = emptyList()

        // Blocks until the channel list has been read from the database
        runBlocking {
            // Joining inside runBlocking makes the calling thread, here the tap handler, wait for
            // the query to finish.
            lifecycleScope.launch(Dispatchers.IO) {

                list = AppDatabase
                    .getInstance(this@HistoryPlayListActivity)!!
                    .getHomeChannelDao()
                    .getAll()
            }.join()
        }

        val sb = StringBuilder()

        // Ids 3, 7 and 9 produce "3,7,9": a comma goes between items but not after the last, and
        // an empty list yields an empty string.
        for (i in list.indices) {

            sb.append(list[i].id)

            if (i != list.size - 1) {
                sb.append(",")
            }
        }

        return sb.toString()
    }

    /* ---------------- 리스트 ---------------- */

    private fun setupList() {

        binding.recyclerView.adapter = adapter

        // Bound to this activity's lifecycle; a null list is shown as empty.
        mViewModel.items.observe(this) { list ->
            adapter.submitItems(list.orEmpty())
        }
    }

    private fun setupClickListeners() {

        binding.btnClose.setOnClickListener {
            closeScreen()
        }

        adapter.setOnItemClickListener { item ->
            openReplayPage(item)
        }

        adapter.setOnItemLongClickListener { item ->
            showDeleteDialog(item)
        }
    }

    private fun openReplayPage(item: PlaylistItem) {

        // If the config has no webViewList, the tap does nothing.
        val cfg = KongApp.getConfig().webViewList ?: return

        // Only "kbs_home" and "podcast" open a page; any other type returns without starting an
        // activity.
        val url = when (item.type) {

            "kbs_home" -> {
                // Each value is URL-encoded by appendQueryParameter, and a null replay bound is
                // sent as an empty parameter; channel_order carries the comma-joined ids.
                Uri.parse(cfg.reviewAod.url.plus("/select_lists5"))
                    .buildUpon()
                    .appendQueryParameter("essence_id", item.essenceId)
                    .appendQueryParameter("program_code", item.programCode)
                    .appendQueryParameter("program_title", item.programTitle)
                    .appendQueryParameter("relation_image", ImageUrlBuilder.build(item.imageList))
                    .appendQueryParameter("channel_code", item.channelCode)
                    .appendQueryParameter("channel_order", buildItemIdList())
                    .appendQueryParameter("replay_from", item.replayFrom ?: "")
                    .appendQueryParameter("replay_to", item.replayTo ?: "")
            }

            "podcast" -> {
                // Podcast items send programCode as channel_id and programTitle as channel_name,
                // and always send an empty replay range.
                Uri.parse(cfg.podcast.url.plus("/select_lists5p"))
                    .buildUpon()
                    .appendQueryParameter("essence_id", item.essenceId)
                    .appendQueryParameter("channel_id", item.programCode)
                    .appendQueryParameter("channel_name", item.programTitle)
                    .appendQueryParameter("image_url", ImageUrlBuilder.build(item.imageList))
                    .appendQueryParameter("replay_from", "")
                    .appendQueryParameter("replay_to", "")
            }

            else -> return
        }

        startActivity(
            Intent(this, WebViewActivity::class.java).apply {
                putExtra("key_web_title", item.programTitle)
                putExtra("key_new_web_url", url.toString())
            }
        )
    }

    /* ---------------- 삭제 ---------------- */

    private fun showDeleteDialog(item: PlaylistItem) {

        // Cancelable, so back or an outside tap closes it without deleting.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.history_play_delte_title))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->

                lifecycleScope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher in lifecycleScope, so it can be cancelled if the
                    // activity is destroyed first.
                    mViewModel.delete(item)
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
    }

}
