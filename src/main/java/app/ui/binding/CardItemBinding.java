/*
 * Binds a card item layout to the four views declared by ItemInfoBinding, with no variables or
 * observed fields. The public constructor asks mapBindings to fill a five-slot array from
 * viewIdMap and the root. The private constructor hands those slots to the base class in its own
 * order, then calls invalidateAll to mark the binding dirty and request a rebind. executeBindings
 * only clears that flag, because the layout binds no expressions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardItemBinding extends ItemInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297056, 1);
        viewIdMap.put(2131296623, 2);
        viewIdMap.put(2131297113, 3);
        viewIdMap.put(2131297111, 4);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootR0;

    public CardItemBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        // Length 5 covers the root in slot 0 plus slots 1 to 4 from viewIdMap, so adding a mapped
        // view needs a higher length.
        this(bindings, root, mapBindings(bindings, root, 5, includes, viewIdMap));
    }

    private CardItemBinding(@Nullable DataBindingComponent bindings, @NonNull View root, @NonNull Object[] ids) {
        // Slots go to the base class in parameter order, not slot order: icon is slot 2, title
        // slot 1, subtitle slot 4 and value slot 3.
        super(bindings, root, 0, (ImageView) ids[2], (TextView) ids[1], (TextView) ids[4], (TextView) ids[3]);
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
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
