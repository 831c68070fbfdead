/*
 * Exposes the saved favorite programs to the My tab as LiveData, taken from the favorite DAO of
 * the app database once and held for the view model's lifetime.
 */
package kr.co.branetor.kong.presentation.ui.player.main.my

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.tv.entity.FavoriteProgramEntity
import kr.co.branetor.kong.data.local.database.AppDatabase

/**
 * My 탭의 즐겨찾기 목록 (favorite_list)
 */
class MyViewModel(application: Application) : AndroidViewModel(application) {

    val list: LiveData<List<FavoriteProgramEntity>> =
        AppDatabase.getDatabase(application).favoriteDao().getAll()
}
