/*
 * Shows a playback screen with a scrollable list of on-demand audio items, all driven through the
 * base player activity and its view model. When the player starts, the list is filled from
 * AodListCache, the row matching the current player state is selected, and a timer begins pushing
 * the playback position into the view model. Row clicks, transport buttons and the seek bar call
 * back into the player through playAod, seekTo and the view model, while a collector on aodState
 * keeps the highlighted row in step. Scrolling to the end fetches the next page on the IO
 * dispatcher and appends it to both the adapter and the cache on the main thread.
 */
package kr.co.branetor.kong.presentation.ui.player.playlist

import app.stats.EventTracker
import android.os.Bundle
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import app.schedule.AodListCache
import app.logging.AppLog
import app.logging.LogTag
import app.logging.PlayerState
import app.logging.RepeatMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.network.NetworkApi
import app.ui.binding.PlaybackBaseBinding
import kong.player.base.BasePlayerActivity
import kr.co.branetor.kong.presentation.ui.player.playlist.recycler.PlayListAdapter
import app.util.collectOnStarted
import app.util.scrollToPositionSmooth
import java.util.Timer
import java.util.TimerTask

class PlayListActivity : BasePlayerActivity<PlaybackBaseBinding>(PlaybackBaseBinding::inflate) {

    companion object {
        /**
         * Rewind and forward move by ten times this value, and seekTo keeps a target this far
         * before the end; it is in the same units as playbackPosition and duration.
         */
        private const val SEEK_TIME = 1000
    }

    private var progressTimer: Timer? = null
    /**
     * True while the user drags the seek bar thumb, so the timer does not overwrite the dragged
     * progress.
     */
    private var seeking = false

    private val adapter = PlayListAdapter()

