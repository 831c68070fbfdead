/*
 * Activity that hosts one WebViewFragment and passes its launch extras on to it: toolbar mode,
 * title and URL, under the same keys. On creation the fragment replaces the nav_host container and
 * is added to the back stack. The root view's bottom padding follows the system bars inset.
 */
package kr.co.branetor.kong.presentation.ui.web;

import app.logging.ToolbarMode;

import kr.co.branetor.kong.R;
import app.ui.binding.FragmentHostBinding;

import kotlin.jvm.internal.Intrinsics;

import kong.player.base.BasePlayerActivity;

import androidx.core.view.WindowInsetsCompat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

/** 일반 WebView Activity. 반드시 Intent로 데이터를 넘겨줘야 한다. */
public final class WebViewActivity extends BasePlayerActivity<FragmentHostBinding> {
    public WebViewActivity() {
        super(WebViewBindingInflater.INSTANCE);
    }

    // 네비게이션 바 높이만큼 하단 패딩 적용
    @Override
    protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        View nav = getBinding().getRoot();
        // Only the bottom edge changes: a 48 px system bar inset gives a 48 px bottom padding,
        // while the other sides keep their current padding. The insets are returned unchanged.
        int navHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        nav.setPadding(nav.getPaddingLeft(), nav.getPaddingTop(), nav.getPaddingRight(), navHeight);
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addWebFragment();
    }

    private void addWebFragment() {
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        Serializable toolbarType = ToolbarMode.Default;
        // Below API 33 the untyped getter is used and checked with instanceof; from 33 on the
        // typed overload is used. A missing or wrong-typed extra keeps ToolbarMode.Default.
        if (Build.VERSION.SDK_INT < 33) {
            Serializable it = intent.getSerializableExtra("key_web_toolbar_type");
            if (it instanceof ToolbarMode) {
                toolbarType = it;
            }

        } else {
            Serializable it = intent.getSerializableExtra("key_web_toolbar_type", ToolbarMode.class);
            if (it != null)
                toolbarType = (ToolbarMode) it;
        }

        // Title and URL are null when absent and are passed on unchecked.
        String title = getIntent().getStringExtra("key_web_title");
        String url = getIntent().getStringExtra("key_new_web_url");

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_web_toolbar_type", (ToolbarMode) toolbarType);
        args.putString("key_web_title", title);
        args.putString("key_new_web_url", url);
        fragment.setArguments(args);
        tx.replace(R.id.nav_host, fragment);
        tx.addToBackStack(null);
        tx.commit();
    }
}
