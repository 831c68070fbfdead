/*
 * Shows a playlist screen that plays episodes through a shared player service and keeps its
 * controls, progress bar and list in step with that service. On creation it registers a broadcast
 * receiver, loads the playlist into the adapter, and either resumes the current item or starts a
 * new one. It then wires up the list, the buttons and the seek bar, and starts a 500 ms timer that
 * copies the service's playback position into the view model. Receiver callbacks, button clicks
 * and the timer all share the adapter's current position, the view model, and the `seeking` and
 * `panelExpanded` flags. Further pages are appended when the list is scrolled to its end, and an
 * animated panel slides the list up over the player area or back down.
 */
package kr.co.branetor.kong.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask
import A4.ActivityPlayListBinding
import B4.PlaylistMapper
import C4.ListRepository
import E4.Analytics
import F4.BaseActivity
import F4.PlayListAdapter
import H4.PlayerViewModel
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.CharSequenceUtil
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.service.KongPlayerService
import u4.LogCategory
import u4.RepeatMode
import z4.PlaylistItem

// PlayListActivity: KONG 앱의 재생 목록(Playlist) 화면을 담당하는 Activity입니다.
// KongPlayerService와 BroadcastReceiver를 통해 재생 상태와 목록을 동기화하고 UI 인터랙션을 관리합니다.
class PlayListActivity : BaseActivity() {

    /**
     * Returns null, so this screen supplies no overlay host to the base activity.
     */
    override val overlayHost get() = null

    private lateinit var binding: ActivityPlayListBinding
    private lateinit var viewModel: PlayerViewModel

    /**
     * Taken from the app in `initPlayer`; it may stay null, so every use goes through a safe call.
     */
    private var playerService: KongPlayerService? = null
    /**
     * True while the user drags the seek bar, which stops the timer from overwriting the position
     * being dragged.
     */
    private var seeking = false
    private var positionTimer: Timer? = null
    /**
     * Flipped as soon as a toggle animation starts, not when it ends, so the next tap reverses
     * direction even mid-animation.
     */
    private var panelExpanded = false

    /**
     * Jump size for rewind and forward, in the same units as the service's `currentPosition` and
     * `duration`.
     */
    private val seekStep = 10000
    private val adapter = PlayListAdapter()

    // 재생 서비스가 보내는 브로드캐스트 수신기
    // 앱 내부 상태와 재생 서비스의 상태를 동기화합니다.
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.debug(LogCategory.BROADCAST, "RECV action = ${intent.action}")
            // Skips any intent that has no action, so the `when` below only ever sees a real
            // action string.
            if(TextUtils.isEmpty(intent.action)) {
                return;
            }