    /**
     * Left, top and right system bar insets pad the root, while the bottom inset pads the list and
     * the optional bottom layout so their last content clears the navigation bar; returning
     * CONSUMED stops the insets from being dispatched further.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val extra = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.root.setPadding(extra.left, extra.top, extra.right, binding.root.paddingBottom)
        binding.rvPlayList.setPadding(binding.rvPlayList.paddingLeft, binding.rvPlayList.paddingTop, binding.rvPlayList.paddingRight, extra.bottom)
        binding.layoutBottom?.setPadding(binding.layoutBottom!!.paddingLeft, binding.layoutBottom!!.paddingTop, binding.layoutBottom!!.paddingRight, extra.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        app.setScreenType(KongApp.ScreenType.AOD)
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel

        setupRecyclerView()
        observeCurrentItem()
        setupListeners()

        // The event is logged only on first creation, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            EventTracker().logEvent(this, "play_aod_on", null)
        }
    }

    override fun onDestroy() {
        stopProgressTimer()
        super.onDestroy()
    }

    override fun onPlayerStarted() {
        super.onPlayerStarted()
        // The adapter is reloaded from the cache each time the player starts, replacing whatever
        // it held before.
        adapter.setItems(AodListCache.getCachedItems())

        val state = viewModel.playerState.value
        if (state is PlayerState.AodState) {
            val index = adapter.getItems().indexOfFirst { it.mediaUrl == state.entity.mediaUrl }
            // If no item matches the mediaUrl, indexOfFirst gives -1, which is coerced to 0, so
            // the first row is selected.
            val safeIndex = index.coerceAtLeast(0)
            adapter.setSelectedPosition(safeIndex)

            binding.rvPlayList.scrollToPosition(safeIndex)
        } else {
            // Any state other than AodState logs the list size and closes the screen, and the
            // progress timer is still started below.
            AppLog.log(LogTag.LIFE_CYCLE, "AOD 재생 정보가 잘못되었습니다. itemSize = ${adapter.getItems().size}")
            finish()
        }

        startProgressTimer()
    }

    private fun setupRecyclerView() {
        binding.rvPlayList.itemAnimator = null
        binding.rvPlayList.setAdapter(adapter)
        binding.rvPlayList.addOnScrollListener(PagingScrollListener())
        adapter.setOnItemClickListener { position ->
            val aod = adapter.getItems()[position]
            playAod(aod)
        }
    }

    private fun observeCurrentItem() {
        viewModel.aodState.collectOnStarted(this) { state ->
            state ?: return@collectOnStarted
            // Rows are matched here by essenceId rather than mediaUrl; if the entity is not in the
            // list, the current selection is left unchanged.
            val index = adapter.getItems().indexOfFirst { it.essenceId == state.entity.essenceId }
            if (index < 0) return@collectOnStarted
            adapter.setSelectedPosition(index)
            binding.rvPlayList.scrollToPositionSmooth(index)
        }
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener {
            dispatchBackPress()
        }

        binding.btnRepeat.setOnClickListener {
            // The cycle is NORMAL, REPEAT_ONCE, REPEAT_ALL, then back to NORMAL, and only the
            // preference is written; a null mode ignores the click.
            val current = viewModel.repeatMode.value ?: return@setOnClickListener
            val next = when (current) {
                RepeatMode.NORMAL -> RepeatMode.REPEAT_ONCE
                RepeatMode.REPEAT_ONCE -> RepeatMode.REPEAT_ALL
                RepeatMode.REPEAT_ALL -> RepeatMode.NORMAL
            }
            KongApp.prefs.setAodPlayType(next)
        }

        binding.btnChannel.setOnClickListener {
            playAodByChannel()
        }
        binding.btnProgram.setOnClickListener {
            playAodByProgram()
        }
        binding.btnPlay.setOnClickListener {
            // A null isPlaying counts as not playing, so togglePlayback is called.
            if (viewModel.isPlaying.value == true) {
                stopPlayback()
            } else {
                togglePlayback()
            }
        }
        binding.btnRewind.setOnClickListener {
            // For example, at position 5000 the target is -5000, which seekTo clamps to 0.
            seekTo(playbackPosition() - SEEK_TIME * 10)
        }
        binding.btnForward.setOnClickListener {
            seekTo(playbackPosition() + SEEK_TIME * 10)
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // While dragging, only the displayed progress changes; the player itself seeks
                // once the touch is released.
                if (fromUser) {
                    viewModel.updateProgress(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) { seeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seeking = false
                seekTo(seekBar.progress)
            }
        })

        binding.btnList?.setOnClickListener {
            // These views are nullable in the binding, and if any of them is absent the click does
            // nothing.
            val rootLayout = binding.layoutRoot ?: return@setOnClickListener
            val listButton = binding.btnList ?: return@setOnClickListener
            val listTxt = binding.tvList ?: return@setOnClickListener
            val thumImg = binding.ivThumbnail ?: return@setOnClickListener

            listButton.isSelected = !listButton.isSelected

            // Selected anchors the player info block to the top guideline, and deselected returns
            // it to the base guideline.
            val nextId = if (listButton.isSelected) R.id.playerInfoGuidelineTop else R.id.playerInfoGuidelineBase
            val params = binding.layoutPlayerInfo.layoutParams as ConstraintLayout.LayoutParams
            params.topToTop = nextId
            binding.layoutPlayerInfo.layoutParams = params

            // The delayed transition animates the constraint change made above at the next layout
            // pass, and the list is excluded so its rows are not animated.
            AutoTransition().apply {
                excludeTarget(binding.rvPlayList, true)
                TransitionManager.beginDelayedTransition(rootLayout, this)
            }
            listTxt.setText(if (listButton.isSelected) R.string.player_prev_list else R.string.player_next_list)
            thumImg.setImageResource(if (listButton.isSelected) R.drawable.thumbnail_up else R.drawable.thumbnail_down)

            // After the resize, the list scrolls back to the selected row.
            binding.rvPlayList.scrollToPositionSmooth(adapter.getSelectedPosition())
        }
    }

    // Updates the progress every 500 ms unless the user is dragging the seek bar or playback is paused.
    private fun startProgressTimer() {
        progressTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's own thread, so the work is launched in
                    // lifecycleScope to read the view model and player on the main thread.
                    lifecycleScope.launch {
                        if (seeking || viewModel.isPlaying.value != true) {
                            return@launch
                        }
                        viewModel.updateProgress(playbackPosition())
                    }
                }
            }, 0, 500)
        }
    }

    private fun stopProgressTimer() {
        // Cancelling stops any further ticks, and clearing the field drops the stopped Timer.
        progressTimer?.cancel()
        progressTimer = null
    }

    private fun seekTo(position: Int) {
        val duration = viewModel.duration
        // With a duration of 60000, a target of 65000 becomes 59000 and -3000 becomes 0; with a
        // duration of 500, an end target becomes 0.
        val seekTo = when {
            position < 0 -> 0
            duration <= position -> (duration - SEEK_TIME).coerceAtLeast(0)
            else -> position
        }
        seekPlayer(seekTo)
        // Progress is updated immediately so the seek bar shows the target before the next timer
        // tick.
        viewModel.updateProgress(seekTo)
    }

    // Loads the next page of the list once the last item becomes visible.
    inner class PagingScrollListener : RecyclerView.OnScrollListener() {

        /**
         * This holds the total page count from the first response; once the last item's rank
         * equals it, no further pages are requested.
         */
        var pageCount: Int? = null
        /**
         * The flag is checked before the lock and again inside it, so only one coroutine can pass
         * and start a fetch.
         */
        @Volatile var loading = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = binding.rvPlayList.layoutManager as? LinearLayoutManager ?: return
            val totalCount = lm.itemCount
            // For example, with 20 items, first visible position 14 and 6 attached children, 20 >=
            // 20 triggers a load; it fires on every scroll near the end, and the guards below drop
            // the extra calls.
            val lastVisible = lm.childCount + lm.findFirstVisibleItemPosition()
            val needLoad = lastVisible >= totalCount

