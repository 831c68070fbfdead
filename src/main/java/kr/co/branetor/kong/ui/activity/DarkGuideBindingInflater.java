/*
 * Zero-argument function that inflates the dark-guide view binding with the given activity's
 * layout inflater; the activity wraps it in a lazy holder, so inflation waits until the binding is
 * first read.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.DarkGuideBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public final class DarkGuideBindingInflater extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public DarkGuideBindingInflater(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        return DarkGuideBinding.inflate(layoutInflater);
    }

}
