/*
 * Zero-argument function that inflates the permission screen's view binding with the given
 * activity's layout inflater; the activity wraps it in a lazy holder, so inflation happens on the
 * first binding access and not at construction.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.AccessPermissionBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

public final class AccessPermissionBindingInflater extends Lambda implements Function0 {
    final AppCompatActivity activity;

    public AccessPermissionBindingInflater(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        return AccessPermissionBinding.inflate(layoutInflater);
    }

}
