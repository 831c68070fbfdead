package kr.co.branetor.kong.presentation.ui.player.main.my.favorite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.tv.entity.FavoriteProgramEntity
import kr.co.branetor.kong.data.local.database.AppDatabase

/**
 * 즐겨찾기 편집: 목록을 보여주고 선택한 항목 또는 전부를 지웁니다.
 * 삭제 함수는 메인 스레드가 아닌 곳에서 불러야 합니다.
 */
class FavoriteEditViewModel(application: Application) : AndroidViewModel(application) {
    private val favoriteDao = AppDatabase.getDatabase(application).favoriteDao()

    fun favorites(): LiveData<List<FavoriteProgramEntity>> = favoriteDao.getAll()

    /** 전부 선택된 경우: 즐겨찾기를 모두 지웁니다. */
    fun deleteSelected() {
        favoriteDao.clear()
    }

    /** 선택한 항목만 지웁니다 (_id = favoriteOrder). */
    fun syncFavorites(selected: List<FavoriteProgramEntity>) {
        favoriteDao.deleteByIds(selected.map { it.favoriteOrder })
    }
}
