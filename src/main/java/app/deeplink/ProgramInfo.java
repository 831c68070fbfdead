/*
 * Immutable record of one broadcast program, holding codes, titles, images, a people string, start
 * and end times, a duration, four flags and social handles. The constructor rejects null for every
 * reference field, so equals and hashCode work field by field without null guards. The static
 * create factory fills omitted arguments from a bit mask before delegating to the constructor.
 * Only some fields have getters; roomCode, programDesc, programmingDate, plannedDay, homeUrl and
 * the three social handles are reachable only through equals, hashCode and toString.
 */
package app.deeplink;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

public final class ProgramInfo {
   private final String channelCode;
   private final String channelLabel;
   private final String programCode;
   private final String parentCode;
   private final String roomCode;
   private final String chatCode;
   private final String episodeId;
   private final String programTitle;
   private final String programDesc;
   /**
    * Stored as passed, not copied, so later changes the caller makes to this list show through
    * getProgramImages, equals and hashCode.
    */
   private final List programImages;
   private final String people;
   /**
    * Date is mutable and is stored and returned without a copy, so changing a returned Date alters
    * this object's equality and hash.
    */
   private final Date startTime;
   private final Date endTime;
   /**
    * Stored independently of startTime and endTime; nothing here derives it from their difference
    * or checks that it matches.
    */
   private final long durationMs;
   private final boolean isBoraEnable;
   private final String onAirDayCode;
   /**
    * programmingDate and plannedDay are plain strings; nothing in this class parses or compares
    * them as dates.
    */
   private final String programmingDate;
   private final String plannedDay;
   private final String homeUrl;
   private final String shareUrl;
   private final boolean isDetail;
   private final boolean isSelectSong;
   private final String snsFacebook;
   private final String snsInstagram;
   private final String snsTwitter;
   private final String staffCode;
   private final String rerunCode;
   private final boolean isBlockOverseas;

   /**
    * Only durationMs and the four flags are primitives; every other argument must be non-null, or
    * its check throws before any field is assigned.
    */
   public ProgramInfo(String channelCode, String channelLabel, String programCode, String parentCode, String roomCode, String chatCode, String episodeId, String programTitle, String programDesc, List programImages, String people, Date startTime, Date endTime, long durationMs, boolean isBoraEnable, String onAirDayCode, String programmingDate, String plannedDay, String homeUrl, String shareUrl, boolean isDetail, boolean isSelectSong, String snsFacebook, String snsInstagram, String snsTwitter, String staffCode, String rerunCode, boolean isBlockOverseas) {
      Intrinsics.checkNotNullParameter(channelCode, "channelCode");
      Intrinsics.checkNotNullParameter(channelLabel, "channelLabel");
      Intrinsics.checkNotNullParameter(programCode, "programCode");
      Intrinsics.checkNotNullParameter(parentCode, "parentCode");
      Intrinsics.checkNotNullParameter(roomCode, "roomCode");
      Intrinsics.checkNotNullParameter(chatCode, "chatCode");
      Intrinsics.checkNotNullParameter(episodeId, "episodeId");
      Intrinsics.checkNotNullParameter(programTitle, "programTitle");
      Intrinsics.checkNotNullParameter(programDesc, "programDesc");
      Intrinsics.checkNotNullParameter(programImages, "programImages");
      Intrinsics.checkNotNullParameter(people, "people");
      Intrinsics.checkNotNullParameter(startTime, "startTime");
      Intrinsics.checkNotNullParameter(endTime, "endTime");
      Intrinsics.checkNotNullParameter(onAirDayCode, "onAirDayCode");
      Intrinsics.checkNotNullParameter(programmingDate, "programmingDate");
      Intrinsics.checkNotNullParameter(plannedDay, "plannedDay");
      Intrinsics.checkNotNullParameter(homeUrl, "homeUrl");
      Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
      Intrinsics.checkNotNullParameter(snsFacebook, "snsFacebook");
      Intrinsics.checkNotNullParameter(snsInstagram, "snsInstagram");
      Intrinsics.checkNotNullParameter(snsTwitter, "snsTwitter");
      Intrinsics.checkNotNullParameter(staffCode, "staffCode");
      Intrinsics.checkNotNullParameter(rerunCode, "rerunCode");
      this.channelCode = channelCode;
      this.channelLabel = channelLabel;
      this.programCode = programCode;
      this.parentCode = parentCode;
      this.roomCode = roomCode;
      this.chatCode = chatCode;
      this.episodeId = episodeId;
      this.programTitle = programTitle;
      this.programDesc = programDesc;
      this.programImages = programImages;
      this.people = people;
      this.startTime = startTime;
      this.endTime = endTime;
      this.durationMs = durationMs;
      this.isBoraEnable = isBoraEnable;
      this.onAirDayCode = onAirDayCode;
      this.programmingDate = programmingDate;
      this.plannedDay = plannedDay;
      this.homeUrl = homeUrl;
      this.shareUrl = shareUrl;
      this.isDetail = isDetail;
      this.isSelectSong = isSelectSong;
      this.snsFacebook = snsFacebook;
      this.snsInstagram = snsInstagram;
      this.snsTwitter = snsTwitter;
      this.staffCode = staffCode;
      this.rerunCode = rerunCode;
      this.isBlockOverseas = isBlockOverseas;
   }

