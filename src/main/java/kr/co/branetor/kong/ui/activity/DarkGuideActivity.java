/*
 * Dark-mode onboarding screen. It forces the light theme, lets a checkbox store the dark-mode
 * preference while swapping the preview image, and on Next opens the style guide for a result.
 * Only when that screen returns RESULT_OK does it mark the guide as shown and finish with
 * RESULT_OK itself.
 */
package kr.co.branetor.kong.ui.activity;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import databinding.DarkGuideBinding;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;

import kr.co.branetor.kong.common.KongApp;

public final class DarkGuideActivity extends BaseActivity {

    private final Lazy bindingLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DarkGuideBindingInflater(this));
    private final ActivityResultLauncher<Intent> settingsLauncher;

    public DarkGuideActivity() {
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onSettingsResult(result));
        settingsLauncher = registerForActivityResult;
    }

    @Override
    public Void getResultCallback() {
        return null;
    }

    private final DarkGuideBinding getBinding() {
        return (DarkGuideBinding) this.bindingLazy.getValue();
    }

    /**
     * Keeps the preview in step with the system night flag; a masked value that is neither yes nor
     * no matches no case, so the image stays as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                getBinding().imgPreview.setImageResource(2131231116);
                return;
            case Configuration.UI_MODE_NIGHT_NO:
                getBinding().imgPreview.setImageResource(2131231115);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 = MODE_NIGHT_NO
        AppCompatDelegate.setDefaultNightMode(1);
        setContentView(getBinding().getRoot());
        setupViews();
    }

    /**
     * The guide text must hold at least one character, because the bold and color spans cover
     * range 0 to 1 and setSpan rejects an end past the text length.
     */
    private final void setupViews() {
        getBinding().checkDarkMode.setOnClickListener(view -> onDarkModeCheckClick(this, view));
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(getBinding().txtGuide.getText());
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getColor(2131100221)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().txtGuide.setText(span);
        getBinding().btnNext.setOnClickListener(view -> onNextClick(this, view));
    }

    /**
     * The checked state sets both the preview image and the stored preference, so the two agree
     * after every click; the checked image id is the same one shown in system night mode.
     */
    private static final void onDarkModeCheckClick(DarkGuideActivity darkGuideActivity, View it) {
        if (darkGuideActivity.getBinding().checkDarkMode.isChecked()) {
            darkGuideActivity.getBinding().imgPreview.setImageResource(2131231116);
            KongApp.Companion.getPreference().setDarkModeEnabled(true);
            return;
        }

        darkGuideActivity.getBinding().imgPreview.setImageResource(2131231115);
        KongApp.Companion.getPreference().setDarkModeEnabled(false);
    }

    private static final void onNextClick(DarkGuideActivity darkGuideActivity, View it) {
        Intent intent = new Intent(darkGuideActivity, StyleGuideActivity.class);
        darkGuideActivity.settingsLauncher.launch(intent);
    }

    /**
     * Cancel or any other code from the style guide leaves the shown flag untouched and keeps this
     * screen open.
     */
    private final void onSettingsResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            KongApp.Companion.getPreference().setDarkGuideShown(true);
            setResult(-1);
            finish();
        }
    }
}
