/*
 * Holds one on-air schedule entry: program, parent, room, episode and chat identifiers, title and
 * description, an image list, date strings, start and end Dates, people, links, a notice header, a
 * rerun code and four boolean flags. All twenty-eight fields are final and set only by the
 * constructor, so nothing changes after construction except the List and Date objects they
 * reference. equals compares all twenty-eight fields null-safely. hashCode calls hashCode on every
 * reference field without a guard, so hashing requires each of them to be non-null.
 */
package app.tv.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

/**
 * ScheduleEntity.class
 * On Air Schedule information data
 */
public final class ScheduleEntity {

    private final String id;
    private final String channelCode;
    private final String channelLabel;
    private final String programCode;
    private final String parentCode;
    private final String roomCode;
    private final String episodeId;
    private final String chatCode;
    private final String programTitle;
    private final String programDesc;
    private final List programImages;
    private final String programmingDate;
    private final String plannedDay;
    /**
     * startTime and endTime are stored as Date instants, not formatted text; nothing in this class
     * checks that startTime precedes endTime.
     */
    private final Date startTime;
    private final Date endTime;
    private final String people;
    private final String onAirDayCode;
    /**
     * isBora, isSelectSong, isDetail and isBlockOverseas are the only primitive fields. Their
     * getters are named after the field itself, with no get prefix.
     */
    private final boolean isBora;
    private final boolean isSelectSong;
    private final String homeUrl;
    private final String shareUrl;
    private final boolean isDetail;
    private final String noticePostHeader;
    private final String rerunCode;
    private final boolean isBlockOverseas;
    private final String snsFacebook;
    private final String snsInstagram;
    private final String snsTwitter;

    /**
     * Takes twenty-eight positional parameters, most of them strings, so the order must match
     * exactly. Swapping two string arguments still compiles but stores the values in the wrong
     * fields. The List and Dates are kept by reference, not copied.
     */
    public ScheduleEntity(String id,
                          String channelCode,
                          String channelLabel,
                          String programCode,
                          String parentCode,
                          String roomCode,
                          String episodeId,
                          String chatCode,
                          String programTitle,
                          String programDesc,
                          List programImages,
                          String programmingDate,
                          String plannedDay,
                          Date startTime,
                          Date endTime,
                          String people,
                          String onAirDayCode,
                          boolean isBora,
                          boolean isSelectSong,
                          String homeUrl,
                          String shareUrl,
                          boolean isDetail,
                          String noticePostHeader,
                          String rerunCode,
                          boolean isBlockOverseas,
                          String snsFacebook,
                          String snsInstagram,
                          String snsTwitter) {
        this.id = id;
        this.channelCode = channelCode;
        this.channelLabel = channelLabel;
        this.programCode = programCode;
        this.parentCode = parentCode;
        this.roomCode = roomCode;
        this.episodeId = episodeId;
        this.chatCode = chatCode;
        this.programTitle = programTitle;
        this.programDesc = programDesc;
        this.programImages = programImages;
        this.programmingDate = programmingDate;
        this.plannedDay = plannedDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.people = people;
        this.onAirDayCode = onAirDayCode;
        this.isBora = isBora;
        this.isSelectSong = isSelectSong;
        this.homeUrl = homeUrl;
        this.shareUrl = shareUrl;
        this.isDetail = isDetail;
        this.noticePostHeader = noticePostHeader;
        this.rerunCode = rerunCode;
        this.isBlockOverseas = isBlockOverseas;
        this.snsFacebook = snsFacebook;
        this.snsInstagram = snsInstagram;
        this.snsTwitter = snsTwitter;
    }

    public final boolean isDetail() {
        return this.isDetail;
    }

