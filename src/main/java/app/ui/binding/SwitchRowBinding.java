/*
 * Binds a switch row layout to the switch and title of SwitchItemBinding, with no variables or
 * expressions. The public constructor maps a three-slot array: the root ConstraintLayout in slot
 * 0, the title in slot 1 and the switch in slot 2. The private constructor hands them on, clears
 * the root tag and calls invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SwitchRowBinding extends SwitchItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297056, 1);
        viewIdMap.put(2131296988, 2);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootR0;

    public SwitchRowBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 3, includes, viewIdMap));
    }

    private SwitchRowBinding(@Nullable DataBindingComponent bindings, @NonNull View root, @NonNull Object[] ids) {
        // The switch comes first in the base constructor, so slot 2 is passed before slot 1 here.
        super(bindings, root, 0, (SwitchCompat ) ids[2], (TextView) ids[1]);
        this.rootR0 = (ConstraintLayout) ids[0];
        this.rootR0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions are bound, so a pass only resets the flag that hasPendingBindings reads.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
