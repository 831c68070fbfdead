/*
 * Shows the listening history as a list, opens a replay web page when an item is tapped, and
 * offers deletion on a long press. onCreate gets the view model first, then attaches the adapter
 * and LiveData observer, then sets the listeners, because observeHistoryList reads mViewModel. A
 * tap turns the item into a URL with query parameters chosen by its type and hands it to
 * WebViewActivity as an extra. A long press asks for confirmation, and the removal then runs
 * through the view model off the main thread.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my.history

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import presentation.ui.base.BaseActivity
import app.tv.entity.AodEntity
import app.tv.entity.HomeChannelEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import app.ui.binding.ListPanelBinding
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import app.util.RelationImageResolver

class HistoryPlayListActivity : BaseActivity<ListPanelBinding>(ListPanelBinding::inflate) {
    private val bindingKtx: Nothing? = null
    private val adapter = HistoryListAdapter()
    private lateinit var mViewModel: HistoryPlayListViewModel

    /**
     * This always returns null, because bindingKtx is a constant null; the layout is inflated
     * through ListPanelBinding::inflate, which is passed to the base constructor.
     */
    override val bindingFactory: Nothing?
        get() = bindingKtx

    /**
     * 시스템 바 insets 를 적용합니다.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The root is padded by the system bar sizes, and returning CONSUMED keeps child views
        // from applying the same insets again.
        binding.root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * 로컬 DB의 채널 목록으로 다시보기 페이지에 필요한 channel_order 값을 생성합니다.
     */
    private fun buildChannelOrder(): String {
        // 백그라운드에서 로컬 DB 조회 후 결과 대기 --------------------------------------------------------------
        var homeChannels: List<HomeChannelEntity> = emptyList()
        // runBlocking holds the calling thread, which is the UI thread when reached from a tap,
        // until the IO job joins, so homeChannels is filled before it is read below.
        runBlocking {
            val job = lifecycleScope.launch(Dispatchers.IO) {
                val localDb = AppDatabase.getDatabase(this@HistoryPlayListActivity)
                homeChannels = localDb.channelDao().getItems()
            }
            job.join()
        }
        val sb = StringBuilder()
        // 채널 코드를 순서대로 ',' 구분자로 조합 -----------------------------------------------
        for (i in homeChannels.indices) {
            sb.append(homeChannels[i].channelCode)
            if (i != homeChannels.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    /**
     * LiveData 관찰 및 RecyclerView 어댑터 연결
     */
    private fun observeHistoryList() {
        binding.recyclerView.adapter = adapter

        // With the activity as owner, updates arrive only while it is started, and the observer is
        // removed when it is destroyed.
        mViewModel.historyList.observe(this) { list ->
            submitList(list)
        }
    }

    /**
     * 리스트를 어댑터에 제출합니다.
     */
    private fun submitList(list: List<AodEntity>?) {
        // A null emission clears the list instead of being ignored.
        adapter.submitList(list ?: emptyList())
    }

    /**
     * UI 이벤트 리스너 설정
     */
    private fun setupListeners() {
        binding.iconView.setOnClickListener { view -> handleBackClick(view) }

        adapter.setOnItemClickListener { item -> openReplayPage(item) }
        adapter.setOnItemLongClickListener { item -> showDeleteDialog(item) }
    }

    /**
     * 뒤로가기 버튼 클릭 처리
     */
    private fun handleBackClick(view: View) {
        dispatchBackPress()
    }

    /**
     * 다시보기 WebView 페이지 오픈
     */
    private fun openReplayPage(item: AodEntity) {
        // With no web view config, the tap does nothing.
        val webViewList = KongApp.mConfig.webViewList ?: return
        var newUrl: Uri.Builder? = null
        // Only "kbs_home" and "podcast" open a page; any other type returns before an intent is
        // built, so newUrl is never null after this block.
        when (item.type) {
            "kbs_home" -> {
                newUrl = Uri.parse(webViewList.reviewAod.url + "/select_lists5").buildUpon()
                newUrl.appendQueryParameter("essence_id", item.essenceId)
                newUrl.appendQueryParameter("program_code", item.programCode)
                newUrl.appendQueryParameter("program_title", item.programTitle)
                newUrl.appendQueryParameter("relation_image", RelationImageResolver.resolveImageUrl(item.programImages))
                newUrl.appendQueryParameter("channel_code", item.channelCode)
                // The DB is read only for "kbs_home" items, on every such tap.
                newUrl.appendQueryParameter("channel_order", buildChannelOrder())
                // Null replay bounds are sent as empty strings, and podcasts always send empty
                // bounds.
                newUrl.appendQueryParameter("replay_from", item.replayFrom ?: "")
                newUrl.appendQueryParameter("replay_to", item.replayTo ?: "")
            }
            "podcast" -> {
                newUrl = Uri.parse(webViewList.podcast.url + "/select_lists5p").buildUpon()
                newUrl.appendQueryParameter("essence_id", item.essenceId)
                newUrl.appendQueryParameter("channel_id", item.programCode)
                newUrl.appendQueryParameter("channel_name", item.programTitle)
                newUrl.appendQueryParameter("image_url", RelationImageResolver.resolveImageUrl(item.programImages))
                newUrl.appendQueryParameter("replay_from", "")
                newUrl.appendQueryParameter("replay_to", "")
            }
            else -> return
        }

        val intent = Intent(this, WebViewActivity::class.java)
        // The title and the built URL travel as the extras key_web_title and key_new_web_url.
        intent.putExtra("key_web_title", item.programTitle)
        intent.putExtra("key_new_web_url", newUrl.toString())

        startActivity(intent)
    }

    /**
     * 삭제 다이얼로그 표시
     */
    private fun showDeleteDialog(item: AodEntity) {
        // The dialog can be cancelled, so back or an outside touch closes it without deleting.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.delete_confirm))
            .setPositiveButton(getString(R.string.okay)) { dialog, id -> deleteHistoryItem(item, dialog, id) }
            .setNegativeButton(getString(R.string.cancel)) { dialog, id -> dismissDialog(dialog, id) }
            .setCancelable(true)
            .show()
    }

    /**
     * 아이템 삭제
     */
    private fun deleteHistoryItem(item: AodEntity, dialog: DialogInterface, id: Int) {
        // The removal runs on the IO dispatcher inside lifecycleScope, so it is cancelled if the
        // activity is destroyed first. AlertDialog closes itself after the button click.
        lifecycleScope.launch(Dispatchers.IO) {
            mViewModel.removeHistoryItem(item)
        }
    }

    /**
     * 다이얼로그 닫기
     */
    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider is scoped to this activity, so the same view model survives configuration
        // changes.
        mViewModel = ViewModelProvider(this)[HistoryPlayListViewModel::class.java]
        observeHistoryList()
        setupListeners()
    }
}
