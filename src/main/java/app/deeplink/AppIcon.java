/*
 * Lists the launcher icon variants, each pairing a lookup key with a suffix that is appended to a
 * fixed package prefix to name the icon's component. The companion's fromKey maps a stored key
 * back to a variant by a linear scan of the entries, so a null or unknown key falls back to
 * DEFAULT.
 */
package app.deeplink;

import kotlin.enums.EnumEntries;
import app.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public enum AppIcon {
   DEFAULT("default", ".IconDefault"),
   WORLDCUP_2026("worldcup_2026", ".IconWorldCup2026"),
   SUMMER_2026("summer_2026", ".IconSummer2026");

   /**
    * Built once from values(), in declaration order, so fromKey checks DEFAULT first.
    */
   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String key;
   private final String suffix;
   public static final AppIcon.Companion Companion = new AppIcon.Companion((DefaultConstructorMarker)null);

   private AppIcon(String key, String suffix) {
      this.key = key;
      this.suffix = suffix;
   }

   public static final String getKey(AppIcon icon) {
      return icon.key;
   }

   public final String getIconPackageName() {
      // For example, WORLDCUP_2026 yields "com.example.app.IconWorldCup2026".
      return "com.example.app" + this.suffix;
   }

   public static EnumEntries getEntries() {
      return ENTRIES;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /** Returns the icon with the given key, or DEFAULT when the key is null or unknown. */
      public static final AppIcon fromKey(String key) {
         AppIcon result;
         if (key == null) {
            result = AppIcon.DEFAULT;
         } else {
            Iterator iterator = AppIcon.getEntries().iterator();

            Object match;
            while(true) {
               if (!iterator.hasNext()) {
                  match = null;
                  break;
               }

               Object element = iterator.next();
               // Keys match by exact, case-sensitive string equality, so "Default" would not
               // select DEFAULT and would fall back to it only by default.
               if (Intrinsics.areEqual(AppIcon.getKey((AppIcon)element), key)) {
                  match = element;
                  break;
               }
            }

            AppIcon found = (AppIcon)match;
            AppIcon icon = found;
            if (found == null) {
               icon = AppIcon.DEFAULT;
            }

            result = icon;
         }

         return result;
      }
   }
}
