/*
 * Builds the style guide layout binding on demand. When StyleGuideActivity's lazy calls it, invoke
 * inflates StyleGuideBinding with the held activity's layout inflater and returns it as a
 * ViewBinding.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.StyleGuideBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public final class StyleGuideViewBinder extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public StyleGuideViewBinder(AppCompatActivity appCompatActivity0) {
        super(0);
        this.activity = appCompatActivity0;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater0 = this.activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater0, "getLayoutInflater(...)");
        // The binding is created without a parent; the activity later passes its root to
        // setContentView.
        return StyleGuideBinding.inflate(layoutInflater0);
    }
}
