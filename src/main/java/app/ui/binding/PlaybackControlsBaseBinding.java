/*
 * Abstract data binding that exposes four views of a playback-controls layout: an icon image plus
 * subtitle, title and toggle texts, which the constructor stores as final fields. The static
 * helpers inflate one fixed layout resource and cast the binding the runtime returns to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PlaybackControlsBaseBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView toggleView;

    protected PlaybackControlsBaseBinding(Object obj, View view, int i, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        iconView = imageView;
        subtitleView = textView;
        titleView = textView2;
        toggleView = textView3;
    }

    public static PlaybackControlsBaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed on, so inflateInternal runs with no binding component.
        return inflateWithComponent(layoutInflater, viewGroup, z, null);
    }

    public static PlaybackControlsBaseBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (PlaybackControlsBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131492954, viewGroup, z, obj);
    }
}
