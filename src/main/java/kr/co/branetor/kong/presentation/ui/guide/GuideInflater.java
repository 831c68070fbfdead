/*
 * Function object given to GuideActivity's base constructor; it builds a DotsPagerBinding from a
 * LayoutInflater through that class's static inflate.
 */
package kr.co.branetor.kong.presentation.ui.guide;

import app.ui.binding.DotsPagerBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;

/**
 * Single shared instance handing DotsPagerBinding.inflate to the base activity.
 */
final class GuideInflater extends FunctionReferenceImpl implements Function1 {
    public static final GuideInflater INSTANCE = new GuideInflater();

    GuideInflater() {
        // Arity, owner, name and signature only describe the reference for reflection, equality
        // and toString; invoke never uses them.
        super(1, DotsPagerBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityGuideBinding;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The unchecked cast throws ClassCastException if anything other than a LayoutInflater is
        // passed.
        return inflate((LayoutInflater) obj);
    }

    public final DotsPagerBinding inflate(LayoutInflater p0) {
        // Throws on a null inflater before delegating.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return DotsPagerBinding.inflate(p0);
    }
}
