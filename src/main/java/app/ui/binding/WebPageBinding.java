/*
 * Typed view holder for fragment_webview. It exposes three included toolbar bindings, a progress
 * bar and the WebView, and declares the TitleViewModel variable. inflate inflates the layout
 * through data binding and casts the result. WebPageBindingImpl supplies the views and child
 * bindings and implements setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

public abstract class WebPageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final WebDefaultToolbarBinding defaultToolbar;
    @NonNull
    public final WebMelonToolbarBinding melonToolbar;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebSettingToolbarBinding settingToolbar;
    @NonNull
    public final WebView webView;
    /**
     * Set through setViewModel and read by the Impl's executeBindings, which passes it on to each
     * toolbar.
     */
    protected app.viewmodel.TitleViewModel viewModel;

    /**
     * The Impl passes slots 4, 3, 2, 6 and 5 in this parameter order, so the two must change
     * together.
     */
    protected WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebMelonToolbarBinding melonToolbar
        , WebSettingToolbarBinding settingToolbar
        , WebDefaultToolbarBinding defaultToolbar
        , ProgressBar progressBar
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.melonToolbar = melonToolbar;
        this.settingToolbar = settingToolbar;
        this.defaultToolbar = defaultToolbar;
        this.progressBar = progressBar;
        this.webView = webView;
    }
    public abstract void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel);
    @NonNull
    public static WebPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static WebPageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while fragment_webview's binding class extends WebPageBinding.
        return (WebPageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
    }
}
