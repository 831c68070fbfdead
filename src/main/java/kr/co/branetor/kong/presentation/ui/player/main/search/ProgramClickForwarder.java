/*
 * Forwards a search result click straight to SearchFragment.onProgramItemClick, which opens the
 * program's replay page, with no analytics event and no change to the search input.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import kr.co.branetor.kong.data.remote.response.SearchProgramItem;

public final class ProgramClickForwarder implements SearchResultAdapter.SearchItemListener {
    final SearchFragment fragment;

    ProgramClickForwarder(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, SearchProgramItem item, int position) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(item, "item");
        SearchFragment.onProgramItemClick(fragment, v, item, position);
    }
}
