/*
 * Binds a toolbar whose only expression is the container's visibility, driven by the visible
 * variable. setVisible stores the value, sets bit 0x2 and requests a rebind; invalidateAll sets
 * bit 0x4. executeBindings applies bindVisibility when either bit is set. The view model variable
 * is accepted but only stored, because nothing here reads it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

public class WebMelonToolbarBindingImpl extends WebMelonToolbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The close button is slot 1, found by this id; slot 0 is the root container.
        sViewsWithIds.put(R.id.melon_container, 1);
    }

    public WebMelonToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private WebMelonToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots, since no LiveData is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel) {
        // Sets no dirty bit and requests no rebind, so calling it does not lead to
        // executeBindings. WebPageBindingImpl still calls it when its own view model changes.
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (3 == variableId) {
            // A null Boolean unboxes to false.
            setVisible(safeUnbox((Boolean) variable));
        } else if (5 == variableId) {
            setViewModel((app.viewmodel.TitleViewModel) variable);
        } else {
            return false;
        }
        return true;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = this.visible;

        // 0x6 = 0x2 | 0x4. Example: after construction only 0x4 is set, so the first pass applies
        // the default false; a later setVisible(true) sets 0x2 and the next pass applies true.
        if (((dirtyFlags & 0x6L) != 0)) {
            app.util.ViewBindingsKt.bindVisibility(this.container, visible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
    flag mapping end*/
}
