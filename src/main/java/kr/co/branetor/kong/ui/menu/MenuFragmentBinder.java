/*
 * Wraps FragmentMenuBinding.bind as a one-argument Kotlin function object, so MenuFragment's
 * view-binding delegate can turn the root view into its binding; one shared INSTANCE is used.
 */
package kr.co.branetor.kong.ui.menu;

import android.view.View;

import databinding.FragmentMenuBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class MenuFragmentBinder extends FunctionReferenceImpl implements Function1 {
    public static final MenuFragmentBinder INSTANCE = new MenuFragmentBinder();

    MenuFragmentBinder() {
        super(1, FragmentMenuBinding.class, "bind", "bind(Landroid/view/View;)Lkr/co/branetor/kong/databinding/FragmentMenuBinding;", 0);
    }

    @Override
    public Object invoke(Object p0) {
        // Casts the untyped argument to View; any other type throws ClassCastException.
        return bind((View) p0);
    }

    public final FragmentMenuBinding bind(View p0) {
        return FragmentMenuBinding.bind(p0);
    }
}
