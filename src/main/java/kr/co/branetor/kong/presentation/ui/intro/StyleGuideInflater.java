/*
 * Kotlin function-reference object that maps a LayoutInflater to a StyleGuideBinding;
 * StyleGuideActivity hands the one shared instance to its BaseActivity constructor, and invoke
 * casts the untyped argument before it delegates to inflate.
 */
package kr.co.branetor.kong.presentation.ui.intro;

import android.view.LayoutInflater;

import kr.co.branetor.kong.databinding.StyleGuideBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class StyleGuideInflater extends FunctionReferenceImpl implements Function1 {
    public static final StyleGuideInflater instance = new StyleGuideInflater();

    StyleGuideInflater() {
        super(1, StyleGuideBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityStyleGuideBinding;", 0);
    }

    public final StyleGuideBinding inflate(LayoutInflater inflater) {
        return StyleGuideBinding.inflate(inflater);
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument other than a LayoutInflater throws ClassCastException here.
        return inflate((LayoutInflater) obj);
    }
}