    public final boolean isSelectSong() {
        return this.isSelectSong;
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

    /**
     * Returns the stored Date itself. Mutating it changes this entry's equals and hashCode
     * results, because both read the same object.
     */
    public final Date getEndTime() {
        return this.endTime;
    }

    public final String getEpisodeId() {
        return this.episodeId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScheduleEntity)) {
            return false;
        } else {
            ScheduleEntity other2 = (ScheduleEntity)other;
            // Checks all twenty-eight fields in declaration order and returns false at the first
            // difference. Reference fields go through Intrinsics.areEqual, which counts two nulls
            // as equal and otherwise calls equals on the left value; the four booleans use !=.
            if (!Intrinsics.areEqual(this.id, other2.id)) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelCode, other2.channelCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelLabel, other2.channelLabel)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programCode, other2.programCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.parentCode, other2.parentCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.roomCode, other2.roomCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.episodeId, other2.episodeId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.chatCode, other2.chatCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programTitle, other2.programTitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programDesc, other2.programDesc)) {
                return false;
            } else if (!Intrinsics.areEqual(this.programImages, other2.programImages)) {
                // Image lists are compared with the List's own equals, so two distinct list
                // objects holding equal elements in the same order match.
                return false;
            } else if (!Intrinsics.areEqual(this.programmingDate, other2.programmingDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.plannedDay, other2.plannedDay)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startTime, other2.startTime)) {
                // Date equality compares millisecond values, so two separate Date objects for the
                // same instant match.
                return false;
            } else if (!Intrinsics.areEqual(this.endTime, other2.endTime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.people, other2.people)) {
                return false;
            } else if (!Intrinsics.areEqual(this.onAirDayCode, other2.onAirDayCode)) {
                return false;
            } else if (this.isBora != other2.isBora) {
                return false;
            } else if (this.isSelectSong != other2.isSelectSong) {
                return false;
            } else if (!Intrinsics.areEqual(this.homeUrl, other2.homeUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.shareUrl, other2.shareUrl)) {
                return false;
            } else if (this.isDetail != other2.isDetail) {
                return false;
            } else if (!Intrinsics.areEqual(this.noticePostHeader, other2.noticePostHeader)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rerunCode, other2.rerunCode)) {
                return false;
            } else if (this.isBlockOverseas != other2.isBlockOverseas) {
                return false;
            } else if (!Intrinsics.areEqual(this.snsFacebook, other2.snsFacebook)) {
                return false;
            } else if (!Intrinsics.areEqual(this.snsInstagram, other2.snsInstagram)) {
                return false;
            } else if (!Intrinsics.areEqual(this.snsTwitter, other2.snsTwitter)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final String getHomeUrl() {
        return this.homeUrl;
    }

    public final String getId() {
        return this.id;
    }

    public final String getNoticePostHeader() {
        return this.noticePostHeader;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold in the same field order as equals; each step wraps on
        // int overflow without error. No reference field is guarded, so a null id, URL, social
        // link or any other reference field throws NullPointerException here even though equals
        // accepts it.
        int result = this.id.hashCode();
        result = result * 31 + this.channelCode.hashCode();
        result = result * 31 + this.channelLabel.hashCode();
        result = result * 31 + this.programCode.hashCode();
        result = result * 31 + this.parentCode.hashCode();
        result = result * 31 + this.roomCode.hashCode();
        result = result * 31 + this.episodeId.hashCode();
        result = result * 31 + this.chatCode.hashCode();
        result = result * 31 + this.programTitle.hashCode();
        result = result * 31 + this.programDesc.hashCode();
        result = result * 31 + this.programImages.hashCode();
        result = result * 31 + this.programmingDate.hashCode();
        result = result * 31 + this.plannedDay.hashCode();
        result = result * 31 + this.startTime.hashCode();
        result = result * 31 + this.endTime.hashCode();
        result = result * 31 + this.people.hashCode();
        result = result * 31 + this.onAirDayCode.hashCode();
        // Boolean.hashCode gives 1231 for true and 1237 for false. Flipping isBora alone therefore
        // changes the running value by 6 before the remaining ten multiplications by 31.
        result = result * 31 + Boolean.hashCode(this.isBora);
        result = result * 31 + Boolean.hashCode(this.isSelectSong);
        result = result * 31 + this.homeUrl.hashCode();
        result = result * 31 + this.shareUrl.hashCode();
        result = result * 31 + Boolean.hashCode(this.isDetail);
        result = result * 31 + this.noticePostHeader.hashCode();
        result = result * 31 + this.rerunCode.hashCode();
        result = result * 31 + Boolean.hashCode(this.isBlockOverseas);
        result = result * 31 + this.snsFacebook.hashCode();
        result = result * 31 + this.snsInstagram.hashCode();
        result = result * 31 + this.snsTwitter.hashCode();
        return result;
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

    public final String getPlannedDay() {
        return this.plannedDay;
    }

    public final String getProgramCode() {
        return this.programCode;
    }

    public final String getProgramDesc() {
        return this.programDesc;
    }

    /**
     * Returns the constructor's list reference, not a copy. The element type is not checked, since
     * the raw List carries no generic parameter.
     */
    public final List getProgramImages() {
        return this.programImages;
    }

    public final String getProgramTitle() {
        return this.programTitle;
    }

    /**
     * programmingDate and plannedDay are kept as raw strings; no parsing or format check happens
     * in this class.
     */
    public final String getProgrammingDate() {
        return this.programmingDate;
    }

    public final String getRerunCode() {
        return this.rerunCode;
    }

    public final String getRoomCode() {
        return this.roomCode;
    }

    /**
     * shareUrl and homeUrl are returned as given; they take part in equals and hashCode like every
     * other field.
     */
    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final String getSnsFacebook() {
        return this.snsFacebook;
    }

    public final String getSnsInstagram() {
        return this.snsInstagram;
    }

    public final String getSnsTwitter() {
        return this.snsTwitter;
    }

    /**
     * Like getEndTime, returns the stored Date object itself.
     */
    public final Date getStartTime() {
        return this.startTime;
    }

    public final boolean isBlockOverseas() {
        return this.isBlockOverseas;
    }

    public final boolean isBora() {
        return this.isBora;
    }

    @Override
    public String toString() {
        // Prints all twenty-eight fields in declaration order; the Dates use Date.toString and the
        // image list uses the List's own toString.
        String res = "ScheduleEntity(id=" + this.id + ", channelCode=" + this.channelCode + ", channelLabel=" + this.channelLabel + ", programCode=" + this.programCode + ", parentCode=" + this.parentCode + ", roomCode=" + this.roomCode + ", episodeId=" + this.episodeId + ", chatCode=" + this.chatCode + ", programTitle=" + this.programTitle + ", programDesc=" + this.programDesc + ", programImages=" + this.programImages + ", programmingDate=" + this.programmingDate + ", plannedDay=" + this.plannedDay + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", people=" + this.people + ", onAirDayCode=" + this.onAirDayCode + ", isBora=" + this.isBora + ", isSelectSong=" + this.isSelectSong + ", homeUrl=" + this.homeUrl + ", shareUrl=" + this.shareUrl + ", isDetail=" + this.isDetail + ", noticePostHeader=" + this.noticePostHeader + ", rerunCode=" + this.rerunCode + ", isBlockOverseas=" + this.isBlockOverseas + ", snsFacebook=" + this.snsFacebook + ", snsInstagram=" + this.snsInstagram + ", snsTwitter=" + this.snsTwitter + ")";
        return res;
    }
}
