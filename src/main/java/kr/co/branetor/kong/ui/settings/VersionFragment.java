/*
 * Shows the app version and whether the MS config announces a newer one, with an update button
 * that opens the config's update URL in whatever app handles it. onViewCreated first fills the
 * texts through showVersionInfo, then wires the back and update buttons, all through the binding
 * from the delegate. applyWindowInsets pads the root by the system bar insets.
 */
package kr.co.branetor.kong.ui.settings;

import kr.co.branetor.kong.databinding.FragmentVersionBinding;

import presentation.ui.base.BaseActivity;
import presentation.ui.base.BaseFragment;
import presentation.ui.base.FragmentViewBindingDelegateFactory;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kotlin.reflect.KProperty;

import kotlin.text.StringsKt;

import java.util.Arrays;

import kr.co.branetor.kong.R;
import kr.co.branetor.kong.KongApp;
import app.logging.AppUtils;
import presentation.ui.base.FragmentViewBindingDelegate;

public final class VersionFragment extends BaseFragment<FragmentVersionBinding, BaseActivity<?>> {
    /**
     * Descriptor of the mBinding property, passed as the property argument when getMBinding reads
     * the delegate.
     */
    static final KProperty[] viewBindingProperties = {Reflection.property1(new PropertyReference1Impl(VersionFragment.class, "mBinding", "getMBinding()Lkr/co/branetor/kong/databinding/FragmentVersionBinding;", 0))};
    /**
     * Obtains the FragmentVersionBinding from the view through VersionBindingFunction.
     */
    private final FragmentViewBindingDelegate bindingDelegate = FragmentViewBindingDelegateFactory.viewBinding(this, VersionBindingFunction.INSTANCE);

    /**
     * Returns no factory; null is the only value this override gives the base.
     */
    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return null;
    }

    /**
     * Pads the root by the system bar insets so content stays clear of the bars, then returns
     * CONSUMED so views below the root get no further insets. Example: a 24-pixel top bar gives 24
     * pixels of top padding.
     */
    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        getMBinding().getRoot().setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public VersionFragment() {
        super(FragmentVersionBinding::inflate);
    }

    private final FragmentVersionBinding getMBinding() {
        return (FragmentVersionBinding) this.bindingDelegate.getValue(this, viewBindingProperties[0]);
    }

    private final void bindClickListeners() {
        final VersionFragment versionFragment = this;
        getMBinding().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VersionFragment.onBackClicked(versionFragment, view);
            }
        });
        getMBinding().updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VersionFragment.onUpdateClicked(versionFragment, view);
            }
        });
    }

    /**
     * Back goes through the base fragment's dispatchBackPress rather than a direct navigation
     * call.
     */
    private static final void onBackClicked(VersionFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dispatchBackPress();
    }

    /**
     * With no update URL in the config, the tap does nothing.
     */
    private static final void onUpdateClicked(VersionFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String appUpdateUrl = KongApp.Companion.getMSConfig().getAppUpdateUrl();
        if (appUpdateUrl != null) {
            fragment.openUrl(appUpdateUrl);
        }
    }

    /**
     * Produces one of two outcomes. If a non-empty last version code is numerically larger,
     * versionText shows the version label and current version, messageText shows the update
     * message, and the update button stays visible. Otherwise, including when the code is empty,
     * versionText shows the up-to-date message, messageText shows the label and version, and the
     * button is hidden.
     */
    private final void showVersionInfo() {
        AppUtils timeUtils = new AppUtils();
        getMBinding().versionText.setText(timeUtils.getAppVersion());
        // Example: app version 2.0.1 becomes 201 and last code 2.0.2 becomes 202, so the update
        // branch runs; any non-digit other than the dots makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(KongApp.Companion.getMSConfig().getLastVersionCode())) {
            // Versions are compared as numbers with the dots removed
            Integer versionCode = Integer.valueOf(StringsKt.replace(timeUtils.getAppVersion(), ".", "", false));
            Intrinsics.checkNotNullExpressionValue(versionCode, "valueOf(...)");
            int currentVersion = versionCode.intValue();
            String lastVersionCode = KongApp.Companion.getMSConfig().getLastVersionCode();
            Integer lastCode = Integer.valueOf(lastVersionCode != null ? StringsKt.replace(lastVersionCode, ".", "", false) : null);
            Intrinsics.checkNotNullExpressionValue(lastCode, "valueOf(...)");
            if (lastCode.intValue() > currentVersion) {
                TextView textView = getMBinding().versionText;
                // The %s %s format joins the version label and the app version with one space.
                String format = String.format("%s %s", Arrays.copyOf(new Object[]{getResources().getText(R.string.string_version), timeUtils.getAppVersion()}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                textView.setText(format);
                getMBinding().messageText.setText(getResources().getText(R.string.string_version_message));
                return;
            }
            getMBinding().versionText.setText(getResources().getText(R.string.string_version_message_ok));
            TextView textView2 = getMBinding().messageText;
            String format2 = String.format("%s %s", Arrays.copyOf(new Object[]{getResources().getText(R.string.string_version), timeUtils.getAppVersion()}, 2));
            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
            textView2.setText(format2);
            getMBinding().updateButton.setVisibility(8);
            return;
        }
        getMBinding().versionText.setText(getResources().getText(R.string.string_version_message_ok));
        TextView textView3 = getMBinding().messageText;
        String format3 = String.format("%s %s", Arrays.copyOf(new Object[]{getResources().getText(R.string.string_version), timeUtils.getAppVersion()}, 2));
        Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
        textView3.setText(format3);
        getMBinding().updateButton.setVisibility(8);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. A failure, such as no app being able to handle it,
     * is caught and printed, so the tap then has no visible effect.
     */
    private final void openUrl(String url) {
        try {
            Uri data = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        showVersionInfo();
        bindClickListeners();
    }
}
