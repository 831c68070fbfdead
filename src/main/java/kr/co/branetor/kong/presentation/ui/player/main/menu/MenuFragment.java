/*
 * Shows the player's menu screen and turns each view of its binding into one action: opening
 * settings, simple mode, the in-app web view, an email composer, or navigation-graph destinations.
 * onViewCreated runs the superclass step, then bindClickListeners attaches one listener per view.
 * Rows that open web pages read their URLs from KongApp's shared config and do nothing when the
 * web-view list or their entry is null. The base class receives the inflater singleton through the
 * constructor and a back-stack-popping function through getBindingFactory, and applyWindowInsets
 * pads the root's top to the system bars.
 */
package kr.co.branetor.kong.presentation.ui.player.main.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.fragment.FragmentKt;

import presentation.ui.base.BaseFragment;

import app.ui.binding.MenuBinding;

import app.logging.AppUtils;
import app.logging.ToolbarMode;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.KongApp;
import kr.co.branetor.kong.data.remote.response.WebViewInfo;
import kr.co.branetor.kong.data.remote.response.WebViewListInfo;
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity;
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingActivity;
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity;
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity;

import app.schedule.UserSession;

import app.stats.EventTracker;

public final class MenuFragment extends BaseFragment {
   // Handed to the base fragment; pops the back stack to destination 2131296800
   private final Function1 navOptionsBuilder = receiver -> popBackStack(this, (OnBackPressedCallback) receiver);

   public MenuFragment() {
      // Every getBinding result below is cast to MenuBinding, matching this inflater.
      super(MenuBindingInflater.INSTANCE);
   }

   private static final void bindClickListeners$lambda$0(MenuFragment this$0, View it) {
      // Launched for a result under request code 21, unlike the other rows, which use plain
      // startActivity.
      this$0.startActivityForResult(new Intent(this$0.getBaseActivity(), SettingActivity.class), 21);
   }

   private static final void bindClickListeners$lambda$1(MenuFragment this$0, View it) {
      FragmentKt.findNavController(this$0).navigate(2131296332);
   }

   private static final void bindClickListeners$lambda$10(MenuFragment this$0, View it) {
      Intent intent = new Intent(this$0.getBaseActivity(), SimpleModeActivity.class);
      this$0.startActivity(intent);
   }

   private static final void bindClickListeners$lambda$2(MenuFragment this$0, View it) {
      // The list comes from the app-wide config; if it or its frequency entry is null, the click
      // is silently ignored.
      WebViewListInfo webViewList = KongApp.Companion.getMConfig().getWebViewList();
      if (webViewList != null) {
         WebViewInfo info = webViewList.getFreqZone();
         if (info != null) {
            Intent intent = new Intent(this$0.getBaseActivity(), WebViewActivity.class);
            intent.putExtra("key_new_web_url", info.getUrl());
            EventTracker tracker = new EventTracker();
            Context context = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            // The event is logged before the activity starts; requireContext throws
            // IllegalStateException when the fragment has no context.
            tracker.logEvent(context, "freq_zone", null);
            this$0.startActivity(intent);
         }
      }

   }

   private static final void bindClickListeners$lambda$3(MenuFragment this$0, View it) {
      WebViewListInfo webViewList = KongApp.Companion.getMConfig().getWebViewList();
      if (webViewList != null) {
         WebViewInfo info = webViewList.getPrimeAod();
         if (info != null) {
            Bundle args = new Bundle();
            args.putString("key_new_web_url", info.getUrl());
            // Unlike rows two and four, this row stays inside the navigation graph and passes the
            // URL as an argument under the same key the web-activity intents use.
            FragmentKt.findNavController(this$0).navigate(2131296333, args);
         }
      }

   }

   private static final void bindClickListeners$lambda$5(MenuFragment this$0, View it) {
      WebViewListInfo webViewList = KongApp.Companion.getMConfig().getWebViewList();
      if (webViewList != null) {
         WebViewInfo info = webViewList.getNotice();
         if (info != null) {
            Intent intent = new Intent(this$0.getBaseActivity(), WebViewActivity.class);
            // The notice page also gets the Setting toolbar mode and the entry's name as title,
            // extras the frequency row does not set.
            intent.putExtra("key_web_toolbar_type", ToolbarMode.Setting);
            intent.putExtra("key_web_title", info.getName());
            intent.putExtra("key_new_web_url", info.getUrl());
            EventTracker tracker = new EventTracker();
            Context context = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            tracker.logEvent(context, "notice_list", null);
            this$0.startActivity(intent);
         }
      }

   }

   private static final void bindClickListeners$lambda$6(MenuFragment this$0, View it) {
      this$0.sendEmail();
   }

   private static final void bindClickListeners$lambda$8(MenuFragment this$0, View it) {
      WebViewListInfo webViewList = KongApp.Companion.getMConfig().getWebViewList();
      if (webViewList != null) {
         WebViewInfo info = webViewList.getProgramAll();
         if (info != null) {
            Bundle args = new Bundle();
            args.putString("key_new_web_url", info.getUrl());
            // Same destination and key as the row five handler; only the config entry supplying
            // the URL differs.
            FragmentKt.findNavController(this$0).navigate(2131296333, args);
         }
      }

   }

