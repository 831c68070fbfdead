/*
 * Abstract data-binding holder for a web page layout that exposes a title text view, a container
 * layout, a progress bar and a WebView. A concrete subclass supplies them through the constructor:
 * title and container first, then the progress bar and the WebView.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleView;

    protected WebViewBinding(Object obj, View view, int localFieldCount, TextView textView, LinearLayout linearLayout, ProgressBar progressBar, WebView webView) {
        super(obj, view, localFieldCount);
        this.titleView = textView;
        this.container = linearLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
