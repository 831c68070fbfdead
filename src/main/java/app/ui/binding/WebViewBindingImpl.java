/*
 * Maps a dialog layout's root container, title, progress bar and web view into typed fields and
 * keeps a single dirty flag. The public constructor has mapBindings fill 4 slots from
 * sViewsWithIds. The private constructor hands them to the superclass in its own parameter order:
 * slot 1, then the root in slot 0, then slots 2 and 3. After that it clears the container's tag,
 * tags the root and schedules the first pass through invalidateAll. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the same lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.branetor.kong.R;

/**
 * Binds dialog_web_ad. The root LinearLayout is the container; there are no variables, so a pass
 * only clears the flags.
 */
public class WebViewBindingImpl extends WebViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root container, found by its layout tag; slots 1 to 3 by id.
        sViewsWithIds = new SparseIntArray();
        // These numbers are the array indexes that the private constructor casts, so they must
        // stay in step with it.
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public WebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root container plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[2]
            , (WebView) bindings[3]
            );
        // container is the superclass field filled from slot 0. Its layout tag is no longer needed
        // once the view is mapped.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
