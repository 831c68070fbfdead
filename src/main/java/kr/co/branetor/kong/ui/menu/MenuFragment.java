/*
 * Builds the main menu screen. Once the view exists, it wires eight buttons to handlers that start
 * another activity, move within the navigation graph, or compose a feedback email. Four handlers
 * look up a page entry in the web page list saved in app preferences, and they do nothing when the
 * list or the entry is null. The freq zone and notice handlers start WebViewActivity and log an
 * analytics event. The prime AOD and program guide handlers navigate to the in-app vWeb
 * destination with the URL in a bundle. A delegate built with MenuFragmentBinder supplies the view
 * binding, and a back press pops the navigation stack back to the menu.
 */
package kr.co.branetor.kong.ui.menu;

import analytics.Analytics;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.FragmentKt;

import appinfo.AppInfo;

import base.BaseFragment;
import base.FragmentViewBindingDelegateFactory;

import databinding.FragmentMenuBinding;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.common.KongApp;
import kr.co.branetor.kong.common.TimeUtils;
import kr.co.branetor.kong.model.WebViewInfo;
import kr.co.branetor.kong.model.WebViewListInfo;
import kr.co.branetor.kong.ui.activity.MainActivity;
import kr.co.branetor.kong.ui.activity.SettingActivity;
import kr.co.branetor.kong.ui.activity.WebViewActivity;
import kr.co.branetor.kong.ui.common.FragmentViewBindingDelegate;
import kr.co.branetor.kong.ui.simple.SimpleModeActivity;

import webview.WebViewToolbarType;

public final class MenuFragment extends BaseFragment<MainActivity> {

    /**
     * getBinding reads the binding through this delegate, passing the property reference held in
     * bindingProperties, so all button wiring goes through it.
     */
    private final FragmentViewBindingDelegate<FragmentMenuBinding> bindingDelegate =
            FragmentViewBindingDelegateFactory.create(this, MenuFragmentBinder.INSTANCE);

    public MenuFragment() {
        super(R.layout.fragment_menu);
    }

    private FragmentMenuBinding getBinding() {
        // No binding is cached in a field here, so each click handler and setup step asks the
        // delegate again.
        return bindingDelegate.getValue(this, bindingProperties[0]);
    }

    // Property reference handed to the view-binding delegate
    static final KProperty<?>[] bindingProperties = {
            Reflection.property1(new PropertyReference1Impl(MenuFragment.class, "mBinding", "getMBinding()Lkr/co/branetor/kong/databinding/FragmentMenuBinding;", 0))
    };

    // On back press, pop the back stack up to the menu destination
    private final Function1<OnBackPressedCallback, Unit> popBackAction = new Function1<OnBackPressedCallback, Unit>() {
        @Override
        public Unit invoke(OnBackPressedCallback callback) {
            // With inclusive set to false, every destination above vMenu is removed but vMenu
            // stays on top; if vMenu is not on the back stack, nothing is popped.
            FragmentKt.findNavController(MenuFragment.this).popBackStack(R.id.vMenu, false);
            return Unit.INSTANCE;
        }
    };

    @Override
    public Function1<OnBackPressedCallback, Unit> getBackStackAction() {
        // Hands the base fragment the single pop-to-menu function held in popBackAction; the same
        // instance is returned on every call.
        return popBackAction;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class setup, so the buttons only get listeners once the new view has
        // been created.
        bindClickListeners();
    }

    private void bindClickListeners() {
        getBinding().settingButton.setOnClickListener(v -> openSettings());
        getBinding().subMenuButton.setOnClickListener(v -> navigateToSubMenu());
        getBinding().simpleModeButton.setOnClickListener(v -> openSimpleMode());
        getBinding().freqZoneButton.setOnClickListener(v -> openFreqZone());
        getBinding().primeAodButton.setOnClickListener(v -> openPrimeAod());
        getBinding().noticeButton.setOnClickListener(v -> openNotice());
        getBinding().feedbackButton.setOnClickListener(v -> onFeedbackClick());
        getBinding().programAllButton.setOnClickListener(v -> openProgramGuide());
    }

    private void openSettings() {
        // Starts settings for a result under request code 21, so any reply arrives through this
        // fragment's result callback.
        startActivityForResult(new Intent(getHostActivity(), SettingActivity.class), 21);
    }

    private void navigateToSubMenu() {
        FragmentKt.findNavController(this).navigate(R.id.vSubMenu);
    }

    private void openSimpleMode() {
        Intent intent = new Intent(getHostActivity(), SimpleModeActivity.class);
        startActivity(intent);
    }

