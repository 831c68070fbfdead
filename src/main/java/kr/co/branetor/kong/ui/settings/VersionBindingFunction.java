/*
 * A singleton function object that turns the version screen's view into a FragmentVersionBinding
 * by calling FragmentVersionBinding.bind, for VersionFragment's view-binding delegate. The
 * constructor arguments only describe the referenced bind method for Kotlin reflection, and invoke
 * rejects null and casts the argument to View.
 */
package kr.co.branetor.kong.ui.settings;

import kr.co.branetor.kong.databinding.FragmentVersionBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class VersionBindingFunction extends FunctionReferenceImpl implements Function1 {
    public static final VersionBindingFunction INSTANCE = new VersionBindingFunction();

    VersionBindingFunction() {
        super(1, FragmentVersionBinding.class, "bind", "bind(Landroid/view/View;)Lkr/co/branetor/kong/databinding/FragmentVersionBinding;", 0);
    }

    @Override
    public final FragmentVersionBinding invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return FragmentVersionBinding.bind((View) p0);
    }
}
