/*
 * Exposes the database's playlist items as LiveData and deletes one item through the same DAO, off
 * the main thread.
 */
package kr.co.branetor.kong.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.database.PlaylistItem

class AODViewModel(application: Application) : AndroidViewModel(application) {

    private var db : AppDatabase? = AppDatabase.getInstance(application)
    var items : LiveData<List<PlaylistItem>> = db!!.aodDao()!!.getAll()


    /**
     * A suspend function, so it must be called from a coroutine; the caller resumes once the DAO
     * delete finishes on the IO dispatcher.
     */
    suspend fun delete(aod: PlaylistItem) {
        withContext(Dispatchers.IO) {
            db!!.aodDao()!!.delete(aod)
        }
    }
}
