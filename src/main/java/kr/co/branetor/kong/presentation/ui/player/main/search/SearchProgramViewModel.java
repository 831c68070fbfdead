/*
 * Builds one flat list of searchable programs from the program list the app object holds and
 * publishes it through LiveData. Observers get nothing until loadPrograms runs, and it must run on
 * the main thread because it uses setValue. collect appends seven channel lists in a fixed order,
 * skipping any that are null.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.SearchProgramItem;
import kr.co.branetor.kong.data.remote.response.SearchProgramList;

/**
 * Programs the search screen filters: every channel's list from the program list loaded at intro,
 * in channel order.
 */
public final class SearchProgramViewModel extends ViewModel {
    private final MutableLiveData<List<SearchProgramItem>> programs = new MutableLiveData<>();

    public final LiveData<List<SearchProgramItem>> getPrograms() {
        return programs;
    }

    /** Delivers the list loaded at intro. */
    public final void loadPrograms() {
        // Each call builds a fresh list and replaces the value; nothing is merged with an earlier
        // result.
        programs.setValue(collect(KongApp.Companion.getMProgramList()));
    }

    private static List<SearchProgramItem> collect(SearchProgramList programList) {
        List<SearchProgramItem> items = new ArrayList<>();
        addAll(items, programList.getKong_1radio());
        addAll(items, programList.getKong_2radio());
        addAll(items, programList.getKong_3radio());
        addAll(items, programList.getKong_1fm());
        addAll(items, programList.getKong_2fm());
        addAll(items, programList.getKong_scr());
        addAll(items, programList.getKong_world());
        return items;
    }

    /**
     * A null channel list adds nothing: lists of 3, null and 2 items give 5 in total.
     */
    private static void addAll(List<SearchProgramItem> items, List<SearchProgramItem> channelItems) {
        if (channelItems != null) {
            items.addAll(channelItems);
        }
    }
}
