/*
 * Models chat list rows as two kinds: date separators and messages. Both keep a sequence and
 * timestamp in the base class plus their own temporary flag. A date row uses its date string for
 * both base values, while a message row copies the chat sequence and creation date from the
 * wrapped message. equals and hashCode compare only the subclass fields and the flag, never the
 * base fields.
 */
package app.deeplink;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.branetor.kong.data.remote.response.ChatMessageItem;

public abstract class ChatListItem {
   private final String sequence;
   private final String timestamp;

   private ChatListItem(String sequence, String timestamp) {
      this.sequence = sequence;
      this.timestamp = timestamp;
   }

   public final String getTimestamp() {
      return this.timestamp;
   }

   public final String getSequence() {
      return this.sequence;
   }

   public abstract boolean isTemporary();

   /**
    * Forwarding constructor used by both nested subclasses; the marker argument is ignored.
    */
   public ChatListItem(String sequence, String timestamp, DefaultConstructorMarker marker) {
      this(sequence, timestamp);
   }

   public static final class DateItem extends ChatListItem {
      private final String date;
      private final boolean temporary;

      public DateItem(String date, boolean temporary) {
         super(date, date, (DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(date, "date");
         this.date = date;
         this.temporary = temporary;
      }

      /**
       * Defaulting factory: when bit 1 of mask is set, temporary becomes false, and the date is
       * always used as given. Example: create(d, true, 2, null) builds a non-temporary row, while
       * mask 0 keeps it temporary.
       */
      public static DateItem create(String date, boolean temporary, int mask, DefaultConstructorMarker marker) {
         if ((mask & 2) != 0) {
            temporary = false;
         }

         return new DateItem(date, temporary);
      }

      public boolean isTemporary() {
         return this.temporary;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ChatListItem.DateItem)) {
            return false;
         } else {
            ChatListItem.DateItem item = (ChatListItem.DateItem)other;
            if (!Intrinsics.areEqual(this.date, item.date)) {
               return false;
            } else {
               return this.temporary == item.temporary;
            }
         }
      }

      public int hashCode() {
         // Uses the usual 31 multiplier over the date hash and the flag, matching the two fields
         // equals compares.
         return this.date.hashCode() * 31 + Boolean.hashCode(this.temporary);
      }

      public String toString() {
         return "Date(date=" + this.date + ", isTemp=" + this.temporary + ")";
      }
   }

   public static final class MessageItem extends ChatListItem {
      private final ChatMessageItem message;
      private final boolean temporary;

      public MessageItem(ChatMessageItem message, boolean temporary) {
         // A null message fails with a NullPointerException from getChatSeq before the parameter
         // check below can run.
         super(message.getChatSeq(), message.getDateCreated(), (DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
         this.temporary = temporary;
      }

      /**
       * Same mask rule as DateItem.create: bit 1 forces temporary to false.
       */
      public static MessageItem create(ChatMessageItem message, boolean temporary, int mask, DefaultConstructorMarker marker) {
         if ((mask & 2) != 0) {
            temporary = false;
         }

         return new MessageItem(message, temporary);
      }

      public boolean isTemporary() {
         return this.temporary;
      }

      public final ChatMessageItem getMessage() {
         return this.message;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ChatListItem.MessageItem)) {
            return false;
         } else {
            ChatListItem.MessageItem item = (ChatListItem.MessageItem)other;
            // Equal messages with different flags are unequal, so the same message shown as
            // temporary and as non-temporary counts as two distinct items.
            if (!Intrinsics.areEqual(this.message, item.message)) {
               return false;
            } else {
               return this.temporary == item.temporary;
            }
         }
      }

      public int hashCode() {
         return this.message.hashCode() * 31 + Boolean.hashCode(this.temporary);
      }

      public String toString() {
         return "Message(message=" + this.message + ", isTemp=" + this.temporary + ")";
      }
   }
}
