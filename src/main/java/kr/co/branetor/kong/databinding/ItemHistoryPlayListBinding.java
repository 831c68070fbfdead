/*
 * Binds one recently played episode row and fills it from an entity. setEntity stores the entity,
 * sets dirty bit 0x1, notifies property 4 and asks for a rebind; invalidateAll sets bit 0x2
 * instead. executeBindings takes and clears the bits under the lock. If either bit was set, it
 * writes the title, subtitle and formatted date and hands the program images to loadImageList for
 * the thumbnail.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.logging.AppUtils;
import app.tv.entity.AodEntity;
import app.util.ViewBindingsKt;
import kr.co.branetor.kong.R;

/**
 * Binding of item_history_play_list, one recently played episode. The entity variable fills the
 * program image, title, subtitle and date. Dirty bits: 0x1 entity, 0x2 full rebind.
 */
public class ItemHistoryPlayListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/item_history_play_list_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnail, 1);
        sViewsWithIds.put(R.id.titleText, 2);
        sViewsWithIds.put(R.id.subtitleText, 3);
        sViewsWithIds.put(R.id.dateText, 4);
    }

    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * executeBindings reads this field without the lock; the dirty bits, not this field, decide
     * whether a pass writes anything.
     */
    @Nullable
    protected AodEntity entity;
    private long mDirtyFlags = -1L;

    public ItemHistoryPlayListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemHistoryPlayListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.thumbnail = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.subtitleText = (TextView) bindings[3];
        this.dateText = (TextView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setEntity(@Nullable AodEntity entity) {
        this.entity = entity;
        synchronized(this) {
            // OR keeps a pending 0x2, so an entity set right after construction still gets one
            // full pass.
            mDirtyFlags |= 0x1L;
        }
        // 4 is the id setVariable maps to the entity, so property-change callbacks on this binding
        // hear about the new value.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public AodEntity getEntity() {
        return entity;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops a pending 0x1 bit; the pass still writes the entity because
            // executeBindings tests 0x1 and 0x2 together.
            mDirtyFlags = 0x2L;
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
        // 4 is the entity variable, as in the play-list row.
        if (4 == variableId) {
            // A non-null value of another type fails this cast with a ClassCastException; null is
            // accepted and goes through setEntity like any value.
            setEntity((AodEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying then zeroing under the lock means a setEntity that arrives during the view
            // writes raises a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local read keeps every view in this pass on the same entity, even if setEntity runs
        // meanwhile.
        AodEntity entity = this.entity;
        // For example, after setEntity alone the flags are 0x1, and 0x1 & 0x3 is 0x1, so the views
        // are written. After invalidateAll, 0x2 & 0x3 is 0x2. With 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no entity the texts are cleared and the image is left as it is.
            TextViewBindingAdapter.setText(this.titleText, entity != null ? entity.getProgramTitle() : null);
            TextViewBindingAdapter.setText(this.subtitleText, entity != null ? entity.getProgramSubTitle() : null);
            TextViewBindingAdapter.setText(this.dateText, entity != null ? AppUtils.formatDate(entity.getProgramDate(), "yyyy.MM.dd (E)") : null);
            ViewBindingsKt.loadImageList(this.thumbnail, entity != null ? entity.getProgramImages() : null,
                    AppCompatResources.getDrawable(this.thumbnail.getContext(), R.drawable.program_default),
                    AppCompatResources.getDrawable(this.thumbnail.getContext(), R.drawable.program_default));
        }
    }

    @NonNull
    public static ItemHistoryPlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    @NonNull
    public static ItemHistoryPlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ItemHistoryPlayListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_history_play_list, parent, attachToParent, component);
    }
}