            if (needLoad) {
                lifecycleScope.launch(Dispatchers.IO) {
                    if (adapter.getItems().isEmpty() || loading) return@launch

                    val lastAod = adapter.getItems().last()
                    val rank = lastAod.rank ?: return@launch
                    val imageUrl = lastAod.imageUrl ?: return@launch
                    if (pageCount != null && rank == pageCount) return@launch

                    // The last item's rank is treated as the page it came from, so the request
                    // asks for the page after it.
                    val currentPage = rank + 1
                    synchronized(this@PagingScrollListener) {
                        if (loading) return@launch
                        loading = true
                    }

                    // The item's type selects the endpoint, and imageUrl is passed as the sorting
                    // or order argument; any other type yields null and nothing is appended.
                    val newItems = when (lastAod.type) {
                        "kbs_home" -> {
                            val info = NetworkApi().getEssenceList(
                                lastAod.programCode, currentPage, sorting = imageUrl, replayFrom = lastAod.replayFrom ?: "", replayTo = lastAod.replayTo ?: ""
                            ) ?: run { loading = false; return@launch }
                            if (pageCount == null) {
                                pageCount = info.pageCount
                            }
                            AodListCache.toEssenceItems(info)
                        }

                        "podcast" -> {
                            val info = NetworkApi().getPodcastList(
                                lastAod.programCode, currentPage, order = imageUrl
                            ) ?: run { loading = false; return@launch }
                            if (pageCount == null) {
                                pageCount = info.pageCount
                            }
                            AodListCache.toPodcastItems(info)
                        }

                        else -> null
                    }

                    // Appending and caching are done on the main thread, and an empty page changes
                    // nothing.
                    if (!newItems.isNullOrEmpty()) withContext(Dispatchers.Main) {
                        adapter.addItems(newItems)
                        AodListCache.cacheItems(newItems)
                    }
                    // The flag is cleared even when the page was empty or the type unknown, so
                    // scrolling can trigger another attempt.
                    loading = false
                }
            }
        }
    }

    override val onBackPressedAction: Nothing? = null
}
