/*
 * Turns a LayoutInflater, a parent ViewGroup and an attach flag into an inflated PlaylistBinding
 * through a generic three-argument invoke. One shared instance serves every caller.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ui.binding.PlaylistBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// Function reference to PlaylistBinding.inflate handed to the base fragment
final class Inflater extends FunctionReferenceImpl implements Function3 {
    public static final Inflater INSTANCE = new Inflater();

    Inflater() {
        super(3, PlaylistBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lkr/co/branetor/kong/databinding/FragmentSettingBinding;", 0);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // The untyped arguments are cast in order. A non-Boolean third argument fails with
        // ClassCastException, and a null one fails when it is unboxed.
        return inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }

    public final PlaylistBinding inflate(LayoutInflater p0, ViewGroup p1, boolean p2) {
        // The inflater must not be null. The parent is not checked and may be null.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return PlaylistBinding.inflate(p0, p1, p2);
    }

}
