/*
 * AndroidViewModel over Favorite rows. The constructor takes the shared AppDatabase and caches the
 * DAO's observable getAll once. insert, delete, deleteAll and getAllConstant call the DAO afresh
 * each time, and getAll and getItems return the same cached LiveData.
 */
package kr.co.branetor.kong.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import kr.co.branetor.kong.database.AppDatabase;

import entity.Favorite;

public final class FavoriteViewModel extends AndroidViewModel {
    private LiveData<List<Favorite>> items;
    private AppDatabase db;

    public FavoriteViewModel(Application application) {
        super(application);
        db = AppDatabase.Companion.getDatabase(application);
        items = db.getFavoriteDao().getAll();
    }

    public final void insert(Favorite favorite) {
        db.getFavoriteDao().insert(favorite);
    }

    public final void delete(Favorite favorite) {
        db.getFavoriteDao().delete(favorite);
    }

    public final LiveData<List<Favorite>> getAll() {
        return items;
    }

    /**
     * Returns the plain list from getAllList, not LiveData, so later table changes are not pushed
     * to the caller.
     */
    public final List<Favorite> getAllConstant() {
        return db.getFavoriteDao().getAllList();
    }

    public final void deleteAll() {
        db.getFavoriteDao().deleteAll();
    }

    public final LiveData<List<Favorite>> getItems() {
        return items;
    }

    public final void setItems(LiveData<List<Favorite>> items) {
        this.items = items;
    }
}