   private static final Unit popBackStack(MenuFragment this$0, OnBackPressedCallback receiver) {
      Intrinsics.checkNotNullParameter(receiver, "<this>");
      // inclusive is false, so the fixed destination itself stays on the stack as the new top;
      // returning Unit satisfies Function1.
      FragmentKt.findNavController(this$0).popBackStack(2131296800, false);
      return Unit.INSTANCE;
   }

   /**
    * Builds a support email body of label-then-value lines (user name, device model, Android
    * release, a fixed string resource, app version, then a closing line) and sends it through a
    * SENDTO intent to the admin address from the shared config.
    */
   private final void sendEmail() {
      AppUtils utils = new AppUtils();
      String[] emails = new String[1];
      emails[0] = KongApp.Companion.getMSConfig().getAdminEmail();
      // Throws NullPointerException when the config has no admin email, before any intent is
      // built.
      Intrinsics.checkNotNull(emails[0]);
      StringBuilder builder = new StringBuilder();
      builder.append(this.getString(2131952167)).append(" ").append(UserSession.INSTANCE.getUserName()).append("\n");
      builder.append(this.getString(2131952233)).append(" ").append(Build.MODEL).append("\n");
      builder.append(this.getString(2131952234)).append(" ").append(Build.VERSION.RELEASE).append("\n");
      builder.append(this.getString(2131952230)).append(" ").append(this.getString(2131951655)).append("\n");
      builder.append(this.getString(2131952231)).append(" ").append(utils.getAppVersion()).append("\n");
      builder.append(this.getString(2131952232)).append("\n");
      Intrinsics.checkNotNullExpressionValue(builder, "append(...)");
      Intent emailIntent = new Intent("android.intent.action.SENDTO");
      // A bare mailto: URI makes only email apps match SENDTO; the recipient is supplied
      // separately through EXTRA_EMAIL.
      emailIntent.setData(Uri.parse("mailto:"));
      emailIntent.putExtra("android.intent.extra.EMAIL", emails);
      emailIntent.putExtra("android.intent.extra.CC", "");
      emailIntent.putExtra("android.intent.extra.TEXT", builder.toString());
      emailIntent.putExtra("android.intent.extra.SUBJECT", this.getString(2131951840));
      // Starts the composer only if an activity resolves the intent, so without a mail app the
      // click does nothing instead of throwing ActivityNotFoundException; the cast throws
      // ClassCastException if the host is not MainActivity.
      if (emailIntent.resolveActivity(((MainActivity)this.getBaseActivity()).getPackageManager()) != null) {
         this.startActivity(emailIntent);
      }

      // The body already passed to the intent is an independent String, so clearing the builder
      // does not change it.
      builder.setLength(0);
   }

   /**
    * Each block re-reads getBinding and skips its view when the binding or view is null, so a null
    * binding leaves every row without a listener instead of throwing. Mapping: icon opens
    * settings, row one the program list, row two the frequency page, row three a graph
    * destination, row four notices, row five the prime page, row six email, row seven simple mode.
    */
   private final void bindClickListeners() {
      MenuBinding binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View iconView = binding.iconView;
         if (iconView != null) {
            iconView.setOnClickListener(it -> bindClickListeners$lambda$0(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowThree = binding.rowThree;
         if (rowThree != null) {
            rowThree.setOnClickListener(it -> bindClickListeners$lambda$1(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowSeven = binding.rowSeven;
         if (rowSeven != null) {
            rowSeven.setOnClickListener(it -> bindClickListeners$lambda$10(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowTwo = binding.rowTwo;
         if (rowTwo != null) {
            rowTwo.setOnClickListener(it -> bindClickListeners$lambda$2(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowFive = binding.rowFive;
         if (rowFive != null) {
            rowFive.setOnClickListener(it -> bindClickListeners$lambda$3(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowFour = binding.rowFour;
         if (rowFour != null) {
            rowFour.setOnClickListener(it -> bindClickListeners$lambda$5(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowSix = binding.rowSix;
         if (rowSix != null) {
            rowSix.setOnClickListener(it -> bindClickListeners$lambda$6(this, it));
         }
      }

      binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View rowOne = binding.rowOne;
         if (rowOne != null) {
            rowOne.setOnClickListener(it -> bindClickListeners$lambda$8(this, it));
         }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Listeners are attached only after super.onViewCreated returns.
      this.bindClickListeners();
   }

   @Override
   public Function1 getBindingFactory() {
      // The back-stack lambda goes here; the inflater was already supplied through the
      // constructor.
      return this.navOptionsBuilder;
   }

   @Override
   protected WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
      Intrinsics.checkNotNullParameter(insets, "insets");
      // Only the system-bar top inset is applied: with a 24px status bar the root's top padding
      // becomes 24, while its left, right and bottom padding keep their current values.
      Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
      Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");
      ViewDataBinding binding = (MenuBinding)this.getBinding();
      if (binding != null) {
         View root = binding.getRoot();
         if (root != null) {
            int top = systemBars.top;
            root.setPadding(root.getPaddingLeft(), top, root.getPaddingRight(), root.getPaddingBottom());
         }
      }

      // Returning CONSUMED stops these insets from being dispatched further to child views.
      WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
      Intrinsics.checkNotNullExpressionValue(consumed, "CONSUMED");
      return consumed;
   }
}
