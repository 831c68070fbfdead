/*
 * Holds one alarm's fixed schedule values (code, AM/PM flag, channel code, day, hour, minute,
 * month, week) plus a mutable notifyId. The eight constructor values are final and together define
 * equality, hashing and the text form. notifyId is assigned after construction through setNotifyId
 * and is left out of equals, hashCode and toString, so two alarms that differ only in notifyId
 * compare equal.
 */
package app.tv.entity;

import kotlin.jvm.internal.Intrinsics;

/**
 * AlarmEntity.class
 * Alarm
 */
public final class AlarmEntity {

    private final int alarmCode;
    private final int amPm;
    private final String channelCode;
    private final int day;
    private final int hour;
    private final int minute;
    private final int month;
    private final int week;
    /**
     * Not set by the constructor, so it reads 0 until setNotifyId is called. Because it plays no
     * part in equals or hashCode, changing it leaves the hash code of a stored instance unchanged.
     */
    private int notifyId;

    /**
     * Stores each argument exactly as given; no range check is made on the numeric values and no
     * null check on channelCode.
     */
    public AlarmEntity(int alarmCode, int amPm, String channelCode, int day, int hour, int minute, int month, int week) {
        this.alarmCode = alarmCode;
        this.amPm = amPm;
        this.channelCode = channelCode;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.month = month;
        this.week = week;
    }

    public final int getAlarmCode() {
        return this.alarmCode;
    }

    public final int getAmPm() {
        return this.amPm;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final int getDay() {
        return this.day;
    }

    public final int getHour() {
        return this.hour;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are checked in declaration order and the method returns false at the first
        // mismatch. channelCode goes through Intrinsics.areEqual, which treats two nulls as equal
        // and otherwise calls equals; the seven ints are compared with !=.
        if (this == other) {
            return true;
        } else if (!(other instanceof AlarmEntity)) {
            return false;
        } else {
            AlarmEntity other2 = (AlarmEntity) other;
            if (this.alarmCode != other2.alarmCode) {
                return false;
            } else if (this.amPm != other2.amPm) {
                return false;
            } else if (!Intrinsics.areEqual(this.channelCode, other2.channelCode)) {
                return false;
            } else if (this.day != other2.day) {
                return false;
            } else if (this.hour != other2.hour) {
                return false;
            } else if (this.minute != other2.minute) {
                return false;
            } else if (this.month != other2.month) {
                return false;
            } else if (this.week != other2.week) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int getMinute() {
        return this.minute;
    }

    public final int getMonth() {
        return this.month;
    }

    public final int getWeek() {
        return this.week;
    }

    @Override
    public int hashCode() {
        // Folds the eight equality fields with the multiply-by-31 scheme, in the same order as
        // equals. Integer.hashCode(x) is x itself, so alarmCode=1 and amPm=0 give 1, then
        // 1*31+0=31, before channelCode is added. channelCode.hashCode() is called directly, so a
        // null channelCode throws NullPointerException here. Int overflow simply wraps.
        int result = Integer.hashCode(this.alarmCode);
        result = result * 31 + Integer.hashCode(this.amPm);
        result = result * 31 + this.channelCode.hashCode();
        result = result * 31 + Integer.hashCode(this.day);
        result = result * 31 + Integer.hashCode(this.hour);
        result = result * 31 + Integer.hashCode(this.minute);
        result = result * 31 + Integer.hashCode(this.month);
        result = result * 31 + Integer.hashCode(this.week);
        return result;
    }

    public final int getNotifyId() {
        return this.notifyId;
    }

    public final void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    @Override
    public String toString() {
        // notifyId is not printed, matching its absence from equals and hashCode.
        return "AlarmEntity(alarmCode=" + this.alarmCode + ", amPm=" + this.amPm + ", channelCode=" + this.channelCode + ", day=" + this.day + ", hour=" + this.hour + ", minute=" + this.minute + ", month=" + this.month + ", week=" + this.week + ")";
    }
}
