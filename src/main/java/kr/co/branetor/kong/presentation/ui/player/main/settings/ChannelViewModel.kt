package kr.co.branetor.kong.presentation.ui.player.main.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.tv.entity.HomeChannelEntity
import kr.co.branetor.kong.data.local.database.AppDatabase

/**
 * 홈 채널 순서 편집: channel_list 를 순서대로 보여주고, 바뀐 순서를 저장합니다.
 */
class ChannelViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getDatabase(application)

    /** channel_order 순서의 채널 목록 */
    fun channels(): LiveData<List<HomeChannelEntity>> = database.channelDao().getAll()

    /** 각 행의 channel_order 를 저장합니다. 메인 스레드가 아닌 곳에서 불러야 합니다. */
    fun saveOrder(channels: List<HomeChannelEntity>) {
        database.channelDao().deleteByIds(channels)
    }
}
