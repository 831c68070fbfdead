/*
 * Abstract data-binding holder for a card list layout that exposes its container, three image
 * views and two text views. inflate goes through ViewDataBinding.inflateInternal with a single
 * layout resource, and a concrete subclass maps the views and passes them to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CardListBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final ImageView ivBora;

    public final ImageView rightImage;

    public final TextView subtitleView;

    public final TextView titleView;

    public final ImageView centerImage;

    /**
     * The parameter order differs from the field order. The first image becomes ivBora, the second
     * centerImage and the third rightImage, followed by the container, the title and the subtitle.
     */
    protected CardListBinding(Object obj, View view, int localFieldCount, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, TextView textView, TextView textView2) {
        super(obj, view, localFieldCount);
        this.ivBora = imageView;
        this.centerImage = imageView2;
        this.rightImage = imageView3;
        this.container = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    public static CardListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The overload below is handed null as the binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static CardListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // The cast assumes this layout resource inflates to a CardListBinding subtype; obj is
        // forwarded as the binding component.
        return (CardListBinding) ViewDataBinding.inflateInternal(layoutInflater, 2131492959, viewGroup, attachToParent, obj);
    }
}
