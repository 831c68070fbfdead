/*
 * Declares the data-binding base class for a player screen. It exposes the playback buttons, a
 * loading bar, a video surface, a chat list, title and time text views and their layouts, plus a
 * ChatViewModel variable. Subclasses supply the views through the constructor and implement
 * setViewModel. getViewModel reads back the field they store. Inflation goes through
 * ViewDataBinding.inflateInternal, and the result is cast to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chat.ChatViewModel;

public abstract class PlayerControlsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton ibMoveNewChat;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.view.SurfaceView videoSurface;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvChat;
    @NonNull
    public final android.widget.ImageButton rewindButton;
    @NonNull
    public final android.widget.ImageButton playButton;
    @NonNull
    public final android.widget.ImageButton stopButton;
    @NonNull
    public final android.widget.ProgressBar loadingBar;
    @NonNull
    public final android.widget.ImageButton previousButton;
    @NonNull
    public final android.widget.RelativeLayout topLayout;
    @NonNull
    public final android.widget.RelativeLayout lChatWrap;
    @NonNull
    public final android.widget.ImageButton nextButton;
    @NonNull
    public final android.widget.LinearLayout lController;
    @NonNull
    public final android.widget.TextView timeView;
    /**
     * Set only by the subclass's setViewModel; it stays null until a view model is supplied.
     */
    protected ChatViewModel mViewModel;
    /**
     * Use {@link #inflate(android.view.LayoutInflater)} for the full inflation to ensure correct setup.
     */
    protected PlayerControlsBinding(@Nullable final Object bindingComponent, @NonNull final View root_, final int localFieldCount
        , @NonNull final android.widget.ImageButton previousButton, @NonNull final android.widget.ImageButton playButton, @NonNull final android.widget.ImageButton nextButton, @NonNull final android.widget.ImageButton rewindButton, @NonNull final android.widget.ImageButton ibMoveNewChat, @NonNull final android.widget.ImageButton stopButton, @NonNull final android.widget.RelativeLayout topLayout, @NonNull final android.widget.RelativeLayout lChatWrap, @NonNull final android.widget.LinearLayout lController, @NonNull final android.widget.ProgressBar loadingBar, @NonNull final androidx.recyclerview.widget.RecyclerView rvChat, @NonNull final android.view.SurfaceView videoSurface, @NonNull final android.widget.TextView titleView, @NonNull final android.widget.TextView timeView
    ) {
        // The parameter order (buttons, then layouts, loading bar, list, surface and texts)
        // differs from the field order, so a subclass must pass views in parameter order.
        super(bindingComponent, root_, localFieldCount);
        this.ibMoveNewChat = ibMoveNewChat;
        this.titleView = titleView;
        this.videoSurface = videoSurface;
        this.rvChat = rvChat;
        this.rewindButton = rewindButton;
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.loadingBar = loadingBar;
        this.previousButton = previousButton;
        this.topLayout = topLayout;
        this.lChatWrap = lChatWrap;
        this.nextButton = nextButton;
        this.lController = lController;
        this.timeView = timeView;
    }
    /**
     * Implementations store the model and mark it dirty so that the next executeBindings pass
     * rebinds the views that depend on it.
     */
    public abstract void setViewModel(@Nullable final ChatViewModel viewModel);

    @Nullable
    public ChatViewModel getViewModel() {
        // Returns the last value given to setViewModel, or null if it has never been called.
        return mViewModel;
    }
    @NonNull
    public static PlayerControlsBinding inflate(@NonNull final LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // A null component is passed, so no custom DataBindingComponent reaches the binding.
        return inflateWithComponent(inflater, null);
    }
    @NonNull
    public static PlayerControlsBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
        // Inflated with a null parent and not attached; the caller must add the root to a
        // container itself.
        return (PlayerControlsBinding)ViewDataBinding.inflateInternal(inflater, 2131492893, null, false, bindingComponent);
    }
}
