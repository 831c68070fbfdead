/*
 * Shows the settings screen by building its layout binding on first access through a
 * SettingViewBinder and setting the inflated root as the content view in onCreate.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.SettingBinding;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.os.Bundle;

public final class SettingActivity extends BaseActivity {
    private final Lazy binding$delegate;

    public SettingActivity() {
        // LazyThreadSafetyMode.NONE does no locking, so the binding may only be read from one
        // thread; here that is the main thread in onCreate.
        this.binding$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SettingViewBinder(this));
    }

    private final SettingBinding getBinding() {
        return (SettingBinding)this.binding$delegate.getValue();
    }

    // This screen has no back-press handler of its own.
    @Override  // base.BaseActivity
    public Void getBackPressedHandler() {
        return null;
    }

    @Override  // base.BaseActivity
    protected void onCreate(Bundle bundle0) {
        super.onCreate(bundle0);
        this.setContentView(this.getBinding().getRoot());
    }
}
