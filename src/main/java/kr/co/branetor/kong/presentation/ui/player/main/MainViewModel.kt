/*
 * Polls breaking news once a minute while the view model lives and exposes, as a read-only flag,
 * whether any schedule is running. The loop runs on viewModelScope, so it ends when the view model
 * is cleared.
 */
package kr.co.branetor.kong.presentation.ui.player.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.AppLog
import app.logging.LogTag
import app.util.isTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.data.remote.network.NetworkApi

/**
 * MainActivity 범위의 공유 상태. 속보 방송 여부를 주기적으로 확인한다.
 * HomeFragment(topNewsView)와 LiveFragment(속보 영역)가 breakingNews 를 구독한다.
 */
class MainViewModel : ViewModel() {

    private val _breakingNews = MutableStateFlow(false)

    /** 속보 편성 중 하나라도 진행 중(running.status)이면 true */
    val breakingNews: StateFlow<Boolean> = _breakingNews.asStateFlow()

    init {
        viewModelScope.launch {
            while (isActive) {
                refreshBreakingNews()
                // The wait follows each refresh, so the period is 60 seconds plus the request
                // time.
                delay(BREAKING_NEWS_INTERVAL)
            }
        }
    }

    // 응답이 없으면 이전 상태를 유지한다
    private suspend fun refreshBreakingNews() {
        val list = withContext(Dispatchers.IO) { NetworkApi().getBreakingNews() } ?: return
        // True once any schedule of any item has a true status; an empty list or null schedules
        // give false.
        val running = list.any { news ->
            news.schedules.orEmpty().any { isTrue(it.running.status) }
        }
        AppLog.d(LogTag.SCHEDULE, "속보 여부 = $running")
        _breakingNews.value = running
    }

    companion object {
        private const val BREAKING_NEWS_INTERVAL = 60_000L
    }
}
