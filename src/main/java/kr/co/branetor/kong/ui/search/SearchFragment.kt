/*
 * Lets the user search a program list loaded through SearchProgramViewModel and opens the chosen
 * program's replay page in a web view. When the view model emits items, the fragment keeps them
 * for the search button and hands them to a SearchTextWatcher, which filters by programTitle1 with
 * SearchMatcher on every edit and feeds SearchResultAdapter. Pressing search filters the same
 * list, installs a fresh adapter and sets searchRequested, so the next non-empty edit also builds
 * a new adapter instead of updating the current one. Item clicks log a "search" analytics event,
 * clear the field and navigate with a URL built from the item's codes.
 */
package kr.co.branetor.kong.ui.search

import binding.SearchBinding

import analytics.Analytics

import base.BaseFragment

import viewmodel.SearchProgramViewModel

import X.G_2

import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.CharSequenceUtil
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.model.SearchProgramItem
import kr.co.branetor.kong.ui.activity.MainActivity

import util.SearchMatcher

class SearchFragment : BaseFragment<MainActivity>() {
    private var _binding: SearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is set to null
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var searchProgramViewModel: SearchProgramViewModel
    private lateinit var mSearchListAdapter: SearchResultAdapter
    /**
     * Last list emitted by the view model, kept for onSearchClick; while it is still null the
     * search button only sets the flag.
     */
    private var programItems: List<SearchProgramItem>? = null
    // 검색 버튼을 누른 뒤 첫 입력이면 어댑터를 새로 만든다
    private var searchRequested = false
    /**
     * Watcher currently attached to searchEdit, kept so that a new emission can detach it before
     * adding its replacement.
     */
    private var searchTextWatcher: SearchTextWatcher? = null
    private val onBackAction: OnBackPressedCallback.() -> Unit = { findNavController().W() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate(inflater, 2131492936, container, false)
        val rootView: View = binding.root
        initViewModel()
        // initRecyclerView has to run before bindListeners, which sets a listener on the lateinit
        // adapter created there and would throw otherwise.
        initRecyclerView()
        observeProgramItems()
        bindListeners()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getBackAction(): OnBackPressedCallback.() -> Unit {
        return onBackAction
    }

    private fun bindListeners() {
        mSearchListAdapter.setOnItemClickListener(object : SearchResultAdapter.ItemClickListener {
            override fun onItemClick(view: View, item: SearchProgramItem, position: Int) {
                val bundle = Bundle()
                // search_word is added only when the field has text, so an empty query logs just
                // program_title.
                if (!TextUtils.isEmpty(binding.searchEdit.text.toString())) {
                    bundle.putString("search_word", binding.searchEdit.text.toString())
                }
                bundle.putString("program_title", item.programTitle)
                val analytics = Analytics()
                analytics.logEvent(requireContext(), "search", bundle)
                // Clearing the field fires the watcher: beforeTextChanged sees the whole text
                // removed and hides the clear button, and afterTextChanged empties the result
                // list.
                binding.searchEdit.text.clear()
                binding.searchEdit.isCursorVisible = true

                val mgr =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mgr.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
                openReplayUrl(view, item, position)
            }
        })
        binding.backButton.setOnClickListener(this::onBackClick)
        binding.searchButton.setOnClickListener(this::onSearchClick)
        binding.clearButton.setOnClickListener(this::onClearClick)
    }

    private fun onBackClick(v: View?) {
        goBack()
    }

    private fun onSearchClick(v: View?) {
        // The flag is set before the early returns, so even with no items loaded the next
        // non-empty edit replaces the adapter.
        searchRequested = true

        val list = programItems ?: return
        if (list.isEmpty()) return

        val filteredList: MutableList<SearchProgramItem> = ArrayList<SearchProgramItem>()
        for (item in list) {
            // Matching uses programTitle1 while analytics logs programTitle; an item with an empty
            // programTitle1 is never listed.
            val searchText = item.programTitle1
            if (!TextUtils.isEmpty(searchText) && SearchMatcher().matches(
                            searchText,
                            binding.searchEdit.getText().toString()
                    )
            ) {
                filteredList.add(item)
            }
        }

        // This new adapter replaces the one the watcher was updating, and SearchItemClickListener
        // repeats the logging, clearing and navigation of the click handler from bindListeners.
        mSearchListAdapter = SearchResultAdapter()
        mSearchListAdapter.setItems(
                filteredList,
                binding.searchEdit.getText().toString(),
                true
        )
        binding.searchList.adapter = mSearchListAdapter
        mSearchListAdapter.setOnItemClickListener(SearchItemClickListener(this))
        val mgr =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.hideSoftInputFromWindow(binding.searchEdit.windowToken, 0)
    }

    private fun onClearClick(v: View?) {
        binding.searchEdit.text.clear()
        binding.searchEdit.setCursorVisible(true)
    }

    private fun initViewModel() {
        searchProgramViewModel = ViewModelProvider(this).get(SearchProgramViewModel::class.java)
        searchProgramViewModel.loadSearchPrograms()
    }

    private fun initRecyclerView() {
        binding.searchList.layoutManager = LinearLayoutManager(getBaseActivity())
        mSearchListAdapter = SearchResultAdapter()
        binding.searchList.adapter = mSearchListAdapter
    }

    private fun openReplayUrl(view: View, item: SearchProgramItem, position: Int) {
        // Without a programDetail entry in the app config, the click does nothing.
        val programDetail = KongApp.getAppConfig().webViewList?.programDetail ?: return
        var url = programDetail.url
        var urlBuilder = Uri.parse(url).buildUpon()

        // Example: with item codes P1 and C1, the result is the configured URL with
        // program_code=P1&parent_code=C1&replay_yn=Y appended after any query it already has.
        urlBuilder.appendQueryParameter("program_code", item.programCode)
        urlBuilder.appendQueryParameter("parent_code", item.parentCode)
        urlBuilder.appendQueryParameter("replay_yn", "Y")

        var newUrl = urlBuilder.build().toString()
        G_2.a(view)
            .P(R.id.action_show_web_navigation, Bundle().apply {
                putString("key_new_web_url", newUrl)
            })
    }

    private fun observeProgramItems() {
        searchProgramViewModel
            .getSearchPrograms()
            .observe(viewLifecycleOwner) { items ->
                programItems = items

                // The view model is assumed never to emit null; the watcher keeps this list as
                // allItems and filters it on each edit.
                val watcher = SearchTextWatcher(items!!)
                // Removing the previous watcher leaves one filter per edit; otherwise each
                // emission would add another watcher writing to the same adapter.
                searchTextWatcher?.let { binding.searchEdit.removeTextChangedListener(it) }
                searchTextWatcher = watcher
                binding.searchEdit.addTextChangedListener(watcher)
            }
    }

    //Text변경시 검색하는 Listener
    //검색전 목록을 저장해 놓고, 매칭되는 항목만 검색함
    inner class SearchTextWatcher(programItemList: List<SearchProgramItem>) : TextWatcher {
        private val allItems: List<SearchProgramItem>
        private val filteredItems: MutableList<SearchProgramItem> = ArrayList()
        override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
        ) {
            // start 0 with after 0 and count equal to the length means the whole text is removed
            // and nothing is inserted, as when the field is cleared.
            if (start == 0 && after == 0 && count == text.length) {
                binding.searchEdit.setCursorVisible(false)
                binding.clearButton.visibility = View.GONE
            } else {
                binding.searchEdit.setCursorVisible(true)
                binding.clearButton.visibility = View.VISIBLE
            }
            if (start == 0 && after == 1) {
                binding.clearButton.visibility = View.VISIBLE
            }
        }

        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            // Only non-empty text is filtered here; an emptied field is handled in
            // afterTextChanged, so the list is never refiltered with an empty query.
            if (CharSequenceUtil.hasText(text)) {
                // filteredItems is reused across edits and is cleared first so that results from
                // earlier queries do not pile up.
                filteredItems.clear()
                for (item in allItems) {
                    val searchText = item.programTitle1
                    if (!TextUtils.isEmpty(searchText) && SearchMatcher().matches(
                            searchText,
                            text.toString()
                        )
                    ) {
                        filteredItems.add(item)
                    }
                }


                // The first edit after the search button drops the adapter that the button
                // installed and builds a new one; later edits update the current adapter in place
                // and call notifyDataSetChanged.
                if (searchRequested) {
                    searchRequested = false
                    mSearchListAdapter = SearchResultAdapter()
                    mSearchListAdapter.setItems(
                        filteredItems,
                        text.toString(),
                        false
                    )

                    binding.searchList.adapter = mSearchListAdapter
                    // This listener only opens the replay page, without the analytics event or the
                    // field clearing done by SearchItemClickListener.
                    mSearchListAdapter!!.setOnItemClickListener(SearchResultClickListener(this@SearchFragment))
                } else {
                    mSearchListAdapter.setItems(
                        filteredItems,
                        text.toString(),
                        false
                    )
                    mSearchListAdapter.notifyDataSetChanged()
                }



            }
        }

