/*
 * Binds a scrolling settings layout to the icon and seven rows declared by MenuBinding, with no
 * variables or expressions. mapBindings fills a nine-slot array, with the root ScrollView in slot
 * 0 and the mapped views in slots 1 to 8. The private constructor passes them on, clears the root
 * tag and marks the binding dirty. executeBindings does nothing but clear that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SettingsBinding extends MenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296632, 1);
        viewIdMap.put(2131296670, 2);
        viewIdMap.put(2131296690, 3);
        viewIdMap.put(2131296679, 4);
        viewIdMap.put(2131296671, 5);
        viewIdMap.put(2131296688, 6);
        viewIdMap.put(2131296655, 7);
        viewIdMap.put(2131296640, 8);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final ScrollView rootR0;

    public SettingsBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 9, includes, viewIdMap));
    }

    private SettingsBinding(@Nullable DataBindingComponent bindings, @NonNull View root, @NonNull Object[] ids) {
        // Rows are not taken in slot order: rowOne is slot 8, rowTwo slot 7, rowThree slot 2 and
        // rowSeven slot 3, so changing viewIdMap moves rows between fields.
        super(bindings, root, 0, (ImageView) ids[1], (LinearLayout) ids[8], (LinearLayout) ids[7], (LinearLayout) ids[2], (LinearLayout) ids[5], (LinearLayout) ids[4], (LinearLayout) ids[6], (LinearLayout) ids[3]);
        this.rootR0 = (ScrollView) ids[0];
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
            // True from construction until the first executeBindings pass clears the 0x1 set by
            // invalidateAll.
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
