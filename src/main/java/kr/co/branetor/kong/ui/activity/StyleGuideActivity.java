/*
 * Runs a style guide screen. It inflates its binding, then sets the content view and, in that
 * order, wires up the views in onCreate. A switch swaps the sample image and stores a style-image
 * flag in the app prefs. The first character of the guide text is made bold and coloured. Confirm
 * finishes with RESULT_OK, back press finishes with RESULT_CANCELED, and the close button calls
 * safeNavigateUp instead.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.StyleGuideBinding;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;

import kr.co.branetor.kong.common.KongApp;

public final class StyleGuideActivity extends BaseActivity {
    private final Lazy binding$delegate;
    /**
     * Assigned in setupViews. The switch listener reads it and throws an uninitialized-property
     * error if it is still null.
     */
    private ImageView ivStyleImg;
    /**
     * Created once in the constructor, and getBackPressedHandler returns this same instance on
     * every call.
     */
    private final Function1 onCloseCallback;

    public StyleGuideActivity() {
        // Back press closes the screen with a cancelled result.
        final class OnCloseCallback extends Lambda implements Function1 {
            OnCloseCallback() {
                super(1);
            }

            @Override  // kotlin.jvm.functions.Function1
            public Object invoke(Object object0) {
                this.invoke(((OnBackPressedCallback)object0));
                return Unit.INSTANCE;
            }

            public final void invoke(OnBackPressedCallback onBackPressedCallback0) {
                Intrinsics.checkNotNullParameter(onBackPressedCallback0, "$this$null");
                // 0 is Activity.RESULT_CANCELED, so the caller sees the screen closed without
                // confirming.
                StyleGuideActivity.this.setResult(0);
                StyleGuideActivity.this.finish();
            }
        }
        this.onCloseCallback = new OnCloseCallback();
        this.binding$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new StyleGuideViewBinder(this));
    }

    private final StyleGuideBinding getBinding() {
        return (StyleGuideBinding)this.binding$delegate.getValue();
    }

    private static final void onCloseClicked$lambda$5(StyleGuideActivity styleGuideActivity0, View view0) {
        Intrinsics.checkNotNullParameter(styleGuideActivity0, "this$0");
        // Unlike back press, the close button sets no result and leaves leaving the screen to
        // safeNavigateUp.
        styleGuideActivity0.safeNavigateUp();
    }

    private final void onCloseClicked() {
        this.getBinding().btnClose.setOnClickListener(view -> onCloseClicked$lambda$5(this, view));
    }

    private static final void onConfirmClicked$lambda$4(StyleGuideActivity styleGuideActivity0, View view0) {
        Intrinsics.checkNotNullParameter(styleGuideActivity0, "this$0");
        // -1 is Activity.RESULT_OK. This confirm path is the only one here that reports success.
        styleGuideActivity0.setResult(-1);
        styleGuideActivity0.finish();
    }

    @Override  // base.BaseActivity
    public Function1 getBackPressedHandler() {
        return this.onCloseCallback;
    }

    @Override  // base.BaseActivity
    protected void onCreate(Bundle bundle0) {
        super.onCreate(bundle0);
        this.setContentView(this.getBinding().getRoot());
        // Must follow setContentView, because setupViews finds views in the content view set
        // there; before it, findViewById returns null and the not-null checks throw.
        this.setupViews();
        this.onCloseClicked();
    }

    private final void setupViews() {
        View view0 = this.findViewById(react.pdf.libs.R.id.iv_style_img);
        Intrinsics.checkNotNullExpressionValue(view0, "findViewById(...)");
        this.ivStyleImg = (ImageView)view0;
        View view1 = this.findViewById(react.pdf.libs.R.id.toggle_style_img);
        Intrinsics.checkNotNullExpressionValue(view1, "findViewById(...)");
        ((SwitchCompat)view1).setOnCheckedChangeListener((compoundButton, z) -> setupViews$lambda$2(this, compoundButton, z));
        // Highlight the first character of the guide text.
        SpannableStringBuilder spannableStringBuilder0 = new SpannableStringBuilder();
        spannableStringBuilder0.append(this.getBinding().tvGuide.getText());
        // Span 0..1 covers only the first character. The guide text must be non-empty, or setSpan
        // throws because end 1 is past the length. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
        // inserted at the span's edges stays unstyled.
        spannableStringBuilder0.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 33);
        spannableStringBuilder0.setSpan(new ForegroundColorSpan(this.getColor(2131100221)), 0, 1, 33);
        // Replaces the plain text with the styled copy built from it.
        this.getBinding().tvGuide.setText(spannableStringBuilder0);
        this.getBinding().btnConfirm.setOnClickListener(view -> onConfirmClicked$lambda$4(this, view));
    }

    private static final void setupViews$lambda$2(StyleGuideActivity styleGuideActivity0, CompoundButton compoundButton0, boolean z) {
        Intrinsics.checkNotNullParameter(styleGuideActivity0, "this$0");
        // The stored flag is the inverse of the switch. Checked shows one image and stores false;
        // unchecked shows the other image and stores true.
        if(z) {
            ImageView imageView0 = styleGuideActivity0.ivStyleImg;
            if(imageView0 == null) {
                // This call throws, so setImageResource is never reached with a null view.
                Intrinsics.throwUninitializedPropertyAccessException("ivStyleImg");
                imageView0 = null;
            }
            imageView0.setImageResource(2131231117);
            KongApp.Companion.getPrefs().setStyleImageFlag(false);
            return;
        }
        ImageView imageView1 = styleGuideActivity0.ivStyleImg;
        if(imageView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStyleImg");
            imageView1 = null;
        }
        imageView1.setImageResource(2131231118);
        KongApp.Companion.getPrefs().setStyleImageFlag(true);
    }
}
