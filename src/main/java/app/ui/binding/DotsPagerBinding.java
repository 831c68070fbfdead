/*
 * Binds an inflated pager layout: it finds three required children by id and keeps them next to
 * the root LinearLayout. bind looks the children up in a fixed order and stops at the first one
 * that is missing. It then throws with that id's resource name. inflate and inflateAndAttach both
 * inflate the layout first and then delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class DotsPagerBinding implements ViewBinding {
    /**
     * This is the same view passed to bind, cast to LinearLayout; a different root type fails with
     * ClassCastException.
     */
    private final LinearLayout root;

    public final Button actionButton;
    public final DotsIndicator dotsIndicator;
    public final ViewPager vpGuide;

    private DotsPagerBinding(LinearLayout root, Button actionButton, DotsIndicator dotsIndicator, ViewPager vpGuide) {
        this.root = root;
        this.actionButton = actionButton;
        this.dotsIndicator = dotsIndicator;
        this.vpGuide = vpGuide;
    }

    public static DotsPagerBinding bind(View view) {
        // i always holds the id currently being looked up, so the exception names the first child
        // that is absent.
        int i = 2131296391;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296391);
        if (button != null) {
            i = 2131296474;
            DotsIndicator dotsIndicator = (DotsIndicator) ViewBindings.findChildViewById(view, 2131296474);
            if (dotsIndicator != null) {
                i = 2131297140;
                ViewPager vpGuide = (ViewPager) ViewBindings.findChildViewById(view, 2131297140);
                if (vpGuide != null) {
                    return new DotsPagerBinding((LinearLayout) view, button, dotsIndicator, vpGuide);
                }
            }
        }
        // Reached only after a lookup returns null. For example, if the button is found but the
        // indicator is not, i still holds the indicator's id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static DotsPagerBinding inflate(LayoutInflater inflater) {
        // With no parent the inflated root gets no layout params from a container and is not
        // attached.
        return inflateAndAttach(inflater, null, false);
    }

    public static DotsPagerBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false takes layout params from parent but adds nothing. The
        // view is added only when attach is true, which therefore requires a non-null parent.
        View inflate = inflater.inflate(2131492894, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        // bind runs after the optional addView, so the binding is built the same way whether or
        // not the view is attached.
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
