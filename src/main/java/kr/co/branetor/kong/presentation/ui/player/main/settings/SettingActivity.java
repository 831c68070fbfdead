package kr.co.branetor.kong.presentation.ui.player.main.settings;

import databinding.ActivitySettingBinding;

import R.WindowInsetsCompat;

import graphics.Insets;

import app.util2.Intrinsics;

import android.view.View;

import presentation.ui.base.BaseActivity;

public final class SettingActivity extends BaseActivity {
    private Void bindingFactory;

    public SettingActivity() {
        super(SettingActivityInflater.INSTANCE);
    }

    /**
     * Pads left, right and bottom from the system bars and keeps the current top, which the
     * fragment sets. The insets are returned unconsumed so views below still receive them.
     */
    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
        // getBinding is cast without a null check, so this must not run before the binding exists.
        View root = ((ActivitySettingBinding) getBinding()).getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        root.setPadding(barInsets.left, root.getPaddingTop(), barInsets.right, barInsets.bottom);
        return insets;
    }

    @Override
    public Void getBindingFactory() {
        return bindingFactory;
    }
}
