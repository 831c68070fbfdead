/*
 * Finds the views of fragment_sub_setting once, then adds a single spacing decoration to the
 * comment list. The constructor maps the views into an array, hands them to CommentListBinding and
 * calls invalidateAll, which sets dirty bit 0x1 and requests a rebind. executeBindings later
 * clears the bits under the lock and adds the decoration when 0x1 was set. No variables or
 * observed fields exist, so invalidateAll is the only source of that bit.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

/**
 * Binds fragment_sub_setting. The comment list's spacing decoration is the only expression.
 */
public class CommentListBindingImpl extends CommentListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id, keyed to their slot in the mapped array; slots 0 and 1, the root and
        // the comment list, are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.comment_container, 2);
        sViewsWithIds.put(R.id.list_image, 3);
        sViewsWithIds.put(R.id.list_text, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public CommentListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 comment list, 2 to 4 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommentListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentList.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x1, so the first
        // executeBindings adds the decoration.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means an invalidateAll that runs during
            // binding sets 0x1 again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.ViewBindingsKt.addSpacingDecoration(this.commentList, 1.0f, 16.0f, androidx.databinding.ViewDataBinding.getColorFromResource(this.commentList, R.color.always_dark_transparent_12), false
            );
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
