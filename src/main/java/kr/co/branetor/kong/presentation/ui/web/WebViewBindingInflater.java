/*
 * Function reference singleton that the activity passes to its base class to inflate
 * FragmentHostBinding from a LayoutInflater. The untyped invoke casts its argument and forwards it
 * to the typed invoke, which rejects a null inflater before calling FragmentHostBinding.inflate.
 */
package kr.co.branetor.kong.presentation.ui.web;

import app.ui.binding.FragmentHostBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;

final /* synthetic */ class WebViewBindingInflater extends FunctionReferenceImpl implements Function1 {
    public static final WebViewBindingInflater INSTANCE = new WebViewBindingInflater();

    WebViewBindingInflater() {
        super(1, FragmentHostBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityWebviewBinding;", 0);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((LayoutInflater) o);
    }

    public final FragmentHostBinding invoke(LayoutInflater p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return FragmentHostBinding.inflate(p0);
    }
}