   public final String getChannelCode() {
      return this.channelCode;
   }

   public final String getChannelLabel() {
      return this.channelLabel;
   }

   public final String getChatCode() {
      return this.chatCode;
   }

   public final long getDurationMs() {
      return this.durationMs;
   }

   public final Date getEndTime() {
      return this.endTime;
   }

   public final String getEpisodeId() {
      return this.episodeId;
   }

   public final String getOnAirDayCode() {
      return this.onAirDayCode;
   }

   public final String getParentCode() {
      return this.parentCode;
   }

   public final String getPeople() {
      return this.people;
   }

   public final String getProgramCode() {
      return this.programCode;
   }

   public final List getProgramImages() {
      return this.programImages;
   }

   public final String getProgramTitle() {
      return this.programTitle;
   }

   public final String getRerunCode() {
      return this.rerunCode;
   }

   public final String getShareUrl() {
      return this.shareUrl;
   }

   public final String getStaffCode() {
      return this.staffCode;
   }

   /**
    * Returns the stored Date itself, so a caller that mutates it changes what equals and hashCode
    * see for this object.
    */
   public final Date getStartTime() {
      return this.startTime;
   }

   public final boolean isBlockOverseas() {
      return this.isBlockOverseas;
   }

   public final boolean isBoraEnable() {
      return this.isBoraEnable;
   }

   public final boolean isDetail() {
      return this.isDetail;
   }

   public final boolean isSelectSong() {
      return this.isSelectSong;
   }

