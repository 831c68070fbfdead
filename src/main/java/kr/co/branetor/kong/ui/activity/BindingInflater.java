/*
 * Supplies an ActivityQnaBinding as a zero-argument Kotlin function by inflating the layout with
 * the held activity's LayoutInflater. Each invoke() call inflates a new binding, so a caller that
 * wants one instance must cache it, as the lazy holder in QnaActivity does.
 */
package kr.co.branetor.kong.ui.activity;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import kr.co.branetor.kong.databinding.ActivityQnaBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindingInflater extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public BindingInflater(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        return ActivityQnaBinding.inflate(layoutInflater);
    }
}
