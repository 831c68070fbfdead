/*
 * A singleton three-argument function reference to SearchBarBinding.inflate. SearchFragment's
 * constructor hands it to BaseFragment so the base class can inflate the search layout through a
 * generic Function3.
 */
package kr.co.branetor.kong.presentation.ui.player.main.search;

import app.ui.binding.SearchBarBinding;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

final class SearchBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final SearchBindingInflater INSTANCE = new SearchBindingInflater();

    SearchBindingInflater() {
        // Arity 3, the owner class, the method name and the signature describe the referenced
        // method to Kotlin's function-reference machinery.
        super(3, SearchBarBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lkr/co/branetor/kong/databinding/FragmentSearchBinding;", 0);
    }

    public final SearchBarBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(inflater, "p0");
        return SearchBarBinding.inflate(inflater, viewGroup, z);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // The third argument is unboxed from Boolean, so a null there throws a
        // NullPointerException.
        return inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }
}
