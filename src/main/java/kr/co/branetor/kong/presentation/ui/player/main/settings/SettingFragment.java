/*
 * Hosts the settings list. On view creation it builds a SettingAdapter whose click callback,
 * handleMenuClick, sends each entry to one of several actions: navigation, a preference toggle
 * with a logged event, the update link, a web page or the guide screen. Toggles write through
 * KongApp's prefs, and the adapter rebinds rows so they show the stored values. Two LiveData
 * values from the view model trigger rebinding of the MAIN_STYLE and DISPLAY_MODE rows when they
 * change. The adapter field is shared between setup and these callbacks, and each callback checks
 * it for null. The top system-bar inset becomes padding on the root view.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import app.stats.EventTracker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import presentation.ui.base.BaseFragment;

import app.ui.binding.PlaylistBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.navigation.fragment.FragmentKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.WebViewInfo;
import kr.co.branetor.kong.data.remote.response.WebViewListInfo;
import kr.co.branetor.kong.presentation.ui.guide.GuideActivity;
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingAdapter.Companion.MenuItem2;
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity;

import app.logging.AppUtils;
import app.logging.ToolbarMode;


public final class SettingFragment extends BaseFragment {
    private Function1 bindingFactory;
    /**
     * Null until setupRecyclerView runs in onViewCreated. The dialog and LiveData callbacks use it
     * to rebind single rows.
     */
    private SettingAdapter adapter;
    /**
     * The view model is created on first access through getViewModel, not when the fragment is
     * constructed.
     */
    private final Lazy viewModel$delegate;

    public SettingFragment() {
        // The base class receives the shared Inflater to create this screen's PlaylistBinding.
        super(Inflater.INSTANCE);
        viewModel$delegate = LazyKt.lazy(() -> createViewModel(this));
    }

    private final SettingViewModel getViewModel() {
        return (SettingViewModel) viewModel$delegate.getValue();
    }

    /**
     * Sets the fixed-size hint and then the adapter. Both steps are skipped if the binding or its
     * list is null, but the adapter field is set either way.
     */
    private final void setupRecyclerView() {
        RecyclerView itemList;
        PlaylistBinding binding = (PlaylistBinding) getBinding();
        if (binding != null && (itemList = binding.itemList) != null) {
            itemList.setHasFixedSize(true);
        }
        // Row clicks come back here and are passed to handleMenuClick with this fragment and the
        // clicked entry.
        final SettingAdapter settingAdapter = new SettingAdapter(menu -> handleMenuClick(SettingFragment.this, (MenuItem2) menu));
        adapter = settingAdapter;
        PlaylistBinding binding2 = (PlaylistBinding) getBinding();
        if (binding2 != null && (itemList = binding2.itemList) != null) {
            itemList.setAdapter(settingAdapter);
        }
    }

    /**
     * Returns Unit to satisfy the Function1 callback. Each early return means missing data leads
     * to no action and no message.
     */
    private static final Unit handleMenuClick(final SettingFragment fragment, MenuItem2 menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        switch (menu) {
            // Each of the first three entries navigates to its own destination id through the
            // fragment's NavController.
            case HOME_CHANNEL -> FragmentKt.findNavController(fragment).navigate(2131296341);
            case MAIN_STYLE -> FragmentKt.findNavController(fragment).navigate(2131296342);
            case DISPLAY_MODE -> FragmentKt.findNavController(fragment).navigate(2131296340);
            case AUTO_PLAY -> {
                KongApp.Companion kongApp = KongApp.Companion;
                // When auto play is on, this either opens a dialog or turns it off and logs the
                // change. When it is off, this turns it on and logs the change. Neither branch
                // rebinds the row; SwitchViewHolder's row handler does that after this returns.
                if (kongApp.getPrefs().isAutoPlay()) {
                    // While a linked option is on, turning auto play off is confirmed first
                    if (kongApp.getPrefs().isAlarmPlay() || kongApp.getPrefs().isOneTimeAlarm()) {
                        // The positive button turns auto play off, and the negative button keeps
                        // it on. The dialog is cancelable, so back or an outside touch closes it
                        // without either handler running, and auto play stays on.
                        new AlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getString(2131951719)).setPositiveButton(fragment.getString(2131951754), (dialog, which) -> onAutoPlayOffConfirm(fragment, menu, dialog, which)).setNegativeButton(fragment.getString(2131951686), (dialog, which) -> onAutoPlayOnConfirm(fragment, menu, dialog, which)).setCancelable(true).show();
                    } else {
                        kongApp.getPrefs().setAutoPlay(false);
                        EventTracker eventTracker = new EventTracker();
                        Context context = fragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                        eventTracker.logEvent(context, "set_autoplay_off", null);
                    }
                } else {
                    kongApp.getPrefs().setAutoPlay(true);
                    EventTracker eventTracker = new EventTracker();
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    eventTracker.logEvent(context, "set_autoplay_on", null);
                }
            }
            case BACKGROUND_PLAY -> {
                KongApp.Companion kongApp = KongApp.Companion;
                // Flips the flag, then reads it back, so the logged event names the new value. For
                // example, a tap while background play is off stores on and logs
                // set_background_on.
                kongApp.getPrefs().setBackgroundPlay(!kongApp.getPrefs().isBackgroundPlay());
                if (kongApp.getPrefs().isBackgroundPlay()) {
                    EventTracker eventTracker = new EventTracker();
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    eventTracker.logEvent(context, "set_background_on", null);
                } else {
                    EventTracker eventTracker = new EventTracker();
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    eventTracker.logEvent(context, "set_background_off", null);
                }
            }
            case MOBILE_DATA_USE -> {
                KongApp.Companion kongApp = KongApp.Companion;
                // Uses the same flip-then-log pattern for mobile data use, with set_lte_on or
                // set_lte_off.
                kongApp.getPrefs().setPlayInLteMode(!kongApp.getPrefs().isPlayInLteMode());
                if (kongApp.getPrefs().isPlayInLteMode()) {
                    EventTracker eventTracker = new EventTracker();
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    eventTracker.logEvent(context, "set_lte_on", null);
                } else {
                    EventTracker eventTracker = new EventTracker();
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    eventTracker.logEvent(context, "set_lte_off", null);
                }
            }
            case VERSION -> {
                // Versions are compared as integers with the dots removed
                Integer versionCode = StringsKt.toIntOrNull(StringsKt.replace(new AppUtils().getAppVersion(), ".", "", false));
                // A non-numeric installed version, or a missing or non-numeric last version, ends
                // the click with no action.
                if (versionCode == null) {
                    return Unit.INSTANCE;
                }
                int current = versionCode.intValue();
                KongApp.Companion kongApp = KongApp.Companion;
                String lastVersionCode = kongApp.getMSConfig().getLastVersionCode();
                if (lastVersionCode == null) {
                    return Unit.INSTANCE;
                }
                String strippedLastVersion = StringsKt.replace(lastVersionCode, ".", "", false);
                if (strippedLastVersion == null) {
                    return Unit.INSTANCE;
                }
                Integer lastVersionNumber = StringsKt.toIntOrNull(strippedLastVersion);
                if (lastVersionNumber == null) {
                    return Unit.INSTANCE;
                }
                int last = lastVersionNumber.intValue();
                // Only an installed version lower than the last one opens the update URL. The cast
                // requires the fragment to be hosted by SettingActivity.
                if (current < last) {
                    ((SettingActivity) fragment.getBaseActivity()).openUrl(kongApp.getMSConfig().getAppUpdateUrl());
                }
            }
            case ACCESS_TERMS -> {
                KongApp.Companion kongApp = KongApp.Companion;
                // Each document entry needs both the web view list and its own item in config. If
                // either is absent, the click does nothing.
                WebViewListInfo webViewList = kongApp.getMConfig().getWebViewList();
                if (webViewList == null) {
                    return Unit.INSTANCE;
                }
                WebViewInfo webViewInfo = webViewList.getServiceTerm();
                if (webViewInfo == null) {
                    return Unit.INSTANCE;
                }
                // WebViewActivity receives the toolbar mode, title and URL as extras under these
                // keys. The same keys are used for all three documents.
                Intent intent = new Intent(fragment.getBaseActivity(), WebViewActivity.class);
                intent.putExtra("key_web_toolbar_type", ToolbarMode.Setting);
                intent.putExtra("key_web_title", webViewInfo.getName());
                intent.putExtra("key_new_web_url", webViewInfo.getUrl());
                fragment.startActivity(intent);
            }
            case PRIVATE_POLICY -> {
                KongApp.Companion kongApp = KongApp.Companion;
                WebViewListInfo webViewList = kongApp.getMConfig().getWebViewList();
                if (webViewList == null) {
                    return Unit.INSTANCE;
                }
                WebViewInfo personalPolicy = webViewList.getPersonalPolicy();
                if (personalPolicy == null) {
                    return Unit.INSTANCE;
                }
                Intent intent = new Intent(fragment.getBaseActivity(), WebViewActivity.class);
                intent.putExtra("key_web_toolbar_type", ToolbarMode.Setting);
                intent.putExtra("key_web_title", personalPolicy.getName());
                intent.putExtra("key_new_web_url", personalPolicy.getUrl());
                fragment.startActivity(intent);
            }
            case YOUTH_PROTECTION_POLICY -> {
                KongApp.Companion kongApp = KongApp.Companion;
                WebViewListInfo webViewList = kongApp.getMConfig().getWebViewList();
                if (webViewList == null) {
                    return Unit.INSTANCE;
                }
                WebViewInfo youthProtectionPolicy = webViewList.getYouthProtectionPolicy();
                if (youthProtectionPolicy == null) {
                    return Unit.INSTANCE;
                }
                Intent intent = new Intent(fragment.getBaseActivity(), WebViewActivity.class);
                intent.putExtra("key_web_toolbar_type", ToolbarMode.Setting);
                intent.putExtra("key_web_title", youthProtectionPolicy.getName());
                intent.putExtra("key_new_web_url", youthProtectionPolicy.getUrl());
                fragment.startActivity(intent);
            }
            case GUIDE -> {
                // The guide opens as a new activity started from the fragment's context, with no
                // extras.
                Intent intent = new Intent(fragment.requireContext(), GuideActivity.class);
                fragment.requireContext().startActivity(intent);
            }
            default -> throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    /**
     * Positive dialog button: turns off alarm play and auto play, rebinds the row at the entry's
     * ordinal (its adapter position), logs set_autoplay_off and closes the dialog.
     */
    private static final void onAutoPlayOffConfirm(SettingFragment fragment, MenuItem2 menu, DialogInterface dialog, int which) {
        KongApp.Companion kongApp = KongApp.Companion;
        kongApp.getPrefs().setAlarmPlay(false);
        kongApp.getPrefs().setAutoPlay(false);
        SettingAdapter settingAdapter = fragment.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(menu.ordinal());
        }
        EventTracker eventTracker = new EventTracker();
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        eventTracker.logEvent(context, "set_autoplay_off", null);
        dialog.dismiss();
    }

    /**
     * Negative dialog button: writes auto play on again, since it was on when the dialog opened,
     * and rebinds the row. It logs no event.
     */
    private static final void onAutoPlayOnConfirm(SettingFragment fragment, MenuItem2 menu, DialogInterface dialog, int which) {
        KongApp.Companion.getPrefs().setAutoPlay(true);
        SettingAdapter settingAdapter = fragment.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(menu.ordinal());
        }
        dialog.dismiss();
    }

    /**
     * The ViewModelProvider is scoped to this fragment, so the view model is tied to the fragment,
     * not to its activity.
     */
    private static final SettingViewModel createViewModel(SettingFragment fragment) {
        return (SettingViewModel) new ViewModelProvider(fragment).get(SettingViewModel.class);
    }

    /**
     * The thumbnail view acts as a back control through the base class's back dispatch.
     */
    private static final void onBackClick(SettingFragment fragment, View it) {
        fragment.dispatchBackPress();
    }

    /**
     * The emitted value is ignored. The rebind makes the row reread its preference.
     */
    private static final Unit onMainStyleChanged(SettingFragment fragment, Integer value) {
        SettingAdapter settingAdapter = fragment.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(MenuItem2.MAIN_STYLE.ordinal());
        }
        return Unit.INSTANCE;
    }

    /**
     * Same as onMainStyleChanged, but for the DISPLAY_MODE row.
     */
    private static final Unit onDisplayModeChanged(SettingFragment fragment, Integer value) {
        SettingAdapter settingAdapter = fragment.adapter;
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(MenuItem2.DISPLAY_MODE.ordinal());
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View thumbnail;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The list is set up before the observers are registered, so the adapter already exists
        // when they deliver values.
        setupRecyclerView();
        PlaylistBinding binding = (PlaylistBinding) getBinding();
        if (binding != null && (thumbnail = binding.thumbnail) != null) {
            thumbnail.setOnClickListener(v -> onBackClick(SettingFragment.this, v));
        }
        LiveData mainStyle = getViewModel().getMainStyle();
        // Observing with the view lifecycle owner ties the callbacks to this view and drops them
        // when the view is destroyed.
        LifecycleOwner owner = getViewLifecycleOwner();
        final Function1 itemClickListener = value -> onMainStyleChanged(this, (Integer) value);
        // FunctionObserver turns the lambda into an Observer whose equality follows the lambda.
        mainStyle.observe(owner, new FunctionObserver(itemClickListener));
        LiveData displayMode = getViewModel().getDisplayMode();
        LifecycleOwner owner2 = getViewLifecycleOwner();
        final Function1 itemClickListener2 = value -> onDisplayModeChanged(this, (Integer) value);
        displayMode.observe(owner2, new FunctionObserver(itemClickListener2));
    }

    @Override
    public Function1 getBindingFactory() {
        return bindingFactory;
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        // Only the top system-bar inset is used. The other three paddings keep their current
        // values.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");
        ViewDataBinding binding = (PlaylistBinding) getBinding();
        if (binding != null) {
            View root = binding.getRoot();
            if (root != null) {
                // Example: a 24 px top inset sets the top padding to 24 and leaves left, right and
                // bottom unchanged. Applying it again replaces the top padding rather than adding
                // to it.
                root.setPadding(root.getPaddingLeft(), systemBars.top, root.getPaddingRight(), root.getPaddingBottom());
            }
        }
        // Returns CONSUMED, so no part of these insets is reported as left over after this view.
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.CONSUMED;
        Intrinsics.checkNotNullExpressionValue(windowInsetsCompat, "CONSUMED");
        return windowInsetsCompat;
    }

}
