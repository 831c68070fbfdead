/*
 * Wraps ActivitySettingBinding.inflate as a one-argument Function1, so SettingActivity can hand it
 * to BaseActivity.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import kr.co.branetor.kong.databinding.ActivitySettingBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;

final class SettingActivityInflater extends FunctionReferenceImpl implements Function1 {
    /**
     * A single stateless instance reused by every SettingActivity.
     */
    public static final SettingActivityInflater INSTANCE = new SettingActivityInflater();

    SettingActivityInflater() {
        // Arity 1 and the JVM signature describe the referenced static inflate method.
        super(1, ActivitySettingBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivitySettingBinding;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a LayoutInflater, or the cast throws.
        return inflate((LayoutInflater) obj);
    }

    public final ActivitySettingBinding inflate(LayoutInflater p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ActivitySettingBinding.inflate(p0);
    }
}
