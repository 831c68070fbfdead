/*
 * Hosts a WebViewFragment in a container view. On first creation it reads a toolbar type, title
 * and URL from the launching intent, copies them into the fragment's arguments under the same
 * keys, and commits the fragment into the container. When the activity is recreated, the fragment
 * manager restores the fragment instead of building a new one.
 */
package kr.co.branetor.kong.ui.activity;

import databinding.WebViewBinding;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import kr.co.branetor.kong.ui.common.WebViewFragment;

import webview.WebViewToolbarType;

public final class WebViewActivity extends BaseActivity {
    private final Lazy binding$delegate;

    public WebViewActivity() {
        this.binding$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new WebViewViewBinder(this));
    }

    private final WebViewBinding getBinding() {
        return (WebViewBinding)this.binding$delegate.getValue();
    }

    // This screen has no back-press handler of its own.
    @Override  // base.BaseActivity
    public Void getBackPressedHandler() {
        return null;
    }

    private final void loadWebFragment() {
        // Default is the result whenever the extra is missing or is not a WebViewToolbarType, on
        // either API branch.
        WebViewToolbarType webViewToolbarType0 = WebViewToolbarType.Default;
        Intent intent0 = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent0, "getIntent(...)");
        // The typed getSerializableExtra exists from API 33. Older versions use the untyped call
        // and an instanceof check, which leaves Default for a wrong type.
        if(Build.VERSION.SDK_INT < 33) {
            Serializable serializable0 = intent0.getSerializableExtra("key_web_toolbar_type");
            if(serializable0 instanceof WebViewToolbarType) {
                webViewToolbarType0 = (WebViewToolbarType)serializable0;
            }
        }
        else {
            webViewToolbarType0 = (WebViewToolbarType)intent0.getSerializableExtra("key_web_toolbar_type", WebViewToolbarType.class);
            if(webViewToolbarType0 == null) {
                webViewToolbarType0 = WebViewToolbarType.Default;
            }
            Intrinsics.checkNotNull(webViewToolbarType0);
        }
        // Title and URL may be null when the intent lacks them; they are passed on unchanged.
        String s = this.getIntent().getStringExtra("key_web_title");
        String s1 = this.getIntent().getStringExtra("key_new_web_url");
        FragmentTransaction fragmentTransaction0 = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment0 = new WebViewFragment();
        Bundle bundle0 = new Bundle();
        // The arguments reuse the intent's key names, so the fragment reads them under the same
        // keys.
        bundle0.putSerializable("key_web_toolbar_type", webViewToolbarType0);
        bundle0.putString("key_web_title", s);
        bundle0.putString("key_new_web_url", s1);
        fragment0.setArguments(bundle0);
        fragmentTransaction0.replace(react.pdf.libs.R.id.fragment_web_container, fragment0);
        // The lookup runs before commit, so it sees only a fragment already in the container. On a
        // fresh activity the container is empty, and the first page is not put on the back stack.
        if(this.getSupportFragmentManager().findFragmentById(react.pdf.libs.R.id.fragment_web_container) != null) {
            fragmentTransaction0.addToBackStack(null);
        }
        fragmentTransaction0.commit();
    }

    @Override  // base.BaseActivity
    protected void onCreate(Bundle bundle0) {
        super.onCreate(bundle0);
        this.setContentView(this.getBinding().getRoot());
        // A non-null bundle means recreation, where the container is already restored. Loading
        // again would replace that fragment and, since the container is occupied, push it onto the
        // back stack.
        if(bundle0 == null) {
            this.loadWebFragment();
        }
    }
}
