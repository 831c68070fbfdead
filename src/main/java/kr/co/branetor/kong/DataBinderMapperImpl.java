/*
 * Turns Android layout resource ids and the tags on root views into data-binding objects for 35
 * layouts. A layout id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1
 * to 35, which picks a switch case in getDataBinder. That case compares the view's tag with the
 * expected "layout/<name>_0" string, and for three layouts also with a "layout-land/" string,
 * before it constructs the matching binding class. getLayoutId runs the reverse path, from a tag
 * string back to the resource id, through InnerLayoutIdLookup. convertBrIdToString names variable
 * ids through InnerBrLookup, and collectDependencies returns one more mapper from the androidx
 * base adapters library.
 */
package kr.co.branetor.kong;

import app.ui.binding.ArticleDetailHeaderBinding;
import app.ui.binding.CardItemBinding2;
import app.ui.binding.CardItemBinding;
import app.ui.binding.CommentListBindingImpl;
import app.ui.binding.ControlBarBindingImpl;
import app.ui.binding.DetailScreenBinding;
import app.ui.binding.EditorScreenBinding;
import app.ui.binding.HomeSmallItemBinding;
import app.ui.binding.ImageOverlayItemBinding;
import app.ui.binding.ItemMyMessageBinding;
import app.ui.binding.ItemOtherMessageAltBinding;
import app.ui.binding.ItemOtherMessageBinding;
import app.ui.binding.LabelBindingImpl;
import app.ui.binding.ListPanelBindingImpl;
import app.ui.binding.PlaybackControlsBaseBindingImpl;
import app.ui.binding.PlaybackControlsBinding;
import app.ui.binding.PlaybackControlsTabletBinding;
import app.ui.binding.PlayerControlsBindingImpl;
import app.ui.binding.PlayerScreenBindingImpl;
import app.ui.binding.PlaylistBindingImpl;
import app.ui.binding.PostItemBindingImpl;
import app.ui.binding.SearchBarBinding2;
import app.ui.binding.SearchBarBindingImpl;
import app.ui.binding.SettingsBinding;
import app.ui.binding.SummaryBindingImpl;
import app.ui.binding.SwitchRowBinding;
import app.ui.binding.TextItemBindingImpl;
import app.ui.binding.WebDefaultToolbarBindingImpl;
import app.ui.binding.WebMelonToolbarBindingImpl;
import app.ui.binding.WebPageBinding2Impl;
import app.ui.binding.WebPageBindingImpl;
import app.ui.binding.WebViewBindingImpl;
import kr.co.branetor.kong.databinding.ActivityMainBinding;
import kr.co.branetor.kong.databinding.FragmentBottomSheetDialogBinding;
import kr.co.branetor.kong.databinding.FragmentEditFavoriteBinding;
import kr.co.branetor.kong.databinding.FragmentHomeBinding;
import kr.co.branetor.kong.databinding.ItemHistoryPlayListBinding;
import kr.co.branetor.kong.databinding.ItemMenuCustomBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup tables are filled in static initializers, and no shown code writes to them
 * afterwards. The methods therefore keep no per-call state and only read those tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 and run without gaps to 35. SparseIntArray.get returns 0 for a
   * missing key, and getDataBinder treats any value that is not positive as a layout this class
   * does not handle, so a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYFULLBORA = 1;

  private static final int LAYOUT_ACTIVITYHISTORYPLAYLIST = 2;

  private static final int LAYOUT_ACTIVITYINTRO = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYPLAYLIST = 5;

  private static final int LAYOUT_DIALOGCHATINPUT = 6;

  private static final int LAYOUT_DIALOGWEBAD = 7;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETDIALOG = 8;

  private static final int LAYOUT_FRAGMENTEDITFAVORITE = 9;

  private static final int LAYOUT_FRAGMENTHOME = 10;

  private static final int LAYOUT_FRAGMENTLIVE = 11;

  private static final int LAYOUT_FRAGMENTMENU = 12;

  private static final int LAYOUT_FRAGMENTMY = 13;

  private static final int LAYOUT_FRAGMENTSEARCH = 14;

  private static final int LAYOUT_FRAGMENTSETTING = 15;

  private static final int LAYOUT_FRAGMENTSUBSETTING = 16;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 17;

  private static final int LAYOUT_INCLUDEWEBDEFAULTTOOLBAR = 18;

  private static final int LAYOUT_INCLUDEWEBMELONTOOLBAR = 19;

  private static final int LAYOUT_INCLUDEWEBSETTINGTOOLBAR = 20;

  private static final int LAYOUT_ITEMCHATDATEDIVIDER = 21;

  private static final int LAYOUT_ITEMCHATDATEDIVIDERFULLBORA = 22;

  private static final int LAYOUT_ITEMCHATMESSAGE = 23;

  private static final int LAYOUT_ITEMCHATMESSAGEFULLBORA = 24;

  private static final int LAYOUT_ITEMCHATMYMESSAGE = 25;

  private static final int LAYOUT_ITEMCHATMYMESSAGEFULLBORA = 26;

  private static final int LAYOUT_ITEMHISTORYPLAYLIST = 27;

  private static final int LAYOUT_ITEMHOME = 28;

  private static final int LAYOUT_ITEMHOMECHANNEL = 29;

  private static final int LAYOUT_ITEMHOMESMALL = 30;

  private static final int LAYOUT_ITEMMENUCUSTOM = 31;

  private static final int LAYOUT_ITEMPLAYLIST = 32;

  private static final int LAYOUT_ITEMSETTINGMENU = 33;

  private static final int LAYOUT_ITEMSETTINGMENUSWITCH = 34;

  private static final int LAYOUT_ITEMSETTINGMENUVERSION = 35;

  /**
   * The initial capacity of 35 matches the number of puts in the static block below, so the array
   * never has to grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Keys are R.layout resource ids and values are the local numbers above. The order of the puts
    // does not matter, because SparseIntArray keeps its keys sorted and finds them by binary
    // search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.activity_full_bora, LAYOUT_ACTIVITYFULLBORA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.activity_history_play_list, LAYOUT_ACTIVITYHISTORYPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.activity_play_list, LAYOUT_ACTIVITYPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.dialog_chat_input, LAYOUT_DIALOGCHATINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.dialog_web_ad, LAYOUT_DIALOGWEBAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_bottom_sheet_dialog, LAYOUT_FRAGMENTBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_edit_favorite, LAYOUT_FRAGMENTEDITFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_live, LAYOUT_FRAGMENTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_sub_setting, LAYOUT_FRAGMENTSUBSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.include_web_default_toolbar, LAYOUT_INCLUDEWEBDEFAULTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.include_web_melon_toolbar, LAYOUT_INCLUDEWEBMELONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.include_web_setting_toolbar, LAYOUT_INCLUDEWEBSETTINGTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_date_divider, LAYOUT_ITEMCHATDATEDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_date_divider_full_bora, LAYOUT_ITEMCHATDATEDIVIDERFULLBORA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_message, LAYOUT_ITEMCHATMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_message_full_bora, LAYOUT_ITEMCHATMESSAGEFULLBORA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_my_message, LAYOUT_ITEMCHATMYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_chat_my_message_full_bora, LAYOUT_ITEMCHATMYMESSAGEFULLBORA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_history_play_list, LAYOUT_ITEMHISTORYPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_home, LAYOUT_ITEMHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_home_channel, LAYOUT_ITEMHOMECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_home_small, LAYOUT_ITEMHOMESMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_menu_custom, LAYOUT_ITEMMENUCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_play_list, LAYOUT_ITEMPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_setting_menu, LAYOUT_ITEMSETTINGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_setting_menu_switch, LAYOUT_ITEMSETTINGMENUSWITCH);
    // After this line the table holds 35 keys. A resource id can appear only once, because a
    // second put with the same key would overwrite the first local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(kr.co.branetor.kong.R.layout.item_setting_menu_version, LAYOUT_ITEMSETTINGMENUVERSION);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, sized for its single entry, the mapper from
    // androidx.databinding.library.baseAdapters.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolution has three stages. The layout id must be in INTERNAL_LAYOUT_ID_LOOKUP, otherwise the
   * result is null. The view must carry a non-null tag, otherwise a RuntimeException is thrown.
   * The tag must equal one of the strings for that layout, otherwise an IllegalArgumentException
   * names the layout and the tag it received. For example, R.layout.fragment_home gives local
   * number 10, and a view tagged "layout/fragment_home_0" yields a FragmentHomeBinding, while a
   * view tagged "layout/fragment_home_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put in the table comes back as 0 here. That fails the test below
    // and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table, so an unknown layout
      // returns null even when its view has no tag.
      final Object tag = view.getTag();
      // A null tag is rejected with a plain RuntimeException, which is separate from the
      // IllegalArgumentException each case throws for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with literal.equals(tag). A tag that is not a String, or a String that
      // differs in any character, never matches and ends in that case's IllegalArgumentException.
      // Every case either returns or throws, so no case falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFULLBORA: {
          if ("layout/activity_full_bora_0".equals(tag)) {
            return new PlayerControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_bora is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYPLAYLIST: {
          if ("layout/activity_history_play_list_0".equals(tag)) {
            return new ListPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if ("layout/activity_intro_0".equals(tag)) {
            return new WebPageBinding2Impl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Two tag strings are accepted for this one resource id, a landscape one and a default
        // one. Both checks are exact comparisons, so swapping their order would not change which
        // binding is returned.
        case  LAYOUT_ACTIVITYPLAYLIST: {
          if ("layout-land/activity_play_list_0".equals(tag)) {
            return new PlaybackControlsTabletBinding(component, view);
          }
          if ("layout/activity_play_list_0".equals(tag)) {
            return new PlaybackControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHATINPUT: {
          if ("layout/dialog_chat_input_0".equals(tag)) {
            return new SearchBarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWEBAD: {
          if ("layout/dialog_web_ad_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_web_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETDIALOG: {
          if ("layout/fragment_bottom_sheet_dialog_0".equals(tag)) {
            return new FragmentBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITFAVORITE: {
          if ("layout/fragment_edit_favorite_0".equals(tag)) {
            return new FragmentEditFavoriteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_favorite is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // Only the tag separates the landscape and default files of this resource id. A tag from
        // either file must match exactly, or the exception below reports it.
        case  LAYOUT_FRAGMENTLIVE: {
          if ("layout-land/fragment_live_0".equals(tag)) {
            return new EditorScreenBinding(component, view);
          }
          if ("layout/fragment_live_0".equals(tag)) {
            return new PlayerScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        // Traced example: getLayoutId("layout-land/fragment_my_0") returns R.layout.fragment_my,
        // which maps to local number 13 here. The same tag then selects DetailScreenBinding, and
        // "layout/fragment_my_0" would select PostItemBindingImpl instead.
        case  LAYOUT_FRAGMENTMY: {
          if ("layout-land/fragment_my_0".equals(tag)) {
            return new DetailScreenBinding(component, view);
          }
          if ("layout/fragment_my_0".equals(tag)) {
            return new PostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new PlaylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSETTING: {
          if ("layout/fragment_sub_setting_0".equals(tag)) {
            return new CommentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sub_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new WebPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWEBDEFAULTTOOLBAR: {
          if ("layout/include_web_default_toolbar_0".equals(tag)) {
            return new WebDefaultToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_web_default_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWEBMELONTOOLBAR: {
          if ("layout/include_web_melon_toolbar_0".equals(tag)) {
            return new WebMelonToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_web_melon_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWEBSETTINGTOOLBAR: {
          if ("layout/include_web_setting_toolbar_0".equals(tag)) {
            return new ControlBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_web_setting_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATDATEDIVIDER: {
          if ("layout/item_chat_date_divider_0".equals(tag)) {
            return new TextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_date_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATDATEDIVIDERFULLBORA: {
          if ("layout/item_chat_date_divider_full_bora_0".equals(tag)) {
            return new LabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_date_divider_full_bora is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGE: {
          if ("layout/item_chat_message_0".equals(tag)) {
            return new ItemOtherMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMESSAGEFULLBORA: {
          if ("layout/item_chat_message_full_bora_0".equals(tag)) {
            return new ItemOtherMessageAltBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_message_full_bora is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMYMESSAGE: {
          if ("layout/item_chat_my_message_0".equals(tag)) {
            return new ItemMyMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_my_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMYMESSAGEFULLBORA: {
          if ("layout/item_chat_my_message_full_bora_0".equals(tag)) {
            return new PlaybackControlsBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_my_message_full_bora is invalid. Received: " + tag);
        }
        // Binding classes come from two packages, kr.co.branetor.kong.databinding (as here) and
        // app.ui.binding. The mapper only calls their (DataBindingComponent, View) constructors
        // and returns each result as a ViewDataBinding.
        case  LAYOUT_ITEMHISTORYPLAYLIST: {
          if ("layout/item_history_play_list_0".equals(tag)) {
            return new ItemHistoryPlayListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOME: {
          if ("layout/item_home_0".equals(tag)) {
            return new CardItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECHANNEL: {
          if ("layout/item_home_channel_0".equals(tag)) {
            return new ImageOverlayItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMESMALL: {
          if ("layout/item_home_small_0".equals(tag)) {
            return new HomeSmallItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUCUSTOM: {
          if ("layout/item_menu_custom_0".equals(tag)) {
            return new ItemMenuCustomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYLIST: {
          if ("layout/item_play_list_0".equals(tag)) {
            return new ArticleDetailHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGMENU: {
          if ("layout/item_setting_menu_0".equals(tag)) {
            return new SummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGMENUSWITCH: {
          if ("layout/item_setting_menu_switch_0".equals(tag)) {
            return new SwitchRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_menu_switch is invalid. Received: " + tag);
        }
        // This is the last of the 35 cases. A local number that is in INTERNAL_LAYOUT_ID_LOOKUP
        // but has no case here passes the null-tag check and then reaches the return null below.
        case  LAYOUT_ITEMSETTINGMENUVERSION: {
          if ("layout/item_setting_menu_version_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_menu_version is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids that are absent from INTERNAL_LAYOUT_ID_LOOKUP, and for any local
    // number without a switch case.
    return null;
  }

  /**
   * Every path that does not throw returns null. A null or empty array gives null at once, and so
   * does an unknown layout. For a known layout the only work is the tag check on the first view,
   * so an untagged first view raises a RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check runs before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of any further views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * SparseArray.get returns null for a missing key, so 2, negative ids and ids above 5 give null.
   * Ids 1 and 5 both give "viewModel", and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The root tag a layout's views carry ("layout/<name>_0", or "layout-land/<name>_0" for the
   * landscape variants) gives the layout id; an unknown or null tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Two tags can lead to one id. "layout/activity_play_list_0" and
    // "layout-land/activity_play_list_0" both return R.layout.activity_play_list, and
    // getDataBinder later reads the same tag again to choose between the two binding classes.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds boxed Integers, so a missing tag yields null. That null is turned into 0 here,
    // because unboxing it would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names of the variable ids the binding classes pass to notifyPropertyChanged. The chat bindings
   * use 1 for their view model, the others 5.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 5 equals the five puts below, and key 2 is never set. As a nested
     * holder class, InnerBrLookup runs this initializer only when convertBrIdToString first reads
     * sKeys.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Keys are the variable ids themselves. Unlike INTERNAL_LAYOUT_ID_LOOKUP, there is no
      // translation step, and convertBrIdToString reads this array directly.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(3, "visible");
      sKeys.put(4, "entity");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * This is the reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. It has 38 entries: the
   * 35 default tags plus landscape tags for activity_play_list, fragment_live and fragment_my. It
   * is initialized when getLayoutId first reads sKeys, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the initial capacity of 38 up to a table of 64. Its 0.75 load-factor
     * threshold of 48 leaves room for all 38 entries without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each tag here must match, character for character, the string getDataBinder compares for
      // the same layout. Otherwise a tag found here would resolve to a layout id whose switch case
      // then rejects that very tag.
      sKeys.put("layout/activity_full_bora_0", kr.co.branetor.kong.R.layout.activity_full_bora);
      sKeys.put("layout/activity_history_play_list_0", kr.co.branetor.kong.R.layout.activity_history_play_list);
      sKeys.put("layout/activity_intro_0", kr.co.branetor.kong.R.layout.activity_intro);
      sKeys.put("layout/activity_main_0", kr.co.branetor.kong.R.layout.activity_main);
      sKeys.put("layout/activity_play_list_0", kr.co.branetor.kong.R.layout.activity_play_list);
      sKeys.put("layout-land/activity_play_list_0", kr.co.branetor.kong.R.layout.activity_play_list);
      sKeys.put("layout/dialog_chat_input_0", kr.co.branetor.kong.R.layout.dialog_chat_input);
      sKeys.put("layout/dialog_web_ad_0", kr.co.branetor.kong.R.layout.dialog_web_ad);
      sKeys.put("layout/fragment_bottom_sheet_dialog_0", kr.co.branetor.kong.R.layout.fragment_bottom_sheet_dialog);
      sKeys.put("layout/fragment_edit_favorite_0", kr.co.branetor.kong.R.layout.fragment_edit_favorite);
      sKeys.put("layout/fragment_home_0", kr.co.branetor.kong.R.layout.fragment_home);
      sKeys.put("layout/fragment_live_0", kr.co.branetor.kong.R.layout.fragment_live);
      sKeys.put("layout-land/fragment_live_0", kr.co.branetor.kong.R.layout.fragment_live);
      sKeys.put("layout/fragment_menu_0", kr.co.branetor.kong.R.layout.fragment_menu);
      sKeys.put("layout/fragment_my_0", kr.co.branetor.kong.R.layout.fragment_my);
      sKeys.put("layout-land/fragment_my_0", kr.co.branetor.kong.R.layout.fragment_my);
      sKeys.put("layout/fragment_search_0", kr.co.branetor.kong.R.layout.fragment_search);
      sKeys.put("layout/fragment_setting_0", kr.co.branetor.kong.R.layout.fragment_setting);
      sKeys.put("layout/fragment_sub_setting_0", kr.co.branetor.kong.R.layout.fragment_sub_setting);
      sKeys.put("layout/fragment_webview_0", kr.co.branetor.kong.R.layout.fragment_webview);
      sKeys.put("layout/include_web_default_toolbar_0", kr.co.branetor.kong.R.layout.include_web_default_toolbar);
      sKeys.put("layout/include_web_melon_toolbar_0", kr.co.branetor.kong.R.layout.include_web_melon_toolbar);
      sKeys.put("layout/include_web_setting_toolbar_0", kr.co.branetor.kong.R.layout.include_web_setting_toolbar);
      sKeys.put("layout/item_chat_date_divider_0", kr.co.branetor.kong.R.layout.item_chat_date_divider);
      sKeys.put("layout/item_chat_date_divider_full_bora_0", kr.co.branetor.kong.R.layout.item_chat_date_divider_full_bora);
      sKeys.put("layout/item_chat_message_0", kr.co.branetor.kong.R.layout.item_chat_message);
      sKeys.put("layout/item_chat_message_full_bora_0", kr.co.branetor.kong.R.layout.item_chat_message_full_bora);
      sKeys.put("layout/item_chat_my_message_0", kr.co.branetor.kong.R.layout.item_chat_my_message);
      sKeys.put("layout/item_chat_my_message_full_bora_0", kr.co.branetor.kong.R.layout.item_chat_my_message_full_bora);
      sKeys.put("layout/item_history_play_list_0", kr.co.branetor.kong.R.layout.item_history_play_list);
      sKeys.put("layout/item_home_0", kr.co.branetor.kong.R.layout.item_home);
      sKeys.put("layout/item_home_channel_0", kr.co.branetor.kong.R.layout.item_home_channel);
      sKeys.put("layout/item_home_small_0", kr.co.branetor.kong.R.layout.item_home_small);
      sKeys.put("layout/item_menu_custom_0", kr.co.branetor.kong.R.layout.item_menu_custom);
      sKeys.put("layout/item_play_list_0", kr.co.branetor.kong.R.layout.item_play_list);
      sKeys.put("layout/item_setting_menu_0", kr.co.branetor.kong.R.layout.item_setting_menu);
      sKeys.put("layout/item_setting_menu_switch_0", kr.co.branetor.kong.R.layout.item_setting_menu_switch);
      // Adding a layout takes three matching edits: a local constant and put in
      // INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and its tag strings here.
      sKeys.put("layout/item_setting_menu_version_0", kr.co.branetor.kong.R.layout.item_setting_menu_version);
    }
  }
}
