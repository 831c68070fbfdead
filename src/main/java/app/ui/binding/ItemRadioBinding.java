/*
 * Binds a row layout made of a RelativeLayout root, an icon and a radio button. The root also
 * serves as the container field. bind checks the icon first and the radio button second, throwing
 * with the resource name of whichever is missing. The inflate methods create the row and then pass
 * it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRadioBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RelativeLayout container;
    public final ImageView iconView;
    public final RadioButton radioButton;

    /**
     * The parameter order (root, icon, container, radio) differs from the field order, so bind
     * must pass arguments in exactly this order.
     */
    private ItemRadioBinding(RelativeLayout root, ImageView iconView, RelativeLayout container, RadioButton radioButton) {
        this.root = root;
        this.iconView = iconView;
        this.container = container;
        this.radioButton = radioButton;
    }

    public static ItemRadioBinding bind(View view) {
        int i = 2131296612;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296612);
        if (imageView != null) {
            // The root is used as both root and container, so both fields refer to one view.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, 2131296883);
            if (radioButton != null) {
                return new ItemRadioBinding(relativeLayout, imageView, relativeLayout, radioButton);
            }
            // i is switched only after the radio lookup fails, so the message names the radio
            // button, not the icon.
            i = 2131296883;
        }
        // Thrown either when the icon is missing (i still holds the icon id) or when the radio
        // button is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ItemRadioBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    public static ItemRadioBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach true requires a non-null parent, because addView is called on it.
        View inflate = inflater.inflate(2131492947, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
