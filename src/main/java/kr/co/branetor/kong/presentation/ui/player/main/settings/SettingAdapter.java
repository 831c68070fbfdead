/*
 * Builds the settings list from the MenuItem2 enum, with one row per entry in declaration order,
 * so an entry's ordinal is also its adapter position. getItemViewType assigns each entry one of
 * three layout codes, onCreateViewHolder inflates the matching binding and holder, and
 * onBindViewHolder hands the entry to that holder's bind. Holders read current values from
 * KongApp's prefs and config each time they bind, and they report clicks through the onItemClick
 * callback. After that callback, switch rows also rebind their own position, so the switch shows
 * whatever value the callback left stored.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemInfoBinding;
import app.ui.binding.SummaryBinding;
import app.ui.binding.SwitchItemBinding;

import app.util.CommonUtilsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingAdapter.Companion.MenuItem2;

import app.logging.AppUtils;

public final class SettingAdapter extends RecyclerView.Adapter {
    /**
     * Receives the clicked MenuItem2 from every holder's row click listener. Its return value is
     * ignored.
     */
    private final Function1 onItemClick;
    /**
     * Holds no state. It only scopes the MenuItem2 enum.
     */
    public static final Companion companion = new Companion(null);

    public SettingAdapter(Function1 onItemClick) {
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.onItemClick = onItemClick;
    }

    /**
     * The position maps straight to the enum ordinal. A position outside 0 to the entry count
     * minus one throws from the list lookup.
     */
    private final MenuItem2 getMenuItem(int position) {
        return (MenuItem2) Companion.MenuItem2.getEntries().get(position);
    }

    /**
     * Dispatches on the holder's concrete class. onCreateViewHolder only ever creates these three
     * holder types, so the final throw can only fire for a holder from elsewhere.
     */
    public void bindViewHolder(BaseViewHolder baseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        MenuItem2 item = getMenuItem(i);
        if (baseViewHolder instanceof TextViewHolder) {
            ((TextViewHolder) baseViewHolder).bind(item);
        } else if (baseViewHolder instanceof SwitchViewHolder) {
            ((SwitchViewHolder) baseViewHolder).bind(item);
        } else if (baseViewHolder instanceof VersionViewHolder) {
            ((VersionViewHolder) baseViewHolder).bind(item);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating with the parent's context keeps the parent's theme for the row layouts.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These codes must agree with getItemViewType: 1 gives a switch row, 2 the version row,
        // and anything else, including 0, a text row.
        switch (viewType) {
            case 1 -> {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                SwitchItemBinding switchItemBinding = SwitchItemBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(switchItemBinding, "inflate(...)");
                return new SwitchViewHolder(switchItemBinding);
            }
            case 2 -> {
                ItemInfoBinding itemInfoBinding = ItemInfoBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(itemInfoBinding, "inflate(...)");
                return new VersionViewHolder(itemInfoBinding);
            }
            default -> {
                SummaryBinding summaryBinding = SummaryBinding.inflate(inflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(summaryBinding, "inflate(...)");
                return new TextViewHolder(summaryBinding);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the enum, so adding an entry adds a row. getItemViewType throws for
        // an entry it does not list. A holder's bind leaves the row's text untouched for an entry
        // it has no case for.
        return Companion.MenuItem2.getEntries().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry maps to exactly one layout code used by onCreateViewHolder. For example,
        // position 3 is AUTO_PLAY, which gives code 1, so that row is a switch row.
        MenuItem2 item = getMenuItem(position);
        switch (item) {
            case HOME_CHANNEL:
            case MAIN_STYLE:
            case DISPLAY_MODE:
            case ACCESS_TERMS:
            case PRIVATE_POLICY:
            case YOUTH_PROTECTION_POLICY:
            case GUIDE: {
                return 0;
            }
            case AUTO_PLAY:
            case BACKGROUND_PLAY:
            case MOBILE_DATA_USE: {
                return 1;
            }
            case VERSION: {
                return 2;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Common base for the three row holders. It adds only a string lookup through the row view's
     * context.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public entry point whose marker argument is ignored. It forwards to the private
         * constructor, and the subclasses pass null.
         */
        public BaseViewHolder(View itemView, DefaultConstructorMarker marker) {
            this(itemView);
        }

        private BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Resolves a resource id against the row view's context, which fails for an id that
         * context cannot resolve.
         */
        protected final String getString2(int resId) {
            String string = itemView.getContext().getString(resId);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }

    }

    /**
     * Row with a title and an optional description line, used for the seven entries that map to
     * view type 0.
     */
    public final class TextViewHolder extends BaseViewHolder {
        private final SummaryBinding binding;

        public TextViewHolder(SummaryBinding binding) {
            super(binding.getRoot(), null);
            Intrinsics.checkNotNullParameter(binding, "binding");
            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.binding = binding;
        }

        /**
         * Forwards the bound entry to the adapter's callback. The clicked view is not used.
         */
        private static final void notifyItemClicked(SettingAdapter adapter, MenuItem2 item, View view) {
            adapter.onItemClick.invoke(item);
        }

        /**
         * Title and description are set from resource ids. MAIN_STYLE and DISPLAY_MODE choose one
         * of two description strings from the stored preference, and the last four entries clear
         * the description.
         */
        public final void bind(MenuItem2 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            switch (item) {
                case HOME_CHANNEL -> {
                    binding.titleText.setText(getString2(2131952219));
                    binding.valueText.setText(getString2(2131952220));
                }
                case MAIN_STYLE -> {
                    binding.titleText.setText(getString2(2131952222));
                    TextView valueView = binding.valueText;
                    // The preference is read on every bind, so notifyItemChanged on this row's
                    // position is enough to show a new value.
                    boolean isDefault = KongApp.Companion.getPrefs().isMainStyle();
                    int resId;
                    if (isDefault) {
                        resId = 2131952223;
                    } else if (!isDefault) {
                        resId = 2131952224;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }

                    valueView.setText(getString2(resId));
                }
                case DISPLAY_MODE -> {
                    binding.titleText.setText(getString2(2131952216));
                    TextView valueView = binding.valueText;
                    // The flag is negated: dark mode off selects the first string and dark mode on
                    // selects the second.
                    boolean isDefault = !KongApp.Companion.getPrefs().isDisplayDarkMode();
                    int resId;
                    if (isDefault) {
                        resId = 2131952212;
                    } else if (!isDefault) {
                        resId = 2131952214;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }

                    valueView.setText(getString2(resId));
                }
                case ACCESS_TERMS -> {
                    binding.titleText.setText(getString2(2131952243));
                    // Clearing is needed because holders are recycled, and the view may still hold
                    // another entry's description.
                    binding.valueText.setText("");
                }
                case PRIVATE_POLICY -> {
                    binding.titleText.setText(getString2(2131952229));
                    binding.valueText.setText("");
                }
                case YOUTH_PROTECTION_POLICY -> {
                    binding.titleText.setText(getString2(2131952247));
                    binding.valueText.setText("");
                }
                case GUIDE -> {
                    binding.titleText.setText(getString2(2131952218));
                    binding.valueText.setText("");
                }
                default -> {
                }
            }

            // The value 8 is View.GONE and 0 is View.VISIBLE. GONE also removes the line's space
            // from the row.
            View valueView = binding.valueText;
            Intrinsics.checkNotNullExpressionValue(valueView, "tvContentDesc");
            // The description line is shown only when it has text
            valueView.setVisibility(CommonUtilsKt.isNotEmpty(binding.valueText.getText()) ? 0 : 8);
            View root = binding.getRoot();
            // The listener is replaced on every bind so that it captures the entry now shown. A
            // recycled row therefore never reports its previous entry.
            root.setOnClickListener((view) -> notifyItemClicked(SettingAdapter.this, item, view));
        }
    }

    /**
     * Row with a title and a switch, each entry tied to one boolean preference.
     */
    public final class SwitchViewHolder extends BaseViewHolder {
        private final SwitchItemBinding binding;

        public SwitchViewHolder(SwitchItemBinding binding) {
            super(binding.getRoot(), null);
            Intrinsics.checkNotNullParameter(binding, "binding");
            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.binding = binding;
        }

        /**
         * Forwards a switch tap to the row. performClick runs the row listener set in bind, so
         * both taps reach onRowClick.
         */
        private static final void onSwitchClick(SwitchViewHolder holder, View view) {
            holder.binding.getRoot().performClick();
        }

        /**
         * Runs the callback first, then rebinds this row at its current adapter position. The
         * switch is then set from the stored value instead of staying at whatever the tap toggled
         * it to. If the callback stores nothing yet, as when a confirmation dialog opens, the
         * rebind puts the switch back to the stored value.
         */
        private static final void onRowClick(SettingAdapter adapter, MenuItem2 item, SwitchViewHolder holder, View view) {
            adapter.onItemClick.invoke(item);
            adapter.notifyItemChanged(holder.getBindingAdapterPosition());
        }

        public final void bind(MenuItem2 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            switch (item) {
                case AUTO_PLAY -> {
                    binding.titleText.setText(getString2(2131952207));
                    // The checked state is reapplied from prefs on every bind, so it always
                    // mirrors the stored flag rather than the last tap.
                    binding.switchView.setChecked(KongApp.Companion.getPrefs().isAutoPlay());
                }
                case BACKGROUND_PLAY -> {
                    binding.titleText.setText(getString2(2131952209));
                    binding.switchView.setChecked(KongApp.Companion.getPrefs().isBackgroundPlay());
                }
                case MOBILE_DATA_USE -> {
                    binding.titleText.setText(getString2(2131952225));
                    binding.switchView.setChecked(KongApp.Companion.getPrefs().isPlayInLteMode());
                }
                default -> {
                }
            }

            // The switch forwards its click to the row so both take the same path
            binding.switchView.setOnClickListener((view) -> onSwitchClick(SwitchViewHolder.this, view));
            View root = binding.getRoot();
            root.setOnClickListener((view) -> onRowClick(SettingAdapter.this, item, SwitchViewHolder.this, view));
        }
    }

    /**
     * Row showing the installed version string, with an icon and a subtitle that this code only
     * ever makes visible.
     */
    public final class VersionViewHolder extends BaseViewHolder {
        private final ItemInfoBinding binding;

        public VersionViewHolder(ItemInfoBinding binding) {
            super(binding.getRoot(), null);
            Intrinsics.checkNotNullParameter(binding, "binding");
            View root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            this.binding = binding;
        }

        private static final void notifyItemClicked(SettingAdapter adapter, MenuItem2 item, View view) {
            adapter.onItemClick.invoke(item);
        }

        /**
         * Shows the installed version. When the known last version number is higher, it also shows
         * the update icon and subtitle. It uses the same dot removal as the fragment: "3.0.1"
         * gives 301. A missing or non-numeric version shows no update notice.
         */
        public final void bind(MenuItem2 item) {
            Intrinsics.checkNotNullParameter(item, "item");
            switch (item) {
                case VERSION -> {
                    binding.valueText.setText((new AppUtils()).getAppVersion());
                    // Example: an installed "1.2.3" becomes 123 and a last version "1.2.4" becomes
                    // 124. Since 123 is less than 124, both views are shown.
                    Integer versionCode = StringsKt.toIntOrNull(StringsKt.replace((new AppUtils()).getAppVersion(), ".", "", false));
                    if (versionCode == null) {
                        // break leaves the switch and skips the remaining checks, but the click
                        // listener below is still set.
                        break;
                    }

                    int current = versionCode;
                    // The last version comes from KongApp's MS config and may be absent. Absence,
                    // like a non-numeric value, ends the check with no notice.
                    String lastVersionCode = KongApp.Companion.getMSConfig().getLastVersionCode();
                    if (lastVersionCode == null) {
                        break;
                    }

                    String strippedLastVersion = StringsKt.replace(lastVersionCode, ".", "", false);
                    if (strippedLastVersion == null) {
                        break;
                    }

                    Integer lastVersionNumber = StringsKt.toIntOrNull(strippedLastVersion);
                    if (lastVersionNumber == null) {
                        break;
                    }

                    int last = lastVersionNumber;
                    // An update notice is shown when a newer version is known
                    if (current < last) {
                        binding.iconView.setVisibility(View.VISIBLE);
                        binding.subtitleText.setVisibility(View.VISIBLE);
                    }
                }
                default -> {
                }
            }

            View root = binding.getRoot();
            // Clicks reach the callback whether or not the update notice is shown.
            root.setOnClickListener((view) -> notifyItemClicked(SettingAdapter.this, item, view));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a BaseViewHolder, so the cast holds.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Holds only the MenuItem2 enum, plus a constructor that takes a marker it ignores.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Declaration order is the row order, and each ordinal is that row's adapter position.
         * SettingFragment refreshes rows with calls such as
         * notifyItemChanged(MAIN_STYLE.ordinal()), so reordering entries moves the rows and their
         * refresh targets together.
         */
        public enum MenuItem2 {
            HOME_CHANNEL,
            MAIN_STYLE,
            DISPLAY_MODE,
            AUTO_PLAY,
            BACKGROUND_PLAY,
            MOBILE_DATA_USE,
            VERSION,
            ACCESS_TERMS,
            PRIVATE_POLICY,
            YOUTH_PROTECTION_POLICY,
            GUIDE,
            ;

            /**
             * Built once, so getEntries returns the same list each time instead of copying
             * values() on every call.
             */
            private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

            public static EnumEntries getEntries() {
                return entries;
            }
        }

    }
}
