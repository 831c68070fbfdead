/*
 * Exposes the views of item_chat_message as final fields for an adapter to set by hand.
 * mapBindings walks the view tree once and fills a six-slot array. The private constructor casts
 * each slot into its field and registers the binding on the root. The dirty flag then goes from 1
 * to 0 in a binding pass that writes no views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.branetor.kong.R;

/**
 * Binding of item_chat_message, a chat message of another user. It has no variables; ChatAdapter
 * sets the views.
 */
public class ItemOtherMessageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sender takes slot 1, time 2, container 3, message 4 and emoticon 5; the private constructor
     * casts exactly these indexes.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/item_chat_message_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.senderView, 1);
        sViewsWithIds.put(R.id.timeView, 2);
        sViewsWithIds.put(R.id.messageContainer, 3);
        sViewsWithIds.put(R.id.messageView, 4);
        sViewsWithIds.put(R.id.emoticonView, 5);
    }

    @NonNull
    public final TextView senderView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final LinearLayout messageContainer;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final ImageView emoticonView;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemOtherMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings needs the total slot count, 6, which is one more than the registered ids
        // because index 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemOtherMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.senderView = (TextView) bindings[1];
        this.timeView = (TextView) bindings[2];
        this.messageContainer = (LinearLayout) bindings[3];
        this.messageView = (TextView) bindings[4];
        this.emoticonView = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // mapBindings found the root through its layout tag; nulling that tag and calling
        // setRootTag lets the root view lead back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Any caller can make hasPendingBindings true again; the pass it requests only resets the
        // flag.
        synchronized(this) {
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
        // Returns false because no observed object or field of this layout can signal a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemOtherMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null component.
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static ItemOtherMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds only while item_chat_message maps to this class.
        return (ItemOtherMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_message, parent, attachToParent, component);
    }
}
