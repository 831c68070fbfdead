/*
 * Builds the web view screen's layout binding on demand. When WebViewActivity's lazy calls it,
 * invoke inflates WebViewBinding with the held activity's layout inflater.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.WebViewBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public final class WebViewViewBinder extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public WebViewViewBinder(AppCompatActivity appCompatActivity0) {
        super(0);
        this.activity = appCompatActivity0;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater0 = this.activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater0, "getLayoutInflater(...)");
        // Inflated without a parent; WebViewActivity sets the root as its content view.
        return WebViewBinding.inflate(layoutInflater0);
    }
}