   /**
    * Compares all twenty-eight fields in declaration order and returns at the first mismatch.
    * References use areEqual, so Date and List use their own equals and two lists with the same
    * images in the same order match. Primitives are compared directly with != and ==.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProgramInfo)) {
         return false;
      } else {
         ProgramInfo info = (ProgramInfo)other;
         if (!Intrinsics.areEqual(this.channelCode, info.channelCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.channelLabel, info.channelLabel)) {
            return false;
         } else if (!Intrinsics.areEqual(this.programCode, info.programCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parentCode, info.parentCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.roomCode, info.roomCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.chatCode, info.chatCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.episodeId, info.episodeId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.programTitle, info.programTitle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.programDesc, info.programDesc)) {
            return false;
         } else if (!Intrinsics.areEqual(this.programImages, info.programImages)) {
            return false;
         } else if (!Intrinsics.areEqual(this.people, info.people)) {
            return false;
         } else if (!Intrinsics.areEqual(this.startTime, info.startTime)) {
            return false;
         } else if (!Intrinsics.areEqual(this.endTime, info.endTime)) {
            return false;
         } else if (this.durationMs != info.durationMs) {
            return false;
         } else if (this.isBoraEnable != info.isBoraEnable) {
            return false;
         } else if (!Intrinsics.areEqual(this.onAirDayCode, info.onAirDayCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.programmingDate, info.programmingDate)) {
            return false;
         } else if (!Intrinsics.areEqual(this.plannedDay, info.plannedDay)) {
            return false;
         } else if (!Intrinsics.areEqual(this.homeUrl, info.homeUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.shareUrl, info.shareUrl)) {
            return false;
         } else if (this.isDetail != info.isDetail) {
            return false;
         } else if (this.isSelectSong != info.isSelectSong) {
            return false;
         } else if (!Intrinsics.areEqual(this.snsFacebook, info.snsFacebook)) {
            return false;
         } else if (!Intrinsics.areEqual(this.snsInstagram, info.snsInstagram)) {
            return false;
         } else if (!Intrinsics.areEqual(this.snsTwitter, info.snsTwitter)) {
            return false;
         } else if (!Intrinsics.areEqual(this.staffCode, info.staffCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.rerunCode, info.rerunCode)) {
            return false;
         } else {
            return this.isBlockOverseas == info.isBlockOverseas;
         }
      }
   }

   public int hashCode() {
      // Folds the fields in the same order as equals, using the 31 multiplier and letting int
      // overflow wrap. For two fields a and b the pattern gives a.hashCode() * 31 + b.hashCode().
      // Equal objects hash alike because every field equals checks is included.
      return ((((((((((((((((((((((((((this.channelCode.hashCode() * 31 + this.channelLabel.hashCode()) * 31 + this.programCode.hashCode()) * 31 + this.parentCode.hashCode()) * 31 + this.roomCode.hashCode()) * 31 + this.chatCode.hashCode()) * 31 + this.episodeId.hashCode()) * 31 + this.programTitle.hashCode()) * 31 + this.programDesc.hashCode()) * 31 + this.programImages.hashCode()) * 31 + this.people.hashCode()) * 31 + this.startTime.hashCode()) * 31 + this.endTime.hashCode()) * 31 + Long.hashCode(this.durationMs)) * 31 + Boolean.hashCode(this.isBoraEnable)) * 31 + this.onAirDayCode.hashCode()) * 31 + this.programmingDate.hashCode()) * 31 + this.plannedDay.hashCode()) * 31 + this.homeUrl.hashCode()) * 31 + this.shareUrl.hashCode()) * 31 + Boolean.hashCode(this.isDetail)) * 31 + Boolean.hashCode(this.isSelectSong)) * 31 + this.snsFacebook.hashCode()) * 31 + this.snsInstagram.hashCode()) * 31 + this.snsTwitter.hashCode()) * 31 + this.staffCode.hashCode()) * 31 + this.rerunCode.hashCode()) * 31 + Boolean.hashCode(this.isBlockOverseas);
   }

   public String toString() {
      // Prints every field by name, including the two Dates and the image list in their own
      // toString forms.
      return "ProgramInfo(channelCode=" + this.channelCode + ", channelLabel=" + this.channelLabel + ", programCode=" + this.programCode + ", parentCode=" + this.parentCode + ", roomCode=" + this.roomCode + ", chatCode=" + this.chatCode + ", episodeId=" + this.episodeId + ", programTitle=" + this.programTitle + ", programDesc=" + this.programDesc + ", programImages=" + this.programImages + ", people=" + this.people + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", durationMs=" + this.durationMs + ", isBoraEnable=" + this.isBoraEnable + ", onAirDayCode=" + this.onAirDayCode + ", programmingDate=" + this.programmingDate + ", plannedDay=" + this.plannedDay + ", homeUrl=" + this.homeUrl + ", shareUrl=" + this.shareUrl + ", isDetail=" + this.isDetail + ", isSelectSong=" + this.isSelectSong + ", snsFacebook=" + this.snsFacebook + ", snsInstagram=" + this.snsInstagram + ", snsTwitter=" + this.snsTwitter + ", staffCode=" + this.staffCode + ", rerunCode=" + this.rerunCode + ", isBlockOverseas=" + this.isBlockOverseas + ")";
   }

   /**
    * Defaulting factory (Kotlin's default-argument constructor). When bit n of mask is set, parameter n (counting from 0) was omitted
    * and takes the default below. Bits 0 and 1 have no default, so channelCode and channelLabel
    * must always be passed. Example: mask 12 (4 + 8) blanks programCode and parentCode and keeps
    * every other argument.
    */
   public static ProgramInfo create(String channelCode, String channelLabel, String programCode, String parentCode, String roomCode, String chatCode, String episodeId, String programTitle, String programDesc, List programImages, String people, Date startTime, Date endTime, long durationMs, boolean isBoraEnable, String onAirDayCode, String programmingDate, String plannedDay, String homeUrl, String shareUrl, boolean isDetail, boolean isSelectSong, String snsFacebook, String snsInstagram, String snsTwitter, String staffCode, String rerunCode, boolean isBlockOverseas, int mask, DefaultConstructorMarker marker) {
      // Each test reads one bit on its own, so any combination of omitted parameters can be
      // requested in a single mask.
      if ((mask & 4) != 0) {
         programCode = "";
      }

      if ((mask & 8) != 0) {
         parentCode = "";
      }

      if ((mask & 16) != 0) {
         roomCode = "";
      }

      if ((mask & 32) != 0) {
         chatCode = "";
      }

      if ((mask & 64) != 0) {
         episodeId = "";
      }

      if ((mask & 128) != 0) {
         // An omitted String parameter becomes the empty string, never null, which keeps the
         // constructor's null checks satisfied.
         programTitle = "";
      }

      if ((mask & 256) != 0) {
         programDesc = "";
      }

      if ((mask & 512) != 0) {
         // An omitted image list becomes Kotlin's shared empty list, which is read-only.
         programImages = CollectionsKt.emptyList();
      }

      if ((mask & 1024) != 0) {
         people = "";
      }

      if ((mask & 2048) != 0) {
         // An omitted start time becomes the moment create runs.
         startTime = new Date();
      }

      if ((mask & 4096) != 0) {
         // Tested after startTime is settled, so an omitted end time takes the final start time.
         // Example: mask 6144 (2048 + 4096) omits both, and startTime and endTime become one
         // shared new Date.
         endTime = startTime;
      }

      if ((mask & 8192) != 0) {
         // Defaulted on its own: omitting durationMs gives 0 even when start and end differ.
         durationMs = 0L;
      }

      if ((mask & 16384) != 0) {
         // Every omitted boolean defaults to false; these are bits 14, 20, 21 and 27.
         isBoraEnable = false;
      }

      // The masks from 32768 upward are 2 to the power 15 through 27, matching the parameter
      // positions onAirDayCode through isBlockOverseas.
      if ((32768 & mask) != 0) {
         onAirDayCode = "";
      }

      if ((65536 & mask) != 0) {
         programmingDate = "";
      }

      if ((131072 & mask) != 0) {
         plannedDay = "";
      }

      if ((262144 & mask) != 0) {
         homeUrl = "";
      }

      if ((524288 & mask) != 0) {
         shareUrl = "";
      }

      if ((1048576 & mask) != 0) {
         isDetail = false;
      }

      if ((2097152 & mask) != 0) {
         isSelectSong = false;
      }

      if ((4194304 & mask) != 0) {
         snsFacebook = "";
      }

      if ((8388608 & mask) != 0) {
         snsInstagram = "";
      }

      if ((16777216 & mask) != 0) {
         snsTwitter = "";
      }

      if ((33554432 & mask) != 0) {
         staffCode = "";
      }

      if ((67108864 & mask) != 0) {
         rerunCode = "";
      }

      if ((mask & 134217728) != 0) {
         isBlockOverseas = false;
      }

      // The constructor's null checks still apply, so every reference parameter whose bit is clear
      // must be passed non-null.
      return new ProgramInfo(channelCode, channelLabel, programCode, parentCode, roomCode, chatCode, episodeId, programTitle, programDesc, programImages, people, startTime, endTime, durationMs, isBoraEnable, onAirDayCode, programmingDate, plannedDay, homeUrl, shareUrl, isDetail, isSelectSong, snsFacebook, snsInstagram, snsTwitter, staffCode, rerunCode, isBlockOverseas);
   }
}
