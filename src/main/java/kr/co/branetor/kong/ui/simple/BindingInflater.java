/*
 * Provides a no-argument function that inflates the simple-mode player layout binding using an
 * activity's layout inflater, so a lazy initializer can create it on first use.
 */
package kr.co.branetor.kong.ui.simple;

import databinding.SimpleBoraBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public final class BindingInflater extends Lambda implements Function0<ViewBinding> {
    final AppCompatActivity activity;

    @Override
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");

        return SimpleBoraBinding.inflate(layoutInflater);
    }

    public BindingInflater(AppCompatActivity activity) {
        // Passing 0 to the superclass records an arity of zero, which matches Function0.
        super(0);
        this.activity = activity;
    }
}
