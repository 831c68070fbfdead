/*
 * Shows a search screen that loads the program list through SearchProgramViewModel and filters it
 * against the text typed in the search input. onViewCreated wires things in a fixed order: the
 * view model, the result list adapter, a LiveData observer, then the click listeners. When
 * programs arrive, onProgramsLoaded stores them and attaches a SearchTextWatcher that refilters on
 * each edit. onSearchButtonClick rebuilds the adapter and raises searchRequested, which the
 * watcher reads and resets on the next edit. Clicking a result logs a search event and navigates
 * to a replay web page built from the configured program-detail URL.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import kotlin.Unit;

import app.ui.binding.SearchBarBinding;

import app.util.CommonUtilsKt;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.SearchProgramItem;
import kr.co.branetor.kong.data.remote.response.WebViewInfo;
import kr.co.branetor.kong.data.remote.response.WebViewListInfo;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import kotlin.jvm.functions.Function1;

import androidx.core.graphics.Insets;

import app.util.TitleMatcher;
import app.stats.EventTracker;

import presentation.ui.base.BaseFragment;

public final class SearchFragment extends BaseFragment {
    /**
     * Assigned in initViewModel; observeViewModel throws if it is still null.
     */
    private SearchProgramViewModel programViewModel;
    /**
     * onSearchButtonClick replaces it with a new instance, and so does SearchTextWatcher after a
     * requested search. setupListeners needs it non-null, so setupRecyclerView must run first.
     */
    private SearchResultAdapter searchListAdapter;
    /**
     * Full program list from the last LiveData emission. It is null until the first emission, and
     * while it is null or empty onSearchButtonClick shows nothing.
     */
    private List programItems;
    /**
     * Raised by onSearchButtonClick and lowered by the next non-empty text change, which then
     * rebuilds the adapter instead of updating it in place.
     */
    private boolean searchRequested;
    /**
     * Navigates up from this fragment; the OnBackPressedCallback argument is only null-checked,
     * never used.
     */
    private final Function1 backPressedAction = receiver -> navigateUp(this, (OnBackPressedCallback) receiver);

    public SearchFragment() {
        // Passes the inflater reference so BaseFragment can create the SearchBarBinding that
        // getBinding later returns.
        super(SearchBindingInflater.INSTANCE);
    }

    /**
     * Filters the stored program list against the current input and shows the matches in a fresh
     * adapter wired to SearchItemClickListener, then hides the keyboard.
     */
    private static final void onSearchButtonClick(SearchFragment fragment, View view) {
        // Set before the empty check, so the flag is raised even when there is nothing to filter.
        fragment.searchRequested = true;

        Collection collection = fragment.programItems;
        // Null covers the time before the first programs emission; an empty list also returns
        // without touching the adapter.
        if (collection == null || collection.isEmpty()) {
            return;
        }

        List list = fragment.programItems;
        Intrinsics.checkNotNull(list);

        List matchedItems = new ArrayList();

        for (Object obj : list) {
            SearchProgramItem item = (SearchProgramItem) obj;
            String programTitle1 = item.getProgramTitleOrEmpty();
            // Items whose title is empty (getProgramTitleOrEmpty gives "") are never matched.
            if (!TextUtils.isEmpty(programTitle1)) {
                TitleMatcher matcher = new TitleMatcher();
                SearchBarBinding binding = (SearchBarBinding) fragment.getBinding();
                Editable searchText = null;
                if (binding != null && binding.searchInput != null) {
                    searchText = binding.searchInput.getText();
                }
                // If the binding or the input is absent, String.valueOf turns the null into the
                // text "null", and TitleMatcher receives that text.
                if (matcher.matches(programTitle1, String.valueOf(searchText))) {
                    matchedItems.add(item);
                }
            }
        }

        // A new adapter replaces the one from setupRecyclerView, so the item listener installed in
        // setupListeners no longer applies and is replaced further down.
        fragment.searchListAdapter = new SearchResultAdapter();

        SearchBarBinding binding = (SearchBarBinding) fragment.getBinding();
        Editable searchText = binding != null && binding.searchInput != null ? binding.searchInput.getText() : null;
        // Example: with titles "News" and "Music" and input "Ne", if TitleMatcher accepts only
        // "News", the adapter gets that one item and the query "Ne". The third argument is true
        // here and false in every other setData call.
        fragment.searchListAdapter.setData(matchedItems, String.valueOf(searchText), true);

        binding = (SearchBarBinding) fragment.getBinding();
        if (binding != null && binding.resultList != null) {
            binding.resultList.setAdapter(fragment.searchListAdapter);
        }
        fragment.searchListAdapter.setItemListener(new SearchItemClickListener(fragment));

        binding = (SearchBarBinding) fragment.getBinding();
        if (binding != null && binding.searchInput != null) {
            CommonUtilsKt.hideKeyboard(binding.searchInput);
        }
    }

    /**
     * Empties the input and shows the cursor again. Once programs have loaded, emptying the text
     * fires SearchTextWatcher, whose afterTextChanged clears the result list.
     */
    private static final void onClearButtonClick(SearchFragment fragment, View view) {
        SearchBarBinding binding = (SearchBarBinding) fragment.getBinding();
        if (binding != null && binding.searchInput != null) {
            Editable text = binding.searchInput.getText();
            if (text != null) {
                text.clear();
            }
        }
        binding = (SearchBarBinding) fragment.getBinding();
        if (binding != null && binding.searchInput != null) {
            binding.searchInput.setCursorVisible(true);
        }
    }

    private final void initViewModel() {
        // The provider is scoped to this fragment, so the same view model instance is returned
        // while the fragment lives.
        this.programViewModel = (SearchProgramViewModel) (new ViewModelProvider(this)).get(SearchProgramViewModel.class);
        SearchProgramViewModel viewModel = this.programViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchProgramViewModel");
            viewModel = null;
        }

        // Starts the load whose results reach onProgramsLoaded through the observer registered in
        // observeViewModel.
        viewModel.loadPrograms();
    }

    private final void setupRecyclerView() {
        SearchBarBinding binding = (SearchBarBinding) this.getBinding();
        if (binding != null && binding.resultList != null) {
            // Vertical list, built with the base activity as its context.
            binding.resultList.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) this.getBaseActivity())));
        }
        // This adapter has no item listener until setupListeners adds one.
        this.searchListAdapter = new SearchResultAdapter();
        binding = (SearchBarBinding) this.getBinding();
        if (binding != null && binding.resultList != null) {
            binding.resultList.setAdapter((RecyclerView.Adapter) this.searchListAdapter);
        }
    }

    /**
     * Builds the replay URL and navigates. Nothing happens when the config has no web view list or
     * no program-detail entry.
     */
    private final void openReplayWebView(View view, SearchProgramItem item, int position) {
        WebViewListInfo webViewList = KongApp.Companion.getMConfig().getWebViewList();
        if (webViewList != null) {
            WebViewInfo it = webViewList.getProgramDetail();
            if (it != null) {
                Uri.Builder builder = Uri.parse(it.getUrl()).buildUpon();
                // Example: a detail URL with no query gains
                // ?program_code=P1&parent_code=C1&replay_yn=Y for codes P1 and C1, each value
                // encoded by Uri.Builder.
                builder.appendQueryParameter("program_code", item.getProgramCode());
                builder.appendQueryParameter("parent_code", item.getParentCode());
                builder.appendQueryParameter("replay_yn", "Y");
                String url = builder.build().toString();
                Intrinsics.checkNotNullExpressionValue(url, "run(...)");
                // The NavController is looked up from the clicked view, so that view must sit
                // inside a navigation host.
                NavController navController = Navigation.findNavController(view);
                Bundle bundle = new Bundle();
                // The destination reads the finished URL under this key.
                bundle.putString("key_new_web_url", url);
                Unit unit = Unit.INSTANCE;
                navController.navigate(2131296338, bundle);
            }
        }
    }

    private final void observeViewModel() {
        SearchProgramViewModel viewModel = this.programViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchProgramViewModel");
            viewModel = null;
        }

        // Bound to the view lifecycle owner, so emissions reach onProgramsLoaded only while the
        // fragment's view is active.
        viewModel.getPrograms().observe(this.getViewLifecycleOwner(), new LiveDataObserverWrapper(programs -> onProgramsLoaded(this, (List) programs)));
    }

    /**
     * Stores the list for onSearchButtonClick and attaches a SearchTextWatcher that filters this
     * same list on every edit.
     */
    private static final Unit onProgramsLoaded(SearchFragment fragment, List list) {
        fragment.programItems = list;
        SearchBarBinding binding = (SearchBarBinding) fragment.getBinding();
        if (binding != null && binding.searchInput != null) {
            binding.searchInput.addTextChangedListener((TextWatcher) (fragment.new SearchTextWatcher(list)));
        }
        return Unit.INSTANCE;
    }

    /**
     * Moves the fragment's navigation back one level and returns Unit to fit the Function1 shape.
     */
    private static final Unit navigateUp(SearchFragment fragment, OnBackPressedCallback receiver) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        FragmentKt.findNavController(fragment).navigateUp();
        return Unit.INSTANCE;
    }

    /**
     * Installs the default item-click handler and the button listeners; the adapter must already
     * exist.
     */
    private final void setupListeners() {
        this.searchListAdapter.setItemListener((kr.co.branetor.kong.presentation.ui.player.main.search.SearchResultAdapter.SearchItemListener)(new kr.co.branetor.kong.presentation.ui.player.main.search.SearchResultAdapter.SearchItemListener() {
            @Override
            public void onItemClick(View v, SearchProgramItem item, int position) {
                Intrinsics.checkNotNullParameter(v, "v");
                Intrinsics.checkNotNullParameter(item, "item");
                // The bundle carries the parameters of the "search" analytics event.
                Bundle data = new Bundle();
                SearchBarBinding binding = SearchFragment.getBinding(SearchFragment.this);
                Editable searchText = binding != null && binding.searchInput != null ? binding.searchInput.getText() : null;
                // search_word is added only when the input text is non-empty. A missing input
                // yields "null", which counts as non-empty.
                if (!TextUtils.isEmpty((CharSequence) String.valueOf(searchText))) {
                    binding = SearchFragment.getBinding(SearchFragment.this);
                    Editable searchWord = binding != null && binding.searchInput != null ? binding.searchInput.getText() : null;
                    data.putString("search_word", String.valueOf(searchWord));
                }

                data.putString("program_title", item.getProgramTitle());
                EventTracker tracker = new EventTracker();
                Context context = SearchFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                tracker.logEvent(context, "search", data);
                // After logging, the input is cleared, its cursor shown and the keyboard hidden,
                // so the search box is empty on return.
                binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.searchInput != null) {
                    Editable text = binding.searchInput.getText();
                    if (text != null) {
                        text.clear();
                    }
                }
                binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.searchInput != null) {
                    binding.searchInput.setCursorVisible(true);
                }
                binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.searchInput != null) {
                    CommonUtilsKt.hideKeyboard(binding.searchInput);
                }
                SearchFragment.onProgramItemClick(SearchFragment.this, v, item, position);
            }
        }));
        SearchBarBinding binding = (SearchBarBinding) this.getBinding();
        if (binding != null && binding.searchButton != null) {
            binding.searchButton.setOnClickListener((v) -> {
                onBackButtonClick(this, v);
            });
        }
        binding = (SearchBarBinding) this.getBinding();
        if (binding != null && binding.backButton != null) {
            binding.backButton.setOnClickListener((v) -> {
                onSearchButtonClick(this, v);
            });
        }
        binding = (SearchBarBinding) this.getBinding();
        if (binding != null && binding.clearButton != null) {
            binding.clearButton.setOnClickListener((v) -> {
                onClearButtonClick(this, v);
            });
        }
    }

    private static final void onBackButtonClick(SearchFragment fragment, View v) {
        fragment.dispatchBackPress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: observeViewModel reads the view model set here, and setupListeners
        // dereferences the adapter created by setupRecyclerView.
        this.initViewModel();
        this.setupRecyclerView();
        this.observeViewModel();
        this.setupListeners();
    }

    @Override
    public Function1 getBindingFactory() {
        return this.backPressedAction;
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        // Only the top inset of the system bars is applied, as top padding on the root view; the
        // existing left, right and bottom padding are kept.
        Insets typeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(typeInsets, "getInsets(...)");
        ViewDataBinding binding = (SearchBarBinding) this.getBinding();
        if (binding != null) {
            View root = binding.getRoot();
            if (root != null) {
                root.setPadding(root.getPaddingLeft(), typeInsets.top, root.getPaddingRight(), root.getPaddingBottom());
            }
        }
        // Returning CONSUMED stops the insets from being dispatched further to child views.
        WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
        Intrinsics.checkNotNullExpressionValue(consumed, "CONSUMED");
        return consumed;
    }

    /**
     * Shared entry point for every result-click listener; the position is passed on unchanged.
     */
    public static final void onProgramItemClick(SearchFragment fragment, View v, SearchProgramItem item, int position) {
        fragment.openReplayWebView(v, item, position);
    }

    /**
     * Static accessor used by the inner watcher and the listener classes; it yields null whenever
     * BaseFragment's getBinding does.
     */
    public static final SearchBarBinding getBinding(SearchFragment fragment) {
        return (SearchBarBinding) fragment.getBinding();
    }

    /**
     * Refilters its fixed program list on each text change and keeps the result list, the cursor
     * and the clear button in step with the input.
     */
    public final class SearchTextWatcher implements TextWatcher {
        private final List programItemList;
        /**
         * Reused across edits and cleared before each refill. The same list object is handed to
         * the adapter on every setData call.
         */
        private final List filteredItems;

        public SearchTextWatcher(List programItemList) {
            Intrinsics.checkNotNullParameter(programItemList, "programItemList");
            this.programItemList = programItemList;
            this.filteredItems = (List) (new ArrayList());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(s, "s");
            // Empty text skips filtering here; afterTextChanged handles that case.
            if (CommonUtilsKt.isNotEmpty(s)) {
                this.filteredItems.clear();
                List items = this.programItemList;
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    SearchProgramItem item = (SearchProgramItem) iterator.next();
                    String programTitle1 = item.getProgramTitleOrEmpty();
                    // Uses a new TitleMatcher per item and the same title rule as
                    // onSearchButtonClick.
                    if (!TextUtils.isEmpty((CharSequence) programTitle1) && (new TitleMatcher()).matches(programTitle1, s.toString())) {
                        this.filteredItems.add(item);
                    }
                }

                // During normal typing the existing adapter is updated in place and refreshed.
                if (!SearchFragment.this.searchRequested) {
                    SearchFragment.this.searchListAdapter.setData(this.filteredItems, s.toString(), false);
                    SearchFragment.this.searchListAdapter.notifyDataSetChanged();
                } else {
                    // After onSearchButtonClick, the first non-empty edit lowers the flag and
                    // swaps in a new adapter. Its clicks go through ProgramClickForwarder, so no
                    // analytics event is logged.
                    SearchFragment.this.searchRequested = false;
                    SearchFragment.this.searchListAdapter = new SearchResultAdapter();
                    SearchFragment.this.searchListAdapter.setData(this.filteredItems, s.toString(), false);
                    SearchBarBinding binding = SearchFragment.getBinding(SearchFragment.this);
                    if (binding != null && binding.resultList != null) {
                        binding.resultList.setAdapter((RecyclerView.Adapter) SearchFragment.this.searchListAdapter);
                    }
                    SearchFragment.this.searchListAdapter.setItemListener((kr.co.branetor.kong.presentation.ui.player.main.search.SearchResultAdapter.SearchItemListener)(new ProgramClickForwarder(SearchFragment.this)));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(s, "s");
            // count characters from start are about to be replaced by after new ones. start 0 with
            // after 0 means text from index 0 is removed and nothing is inserted, as when deleting
            // the only character of "a" (count 1). Then the cursor is hidden and the clear button
            // set GONE (8).
            if (start == 0 && after == 0) {
                SearchBarBinding binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.searchInput != null) {
                    binding.searchInput.setCursorVisible(false);
                }
                binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.clearButton != null) {
                    binding.clearButton.setVisibility(8);
                }
            } else {
                // Any other edit, such as typing "b" after "a" (start 1, after 1), shows the
                // cursor and makes the clear button VISIBLE (0).
                SearchBarBinding binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.searchInput != null) {
                    binding.searchInput.setCursorVisible(true);
                }
                binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.clearButton != null) {
                    binding.clearButton.setVisibility(0);
                }
            }

            // One new character at index 0, such as the first letter typed into an empty box
            // (count 0), also makes the clear button visible.
            if (start == 0 && after == 1) {
                SearchBarBinding binding = SearchFragment.getBinding(SearchFragment.this);
                if (binding != null && binding.clearButton != null) {
                    binding.clearButton.setVisibility(0);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkNotNullParameter(s, "s");
            // Emptying the box, by the clear button or by deleting, clears the results and gives
            // the adapter an empty query.
            if (s.length() == 0) {
                this.filteredItems.clear();
                SearchFragment.this.searchListAdapter.setData(this.filteredItems, "", false);
                SearchFragment.this.searchListAdapter.notifyDataSetChanged();
            }

        }
    }
}
