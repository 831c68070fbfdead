/*
 * Shows a settings list of style options built from two parallel string arrays, one radio row per
 * entry. Tapping a row or its radio stores the row's position in the activity-scoped
 * SettingViewModel's selectedStyle. It also writes a boolean preference that is true only for
 * position 0, then rebinds every row so only the row matching the stored position is checked. The
 * layout reuses CommentListBinding: its avatar acts as the back button, and its list view holds
 * the options. onViewCreated builds the views before fetching the view model, and bind and both
 * click handlers throw an uninitialized-property error if the view model is still null when they
 * read it.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import app.ui.binding.RadioItemBinding;
import app.ui.binding.CommentListBinding;

import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;

import presentation.ui.base.BaseFragment;

public final class MainStyleFragment extends BaseFragment {
    /**
     * Not assigned in this class, so getBindingFactory returns null. The inflater reaches the base
     * class through the constructor instead.
     */
    private Function1 bindingFactory;
    private LinearLayoutManager layoutManager;
    /**
     * Null until onViewCreated fetches it from the activity's ViewModelProvider.
     */
    private SettingViewModel mSettingMenuViewModel;
    private StyleAdapter mSubSettingAdapter;

    /**
     * Inner adapter whose constructor reads its string arrays through the host activity cast to
     * SettingActivity, so it only works inside that activity.
     */
    public final class StyleAdapter extends RecyclerView.Adapter {
        /**
         * Indexed in step with titles. It needs at least as many entries as titles, or bindItem
         * throws ArrayIndexOutOfBoundsException.
         */
        private String[] descriptions;
        private String[] titles;

        public final class StyleViewHolder extends RecyclerView.ViewHolder {
            private final RadioItemBinding binding;

            public StyleViewHolder(RadioItemBinding binding) {
                super(binding.getRoot());
                Intrinsics.checkNotNullParameter(binding, "binding");
                this.binding = binding;
            }

            /**
             * Same effect as onOptionClicked; this one is wired to the radio button itself. For
             * example, tapping the second row stores 1 and saves false. The full
             * notifyDataSetChanged is what clears the radio of the previously selected row.
             */
            private static final void onCheckClicked(MainStyleFragment mainStyleFragment, StyleViewHolder styleViewHolder, StyleAdapter styleAdapter, View view) {
                SettingViewModel settingViewModel = MainStyleFragment.getViewModel(mainStyleFragment);
                if (settingViewModel == null) {
                    // This call always throws, so the null assignment after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mSettingMenuViewModel");
                    settingViewModel = null;
                }
                settingViewModel.getSelectedStyle().setValue(Integer.valueOf(styleViewHolder.getBindingAdapterPosition()));
                KongApp.Companion.getPrefs().setMainStyle(styleViewHolder.getBindingAdapterPosition() == 0);
                styleAdapter.notifyDataSetChanged();
            }

            /**
             * Reads the position when the click happens, not when the row was bound, so moved rows
             * store their current index.
             */
            private static final void onOptionClicked(MainStyleFragment mainStyleFragment, StyleViewHolder styleViewHolder, StyleAdapter styleAdapter, View view) {
                SettingViewModel settingViewModel = MainStyleFragment.getViewModel(mainStyleFragment);
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSettingMenuViewModel");
                    settingViewModel = null;
                }
                settingViewModel.getSelectedStyle().setValue(Integer.valueOf(styleViewHolder.getBindingAdapterPosition()));
                KongApp.Companion.getPrefs().setMainStyle(styleViewHolder.getBindingAdapterPosition() == 0);
                styleAdapter.notifyDataSetChanged();
            }

            /**
             * The radio is checked only when the stored value equals this row's position. A null
             * stored value leaves every row unchecked. Listeners are set again on each bind to
             * capture this holder.
             */
            public final void bind(String item, String item_desc, int position) {
                Intrinsics.checkNotNullParameter(item, "item");
                Intrinsics.checkNotNullParameter(item_desc, "item_desc");
                this.binding.titleText.setText(item);
                CompoundButton compoundButton = this.binding.selectRadio;
                SettingViewModel settingViewModel = MainStyleFragment.getViewModel(MainStyleFragment.this);
                if (settingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSettingMenuViewModel");
                    settingViewModel = null;
                }
                Integer num = (Integer) settingViewModel.getSelectedStyle().getValue();
                compoundButton.setChecked(num != null && position == num.intValue());
                // An empty description hides the subtitle with GONE, so a recycled row never shows
                // a stale subtitle or leaves a blank gap.
                if (!TextUtils.isEmpty(item_desc)) {
                    this.binding.subtitleText.setText(item_desc);
                    this.binding.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    this.binding.subtitleText.setVisibility(View.GONE);
                }
                View view = this.binding.contentLayout;
                final StyleAdapter styleAdapter = StyleAdapter.this;
                final MainStyleFragment mainStyleFragment = MainStyleFragment.this;
                view.setOnClickListener(view2 -> onOptionClicked(mainStyleFragment, this, styleAdapter, view2));
                View view2 = this.binding.selectRadio;
                final StyleAdapter styleAdapter2 = StyleAdapter.this;
                final MainStyleFragment mainStyleFragment2 = MainStyleFragment.this;
                view2.setOnClickListener(view3 -> onCheckClicked(mainStyleFragment2, this, styleAdapter2, view3));
            }
        }

        public StyleAdapter() {
            String[] stringArray = MainStyleFragment.getSettingActivity(MainStyleFragment.this).getResources().getStringArray(R.array.credit_items);
            Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
            this.titles = stringArray;
            String[] stringArray2 = MainStyleFragment.getSettingActivity(MainStyleFragment.this).getResources().getStringArray(R.array.credit_item_desc);
            Intrinsics.checkNotNullExpressionValue(stringArray2, "getStringArray(...)");
            this.descriptions = stringArray2;
        }

        /**
         * MATCH_PARENT width and WRAP_CONTENT height are needed because rows are inflated without
         * a parent, which leaves the root without RecyclerView layout params.
         */
        private final void setItemLayoutParams(RadioItemBinding binding) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
            binding.getRoot().setLayoutParams(layoutParams);
        }

        public void bindItem(StyleViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            String str = this.titles[position];
            Intrinsics.checkNotNullExpressionValue(str, "get(...)");
            String str2 = this.descriptions[position];
            Intrinsics.checkNotNullExpressionValue(str2, "get(...)");
            holder.bind(str, str2, position);
        }

        @Override
        public int getItemCount() {
            // The row count follows titles alone; descriptions is only indexed by it.
            return this.titles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns StyleViewHolder.
            bindItem((StyleViewHolder) holder, position);
        }

        @Override
        public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            RadioItemBinding radioItemBinding = RadioItemBinding.inflate(LayoutInflater.from(parent.getContext()));
            Intrinsics.checkNotNullExpressionValue(radioItemBinding, "inflate(...)");
            setItemLayoutParams(radioItemBinding);
            return new StyleViewHolder(radioItemBinding);
        }
    }

    public MainStyleFragment() {
        // Hands the CommentListBinding inflater to BaseFragment, which owns the binding that
        // getBinding returns.
        super(MainStyleInflater.INSTANCE);
    }

    public static final SettingActivity getSettingActivity(MainStyleFragment mainStyleFragment) {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        return (SettingActivity) mainStyleFragment.getBaseActivity();
    }

    public static final SettingViewModel getViewModel(MainStyleFragment mainStyleFragment) {
        return mainStyleFragment.mSettingMenuViewModel;
    }

    /**
     * Each step re-reads the binding and skips its work when the binding or the view is null. The
     * layout manager and adapter are still created even when there is no list to attach them to.
     */
    private final void setupViews() {
        ViewDataBinding binding = (ViewDataBinding) getBinding();
        View avatar;
        if (binding != null && (avatar = ((CommentListBinding) binding).avatar) != null) {
            avatar.setOnClickListener(view2 -> onBackClicked(this, view2));
        }
        ViewDataBinding binding2 = (ViewDataBinding) getBinding();
        TextView emptyText = binding2 != null ? ((CommentListBinding) binding2).emptyText : null;
        if (emptyText != null) {
            Resources resources = ((SettingActivity) getBaseActivity()).getResources();
            // A null Resources leaves the text set to null.
            emptyText.setText(resources != null ? resources.getString(R.string.no_comment) : null);
        }
        ViewDataBinding binding3 = (ViewDataBinding) getBinding();
        RecyclerView recyclerView = binding3 != null ? ((CommentListBinding) binding3).commentList : null;
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        this.layoutManager = new LinearLayoutManager(getBaseActivity());
        ViewDataBinding binding4 = (ViewDataBinding) getBinding();
        RecyclerView recyclerView2 = binding4 != null ? ((CommentListBinding) binding4).commentList : null;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(this.layoutManager);
        }
        // Construction reads the string arrays through the host activity, so the fragment must
        // already be attached to a SettingActivity here.
        this.mSubSettingAdapter = new StyleAdapter();
        ViewDataBinding binding5 = (ViewDataBinding) getBinding();
        RecyclerView recyclerView3 = binding5 != null ? ((CommentListBinding) binding5).commentList : null;
        if (recyclerView3 == null) {
            return;
        }
        recyclerView3.setAdapter(this.mSubSettingAdapter);
    }

    private static final void onBackClicked(MainStyleFragment mainStyleFragment, View view) {
        mainStyleFragment.dispatchBackPress();
    }

    @Override
    public Function1 getBindingFactory() {
        return bindingFactory;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // super runs first, then setupViews, then the view model lookup, so the view model is
        // fetched last.
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Scoped to the activity, so other fragments that ask the same activity for
        // SettingViewModel share this selectedStyle.
        this.mSettingMenuViewModel = (SettingViewModel) new ViewModelProvider(getBaseActivity()).get(SettingViewModel.class);
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
        ViewDataBinding binding = (ViewDataBinding) getBinding();
        View root = binding != null ? binding.getRoot() : null;
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), barInsets.top, root.getPaddingRight(), root.getPaddingBottom());
        }
        WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
        Intrinsics.checkNotNullExpressionValue(consumed, "CONSUMED");
        return consumed;
    }
}
