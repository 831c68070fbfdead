/*
 * Handles a result click for the adapter built by onSearchButtonClick. It logs a "search"
 * analytics event with the program title, adding the search word when the input is non-empty. It
 * then clears the input, shows its cursor and opens the program's replay page through
 * SearchFragment.onProgramItemClick. Unlike the listener from setupListeners it does not hide the
 * keyboard, which onSearchButtonClick has already hidden.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import app.ui.binding.SearchBarBinding;

import kotlin.jvm.internal.Intrinsics;
import app.stats.EventTracker;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import kr.co.branetor.kong.data.remote.response.SearchProgramItem;

public final class SearchItemClickListener implements SearchResultAdapter.SearchItemListener {
    final SearchFragment fragment;

    SearchItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, SearchProgramItem item, int position) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(item, "item");
        Bundle bundle = new Bundle();
        SearchBarBinding binding = SearchFragment.getBinding(fragment);
        Editable searchText = binding != null && binding.searchInput != null ? binding.searchInput.getText() : null;
        // String.valueOf turns a missing input into "null", which passes this emptiness test, so
        // search_word would then be "null".
        if (!TextUtils.isEmpty(String.valueOf(searchText))) {
            SearchBarBinding binding2 = SearchFragment.getBinding(fragment);
            Editable searchWord = binding2 != null && binding2.searchInput != null ? binding2.searchInput.getText() : null;
            bundle.putString("search_word", String.valueOf(searchWord));
        }
        // program_title comes from getProgramTitle, not from getProgramTitleOrEmpty, which the
        // matching uses.
        bundle.putString("program_title", item.getProgramTitle());
        EventTracker eventTracker = new EventTracker();
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        eventTracker.logEvent(requireContext, "search", bundle);
        // Clearing the input fires the fragment's SearchTextWatcher, whose afterTextChanged
        // empties the result list before navigation.
        SearchBarBinding binding3 = SearchFragment.getBinding(fragment);
        if (binding3 != null && binding3.searchInput != null) {
            Editable text = binding3.searchInput.getText();
            if (text != null) {
                text.clear();
            }
        }
        SearchBarBinding binding4 = SearchFragment.getBinding(fragment);
        if (binding4 != null && binding4.searchInput != null) {
            binding4.searchInput.setCursorVisible(true);
        }
        SearchFragment.onProgramItemClick(fragment, v, item, position);
    }
}
