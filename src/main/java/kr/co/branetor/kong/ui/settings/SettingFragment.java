/*
 * Runs the settings screen: a RecyclerView whose rows are the menu_setting strings, where the row
 * position alone decides each row's look and action. onViewCreated builds the list, wires the back
 * button and observes two LiveData values of the activity-scoped MainStyleViewModel, refreshing
 * rows 1 and 2 when they change. The nested SettingAdapter creates the view holders and is also
 * their SettingItemListener. Row taps therefore go to onItemClick for navigation, web pages or
 * flipping a switch, and switch changes go to onSwitchChanged, which writes preferences, logs
 * analytics events and sometimes confirms through a dialog. Rows read their state from KongApp's
 * preferences each time they are bound.
 */
package kr.co.branetor.kong.ui.settings;

import databinding.FragmentSettingBinding;

import databinding.SettingItemBinding;

import analytics.Analytics;

import base.BaseFragment;

import base.FragmentViewBindingDelegateFactory;

import kotlin.Unit;

import viewmodel.MainStyleViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.reflect.KProperty;

import kotlin.text.StringsKt;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.common.KongApp;
import kr.co.branetor.kong.common.TimeUtils;
import kr.co.branetor.kong.model.WebViewInfo;
import kr.co.branetor.kong.model.WebViewListInfo;
import kr.co.branetor.kong.ui.activity.GuideActivity;
import kr.co.branetor.kong.ui.activity.SettingActivity;
import kr.co.branetor.kong.ui.activity.WebViewActivity;
import kr.co.branetor.kong.ui.common.FragmentViewBindingDelegate;

import webview.WebViewToolbarType;

public final class SettingFragment extends BaseFragment<SettingActivity> {
    /**
     * Descriptor of the mBinding property, passed to the delegate's getValue as the property being
     * read; getMBinding uses element 0.
     */
    static final KProperty[] viewBindingProperties = {Reflection.property1(new PropertyReference1Impl(SettingFragment.class, "mBinding", "getMBinding()Lkr/co/branetor/kong/databinding/FragmentSettingBinding;", 0))};
    private SettingAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MainStyleViewModel menuViewModel;
    private RecyclerView recyclerView;
    /**
     * Produces the FragmentSettingBinding from the fragment's view by calling
     * SettingBindingFunction, so the binding is obtained through this delegate rather than
     * inflated here.
     */
    private final FragmentViewBindingDelegate bindingDelegate = FragmentViewBindingDelegateFactory.viewBinding(this, SettingBindingFunction.INSTANCE);

    /**
     * The Void result type leaves null as the only value this can return.
     */
    @Override
    public Void getEmptyResult() {
        return null;
    }

    public SettingFragment() {
        super(R.layout.fragment_setting);
    }

    /**
     * Reads the binding through the delegate on every call, using the property descriptor at index
     * 0.
     */
    private final FragmentSettingBinding getMBinding() {
        return (FragmentSettingBinding) this.bindingDelegate.getValue(this, viewBindingProperties[0]);
    }

