/*
 * Lets the user pick a compact or loose main layout with a switch and preview it, then returns to
 * the caller. Each toggle swaps the preview image and writes the choice to prefs at once, so the
 * saved style does not wait for confirm. Confirm finishes with RESULT_OK (-1). The back-press
 * function built in the constructor runs through handleResult and finishes with RESULT_CANCELED
 * (0), which is the difference ThemeGuideActivity checks for.
 */
package kr.co.branetor.kong.presentation.ui.intro;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import presentation.ui.base.BaseActivity;
import kr.co.branetor.kong.databinding.StyleGuideBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.R;

public final class StyleGuideActivity extends BaseActivity {
    private ImageView statusImage;

    public StyleGuideActivity() {
        super(StyleGuideInflater.instance);
        // The lambda is kept in the final field and returned by getBindingFactory; it ends in
        // handleResult, which cancels and closes the screen.
        this.backPressedListener = callback -> onBackEventCallback(this, (OnBackPressedCallback) callback);
    }

    private final Function1 backPressedListener;

    private static final Unit handleResult(StyleGuideActivity activity, OnBackPressedCallback callback) {
        activity.setResult(0);
        activity.finish();
        return Unit.INSTANCE;
    }

    private final void setupListeners() {
        ((StyleGuideBinding) getBinding()).closeButton.setOnClickListener(view -> onCloseClick(this, view));
    }

    private static final void onCloseClick(StyleGuideActivity activity, View view) {
        // Close goes through dispatchBackPress rather than finishing directly, so it uses the same
        // back handling as the system back press.
        activity.dispatchBackPress();
    }

    private final void setupViews() {
        View viewFindViewById = findViewById(R.id.ivStyleImg);
        // statusImage must be assigned before the switch listener below can run, since
        // onStyleToggled uses it without a check.
        this.statusImage = (ImageView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.swStyle);
        ((SwitchCompat) viewFindViewById2)
                .setOnCheckedChangeListener((button, isChecked) -> onStyleToggled(this, button, isChecked));
        // Highlight the first character of the description
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append((CharSequence) ((StyleGuideBinding) getBinding()).descriptionView.getText());
        // StyleSpan(1) is Typeface.BOLD and 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the range 0 to 1 needs
        // a description of at least one character, because setSpan throws for a range past the
        // end.
        builder.setSpan(new StyleSpan(1), 0, 1, 33);
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.color_default_pink)), 0, 1, 33);
        ((StyleGuideBinding) getBinding()).descriptionView.setText(builder);
        ((StyleGuideBinding) getBinding()).confirmButton.setOnClickListener(view -> onConfirmClick(this, view));
    }

    private static final void onStyleToggled(StyleGuideActivity activity, CompoundButton buttonView, boolean isChecked) {
        // Checked means compact and stores mainStyle false; unchecked means loose and stores true.
        if (isChecked) {
            ImageView imageView = activity.statusImage;
            imageView.setImageResource(R.drawable.ic_style_compact);
            KongApp.Companion.getPrefs().setMainStyle(false);
            return;
        }
        ImageView imageView2 = activity.statusImage;
        imageView2.setImageResource(R.drawable.ic_style_loose);
        KongApp.Companion.getPrefs().setMainStyle(true);
    }

    private static final void onConfirmClick(StyleGuideActivity activity, View view) {
        activity.setResult(-1);
        activity.finish();
    }

    @Override
    public Function1 getBindingFactory() {
        return this.backPressedListener;
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        View root = ((StyleGuideBinding) getBinding()).getRoot();
        root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // CONSUMED keeps these system-bar insets from being dispatched on to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setupListeners();
    }

    public static Unit onBackEventCallback(StyleGuideActivity style, OnBackPressedCallback callback) {
        return handleResult(style, callback);
    }
}
