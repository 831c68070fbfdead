/*
 * Wraps FragmentSubSettingBinding.bind as a one-argument Kotlin function object. The view-binding
 * delegate in MainStyleFragment uses it to turn the fragment's root view into its binding, and one
 * shared INSTANCE serves every fragment.
 */
package kr.co.branetor.kong.ui.settings;

import android.view.View;

import databinding.FragmentSubSettingBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class MainStyleFragmentBinder extends FunctionReferenceImpl implements Function1 {
    public static final MainStyleFragmentBinder INSTANCE = new MainStyleFragmentBinder();

    MainStyleFragmentBinder() {
        super(1, FragmentSubSettingBinding.class, "bind", "bind(Landroid/view/View;)Lkr/co/branetor/kong/databinding/FragmentSubSettingBinding;", 0);
    }

    @Override
    public Object invoke(Object p0) {
        // The untyped entry point casts its argument to View, so any other type throws
        // ClassCastException.
        return bind((View) p0);
    }

    public final FragmentSubSettingBinding bind(View p0) {
        return FragmentSubSettingBinding.bind(p0);
    }
}
