/*
 * View binding for a settings row laid out in a ConstraintLayout. inflate loads the layout, and
 * bind resolves twelve child views by id, in a fixed order, into public final fields. Every lookup
 * is required: the first one that finds nothing ends the search, and bind throws a
 * NullPointerException naming that id's resource. A binding is therefore built only when all
 * twelve views are present. contentLayout is not looked up; it is the root view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button actionButton;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView leadingIcon;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final ImageView trailingIcon;
    /**
     * Holds the same object as rootLayout, because bind passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RelativeLayout firstRow;
    @NonNull
    public final SwitchCompat enableSwitch;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final RelativeLayout secondRow;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Parameters follow bind's lookup order, which differs from the field declaration order. A new
     * view has to be added at matching positions in this list and in the call at the end of bind.
     */
    private SettingsItemBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button actionButton,
            @NonNull View divider,
            @NonNull ImageView leadingIcon,
            @NonNull ImageView trailingIcon,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RelativeLayout firstRow,
            @NonNull SwitchCompat enableSwitch,
            @NonNull RelativeLayout secondRow,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull TextView valueView,
            @NonNull TextView captionView,
            @NonNull TextView footerView) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.divider = divider;
        this.leadingIcon = leadingIcon;
        this.valueView = valueView;
        this.trailingIcon = trailingIcon;
        this.contentLayout = contentLayout;
        this.firstRow = firstRow;
        this.enableSwitch = enableSwitch;
        this.footerView = footerView;
        this.secondRow = secondRow;
        this.titleView = titleView;
        this.captionView = captionView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public static SettingsItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SettingsItemBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The view is inflated with attachToParent false and added by hand only when requested, so
        // attachToRoot true with a null root throws at addView.
        View rootView = layoutInflater.inflate(2131492905, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SettingsItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before the lookup, so when the block is left early, id still
        // names the view that was missing.
        missingId: {
            id = 2131296393;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131296470;
            // The divider is kept as a plain View, so a view of any type under this id is
            // accepted; the other lookups cast and throw ClassCastException on a mismatched type.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131296618;
            ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = 2131296627;
            ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            // The root doubles as contentLayout. A root that is not a ConstraintLayout fails at
            // this cast before the later lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = 2131296934;
            RelativeLayout firstRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = 2131296987;
            SwitchCompat enableSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (enableSwitch == null) {
                break missingId;
            }

            id = 2131296989;
            RelativeLayout secondRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = 2131297060;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131297061;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131297066;
            TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            id = 2131297067;
            TextView captionView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }

            id = 2131297086;
            TextView footerView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned a view.
            return new SettingsItemBinding((ConstraintLayout) rootView, actionButton, divider,
                    leadingIcon, trailingIcon, contentLayout, firstRow, enableSwitch, secondRow,
                    titleView, subtitleView, valueView, captionView, footerView);
        }
        // getResourceName turns the failed numeric id into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
