package kr.co.branetor.kong.presentation.ui.player.main.my.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.tv.entity.AodEntity
import kr.co.branetor.kong.data.local.database.AppDatabase

/**
 * 재생 기록 (my_play_list, 최근 재생 순)
 */
class HistoryPlayListViewModel(application: Application) : AndroidViewModel(application) {
    private val playListDao = AppDatabase.getDatabase(application).historyDao()

    val historyList: LiveData<List<AodEntity>> = playListDao.getAll()

    /** 기록 한 건을 지웁니다. 메인 스레드가 아닌 곳에서 불러야 합니다. */
    fun removeHistoryItem(item: AodEntity) {
        playListDao.delete(item)
    }
}
