package kr.co.branetor.kong.presentation.ui.player.main.live.notice

import androidx.lifecycle.ViewModel
import app.logging.AppLog
import app.logging.LogTag
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.StaffMessageItem

/**
 * 운영자 공지(스태프 메시지)를 주기적으로 가져와 가장 최근 글을 보여줍니다.
 */
class NoticeViewModel : ViewModel() {
    private val _staffMessage = MutableStateFlow<StaffMessageItem?>(null)
    private var refreshTimer: Timer? = null

    /** 가장 최근 운영자 공지. 공지가 없으면 null. */
    val staffMessage: StateFlow<StaffMessageItem?>
        get() = _staffMessage.asStateFlow()

    /** 공지 조회를 멈추고 주어진 말머리(post_header)로 다시 시작합니다. */
    fun startRefresh(postHeader: String) {
        stopRefresh()
        // notice_info.refresh_cycle 초마다 조회, 설정이 없으면 10초
        val period = KongApp.mConfig.noticeInfo?.refreshCycle?.toIntOrNull()?.times(1000L) ?: 10000L
        Timer().also {
            it.schedule(NoticeRefreshTask(postHeader), 0L, period)
            refreshTimer = it
        }
    }

    /** 공지 조회를 멈춥니다. */
    fun stopRefresh() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onCleared() {
        super.onCleared()
        stopRefresh()
    }

    private inner class NoticeRefreshTask(private val postHeader: String) : TimerTask() {
        override fun run() {
            try {
                // 처음부터(prev_post_id 없음) 설정된 개수만큼 조회, 첫 글이 가장 최근 글
                val info = NetworkApi().getStaffMessages("", postHeader, -1) ?: return
                _staffMessage.value = info.list?.firstOrNull()
            } catch (e: Exception) {
                AppLog.logError(LogTag.API, "운영자 공지를 가져오지 못했습니다.", e)
            }
        }
    }
}
