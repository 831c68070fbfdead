/*
 * Lists the main style choices inside the settings activity as radio rows, each with a title and
 * an optional description taken from two parallel string arrays. The selected index lives in a
 * MainStyleViewModel taken from the host activity's ViewModelProvider and decides which radio is
 * checked. Tapping a row or its radio passes j() to that index, sets the AOD setting and redraws
 * every row. The view model is fetched after setupViews has attached the adapter, but before rows
 * are bound in the later layout pass that reads it.
 */
package kr.co.branetor.kong.ui.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import base.FragmentViewBindingDelegateFactory;

import databinding.FragmentSubSettingBinding;
import databinding.ItemSettingBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.common.KongApp;
import kr.co.branetor.kong.ui.activity.SettingActivity;
import kr.co.branetor.kong.ui.common.FragmentViewBindingDelegate;

import viewmodel.MainStyleViewModel;

public final class MainStyleFragment extends BaseFragment<SettingActivity> {

    /**
     * getBinding reads the binding through this delegate using the property reference in
     * bindingProperties.
     */
    private final FragmentViewBindingDelegate<FragmentSubSettingBinding> bindingDelegate =
            FragmentViewBindingDelegateFactory.create(this, MainStyleFragmentBinder.INSTANCE);

    private MainStyleViewModel settingMenuViewModel;
    private LinearLayoutManager layoutManager;
    private MainStyleAdapter adapter;

    // Property reference handed to the view-binding delegate
    static final KProperty<?>[] bindingProperties = {
            Reflection.property1(new PropertyReference1Impl(MainStyleFragment.class, "mBinding", "getMBinding()Lkr/co/branetor/kong/databinding/FragmentSubSettingBinding;", 0))
    };
    // No custom back-press handling on this screen
    private Function1<OnBackPressedCallback, Unit> emptyValue;

    public MainStyleFragment() {
        super(R.layout.fragment_sub_setting);
    }

    private FragmentSubSettingBinding getBinding() {
        return bindingDelegate.getValue(this, bindingProperties[0]);
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBackStackAction() {
        return emptyValue;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Scoped to the host activity, so the selection outlives this fragment's view and is the
        // same instance other fragments of that activity get.
        settingMenuViewModel = new ViewModelProvider(getHostActivity()).get(MainStyleViewModel.class);
    }

    private void setupViews() {
        getBinding().backButton.setOnClickListener(v -> onBackClick());
        Resources resources = ((SettingActivity) getHostActivity()).getResources();
        // If the activity's resources are null, the title is set to null and shows as empty.
        getBinding().titleText.setText(resources != null ? resources.getString(R.string.main_style) : null);
        // Rows never change the list's own size, so RecyclerView can skip re-measuring itself when
        // items change.
        getBinding().recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getHostActivity());
        getBinding().recyclerView.setLayoutManager(layoutManager);
        adapter = new MainStyleAdapter();
        getBinding().recyclerView.setAdapter(adapter);
    }

    private void onBackClick() {
        navigateBack();
    }

    public final class MainStyleAdapter extends RecyclerView.Adapter<MainStyleAdapter.SettingItemViewHolder> {
        private String[] titles;
        private String[] descriptions;

        public MainStyleAdapter() {
            // Both arrays are read once when the adapter is created and are indexed by the same
            // position, so the description array needs at least as many entries as titles or
            // bindItem throws ArrayIndexOutOfBoundsException.
            this.titles = ((SettingActivity) getHostActivity()).getResources().getStringArray(R.array.main_style_list);
            this.descriptions = ((SettingActivity) getHostActivity()).getResources().getStringArray(R.array.main_style_desc_list);
        }

        @Override
        public SettingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root gets no layout params of its own;
            // applyItemLayoutParams supplies full width and wrapped height instead.
            ItemSettingBinding binding = ItemSettingBinding.inflate(LayoutInflater.from(parent.getContext()));
            applyItemLayoutParams(binding);
            return new SettingItemViewHolder(binding);
        }

        private void applyItemLayoutParams(ItemSettingBinding binding) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            binding.getRoot().setLayoutParams(params);
        }

        @Override
        public void onBindViewHolder(SettingItemViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // The row count comes from titles alone, e.g. three titles give three rows whatever
            // the description array holds.
            return titles.length;
        }

        public void bindItem(SettingItemViewHolder holder, int position) {
            String itemTitle = titles[position];
            String itemDescription = descriptions[position];
            holder.bind(itemTitle,itemDescription,position);
        }

        public final class SettingItemViewHolder extends RecyclerView.ViewHolder {
            private final ItemSettingBinding rowBinding;

            public SettingItemViewHolder(ItemSettingBinding binding) {
                super(binding.getRoot());
                this.rowBinding = binding;
            }

            public void bind(String item, String item_desc, int index) {
                rowBinding.titleText.setText(item);
                Integer selectedIndex = settingMenuViewModel.getSelectedIndex().getValue();
                // A null selection leaves every radio unchecked; otherwise only the row at that
                // position is checked, e.g. a selected value of 1 checks the second row.
                rowBinding.radioButton.setChecked(selectedIndex != null && index == selectedIndex);

                // Rows are recycled, so an empty or null description must set GONE explicitly or a
                // previous row's description would stay visible.
                if (!TextUtils.isEmpty(item_desc)) {
                    rowBinding.descriptionText.setText(item_desc);
                    rowBinding.descriptionText.setVisibility(android.view.View.VISIBLE);
                } else {
                    rowBinding.descriptionText.setVisibility(android.view.View.GONE);
                }

                // Passes j() to the selected-index holder and enables AOD only when j() returns 0;
                // the full redraw then rebinds every row so the previously checked radio is
                // cleared.
                rowBinding.optionRow.setOnClickListener(v -> {
                    settingMenuViewModel.getSelectedIndex().m(j());
                    KongApp.companion.getSettings().setAodEnabled(j() == 0);
                    MainStyleAdapter.this.notifyDataSetChanged();
                });

                // Repeats the row click steps so a tap landing on the radio itself has the same
                // effect as tapping the row.
                rowBinding.radioButton.setOnClickListener(v -> {
                    settingMenuViewModel.getSelectedIndex().m(j());
                    KongApp.companion.getSettings().setAodEnabled(j() == 0);
                    MainStyleAdapter.this.notifyDataSetChanged();
                });
            }
        }
    }
}
