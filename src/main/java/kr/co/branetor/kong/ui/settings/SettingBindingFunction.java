/*
 * A singleton function object that turns the settings screen's view into a FragmentSettingBinding
 * by calling FragmentSettingBinding.bind, for SettingFragment's view-binding delegate. The
 * constructor arguments only describe the referenced bind method for Kotlin reflection, and invoke
 * rejects a null view.
 */
package kr.co.branetor.kong.ui.settings;

import databinding.FragmentSettingBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class SettingBindingFunction extends FunctionReferenceImpl implements Function1<View, FragmentSettingBinding> {
    public static final SettingBindingFunction INSTANCE = new SettingBindingFunction();

    SettingBindingFunction() {
        super(1, FragmentSettingBinding.class, "bind", "bind(Landroid/view/View;)Lkr/co/branetor/kong/databinding/FragmentSettingBinding;", 0);
    }

    @Override
    public final FragmentSettingBinding invoke(View p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return FragmentSettingBinding.bind(p0);
    }
}