            when (intent.action) {
                // AOD 재생 정보가 갱신되면 현재 항목 위치를 다시 맞춤
                "br_update_aod_info" -> {
                    // Matches by `id`; if nothing matches, `indexOfFirst` gives -1, which
                    // `setCurrentItemIndex` clamps to 0.
                    val newIndex = adapter.items.indexOfFirst { it.id == KongApp.currentItem?.id }
                    setCurrentItemIndex(newIndex)
                }
                // 재생/일시정지 상태 변경 시 UI 업데이트
                "br_player_start" -> viewModel.setPlaying(true)
                "br_player_pause" -> viewModel.setPlaying(false)
                // 파일 재생이 끝났을 때 (반복 없음 모드)
                "br_file_complete" -> {
                    // Only in NORMAL mode is the bar moved to the current item's stored
                    // `position`; in the other modes it is left for the next item's load to reset.
                    if (viewModel.repeatMode.value == RepeatMode.NORMAL) {
                        viewModel.setPosition(viewModel.currentItem.value?.position)
                    }
                }
                "br_file_loading_finished" -> {
                    // Loading finished marks the item both playing and loaded, which lets the
                    // position timer start updating the bar again.
                    viewModel.setPlaying(true)
                    viewModel.setLoaded(true)
                }
            }
        }
    }

    // Activity 생성 시 뷰 바인딩 및 초기 설정을 수행합니다.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `binding` and `viewModel` must be set before `initPlayer` and the listeners below,
        // because all of them read these lateinit fields.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_play_list)
        viewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)

        // Lets the layout's data-binding expressions observe the view model's LiveData for the
        // lifetime of this activity.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // UI 레이아웃이 완료된 시점에 정확한 목록 높이 계산을 위해 초기 리스너 등록
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once, at the first layout pass, when the header and player heights are known;
            // the listener removes itself so later layouts do not resize the list again.
            override fun onGlobalLayout() {
                lifecycleScope.launch { updateListHeight(false) }
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // `initPlayer` registers the receiver that `onDestroy` unregisters, so the two calls must
        // stay paired.
        initPlayer()
        setupRecycler()
        bindClickListeners()
        startPositionTimer()

        Analytics().logEvent(this, "play_aod_on", null)
    }

    override fun onDestroy() {
        // The receiver is unregistered before the timer stops, so no broadcast or tick reaches a
        // view model that is being torn down.
        unregisterReceiver(receiver)
        stopPositionTimer()
        super.onDestroy()
    }

    // 필요한 브로드캐스트 액션을 등록하고 서비스와 초기 재생 목록을 세팅합니다.
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun initPlayer() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("br_update_aod_info")
        intentFilter.addAction("br_player_start")
        intentFilter.addAction("br_player_pause")
        intentFilter.addAction("br_file_loading_finished")
        intentFilter.addAction("br_file_complete")

        // From Android 13, dynamically registered receivers declare their export state; here they
        // are marked not exported, so only this app's own broadcasts arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }

        playerService = KongApp.getPlayerService()
        // The screen type is set before the notification is refreshed, so the notification is
        // rebuilt for this screen.
        getKongApp().setScreenType(KongApp.ScreenType.AOD)
        playerService?.updateNotification()

        // AOD 재생 목록 설정
        adapter.setItems(PlaylistMapper.aodPlaylist())

        // Copies the app-wide repeat mode into the view model so the repeat button shows the
        // current state.
        viewModel.setRepeatMode(KongApp.getPlaybackState().repeatMode)

        // 이어서 재생하는 경우 현재 재생 중인 항목 위치로 이동합니다.
        if (getIntent().getBooleanExtra("key_continue_play", false)
            && playerService?.playMode == "kbs_home") {

            // Resuming looks the item up by `key` and falls back to index 0 if it has left the
            // list.
            val newIndex = adapter.items.indexOfFirst { it.key == KongApp.currentItem?.key }
            val finalIndex = if (newIndex >= 0) newIndex else 0

            adapter.currentPosition = finalIndex
            KongApp.getPlaybackState().setPosition(finalIndex)
            viewModel.setCurrentItem(adapter.items.get(finalIndex))
            viewModel.setPlaying(playerService?.mediaPlaying)
            viewModel.setLoaded(true)
            // Restores the service's playing flag and position directly, because no load-finished
            // broadcast arrives for an item that is already playing.
            viewModel.setPosition(playerService?.currentPosition)
            binding.rvPlayList.scrollToPosition(finalIndex)
        } else {
            // 새로운 AOD 재생 요청 처리
            val playPosition = getIntent().getIntExtra("key_aod_play_position", 0)
            // An out-of-range extra starts the first item instead; for example, position 7 with 5
            // items plays index 0.
            val finalPosition = if (playPosition >= 0 && playPosition < adapter.items.size) playPosition else 0
            playSong(adapter.items[finalPosition])

            binding.rvPlayList.scrollToPosition(finalPosition)
        }
    }

    // RecyclerView 설정 및 클릭/스크롤 리스너를 연결합니다.
    private fun setupRecycler() {
        // No item animator, so changes to the current row and appended pages do not animate.
        binding.rvPlayList.setItemAnimator(null)
        binding.rvPlayList.setAdapter(adapter)
        binding.rvPlayList.addOnScrollListener(InfiniteScrollListener())

        adapter.setOnItemClick { position: Int ->
            playSong(adapter.items[position])
        }
    }

    // 목록 확장/축소 시 전체 레이아웃 높이에 맞춰 리스트 크기를 재조정합니다.
    private fun updateListHeight(collapse: Boolean) {
        // `heightCollapsed` is the space taken by the two header rows, which stay visible in both
        // states.
        val heightCollapsed = binding.layoutHeader.height + binding.layoutListHeader.height

        // Example with root 2000, headers 100 and 80, and player parts 300, 400, 200 and 150:
        // collapse gives the list 1820, and the normal layout gives 2000 - 180 - 1050 = 770.
        if (collapse) {
            val params = binding.layoutList.getLayoutParams()
            params.height = binding.getRoot().getHeight() - heightCollapsed
            binding.layoutList.setLayoutParams(params)
        } else {
            val heightExpanded =
                binding.layoutPlayerTop.height + binding.layoutPlayerMiddle.height + binding.layoutPlayerBottom.height + binding.layoutPlayerControl.height

            val params = binding.layoutList.getLayoutParams()
            params.height = binding.getRoot().getHeight() - heightCollapsed - heightExpanded
            binding.layoutList.setLayoutParams(params)
        }

        // After resizing, the list scrolls back to the current item so it stays in view.
        CharSequenceUtil.scrollTo(binding.rvPlayList, adapter.currentPosition)
    }

    private fun seekToPosition(position: Int) {
        // Without a service there is no duration, so the seek is dropped.
        val duration = playerService?.duration ?: return

        // Clamps the target: negative values become 0, and anything at or past the end becomes one
        // second before the end, e.g. duration 60000 and target 65000 give 59000.
        var seekPosition = position
        if (seekPosition < 0) {
            seekPosition = 0
        } else if (duration <= seekPosition) {
            seekPosition = duration - 1000
        }

        // The service is sought first, and the view model is then set to the same clamped value so
        // the bar does not wait for the next timer tick.
        playerService?.seekTo(seekPosition)
        viewModel.setPosition(seekPosition)
    }

    private fun playSong(item: PlaylistItem) {
        // 선택된 에피소드 정보를 앱 전역 상태 및 서비스에 전달하여 재생 요청
        getKongApp().setAodInfoAndBroadcast(item)
        playerService?.playAodEpisode(item)
    }

    // 플레이어 컨트롤러와 진행바 등 주요 인터랙션에 대한 클릭 리스너를 바인딩합니다.
    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener { onBackClick(it) }
        binding.btnRepeat.setOnClickListener { onRepeatClick(it) }
        binding.btnNext.setOnClickListener { onNextClick(it) }
        binding.btnPrev.setOnClickListener { onPrevClick(it) }
        binding.btnPlay.setOnClickListener { onPlayClick(it) }
        binding.btnRewind.setOnClickListener { onRewindClick(it) }
        binding.btnForward.setOnClickListener { onForwardClick(it) }

        // 재생 바 탐색(Seek) 동작 제어
        binding.seekBarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user update the shown time; programmatic progress changes from
                // the view model are not fed back into it.
                if (fromUser) {
                    viewModel.setPosition(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The service is sought only once, on release, to the bar's final progress, rather
                // than on every drag step.
                seeking = false
                seekToPosition(seekBar.getProgress())
            }
        })

        binding.layoutListToggle.setOnClickListener { togglePanel(it) }
    }

    // 재생 목록 패널의 펼치기/접기 애니메이션을 처리합니다.
    private fun togglePanel(v: View?) {
        if (!panelExpanded) {
            // Before sliding up, the list is made tall enough to fill everything below the
            // headers, so no gap shows once it moves up over the player.
            updateListHeight(true)
            // The slide distance excludes the control row, so the controls stay covered by the
            // moved list only as far as the top, middle and bottom parts reach.
            val distance =
                (binding.layoutPlayerTop.getHeight()
                        + binding.layoutPlayerMiddle.getHeight()
                        + binding.layoutPlayerBottom.getHeight())

            val animator = ObjectAnimator.ofFloat(
                binding.layoutList, "translationY", -distance.toFloat()
            )
            animator.addListener(ExpandEndListener(this))
            animator.setDuration(500)
            animator.start()
        } else {
            // Collapsing only slides the list back to 0; its height is restored later, in
            // `CollapseEndListener`, after the animation ends.
            val animator = ObjectAnimator.ofFloat(
                binding.layoutList, "translationY", 0f
            )
            animator.addListener(CollapseEndListener(this))
            animator.setDuration(500)
            animator.start()
        }

        panelExpanded = !panelExpanded
    }

    private fun onBackClick(v: View?) {
        onBackPressed()
    }

    private fun onRepeatClick(v: View?) {
        // Does nothing until the view model holds a repeat mode.
        val mode = viewModel.repeatMode.value ?: return

        // Cycles NORMAL, then REPEAT_ONCE, then REPEAT_ALL, then back to NORMAL.
        val newMode = when (mode) {
            RepeatMode.NORMAL -> RepeatMode.REPEAT_ONCE
            RepeatMode.REPEAT_ONCE -> RepeatMode.REPEAT_ALL
            RepeatMode.REPEAT_ALL -> RepeatMode.NORMAL
        }

        // The app-wide playback state is updated as well as the view model, so the mode outlives
        // this screen.
        KongApp.getPlaybackState().repeatMode = newMode
        viewModel.setRepeatMode(newMode)
    }

    private fun onNextClick(v: View?) {
        // Next, previous and play send action-only broadcasts limited to the app's own package,
        // and the screen is updated only when the matching broadcasts come back.
        val intent = Intent("br_next_essence")
        intent.setPackage("kr.co.branetor.kong")
        AppLogger.send(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        sendBroadcast(intent)
    }

    private fun onPrevClick(v: View?) {
        val intent = Intent("br_prev_essence")
        intent.setPackage("kr.co.branetor.kong")
        AppLogger.send(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        sendBroadcast(intent)
    }

    private fun onPlayClick(v: View?) {
        val intent = Intent("br_essence_player_play")
        intent.setPackage("kr.co.branetor.kong")
        AppLogger.send(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        sendBroadcast(intent)
    }

    private fun onRewindClick(v: View?) {
        // With no service the base is 0, so rewind then clamps to 0, and forward jumps to 10000 if
        // a duration is available.
        val seek = playerService?.currentPosition ?: 0
        seekToPosition(seek - seekStep)
    }

    private fun onForwardClick(v: View?) {
        val seek = playerService?.currentPosition ?: 0
        val newPosition = seek + seekStep

        seekToPosition(newPosition)
    }

    // 현재 재생 인덱스를 업데이트하고 필요시 UI 위치를 조정합니다.
    private fun setCurrentItemIndex(index: Int) {
        // The index is clamped into the list, so -1 from a failed lookup selects the first row.
        val newIndex = when {
            index < 0 -> 0
            index >= adapter.itemCount -> adapter.items.lastIndex
            else -> index
        }

        adapter.currentPosition = newIndex
        KongApp.getPlaybackState().setPosition(newIndex)
        viewModel.setCurrentItem(adapter.items.get(newIndex))
        // Marking the item unloaded with position 0 pauses the timer's updates until
        // `br_file_loading_finished` arrives.
        viewModel.setLoaded(false)
        viewModel.setPosition(0)

        CharSequenceUtil.scrollTo(binding.rvPlayList, newIndex)
    }

    // 주기적으로 재생 위치를 확인하여 UI를 동기화합니다.
    private fun startPositionTimer() {
        positionTimer = Timer()
        // `Timer` ticks on its own thread, so each tick launches into `lifecycleScope` to read
        // flags and touch the view model on the main thread.
        positionTimer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    // Every gate must pass: view model ready, no drag in progress, and both
                    // playing and loaded true.
                    if (!::viewModel.isInitialized) return@launch
                    if (seeking) return@launch
                    if (viewModel.playing.value != true) return@launch
                    if (viewModel.loaded.value != true) return@launch

                    playerService?.let { service ->
                        viewModel.setPosition(service.currentPosition)
                    }
                }
            }
        }, 0, 500)
    }

    private fun stopPositionTimer() {
        // A cancelled `Timer` cannot be rescheduled, so the field is cleared and a new `Timer` is
        // needed to restart.
        positionTimer?.cancel()
        positionTimer = null
    }

    // 하단 스크롤 시 추가로 데이터를 가져오는 무한 스크롤 리스너 클래스
    private inner class InfiniteScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Stops a second page request while one is still in flight, since every scroll event past
         * the end launches a coroutine.
         */
        var loading: Boolean = false
        /**
         * Total page count, taken from the first successful response and then kept; while null,
         * the end-of-list check never matches.
         */
        var pageCount: Int? = null

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = binding.rvPlayList.getLayoutManager()
            if (layoutManager !is LinearLayoutManager) {
                return
            }
            val visibleCount = layoutManager.getChildCount()
            val totalCount = layoutManager.getItemCount()
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // Loads only once the last row is reached, e.g. 8 visible rows from index 12 with 20
            // items gives 20, which is not below 20.
            if ((visibleCount + firstVisible) < totalCount) {
                return
            }

            lifecycleScope.launch {
                if (adapter.items.isEmpty() || loading) {
                    return@launch
                }

                val lastItem = adapter.items.last()
                // The next page is derived from the last row's page number and sort order; a row
                // without either stops paging.
                val pageNumber = lastItem.pageNumber ?: return@launch
                val sortOrder = lastItem.sortOrder ?: return@launch

                // 마지막 페이지에 도달했으면 중단
                if (pageNumber == pageCount) {
                    return@launch
                }
                val nextPage = pageNumber + 1

                loading = true
                var items: List<PlaylistItem>? = null

                if (lastItem.type == "kbs_home") {
                    // The request runs on the IO dispatcher; a null result clears `loading` so a
                    // later scroll can retry.
                    val essenceList = withContext(Dispatchers.IO) {
                        ListRepository().essenceList(
                            lastItem.programId,
                            nextPage,
                            sortOrder = sortOrder,
                            category = lastItem.category ?: "",
                            subCategory = lastItem.subCategory ?: "",
                        )
                    } ?: run {
                        loading = false
                        return@launch
                    }

                    if (pageCount == null) {
                        pageCount = essenceList.pageCount
                    }

                    items = PlaylistMapper.fromEssence(essenceList)
                } else if (lastItem.type == "podcast") {
                    val podcastList = withContext(Dispatchers.IO) {
                        ListRepository().podcastList(
                            lastItem.programId,
                            nextPage,
                            sortOrder = sortOrder
                        )
                    } ?: run {
                        loading = false
                        return@launch
                    }

                    if (pageCount == null) {
                        pageCount = podcastList.pageCount
                    }

                    items = PlaylistMapper.fromPodcast(podcastList)
                }

                loading = false

                // Non-empty pages are appended to the adapter and also passed to
                // `PlaylistMapper.cache`.
                if (items?.isNotEmpty() == true) {
                    adapter.addItems(items)
                    PlaylistMapper.cache(items)
                }
            }
        }
    }

    // 패널이 열리는 애니메이션 완료 시 UI 상태를 업데이트합니다.
    private class ExpandEndListener(activity: PlayListActivity) :
        Animator.AnimatorListener {
        /**
         * As a nested class it can reach the activity's private `binding` through this reference.
         */
        private val activity: PlayListActivity = activity

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Once the list is expanded, the title and the more icon switch to their expanded
            // resources.
            activity.binding.tvListTitle.setText(activity.getText(R.string.list_title))
            activity.binding.ivListMore.setImageDrawable(
                AppCompatResources.getDrawable(
                    activity,
                    R.drawable.btn_playlist_more_off
                )
            )
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    // 패널이 닫히는 애니메이션 완료 시 UI 상태를 업데이트합니다.
    private class CollapseEndListener(activity: PlayListActivity) :
        Animator.AnimatorListener {
        private val activity: PlayListActivity = activity

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Restores the normal list height after sliding down, then switches the title and icon
            // back.
            activity.updateListHeight(false)
            activity.binding.tvListTitle.setText(activity.getText(R.string.aod_list_title))
            activity.binding.ivListMore.setImageDrawable(
                AppCompatResources.getDrawable(
                    activity,
                    R.drawable.button_playlist_more
                )
            )
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