    /**
     * Looks up rv_setting in the given view and attaches a vertical LinearLayoutManager and a new
     * SettingAdapter. Each use of recyclerView is null-checked, so a missing list view still
     * leaves the layout manager and adapter created but unattached.
     */
    private final void initRecyclerView(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_setting);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The list's own size does not depend on its contents, which lets RecyclerView skip
            // re-measuring itself when items change.
            recyclerView.setHasFixedSize(true);
        }
        this.layoutManager = new LinearLayoutManager(requireActivity());
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(this.layoutManager);
        }
        // The adapter's constructor reads the menu strings through the host activity, so this step
        // needs the fragment to be attached to a SettingActivity.
        this.adapter = new SettingAdapter();
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(this.adapter);
        }
    }

    /**
     * Only the back button gets a listener here; row and switch listeners are set for each row in
     * SettingViewHolder.bind.
     */
    private final void bindClickListeners() {
        final SettingFragment settingFragment = this;
        getMBinding().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingFragment.onBackClicked(settingFragment, view);
            }
        });
    }

    /**
     * Leaves the settings screen through the base fragment's navigateBack; the view argument is
     * unused.
     */
    private static final void onBackClicked(SettingFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.navigateBack();
    }

    /**
     * Order matters here. The list and adapter are built before the observers are registered, so
     * refresh callbacks delivered once the view lifecycle starts find an adapter to notify.
     * Observing with getViewLifecycleOwner ties the observers to this view, so they stop when the
     * view is destroyed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View root = getMBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        initRecyclerView(root);
        bindClickListeners();
        // Scoped to the activity, so this fragment shares the same MainStyleViewModel instance
        // with the activity and with any other fragment that asks the activity's provider for it.
        this.menuViewModel = new ViewModelProvider(requireActivity()).get(MainStyleViewModel.class);
        MainStyleViewModel mainStyleViewModel = this.menuViewModel;
        if (mainStyleViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingMenuViewModel");
            mainStyleViewModel = null;
        }
        // The observed Integer is ignored. Any change of firstState re-binds row 1, the alarm row,
        // and bind then reads its on/off text again from preferences.
        mainStyleViewModel.getFirstState().observe(getViewLifecycleOwner(), new FunctionObserver<Integer>(state -> {
            SettingAdapter settingAdapter2 = this.adapter;
            if (settingAdapter2 != null) {
                settingAdapter2.notifyItemChanged(1);
            }
            return Unit.INSTANCE;
        }));
        MainStyleViewModel mainStyleViewModel2 = this.menuViewModel;
        if (mainStyleViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSettingMenuViewModel");
            mainStyleViewModel2 = null;
        }
        // Likewise, any secondState change re-binds row 2, the auto-download row, so its on/off
        // text follows the stored preference.
        mainStyleViewModel2.getSecondState().observe(getViewLifecycleOwner(), new FunctionObserver<Integer>(state -> {
            SettingAdapter settingAdapter2 = this.adapter;
            if (settingAdapter2 != null) {
                settingAdapter2.notifyItemChanged(2);
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Adapter over the menu titles. It passes itself to every view holder as the
     * SettingItemListener, so click and switch callbacks from rows come back to onItemClick and
     * onSwitchChanged here.
     */
    public final class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> implements SettingItemListener {
        /**
         * Row titles in resource order; the index into this array is the position that the switch
         * statements below and in bind dispatch on.
         */
        private final String[] menuItems;

        public SettingAdapter() {
            // Casts the host activity to SettingActivity, which throws ClassCastException if the
            // fragment sits in any other activity.
            String[] stringArray = ((SettingActivity) SettingFragment.this.requireActivity()).getResources().getStringArray(R.array.menu_setting);
            Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");
            this.menuItems = stringArray;
        }

        @Override
        public int getItemCount() {
            // One row per title; positions above 10 have no click action, and positions above 7
            // get no special display in bind.
            return this.menuItems.length;
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int i) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // Passes the title and position; the holder decides everything else from the position.
            holder.bind(this.menuItems[i], i);
        }

        /**
         * Inflating without a parent leaves the item root without RecyclerView layout params.
         * Match-parent width (-1) and wrap-content height (-2) are therefore set here so each row
         * spans the list.
         */
        private final void setFullWidth(SettingItemBinding binding) {
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
            binding.getRoot().setLayoutParams(layoutParams);
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflated with no parent, which is why setFullWidth must run before the holder is
            // returned.
            SettingItemBinding inflate = SettingItemBinding.inflate(LayoutInflater.from(parent.getContext()));
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            setFullWidth(inflate);
            return new SettingViewHolder(inflate, this);
        }

        /**
         * Handles a tap on the whole row at position i. Rows 0, 1, 2 and 7 navigate to
         * sub-screens, rows 8 and 9 open web pages, row 10 opens the guide, and rows 3 to 6 flip
         * their switch to the opposite of the stored preference. Flipping calls setChecked, which
         * fires the switch's change listener when the checked state changes, so the preference is
         * written by onSwitchChanged rather than here.
         */
        @Override
        public void onItemClick(int i, SwitchCompat switchItem) {
            Intrinsics.checkNotNullParameter(switchItem, "switchItem");
            switch (i) {
                case 0:
                    FragmentKt.findNavController(SettingFragment.this).navigate(R.id.action_settingFragment_to_settingAgreesFragment);
                    return;
                case 1:
                    FragmentKt.findNavController(SettingFragment.this).navigate(R.id.action_settingFragment_to_settingAlarmFragment);
                    return;
                case 2:
                    FragmentKt.findNavController(SettingFragment.this).navigate(R.id.action_settingFragment_to_settingDownloadFragment);
                    return;
                case 3:
                    // Example: with autoplay stored true, the switch is set false, and
                    // onSwitchChanged(3, false) then runs the autoplay-off path.
                    switchItem.setChecked(!KongApp.Companion.getPreferences().isAutoplay());
                    return;
                case 4:
                    // Row 4 also logs set_background_on or set_background_off here, chosen from
                    // the switch's new state.
                    switchItem.setChecked(!KongApp.Companion.getPreferences().isBackgroundEnabled());
                    if (switchItem.isChecked()) {
                        Context requireContext = SettingFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                        new Analytics().logEvent(requireContext, "set_background_on", null);
                        return;
                    }
                    Context requireContext2 = SettingFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    new Analytics().logEvent(requireContext2, "set_background_off", null);
                    return;
                case 5:
                    switchItem.setChecked(!KongApp.Companion.getPreferences().isLteEnabled());
                    return;
                case 6:
                    switchItem.setChecked(!KongApp.Companion.getPreferences().isCellularDataAccepted());
                    return;
                case 7:
                    FragmentKt.findNavController(SettingFragment.this).navigate(R.id.action_settingFragment_to_settingVersionFragment);
                    return;
                case 8:
                    // Rows 8 and 9 need the remote config's web view list and the matching entry
                    // in it; if either is null the tap does nothing.
                    WebViewListInfo webViewList = KongApp.Companion.getConfig().getWebViewList();
                    if (webViewList == null) {
                        return;
                    }
                    WebViewInfo serviceTerm = webViewList.getServiceTerm();
                    if (serviceTerm == null) {
                        return;
                    }
                    SettingFragment settingFragment = SettingFragment.this;
                    // WebViewActivity receives the toolbar type, page title and URL as extras
                    // under these keys.
                    Intent intent = new Intent(settingFragment.requireActivity(), WebViewActivity.class);
                    intent.putExtra("key_web_toolbar_type", WebViewToolbarType.Setting);
                    intent.putExtra("key_web_title", serviceTerm.getName());
                    intent.putExtra("key_new_web_url", serviceTerm.getUrl());
                    settingFragment.startActivity(intent);
                    return;
                case 9:
                    WebViewListInfo webViewList2 = KongApp.Companion.getConfig().getWebViewList();
                    if (webViewList2 == null) {
                        return;
                    }
                    WebViewInfo personalPolicy = webViewList2.getPersonalPolicy();
                    if (personalPolicy == null) {
                        return;
                    }
                    SettingFragment settingFragment2 = SettingFragment.this;
                    Intent intent2 = new Intent(settingFragment2.requireActivity(), WebViewActivity.class);
                    intent2.putExtra("key_web_toolbar_type", WebViewToolbarType.Setting);
                    intent2.putExtra("key_web_title", personalPolicy.getName());
                    intent2.putExtra("key_new_web_url", personalPolicy.getUrl());
                    settingFragment2.startActivity(intent2);
                    return;
                case 10:
                    // Starts GuideActivity from the fragment's context with no extras.
                    Intent intent3 = new Intent(SettingFragment.this.requireContext(), GuideActivity.class);
                    SettingFragment.this.requireContext().startActivity(intent3);
                    return;
                default:
                    return;
            }
        }

        /**
         * Receives the new checked state z of the switch in row i; only rows 3 to 6 react, and all
         * other rows are ignored.
         */
        @Override
        public void onSwitchChanged(int i, boolean z) {
            switch (i) {
                case 3:
                    // Row 3 stores z before branching, so the check below reads back the value
                    // just written.
                    KongApp.Companion.getPreferences().setAutoplay(z);
                    if (!KongApp.Companion.getPreferences().isAutoplay()) {
                        // Turning autoplay off: with neither wifi-only nor mobile-only set, this
                        // only logs set_autoplay_off. Otherwise a dialog asks for confirmation: OK
                        // runs disableAutoplay, Cancel runs keepAutoplay, and dismissing the
                        // cancelable dialog runs neither, which leaves autoplay off as stored
                        // above.
                        if (!KongApp.Companion.getPreferences().isWifiOnly() && !KongApp.Companion.getPreferences().isMobileOnly()) {
                            KongApp.Companion.getPreferences().setAutoplay(false);
                            Context requireContext = SettingFragment.this.requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                            new Analytics().logEvent(requireContext, "set_autoplay_off", null);
                            return;
                        }
                        final SettingFragment settingFragment = SettingFragment.this;
                        new AlertDialog.Builder(SettingFragment.this.requireContext()).setTitle(SettingFragment.this.getString(R.string.alert_title_autoplay)).setPositiveButton(SettingFragment.this.getString(R.string.dialog_common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i2) {
                                SettingFragment.SettingAdapter.disableAutoplay(settingFragment, dialogInterface, i2);
                            }
                        }).setNegativeButton(SettingFragment.this.getString(R.string.dialog_common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i2) {
                                SettingFragment.SettingAdapter.keepAutoplay(settingFragment, dialogInterface, i2);
                            }
                        }).setCancelable(true).show();
                        return;
                    }
                    // Turning autoplay on stores true and logs set_autoplay_on.
                    KongApp.Companion.getPreferences().setAutoplay(true);
                    Context requireContext2 = SettingFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                    new Analytics().logEvent(requireContext2, "set_autoplay_on", null);
                    return;
                case 4:
                    // A change that matches the stored value returns early, so nothing is written
                    // and no event is logged for it.
                    if (z == KongApp.Companion.getPreferences().isBackgroundEnabled()) {
                        return;
                    }
                    KongApp.Companion.getPreferences().setBackgroundEnabled(z);
                    if (z) {
                        Context requireContext3 = SettingFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                        new Analytics().logEvent(requireContext3, "set_background_on", null);
                        return;
                    }
                    Context requireContext4 = SettingFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext4, "requireContext(...)");
                    new Analytics().logEvent(requireContext4, "set_background_off", null);
                    return;
                case 5:
                    // Row 5 logs set_lte_on or set_lte_off first and then stores the new value.
                    if (z == KongApp.Companion.getPreferences().isLteEnabled()) {
                        return;
                    }
                    if (z) {
                        Context requireContext5 = SettingFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext5, "requireContext(...)");
                        new Analytics().logEvent(requireContext5, "set_lte_on", null);
                    } else {
                        Context requireContext6 = SettingFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext6, "requireContext(...)");
                        new Analytics().logEvent(requireContext6, "set_lte_off", null);
                    }
                    KongApp.Companion.getPreferences().setLteEnabled(z);
                    return;
                case 6:
                    // Row 6: turning the switch off clears the acceptance at once with no dialog.
                    // Turning it on shows a non-cancelable dialog with only an OK button, and the
                    // preference becomes true only when OK runs acceptCellularData.
                    if (z == KongApp.Companion.getPreferences().isCellularDataAccepted()) {
                        return;
                    }
                    if (KongApp.Companion.getPreferences().isCellularDataAccepted()) {
                        KongApp.Companion.getPreferences().setCellularDataAccepted(false);
                        return;
                    } else {
                        new AlertDialog.Builder(SettingFragment.this.requireContext()).setTitle(SettingFragment.this.getString(R.string.alert_title_cellular)).setPositiveButton(SettingFragment.this.getString(R.string.dialog_common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i2) {
                                SettingFragment.SettingAdapter.acceptCellularData(dialogInterface, i2);
                            }
                        }).setCancelable(false).show();
                        return;
                    }
                default:
                    return;
            }
        }

        /**
         * Stores cellular-data acceptance as true and closes the dialog; the switch already shows
         * on from the user's toggle.
         */
        private static final void acceptCellularData(DialogInterface dialog, int i) {
            KongApp.Companion.getPreferences().setCellularDataAccepted(true);
            dialog.dismiss();
        }

        /**
         * Confirms turning autoplay off: clears mobile autoplay as well as autoplay, logs
         * set_autoplay_off and closes the dialog.
         */
        private static final void disableAutoplay(SettingFragment fragment, DialogInterface dialog, int i) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            KongApp.Companion.getPreferences().setMobileAutoplay(false);
            KongApp.Companion.getPreferences().setAutoplay(false);
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            new Analytics().logEvent(requireContext, "set_autoplay_off", null);
            dialog.dismiss();
        }

        /**
         * Cancels turning autoplay off: stores autoplay as true again and re-binds row 3, so bind
         * sets the switch back to on from the preference.
         */
        private static final void keepAutoplay(SettingFragment fragment, DialogInterface dialog, int i) {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            KongApp.Companion.getPreferences().setAutoplay(true);
            SettingAdapter settingAdapter = fragment.adapter;
            if (settingAdapter != null) {
                settingAdapter.notifyItemChanged(3);
            }
            dialog.dismiss();
        }

        /**
         * Holds one row's binding and the listener it reports to; everything the row shows comes
         * from the position given to bind and from the preferences.
         */
        public final class SettingViewHolder extends RecyclerView.ViewHolder {
            private final SettingItemBinding binding;
            private final SettingItemListener viewListener;

            public SettingViewHolder(SettingItemBinding binding, SettingItemListener viewListener) {
                super(binding.getRoot());
                Intrinsics.checkNotNullParameter(binding, "binding");
                Intrinsics.checkNotNullParameter(viewListener, "viewListener");
                this.binding = binding;
                this.viewListener = viewListener;
            }

            /**
             * Every optional view is hidden first because holders are recycled; without this, a
             * row could keep the state text, badge or switch shown for the position it had before.
             * Visibility 8 is View.GONE and 0 is View.VISIBLE, and each case below turns on only
             * what its row needs.
             */
            public final void bind(String item, final int position) {
                Intrinsics.checkNotNullParameter(item, "item");
                this.binding.stateText.setVisibility(8);
                this.binding.newBadge.setVisibility(8);
                this.binding.versionText.setVisibility(8);
                this.binding.newVersionText.setVisibility(8);
                this.binding.switchItem.setVisibility(8);
                this.binding.switchLayout.setVisibility(8);
                this.binding.titleText.setText(item);
                switch (position) {
                    case 0:
                        this.binding.stateText.setVisibility(0);
                        // Row 0 shows the same fixed state string on every bind.
                        this.binding.stateText.setText(((SettingActivity) SettingFragment.this.requireActivity()).getResources().getString(R.string.setting_etc_version_ok_key));
                        break;
                    case 1:
                        this.binding.stateText.setVisibility(0);
                        // Rows 1 and 2 show on or off text from the alarm and auto-download
                        // preferences; the fragment's observers re-bind them when the view model
                        // changes.
                        if (KongApp.Companion.getPreferences().isAlarmOn()) {
                            this.binding.stateText.setText(((SettingActivity) SettingFragment.this.requireActivity()).getResources().getString(R.string.setting_alarm_on_key));
                            break;
                        } else {
                            this.binding.stateText.setText(((SettingActivity) SettingFragment.this.requireActivity()).getResources().getString(R.string.setting_alarm_off_key));
                            break;
                        }
                    case 2:
                        this.binding.stateText.setVisibility(0);
                        if (KongApp.Companion.getPreferences().isAutoDownloadOn()) {
                            this.binding.stateText.setText(((SettingActivity) SettingFragment.this.requireActivity()).getResources().getString(R.string.setting_auto_download_on_key));
                            break;
                        } else {
                            this.binding.stateText.setText(((SettingActivity) SettingFragment.this.requireActivity()).getResources().getString(R.string.setting_auto_download_off_key));
                            break;
                        }
                    case 3:
                        // Rows 3 to 6 show the switch, checked from the matching preference.
                        this.binding.switchLayout.setVisibility(0);
                        this.binding.switchItem.setVisibility(0);
                        this.binding.switchItem.setChecked(KongApp.Companion.getPreferences().isAutoplay());
                        break;
                    case 4:
                        this.binding.switchLayout.setVisibility(0);
                        this.binding.switchItem.setVisibility(0);
                        this.binding.switchItem.setChecked(KongApp.Companion.getPreferences().isBackgroundEnabled());
                        break;
                    case 5:
                        this.binding.switchLayout.setVisibility(0);
                        this.binding.switchItem.setVisibility(0);
                        this.binding.switchItem.setChecked(KongApp.Companion.getPreferences().isLteEnabled());
                        break;
                    case 6:
                        this.binding.switchLayout.setVisibility(0);
                        this.binding.switchItem.setVisibility(0);
                        this.binding.switchItem.setChecked(KongApp.Companion.getPreferences().isCellularDataAccepted());
                        break;
                    case 7:
                        // Row 7 always shows the current version name, and adds a new badge and
                        // notice when a non-empty last version code is larger.
                        this.binding.versionText.setVisibility(0);
                        this.binding.versionText.setText(new TimeUtils().getVersionName());
                        // Example: current 1.2.3 becomes 123 and last 1.2.4 becomes 124; since 124
                        // > 123, the badge and new-version text appear. Any character other than
                        // digits and dots makes Integer.valueOf throw NumberFormatException.
                        if (!TextUtils.isEmpty(KongApp.Companion.getVersionInfo().getLastVersionCode())) {
                            // Versions are compared as numbers with the dots removed
                            Integer versionCode = Integer.valueOf(StringsKt.replace(new TimeUtils().getVersionName(), ".", "", false));
                            Intrinsics.checkNotNullExpressionValue(versionCode, "valueOf(...)");
                            int currentVersion = versionCode.intValue();
                            SettingFragment settingFragment = SettingFragment.this;
                            String lastVersionCode = KongApp.Companion.getVersionInfo().getLastVersionCode();
                            Integer lastCode = Integer.valueOf(lastVersionCode != null ? StringsKt.replace(lastVersionCode, ".", "", false) : null);
                            Intrinsics.checkNotNullExpressionValue(lastCode, "valueOf(...)");
                            // An equal or smaller last code leaves the badge and notice hidden, as
                            // set at the top of bind.
                            if (lastCode.intValue() > currentVersion) {
                                this.binding.newBadge.setVisibility(0);
                                this.binding.newVersionText.setVisibility(0);
                                this.binding.newVersionText.setText(settingFragment.getResources().getText(R.string.data_info_new_version));
                                break;
                            }
                        }
                        break;
                }
                // Listeners are replaced on each bind. The click listener captures the position
                // passed in, while the switch listener asks for the adapter position at the moment
                // of the change.
                this.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SettingFragment.SettingAdapter.SettingViewHolder.onItemClicked(SettingFragment.SettingAdapter.SettingViewHolder.this, position, view);
                    }
                });
                this.binding.switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        SettingFragment.SettingAdapter.SettingViewHolder.onSwitchToggled(SettingFragment.SettingAdapter.SettingViewHolder.this, compoundButton, z);
                    }
                });
            }

            /**
             * Hands the row's switch to onItemClick so that rows 3 to 6 can flip it.
             */
            private static final void onItemClicked(SettingViewHolder holder, int i, View view) {
                Intrinsics.checkNotNullParameter(holder, "this$0");
                SettingItemListener viewListener = holder.viewListener;
                SwitchCompat switchCompat = holder.binding.switchItem;
                Intrinsics.checkNotNullExpressionValue(switchCompat, "switchItem");
                viewListener.onItemClick(i, switchCompat);
            }

            /**
             * Reports the holder's current adapter position with the new state; the compound
             * button itself is not passed on.
             */
            private static final void onSwitchToggled(SettingViewHolder holder, CompoundButton compoundButton, boolean z) {
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.viewListener.onSwitchChanged(holder.getAdapterPosition(), z);
            }
        }
    }

    /**
     * Callback contract between a row and the adapter: a tap on the row, passed with the row's
     * switch, and a switch change, passed with the new state.
     */
    public interface SettingItemListener {
        void onItemClick(int i, SwitchCompat switchCompat);

        void onSwitchChanged(int i, boolean z);
    }
}
