/*
 * Abstract base for a list screen binding that keeps 22 views as public final fields and inflates
 * its layout through inflateInternal. Subclasses such as DetailScreenBinding pull the views from a
 * mapped array and hand them to the protected constructor. That constructor passes the component,
 * root and observed-field count to ViewDataBinding and then only stores the views. The
 * three-argument inflate delegates with a null component after a discarded call to
 * DataBindingUtil.getDefaultComponent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ListScreenBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.ImageView imageOne;
    @NonNull
    public final android.widget.ImageView imageTwo;
    @NonNull
    public final android.widget.ImageView imageThree;
    @NonNull
    public final android.widget.ImageView imageFour;
    @NonNull
    public final android.widget.RelativeLayout sleepTimerLayout;
    @NonNull
    public final android.view.View dividerTop;
    @NonNull
    public final android.view.View dividerBottom;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final android.widget.RelativeLayout layoutMiddle;
    /**
     * This is the only view field marked Nullable; DetailScreenBinding passes null for it, so
     * check it before use.
     */
    @Nullable
    public final android.widget.LinearLayout layoutBottom;
    @NonNull
    public final android.widget.RelativeLayout layoutFooter;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    /**
     * DetailScreenBinding clears this view's tag and adds a spacing decoration to it on the first
     * binding pass.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView labelText;
    /**
     * A TextView; DetailScreenBinding fills it from slot 19.
     */
    @NonNull
    public final android.widget.TextView layoutTop;
    @NonNull
    public final android.widget.TextView authText;
    @NonNull
    public final android.widget.TextView detailText;
    @NonNull
    public final android.widget.TextView extraText;
    @NonNull
    public final android.widget.TextView footerText;

    /**
     * Argument order must match every subclass super call exactly, because adjacent arguments of
     * the same type, such as the ImageViews or TextViews, can be swapped without a compile error.
     */
    protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton backButton, ImageView imageOne, android.widget.ImageView imageTwo
        , android.widget.ImageView imageThree, android.widget.ImageView imageFour, android.widget.RelativeLayout sleepTimerLayout
        , android.view.View dividerTop, android.view.View dividerBottom, android.widget.FrameLayout frameContainer
        , android.widget.RelativeLayout layoutMiddle, android.widget.LinearLayout layoutBottom, android.widget.RelativeLayout layoutFooter
        , androidx.cardview.widget.CardView cardView, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView titleText
        , android.widget.TextView subtitleText, android.widget.TextView labelText, android.widget.TextView layoutTop
        , android.widget.TextView authText, android.widget.TextView detailText, android.widget.TextView extraText
        , android.widget.TextView footerText) {
        // _localFieldCount is the number of observable fields the subclass watches;
        // DetailScreenBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.sleepTimerLayout = sleepTimerLayout;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.frameContainer = frameContainer;
        this.layoutMiddle = layoutMiddle;
        this.layoutBottom = layoutBottom;
        this.layoutFooter = layoutFooter;
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.layoutTop = layoutTop;
        this.authText = authText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.footerText = footerText;
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Only the layout with this resource id is inflated, and the cast fails if that layout's
        // binding is not a ListScreenBinding.
        return (ListScreenBinding)inflateInternal(inflater,
          2131492935, root, attachToRoot, bindingComponent);
    }
}
