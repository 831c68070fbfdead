/*
 * Abstract data-binding holder for an overlay layout with a left and a right icon. Both inflate
 * overloads use one layout resource with no parent and without attaching it, and the
 * single-argument overload passes null as the binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageOverlayBinding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    protected ImageOverlayBinding(Object obj, View view, int localFieldCount, ImageView imageView, ImageView imageView2) {
        super(obj, view, localFieldCount);
        this.leftIcon = imageView;
        this.rightIcon = imageView2;
    }

    public static ImageOverlayBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    public static ImageOverlayBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (ImageOverlayBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131492960, null, false, obj);
    }
}