        override fun afterTextChanged(text: Editable) {
            // Example: deleting the last character leaves length 0, onTextChanged skips filtering,
            // and here the list is emptied with an empty query string.
            if (text.length == 0) {
                filteredItems.clear()
                mSearchListAdapter.setItems(
                    filteredItems,
                    "",
                    false
                )
                mSearchListAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Declared inside the watcher, so it also holds a reference to it; navigation goes through
         * the fragment passed in.
         */
        inner class SearchResultClickListener internal constructor(private val fragment: SearchFragment) :
            SearchResultAdapter.ItemClickListener {
            override fun onItemClick(view: View, item: SearchProgramItem, position: Int) {
                fragment.openReplayUrl(view, item, position)
            }
        }

        init {
            allItems = programItemList
        }
    }

    /**
     * Nested rather than inner, so it receives the fragment explicitly and reaches its private
     * binding and openReplayUrl through it.
     */
    class SearchItemClickListener(private val fragment: SearchFragment) : SearchResultAdapter.ItemClickListener {
        override fun onItemClick(v: View, item: SearchProgramItem, position: Int) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(fragment.binding.searchEdit.text.toString())) {
                bundle.putString("search_word", fragment.binding.searchEdit.text.toString())
            }
            bundle.putString("program_title", item.programTitle)
            val analytics = Analytics()
            analytics.logEvent(fragment.requireContext(), "search", bundle)
            // Clearing here triggers the text watcher, which hides the clear button and empties
            // the list before navigation.
            fragment.binding.searchEdit.text.clear()
            fragment.binding.searchEdit.isCursorVisible = true
            fragment.openReplayUrl(v, item, position)
        }


    }

}
