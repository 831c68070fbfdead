/*
 * Holds typed references to the fourteen views of activity_main as a data binding with no
 * variables and no expressions. The public constructor has mapBindings walk the inflated tree once
 * and fill a 14-slot array. Slot 0 comes from the root's layout tag and slots 1 to 13 from the ids
 * in sViewsWithIds. The private constructor then casts each slot into its field. The dirty-flag
 * cycle still runs: invalidateAll sets the flag and executeBindings clears it, though a pass binds
 * nothing.
 */
package kr.co.branetor.kong.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kr.co.branetor.kong.R;

/**
 * Binding of activity_main: the navigation host, the bottom navigation and the play bar (live or
 * AOD section and the player buttons). It has no variables; MainActivity sets the views.
 */
public class ActivityMainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The slot numbers must match the indexes
     * the private constructor reads, so adding a view means a new entry here, a new cast there and
     * a larger count in the public constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its "layout/activity_main_0" tag; the others by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navView, 1);
        sViewsWithIds.put(R.id.lPlayBar, 2);
        sViewsWithIds.put(R.id.lLiveSection, 3);
        sViewsWithIds.put(R.id.tvLiveTag, 4);
        sViewsWithIds.put(R.id.songInfo, 5);
        sViewsWithIds.put(R.id.lAodSection, 6);
        sViewsWithIds.put(R.id.aodType, 7);
        sViewsWithIds.put(R.id.aodTitle, 8);
        sViewsWithIds.put(R.id.aodButton, 9);
        sViewsWithIds.put(R.id.prevButton, 10);
        sViewsWithIds.put(R.id.playButton, 11);
        sViewsWithIds.put(R.id.nextButton, 12);
        sViewsWithIds.put(R.id.stopButton, 13);
    }

    @NonNull
    public final BottomNavigationView navView;
    @NonNull
    public final LinearLayout lPlayBar;
    @NonNull
    public final LinearLayout lLiveSection;
    @NonNull
    public final TextView tvLiveTag;
    @NonNull
    public final TextView songInfo;
    @NonNull
    public final LinearLayout lAodSection;
    @NonNull
    public final TextView aodType;
    @NonNull
    public final TextView aodTitle;
    @NonNull
    public final ImageButton aodButton;
    @NonNull
    public final ImageButton prevButton;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageButton stopButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, which is non-zero, so hasPendingBindings is true from construction. The
     * constructor's invalidateAll then sets it to 1 until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count, the root plus the thirteen ids above; mapBindings sizes its array
        // from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        this.navView = (BottomNavigationView) bindings[1];
        this.lPlayBar = (LinearLayout) bindings[2];
        this.lLiveSection = (LinearLayout) bindings[3];
        this.tvLiveTag = (TextView) bindings[4];
        this.songInfo = (TextView) bindings[5];
        this.lAodSection = (LinearLayout) bindings[6];
        this.aodType = (TextView) bindings[7];
        this.aodTitle = (TextView) bindings[8];
        this.aodButton = (ImageButton) bindings[9];
        this.prevButton = (ImageButton) bindings[10];
        this.playButton = (ImageButton) bindings[11];
        this.nextButton = (ImageButton) bindings[12];
        this.stopButton = (ImageButton) bindings[13];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root carries the layout tag that mapBindings matched, so the tag is cleared once the
        // slot is filled. setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first, empty binding pass so the dirty flag gets cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings take when writing
            // the flag.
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
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so the caller must add the root to a window or container
        // itself; component may be null.
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
}
