/*
 * Declares the data-binding base class for a web page layout. It exposes a splash container, an
 * image, title and subtitle text views and a WebView. Subclasses pass the views in through the
 * constructor, and this class stores them in public final fields. Inflation goes through
 * ViewDataBinding.inflateInternal with no parent, and the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WebPageBinding2 extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout defaultSplash;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    public final android.widget.TextView subtitleView;
    /**
     * Use {@link #inflate(android.view.LayoutInflater)} for the full inflation to ensure correct setup.
     */
    protected WebPageBinding2(@Nullable final Object bindingComponent, @NonNull final View root_, final int localFieldCount
        , @NonNull final androidx.constraintlayout.widget.ConstraintLayout defaultSplash, @NonNull final android.widget.ImageView imageView, @NonNull final android.widget.TextView titleView, @NonNull final android.widget.TextView subtitleView, @NonNull final android.webkit.WebView webView
    ) {
        // Subclasses pass views in the parameter order: defaultSplash, image, title, subtitle, web
        // view. This order differs from the field order, so both sides must change together.
        super(bindingComponent, root_, localFieldCount);
        this.defaultSplash = defaultSplash;
        this.imageView = imageView;
        this.titleView = titleView;
        // The web view is the last constructor argument but is assigned before the subtitle, which
        // comes fourth in the parameter list.
        this.webView = webView;
        this.subtitleView = subtitleView;
    }
    @NonNull
    public static WebPageBinding2 inflate(@NonNull final LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed, so no custom DataBindingComponent reaches the binding.
        return inflateWithComponent(inflater, null);
    }
    @NonNull
    public static WebPageBinding2 inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // Inflated with a null parent and not attached; the caller must add the root to a
        // container. The cast needs the layout id to map to a WebPageBinding2 subclass.
        return (WebPageBinding2)ViewDataBinding.inflateInternal(inflater, 2131492896, null, false, bindingComponent);
    }
}
