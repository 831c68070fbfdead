/*
 * Binds a card layout that declares no variables. The constructor maps the root CardView and six
 * views found by id into the CardListBinding fields, and every binding pass only clears the dirty
 * flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardItemBinding2 extends CardListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id is mapped to a slot of the bindings array. The private constructor casts slots 1
        // to 6 to the view types that CardListBinding expects, so a view of another type under one
        // of these ids fails there with a ClassCastException.
        sViewsWithIds.put(2131296621, 1);
        sViewsWithIds.put(2131296611, 2);
        sViewsWithIds.put(2131296657, 3);
        sViewsWithIds.put(2131296612, 4);
        sViewsWithIds.put(2131297110, 5);
        sViewsWithIds.put(2131297106, 6);
    }

    // views
    @NonNull
    private final CardView mboundView0;
    // State
    private long mDirtyFlags = -1L;

    public CardItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root plus the six id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only marks the binding clean for
            // hasPendingBindings.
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
            // 0x1 is the only flag used. It keeps hasPendingBindings reporting work until the next
            // pass runs.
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
        // Nothing is observed, so a field change is never taken.
        return false;
    }

    private CardItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Zero local fields are reserved because this layout registers no observables.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass has nothing to write and only clears the initial -1 flags.
        invalidateAll();
    }
}
