/*
 * AndroidViewModel over home channels stored as ChannelItem rows. The constructor caches the DAO's
 * observable getAll from the shared AppDatabase. insert and update pass straight to the DAO, and
 * getAll and getItems return the same cached LiveData.
 */
package kr.co.branetor.kong.model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import kr.co.branetor.kong.database.AppDatabase;

import entity.ChannelItem;

public final class HomeChannelViewModel extends AndroidViewModel {
    private LiveData<List<ChannelItem>> items;
    private AppDatabase db;

    public HomeChannelViewModel(Application application) {
        super(application);
        db = AppDatabase.Companion.getDatabase(application);
        items = db.getHomeChannelDao().getAll();
    }

    public final void insert(ChannelItem homeChannel) {
        db.getHomeChannelDao().insert(homeChannel);
    }

    public final LiveData<List<ChannelItem>> getAll() {
        return items;
    }

    /**
     * Hands the whole list to the DAO's update in one call.
     */
    public final void update(List<ChannelItem> channelList) {
        db.getHomeChannelDao().update(channelList);
    }

    public final LiveData<List<ChannelItem>> getItems() {
        return items;
    }

    public final void setItems(LiveData<List<ChannelItem>> items) {
        this.items = items;
    }
}
