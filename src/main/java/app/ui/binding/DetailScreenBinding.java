/*
 * Binds a scrolling detail layout to the views declared by ListScreenBinding and adds one piece of
 * setup to its RecyclerView. The public constructor has mapBindings fill a 22-slot array. The
 * private constructor passes the slots to the base class, clears the tags on the root and the
 * list, and calls invalidateAll. That sets dirty bit 0x1 and requests a rebind. executeBindings
 * then takes and clears the flags under the lock and, when 0x1 was set, calls
 * ViewBindingsKt.addSpacingDecoration on the list.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewBindingsKt;

public class DetailScreenBinding extends ListScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // Slots 2 to 21 come from this map; slots 0 and 1, the root and the RecyclerView, have no
        // entry here.
        viewIdMap.put(2131296666, 2);
        viewIdMap.put(2131296582, 3);
        viewIdMap.put(2131296630, 4);
        viewIdMap.put(2131297077, 5);
        viewIdMap.put(2131296669, 6);
        viewIdMap.put(2131296675, 7);
        viewIdMap.put(2131296625, 8);
        viewIdMap.put(2131296639, 9);
        viewIdMap.put(2131296609, 10);
        viewIdMap.put(2131297046, 11);
        viewIdMap.put(2131296692, 12);
        viewIdMap.put(2131296633, 13);
        viewIdMap.put(2131297097, 14);
        viewIdMap.put(2131297098, 15);
        viewIdMap.put(2131296693, 16);
        viewIdMap.put(2131297099, 17);
        viewIdMap.put(2131296654, 18);
        viewIdMap.put(2131297072, 19);
        viewIdMap.put(2131297069, 20);
        viewIdMap.put(2131297070, 21);
    }

    private long dirtyFlags = -1L;
    @NonNull
    private final ScrollView rootR0;

    public DetailScreenBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 22, includes, viewIdMap));
    }

    private DetailScreenBinding(@Nullable DataBindingComponent bindings, @NonNull View root, @NonNull Object[] ids) {
        // layoutBottom gets null because no slot fills it, which is why the base class marks that
        // field Nullable; every other argument is cast from its slot, so a view of another type
        // there throws ClassCastException.
        super(bindings, root, 0, (ImageButton) ids[3], (ImageView) ids[10], (ImageView) ids[8], (ImageView) ids[4], (ImageView) ids[13], (RelativeLayout) ids[9], (View) ids[18], (View) ids[2], (FrameLayout) ids[6], (RelativeLayout) ids[7], null, (RelativeLayout) ids[12], (CardView) ids[16], (RecyclerView) ids[1], (TextView) ids[11], (TextView) ids[20], (TextView) ids[21], (TextView) ids[19], (TextView) ids[5], (TextView) ids[14], (TextView) ids[15], (TextView) ids[17]);
        this.rootR0 = (ScrollView) ids[0];
        this.rootR0.setTag(null);
        // The root and the list are the two views not found through viewIdMap, and their tags are
        // cleared once mapping has resolved them.
        this.recyclerView.setTag(null);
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
        // Copying and clearing under the lock means a change flagged while the views are updating
        // waits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            // Only invalidateAll sets bit 0x1 in this class, so the decoration call runs on the
            // first pass and after each later invalidateAll.
            if ((dirtyFlags & 0x1L) != 0) {
                ViewBindingsKt.addSpacingDecoration(this.recyclerView, 1.0f, null, getColorFromResource(this.recyclerView, 2131100658), Boolean.TRUE);
            }
    }
}
