/*
 * Function object passed to the base activity's constructor; it turns a LayoutInflater into a
 * WebPageBinding2 through that class's static inflate.
 */
package kr.co.branetor.kong.presentation.ui;

import app.ui.binding.WebPageBinding2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;

/**
 * Single shared instance handing WebPageBinding2.inflate to the base activity.
 */
final class IntroInflater extends FunctionReferenceImpl implements Function1 {
    public static final IntroInflater INSTANCE = new IntroInflater();

    IntroInflater() {
        // Arity 1, owner class, name and signature only describe the reference for reflection,
        // equality and toString; invoke never reads them.
        super(1, WebPageBinding2.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityIntroBinding;", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The unchecked cast throws ClassCastException if anything other than a LayoutInflater is
        // passed.
        return inflate((LayoutInflater) obj);
    }

    public final WebPageBinding2 inflate(LayoutInflater p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return WebPageBinding2.inflate(p0);
    }
}
