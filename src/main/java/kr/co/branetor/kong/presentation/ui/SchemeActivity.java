/*
 * Receives an incoming intent, logs its data URI and then acts on the activity's place in its
 * task: as the task root it opens IntroActivity, otherwise it just finishes so the activity
 * beneath stays in front. It reuses WebPageBinding2 through IntroInflater and hands window insets
 * back unchanged.
 */
package kr.co.branetor.kong.presentation.ui;

import app.logging.AppLog;
import app.logging.LogTag;

import kotlin.NoWhenBranchMatchedException;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.activity.OnBackPressedCallback;

import app.ui.binding.WebPageBinding2;

import kr.co.branetor.kong.presentation.ui.intro.IntroActivity;

import presentation.ui.base.BaseActivity;

public final class SchemeActivity extends BaseActivity<WebPageBinding2> {
    private Function1<OnBackPressedCallback, Unit> voidValue;

    public SchemeActivity() {
        super(IntroInflater.INSTANCE);
    }

    private final void startIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to an IntroActivity already in
        // the stack, removing activities above it, instead of stacking a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(32768);
        startActivity(intent);
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        // Insets pass through unchanged, so no system-bar padding is applied here.
        Intrinsics.checkNotNullParameter(insets, "insets");
        return insets;
    }

    @Override
    public Function1<OnBackPressedCallback, Unit> getBindingFactory() {
        return this.voidValue;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // String concatenation logs a missing data URI as null rather than failing.
        AppLog.INSTANCE.log(LogTag.LIFE_CYCLE, "실행 스키마 = " + getIntent().getData());
        boolean taskRoot = isTaskRoot();
        // isTaskRoot is true when no other activity sits below this one in its task.
        if (taskRoot) {
            startIntroActivity();
            return;
        }
        if (taskRoot) {
            throw new NoWhenBranchMatchedException();
        }
        finish();
    }
}
