/*
 * Binds the web page screen. It picks which of three included toolbars is visible from the view
 * model's mode LiveData, hides the default toolbar when the title is empty, and shares the view
 * model with every toolbar. setViewModel and LiveData changes set dirty bits and request a rebind.
 * executeBindings reads the bits, derives the visibility booleans, pushes them into the child
 * bindings and then runs each child's pending bindings in the same pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each extend to the three children, so they stay in step
 * with this binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.co.branetor.kong.R;

public class WebPageBindingImpl extends WebPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots in total. The three includes sit inside slot 1, the toolbar container, and
        // their bindings land in slots 2, 3 and 4 in the same order as the names and layouts:
        // default, setting, melon.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            1
            , new String[] {"include_web_default_toolbar", "include_web_setting_toolbar", "include_web_melon_toolbar"}
            , new int[] {2, 3, 4}
            , new int[] {R.layout.include_web_default_toolbar,
                R.layout.include_web_setting_toolbar,
                R.layout.include_web_melon_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 and 6 are found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.web_view, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraint;
    @NonNull
    private final android.widget.LinearLayout toolbarContainer;

    public WebPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WebPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots: 0 default toolbar, 1 title LiveData, 2 setting toolbar, 3 melon
        // toolbar and 4 mode LiveData, matching the onFieldChange cases.
        super(bindingComponent, root, 5
            , (app.ui.binding.WebMelonToolbarBinding) bindings[4]
            , (app.ui.binding.WebSettingToolbarBinding) bindings[3]
            , (app.ui.binding.WebDefaultToolbarBinding) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (android.webkit.WebView) bindings[5]
            );
        // Attaching each child routes its rebind requests through this binding. A child change
        // therefore schedules this binding's pass, which ends by executing the child.
        setContainedBinding(this.melonToolbar);
        setContainedBinding(this.settingToolbar);
        setContainedBinding(this.defaultToolbar);
        this.rootConstraint = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootConstraint.setTag(null);
        this.toolbarContainer = (android.widget.LinearLayout) bindings[1];
        this.toolbarContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-invalidation bit. It lies in the 0x72, 0x70 and 0x60 masks, so
                // the next pass recomputes mode, title and visibility and re-sends the view model.
                mDirtyFlags = 0x40L;
        }
        // Children are invalidated too; otherwise they would rebind only the bits their own
        // setters set.
        defaultToolbar.invalidateAll();
        settingToolbar.invalidateAll();
        melonToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked because their pending bindings are run from this binding's
        // executeBindings.
        if (defaultToolbar.hasPendingBindings()) {
            return true;
        }
        if (settingToolbar.hasPendingBindings()) {
            return true;
        }
        if (melonToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.TitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner lets each child observe its title LiveData, which LiveData
        // observation needs.
        super.setLifecycleOwner(lifecycleOwner);
        defaultToolbar.setLifecycleOwner(lifecycleOwner);
        settingToolbar.setLifecycleOwner(lifecycleOwner);
        melonToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids are the ones the setters below pass to notifyPropertyChanged.
        if (5 == variableId) {
            setViewModel((app.viewmodel.TitleViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Bits 0x1, 0x4 and 0x8 from the child slots appear in none of the masks executeBindings
        // tests. A child change therefore only leads to the executeBindingsOn calls at the end of
        // the pass.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDefaultToolbarRepository((app.ui.binding.WebDefaultToolbarBinding) variable, variableId);
            case 1 :
                return onChangeViewModelTitleLiveData((androidx.lifecycle.LiveData) variable, variableId);
            case 2 :
                return onChangeViewModelSettingToolbarRepository((app.ui.binding.WebSettingToolbarBinding) variable, variableId);
            case 3 :
                return onChangeViewModelMelonToolbarRepository((app.ui.binding.WebMelonToolbarBinding) variable, variableId);
            case 4 :
                return onChangeViewModelModeLiveData((androidx.lifecycle.LiveData) variable, variableId);
        }
        return false;
    }
    private boolean onChangeViewModelDefaultToolbarRepository(app.ui.binding.WebDefaultToolbarBinding ViewModelDefaultToolbarRepository, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTitleLiveData(androidx.lifecycle.LiveData ViewModelTitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSettingToolbarRepository(app.ui.binding.WebSettingToolbarBinding ViewModelSettingToolbarRepository, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelMelonToolbarRepository(app.ui.binding.WebMelonToolbarBinding ViewModelMelonToolbarRepository, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelModeLiveData(androidx.lifecycle.LiveData ViewModelModeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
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
        app.viewmodel.TitleViewModel viewModel = this.viewModel;
        // 0x72 = title 0x2 | mode 0x10 | view model 0x20 | full 0x40. A title change re-reads the
        // mode because the default toolbar's visibility depends on both.
        long modeDirtyFlags = dirtyFlags & 0x72L;
        java.lang.String viewModelTitle = null;
        boolean defaultToolbarVisible = false;
        boolean viewModelModeIsDefault;
        boolean viewModelModeIsMelon;
        boolean viewModelModeIsSetting;

        if (modeDirtyFlags != 0) {
            androidx.lifecycle.LiveData viewModelModeLiveData;
            if (viewModel != null) {
                viewModelModeLiveData = viewModel.getModeLiveData();
            } else {
                viewModelModeLiveData = null;
            }
            // Re-registers slot 4 so a new mode value calls onFieldChange(4, ...) and sets 0x10. A
            // null view model unregisters it, and the mode then counts as null.
            updateLiveDataRegistration(4, viewModelModeLiveData);
            app.logging.ToolbarMode viewModelMode;
            if (viewModelModeLiveData != null) {
                viewModelMode = (app.logging.ToolbarMode) viewModelModeLiveData.getValue();
            } else {
                viewModelMode = null;
            }
            // A null mode, from a null view model or an unset LiveData, matches none of the three
            // values, so no toolbar is made visible.
            viewModelModeIsDefault = viewModelMode == app.logging.ToolbarMode.Default;
            if (modeDirtyFlags != 0) {
                // The derived bit 0x100 (Default) gates reading the title below; 0x80 records the
                // other case and is not tested afterwards.
                if (viewModelModeIsDefault) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // 0x70 = mode, view model or full invalidation. When only the title changed, the melon
            // and setting booleans stay false but are also not applied, because the batch step
            // checks the same mask.
            if ((dirtyFlags & 0x70L) != 0) {
                viewModelModeIsMelon = viewModelMode == app.logging.ToolbarMode.Melon;
                viewModelModeIsSetting = viewModelMode == app.logging.ToolbarMode.Setting;
            } else {
                viewModelModeIsSetting = false;
                viewModelModeIsMelon = false;
            }
        } else {
            viewModelModeIsSetting = false;
            viewModelModeIsDefault = false;
            viewModelModeIsMelon = false;
        }

        boolean viewModelTitleNotEmpty;
        // The title is read and slot 1 registered only in Default mode; in other modes
        // viewModelTitleNotEmpty stays false.
        if ((dirtyFlags & 0x100L) != 0) {
            androidx.lifecycle.LiveData viewModelTitleLiveData;
            if (viewModel != null) {
                viewModelTitleLiveData = viewModel.getTitleLiveData();
            } else {
                viewModelTitleLiveData = null;
            }
            updateLiveDataRegistration(1, viewModelTitleLiveData);
            if (viewModelTitleLiveData != null) {
                viewModelTitle = (java.lang.String) viewModelTitleLiveData.getValue();
            }
            // a missing title counts as not empty
            viewModelTitleNotEmpty = !(viewModelTitle != null ? viewModelTitle.isEmpty() : false);
        } else {
            viewModelTitleNotEmpty = false;
        }
        long visibilityDirtyFlags = dirtyFlags & 0x72L;
        // Example: mode Default with title "" gives false, so the default toolbar gets
        // setVisible(false). A non-empty title or a null title gives true. Any other mode leaves
        // false.
        if (visibilityDirtyFlags != 0 && viewModelModeIsDefault) {
            defaultToolbarVisible = viewModelTitleNotEmpty;
        }

        // batch bindings
        if ((dirtyFlags & 0x70L) != 0) {
            // Each setVisible sets a dirty bit in the child and requests a rebind, which the
            // executeBindingsOn calls below satisfy in this same pass.
            this.melonToolbar.setVisible(viewModelModeIsMelon);
            this.settingToolbar.setVisible(viewModelModeIsSetting);
        }
        // 0x60 = view model or full invalidation; mode and title changes don't re-send it.
        if ((dirtyFlags & 0x60L) != 0) {
            this.melonToolbar.setViewModel(viewModel);
            this.settingToolbar.setViewModel(viewModel);
            this.defaultToolbar.setViewModel(viewModel);
        }
        if (visibilityDirtyFlags != 0) {
            this.defaultToolbar.setVisible(defaultToolbarVisible);
        }
        // Runs each child's pending bindings now, so the values set above and any changes reported
        // by the children reach their views together with this pass.
        executeBindingsOn(this.defaultToolbar);
        executeBindingsOn(this.settingToolbar);
        executeBindingsOn(this.melonToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): defaultToolbar
        flag 1 (0x2L): viewModel.titleLiveData
        flag 2 (0x4L): settingToolbar
        flag 3 (0x8L): melonToolbar
        flag 4 (0x10L): viewModel.modeLiveData
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): viewModel.modeLiveData is not Default
        flag 8 (0x100L): viewModel.modeLiveData is Default
    flag mapping end*/
}
