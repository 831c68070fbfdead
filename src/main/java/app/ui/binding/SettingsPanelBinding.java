/*
 * Binds a settings panel layout: it finds 17 required children by id and holds them next to the
 * root ConstraintLayout. These include a toolbar, content area, left and right panels, three
 * number pickers, two lists, a switch, four text views and two plain views. bind looks the
 * children up one by one in a fixed order. The first missing child stops the lookup and causes an
 * exception naming that child's resource. The inflate methods create the layout and then delegate
 * to bind. Nothing is kept between calls; each bind produces a new holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsPanelBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast; a root of another type fails with ClassCastException.
     */
    private final ConstraintLayout root;

    public final LinearLayout lMenuToolbar;
    public final ConstraintLayout contentLayout;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final ImageView imageView;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker amPmPicker;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final SwitchCompat enableSwitch;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView footerView;
    public final View vDim;
    public final View secondDivider;

    /**
     * The parameter order here is what bind relies on when it passes the found views positionally;
     * it differs from the field declaration order.
     */
    private SettingsPanelBinding(ConstraintLayout root, ImageView imageView, LinearLayout lMenuToolbar, ConstraintLayout contentLayout, LinearLayout leftPanel, LinearLayout rightPanel, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker amPmPicker, RecyclerView firstList, RecyclerView secondList, SwitchCompat enableSwitch, TextView titleView, TextView subtitleView, TextView valueView, TextView footerView, View vDim, View secondDivider) {
        this.root = root;
        this.imageView = imageView;
        this.lMenuToolbar = lMenuToolbar;
        this.contentLayout = contentLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.amPmPicker = amPmPicker;
        this.firstList = firstList;
        this.secondList = secondList;
        this.enableSwitch = enableSwitch;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.footerView = footerView;
        this.vDim = vDim;
        this.secondDivider = secondDivider;
    }

    public static SettingsPanelBinding bind(View view) {
        // Before each lookup, i is set to the id about to be searched, so the final exception
        // always names the first absent child.
        int i = 2131296610;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296610);
        if (imageView != null) {
            i = 2131296648;
            // This LinearLayout is passed as the third constructor argument and becomes
            // lMenuToolbar.
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131296648);
            if (linearLayout != null) {
                i = 2131296668;
                // Becomes contentLayout.
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131296668);
                if (constraintLayout != null) {
                    i = 2131296695;
                    // The first of two LinearLayouts found in sequence, passed as leftPanel.
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131296695);
                    if (linearLayout2 != null) {
                        i = 2131296698;
                        // Passed as rightPanel.
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, 2131296698);
                        if (linearLayout3 != null) {
                            i = 2131296823;
                            // The three pickers are passed in lookup order as hourPicker,
                            // minutePicker and amPmPicker.
                            NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(view, 2131296823);
                            if (numberPicker != null) {
                                i = 2131296824;
                                NumberPicker numberPicker2 = (NumberPicker) ViewBindings.findChildViewById(view, 2131296824);
                                if (numberPicker2 != null) {
                                    i = 2131296825;
                                    NumberPicker numberPicker3 = (NumberPicker) ViewBindings.findChildViewById(view, 2131296825);
                                    if (numberPicker3 != null) {
                                        i = 2131296896;
                                        // The two lists become firstList and then secondList.
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296896);
                                        if (recyclerView != null) {
                                            i = 2131296906;
                                            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, 2131296906);
                                            if (recyclerView2 != null) {
                                                i = 2131296985;
                                                // Becomes enableSwitch.
                                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, 2131296985);
                                                if (switchCompat != null) {
                                                    i = 2131297101;
                                                    // The four text views become titleView,
                                                    // subtitleView, valueView and footerView, in lookup
                                                    // order.
                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131297101);
                                                    if (textView != null) {
                                                        i = 2131297109;
                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131297109);
                                                        if (textView2 != null) {
                                                            i = 2131297110;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131297110);
                                                            if (textView3 != null) {
                                                                i = 2131297114;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131297114);
                                                                if (textView4 != null) {
                                                                    i = 2131297121;
                                                                    // A plain View with no narrower cast, passed as
                                                                    // vDim.
                                                                    View divider = ViewBindings.findChildViewById(view, 2131297121);
                                                                    if (divider != null) {
                                                                        i = 2131297122;
                                                                        // Passed as secondDivider, the last constructor
                                                                        // argument.
                                                                        View divider2 = ViewBindings.findChildViewById(view, 2131297122);
                                                                        if (divider2 != null) {
                                                                            // Reached only when all 17 lookups return non-null;
                                                                            // the arguments follow the constructor's parameter
                                                                            // order.
                                                                            return new SettingsPanelBinding((ConstraintLayout) view, imageView, linearLayout, constraintLayout, linearLayout2, linearLayout3, numberPicker, numberPicker2, numberPicker3, recyclerView, recyclerView2, switchCompat, textView, textView2, textView3, textView4, divider, divider2);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to the switch is found but the first text view is missing,
        // i holds that text view's id, and the message uses its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SettingsPanelBinding inflate(LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    public static SettingsPanelBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false takes layout params from parent but adds nothing;
        // attach true requires a non-null parent.
        View inflate = inflater.inflate(2131492892, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        // bind runs after the optional addView, so a missing child throws even when the view was
        // already attached to parent.
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, not a copy or a wrapper.
        return this.root;
    }
}
