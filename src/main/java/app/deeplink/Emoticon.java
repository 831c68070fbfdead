/*
 * Value object pairing an emoticon id string with an Android drawable resource id. Equality,
 * hashing and the text form all use both fields, so two entries with the same id but different
 * drawables are distinct.
 */
package app.deeplink;

import kotlin.jvm.internal.Intrinsics;

public final class Emoticon {
   private final String emoticonId;
   private final int drawableResId;

   public Emoticon(String emoticonId, int drawableResId) {
      // A null id is rejected here, which lets hashCode call emoticonId.hashCode without a null
      // check.
      Intrinsics.checkNotNullParameter(emoticonId, "id");
      this.emoticonId = emoticonId;
      this.drawableResId = drawableResId;
   }

   public final int getDrawableResId() {
      return this.drawableResId;
   }

   public final String getEmoticonId() {
      return this.emoticonId;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Emoticon)) {
         return false;
      } else {
         Emoticon emoticon = (Emoticon)other;
         if (!Intrinsics.areEqual(this.emoticonId, emoticon.emoticonId)) {
            return false;
         } else {
            return this.drawableResId == emoticon.drawableResId;
         }
      }
   }

   public int hashCode() {
      return this.emoticonId.hashCode() * 31 + Integer.hashCode(this.drawableResId);
   }

   public String toString() {
      return "Emoticon(id=" + this.emoticonId + ", drawableResId=" + this.drawableResId + ")";
   }
}
