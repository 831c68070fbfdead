/*
 * Hosts the settings screen, inflating ActivitySettingBinding through SettingActivityInflater. It
 * pads its root by the system-bar insets on the left, right and bottom, leaving the top to
 * fragments such as MainStyleFragment.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import kr.co.branetor.kong.databinding.ActivitySettingBinding;

import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import presentation.ui.base.BaseActivity;

public final class SettingActivity extends BaseActivity {
    /**
     * Not assigned here, so getBindingFactory returns null; the inflater is passed to the
     * superclass constructor instead.
     */
    private Function1 bindingFactory;

    public SettingActivity() {
        super(SettingActivityInflater.INSTANCE);
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
        View root = ((ActivitySettingBinding) getBinding()).getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // The top keeps its existing padding, since the top inset is handled by the fragment's own
        // root.
        root.setPadding(barInsets.left, root.getPaddingTop(), barInsets.right, barInsets.bottom);
        // Returns the insets unconsumed, unlike MainStyleFragment, which returns CONSUMED.
        return insets;
    }

    @Override
    public Function1 getBindingFactory() {
        return bindingFactory;
    }
}
