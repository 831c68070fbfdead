/*
 * Concrete binding for the icon overlay layout, which has no variables or observed fields. The
 * constructor maps the root ConstraintLayout and two views found by id into the
 * ImageOverlayBinding icons, and a binding pass only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageOverlayItemBinding extends ImageOverlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is passed on as leftIcon and slot 2 as rightIcon.
        sViewsWithIds.put(2131296613, 1);
        sViewsWithIds.put(2131296615, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // State
    private long mDirtyFlags = -1L;

    public ImageOverlayItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root plus the two id-mapped icons.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions, so a pass only resets the flags and hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the single bit keeps hasPendingBindings true until the next pass.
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
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    private ImageOverlayItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root is the only tagged view; the two icons were found by id and have no binding tag
        // to clear.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass has nothing to write and only clears the initial -1 flags.
        invalidateAll();
    }
}
