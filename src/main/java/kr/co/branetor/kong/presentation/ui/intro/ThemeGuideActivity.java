/*
 * Runs the theme step of the intro: a switch stores the dark-mode preference and flips its icon,
 * and the action button opens StyleGuideActivity through themeLauncher. Only a RESULT_OK from that
 * screen marks the mode guide as checked in prefs and closes this screen with RESULT_OK too, so
 * cancelling the style guide brings the user back here. onCreate forces light mode, and
 * onConfigurationChanged keeps the icon in step with the night bits of the configuration.
 */
package kr.co.branetor.kong.presentation.ui.intro;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.activity.OnBackPressedCallback;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import presentation.ui.base.BaseActivity;
import app.ui.binding.SettingsItemBinding;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;

public final class ThemeGuideActivity extends BaseActivity {
    private Function1<OnBackPressedCallback, Unit> backPressedListener;
    /**
     * Created during construction so it is registered before the activity is started, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher themeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onStyleResult(this, result));

    public ThemeGuideActivity() {
        super(kr.co.branetor.kong.presentation.ui.intro.ThemeGuideInflater.instance);
    }

    private static final void onStyleResult(ThemeGuideActivity activity, ActivityResult result) {
        // Any other code, such as RESULT_CANCELED (0) from a back press in the style guide, leaves
        // this screen open and the flag unset.
        if (result.getResultCode() == -1) {
            KongApp.Companion.getPrefs().setModeGuideCheck(true);
            activity.setResult(-1);
            activity.finish();
        }
    }

    private final void setupViews() {
        ((SettingsItemBinding) getBinding()).enableSwitch.setOnClickListener(view -> onThemeToggle(this, view));
        // Highlight the first character of the title
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append((CharSequence) ((SettingsItemBinding) getBinding()).titleView.getText());
        // Makes only the first character bold and pink, using the same flag 33
        // (SPAN_EXCLUSIVE_EXCLUSIVE); an empty title would make setSpan throw.
        builder.setSpan(new StyleSpan(1), 0, 1, 33);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.color_default_pink)), 0, 1, 33);
        ((SettingsItemBinding) getBinding()).titleView.setText(builder);
        ((SettingsItemBinding) getBinding()).actionButton.setOnClickListener(view -> onStyleGuideClick(this, view));
    }

    private static final void onThemeToggle(ThemeGuideActivity activity, View view) {
        // CompoundButton toggles its state before it runs click listeners, so isChecked here
        // already holds the new state.
        if (((SettingsItemBinding) activity.getBinding()).enableSwitch.isChecked()) {
            ((SettingsItemBinding) activity.getBinding()).trailingIcon.setImageResource(R.drawable.ic_theme_dark_check_on);
            KongApp.Companion.getPrefs().setDisplayDarkMode(true);
            return;
        }
        ((SettingsItemBinding) activity.getBinding()).trailingIcon.setImageResource(R.drawable.ic_theme_dark_check_off);
        KongApp.Companion.getPrefs().setDisplayDarkMode(false);
    }

    private static final void onStyleGuideClick(ThemeGuideActivity activity, View view) {
        Intent intent = new Intent(activity, StyleGuideActivity.class);
        activity.themeLauncher.launch(intent);
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View root = ((SettingsItemBinding) getBinding()).getRoot();
        root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        WindowInsetsCompat windowInsetsCompatConsumed = WindowInsetsCompat.CONSUMED;
        return windowInsetsCompatConsumed;
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return backPressedListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The switch below reads only the night bits (48 is UI_MODE_NIGHT_MASK); a value that
        // matches neither case, such as undefined 0, leaves the icon unchanged.
        super.onConfigurationChanged(newConfig);
        // 16 = UI_MODE_NIGHT_NO, 32 = UI_MODE_NIGHT_YES
        switch (newConfig.uiMode & 48) {
            case 16:
                ((SettingsItemBinding) getBinding()).trailingIcon.setImageResource(R.drawable.ic_theme_dark_check_off);
                break;
            case 32:
                ((SettingsItemBinding) getBinding()).trailingIcon.setImageResource(R.drawable.ic_theme_dark_check_on);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is MODE_NIGHT_NO, which is set as the app-wide default each time this screen is
        // created.
        AppCompatDelegate.setDefaultNightMode(1);
        setupViews();
    }
}
