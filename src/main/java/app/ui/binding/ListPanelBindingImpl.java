/*
 * Concrete binding for the list panel. Its only bound behaviour is adding a spacing decoration to
 * the RecyclerView. Construction maps the view tree into four slots, clears the binding tags and
 * calls invalidateAll. invalidateAll sets bit 0x1, so the first executeBindings pass adds the
 * decoration. Later passes skip the decoration unless invalidateAll is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewBindingsKt;

public class ListPanelBindingImpl extends ListPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296697, 2);
        // The two id-carrying views go to slots 2 and 3. Slot 1, the RecyclerView, is not listed,
        // so mapBindings finds it by its binding tag.
        sViewsWithIds.put(2131296553, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public ListPanelBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 slots: the root at 0, the RecyclerView at 1, and the two id-mapped views at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The constructor arguments are taken by slot: icon from 3, container from 2, list from 1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[2]
            , (RecyclerView) bindings[1]
            );
            this.rootLayout = (ConstraintLayout) bindings[0];
            this.rootLayout.setTag(null);
            // The RecyclerView's tag is cleared because it was tagged only for mapBindings to
            // find.
            this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is the only bit this binding uses; setting it guarantees the decoration step
            // runs on the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldID, Object object, int fieldID) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before the views are touched, so a new
            // invalidateAll during this pass schedules another pass.
            mDirtyFlags = 0;
        }

        // Each pass that sees bit 0x1 calls addSpacingDecoration once. For example, calling
        // invalidateAll twice with a pass after each one makes two calls.
        if ((dirtyFlags & 0x1L) != 0) {
            // The color comes from a color resource resolved through the RecyclerView's context.
            ViewBindingsKt.addSpacingDecoration(this.recyclerView, 1f, null, ViewDataBinding.getColorFromResource(this.recyclerView, 2131099766), false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