    private void openFreqZone() {
        // The list comes from stored preferences; if it or the freq zone entry is null, the tap is
        // silently ignored.
        WebViewListInfo prefsWebListInfo = KongApp.companion.getPrefs().getWebViewList();
        if (prefsWebListInfo != null) {
            WebViewInfo freqZoneInfo = prefsWebListInfo.getFreqZone();
            if (freqZoneInfo != null) {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                // The same "key_new_web_url" key is used for the WebViewActivity extras and for
                // the vWeb navigation bundle.
                intent.putExtra("key_new_web_url", freqZoneInfo.getUrl());
                Analytics analytics = new Analytics();
                // The event is logged only when a freq zone entry exists, and it is logged just
                // before the activity starts.
                analytics.trackEvent(requireContext(), "freq_zone", null);
                startActivity(intent);
            }
        }
    }

    private void openPrimeAod() {
        WebViewListInfo prefsWebListInfo = KongApp.companion.getPrefs().getWebViewList();
        if (prefsWebListInfo != null) {
            WebViewInfo primeAodInfo = prefsWebListInfo.getPrimeAod();
            if (primeAodInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("key_new_web_url", primeAodInfo.getUrl());
                // Stays inside this activity's navigation graph instead of starting
                // WebViewActivity, and no analytics event is logged.
                FragmentKt.findNavController(this).navigate(R.id.vWeb, bundle);
            }
        }
    }

    private void openNotice() {
        WebViewListInfo prefsWebListInfo = KongApp.companion.getPrefs().getWebViewList();
        if (prefsWebListInfo != null) {
            WebViewInfo noticeInfo = prefsWebListInfo.getNotice();
            if (noticeInfo != null) {
                Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
                // Unlike freq zone, the notice page also gets the Setting toolbar type and uses
                // the entry's name as its title.
                intent.putExtra("key_web_toolbar_type", WebViewToolbarType.Setting);
                intent.putExtra("key_web_title", noticeInfo.getName());
                intent.putExtra("key_new_web_url", noticeInfo.getUrl());
                Analytics analytics = new Analytics();
                analytics.trackEvent(requireContext(), "notice_list", null);
                startActivity(intent);
            }
        }
    }

    private void openProgramGuide() {
        WebViewListInfo prefsWebListInfo = KongApp.companion.getPrefs().getWebViewList();
        if (prefsWebListInfo != null) {
            WebViewInfo programAllInfo = prefsWebListInfo.getProgramAll();
            if (programAllInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("key_new_web_url", programAllInfo.getUrl());
                // Follows the same path as openPrimeAod but reads the programAll entry, so it also
                // logs no analytics event.
                FragmentKt.findNavController(this).navigate(R.id.vWeb, bundle);
            }
        }
    }

    private void onFeedbackClick() {
        sendFeedbackEmail();
    }

    private void sendFeedbackEmail() {
        TimeUtils timeUtils = new TimeUtils();
        String[] Email = new String[1];
        // requireNonNull throws NullPointerException when no admin email is configured, so the
        // click fails before any intent is built; EXTRA_EMAIL needs a String array, hence the
        // one-element array.
        Email[0] = Objects.requireNonNull(KongApp.companion.getConfig().getAdminEmail());
        StringBuilder strBuild = new StringBuilder();
        // Each body line is a localized label, a space, a value and a newline, e.g. the model
        // label followed by Build.MODEL; the final line is the feedback label alone, leaving room
        // for the user's text.
        strBuild.append(getString(R.string.label_app)).append(" ").append(AppInfo.companion.getVersionName()).append("\n");
        strBuild.append(getString(R.string.label_model)).append(" ").append(Build.MODEL).append("\n");
        strBuild.append(getString(R.string.label_version)).append(" ").append(Build.VERSION.RELEASE).append("\n");
        strBuild.append(getString(R.string.label_network)).append(" ").append(getString(R.string.label_wifi)).append("\n");
        strBuild.append(getString(R.string.label_platform)).append(" ").append(timeUtils.getPlatformInfo()).append("\n");
        strBuild.append(getString(R.string.label_feedback)).append("\n");

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, Email);
        intent.putExtra(Intent.EXTRA_CC, "");
        intent.putExtra(Intent.EXTRA_TEXT, strBuild.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));

        // resolveActivity returns null when no installed app handles mailto, in which case nothing
        // starts and no message is shown.
        if (intent.resolveActivity(getHostActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        strBuild.setLength(0);
    }
}
