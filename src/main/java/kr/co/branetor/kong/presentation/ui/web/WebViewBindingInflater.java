package kr.co.branetor.kong.presentation.ui.web;

import kr.co.branetor.kong.databinding.ActivityWebviewBinding;

import X4.l_2;

import Y4.q_2;
import Y4.t_2;

import android.view.LayoutInflater;

/**
 * Stateless adapter handed to the base activity through the shared INSTANCE.
 */
final /* synthetic */ class WebViewBindingInflater extends q_2 implements l_2 {
    public static final WebViewBindingInflater INSTANCE = new WebViewBindingInflater();

    WebViewBindingInflater() {
        super(1, ActivityWebviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityWebviewBinding;", 0);
    }

    /**
     * The argument must be a LayoutInflater; anything else throws ClassCastException.
     */
    @Override
    public Object k(Object o) {
        return invoke((LayoutInflater) o);
    }

    public final ActivityWebviewBinding invoke(LayoutInflater p0) {
        t_2.e(p0, "p0");
        return ActivityWebviewBinding.inflate(p0);
    }
}
