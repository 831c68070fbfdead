/*
 * Wraps FragmentHomeBinding.inflate as a Kotlin three-argument function object. HomeFragment hands
 * the single shared INSTANCE to its base class, and each invoke call casts its arguments and
 * forwards them to inflate.
 */
package kr.co.branetor.kong.presentation.ui.player.main.home;

import kr.co.branetor.kong.databinding.FragmentHomeBinding;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * home fragment binding inflater function
 */
final class BindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        super(3, FragmentHomeBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lkr/co/branetor/kong/databinding/FragmentHomeBinding;", 0);
    }

    public final FragmentHomeBinding inflate8(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p0");
        return FragmentHomeBinding.inflate(layoutInflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // The third argument is unboxed from Boolean, so it must be non-null, and inflate8 rejects
        // a null first argument.
        return inflate8((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }
}
