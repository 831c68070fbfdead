/*
 * Gson model of one program's details: schedule times and dates, titles and descriptions, official
 * SNS links, flags, a room code, and nested channel, keyword and image objects. All scalar values
 * are strings that default to "" when a key is missing, while the two lists and the two nested
 * objects have no default and stay null. Nothing here parses, validates or converts a value, so
 * every time, date and flag reaches callers exactly as the JSON spelled it. Each setter overwrites
 * its field without checks.
 */
package kr.co.branetor.kong.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NowProgramInfo {
    @SerializedName("block_overseas")
    private String blockOverseas = "";
    /**
     * The channel_code key must hold a JSON object shaped like ChannelCodeInfo, not a bare code
     * string; when absent, the field is null.
     */
    @SerializedName("channel_code")
    private ChannelCodeInfo channelCodeInfo;

    /**
     * End and start times stay as text, so comparing them needs parsing by the caller.
     */
    @SerializedName("end_time")
    private String endTime = "";

    /**
     * Despite the singular key, the value is read as a JSON array of strings and may be null.
     */
    @SerializedName("episode_id")
    private List<String> episodeId;

    @SerializedName("home_url")
    private String homeUrl = "";

    /**
     * The keyword_list key maps to a single KeyWord object, not a Java list; when absent, the
     * field is null.
     */
    @SerializedName("keyword_list")
    private KeyWord keyWord;
    @SerializedName("notice_post_header")
    private String noticePostHeader = "";

    /**
     * The three SNS fields hold the values of the facebook, instagram and twitter keys
     * respectively; each defaults to "" when its key is absent.
     */
    @SerializedName("official_sns_facebook")
    private String officialSnsFac = "";

    @SerializedName("official_sns_instagram")
    private String officialSnsIns = "";

    @SerializedName("official_sns_twitter")
    private String officialSnsTwi = "";
    /**
     * Codes such as this one, parent_code and rerun_classification_code are plain strings; nothing
     * here maps them to enums.
     */
    @SerializedName("onair_day_code")
    private String onAirDayCode = "";
    @SerializedName("parent_code")
    private String parentCode = "";
    @SerializedName("people_mapping")
    private String peopleMapping = "";
    @SerializedName("program_code")
    private String programCode = "";

    @SerializedName("program_desc")
    private String programDesc = "";
    @SerializedName("program_title")
    private String programTitle = "";
    /**
     * The programming and service dates come from separate keys and both stay unparsed, so callers
     * decide which one to use.
     */
    @SerializedName("programming_date")
    private String programmingDate = "";

    /**
     * Start and end of the radio open studio window, paired with radio_open_studio_yn below; all
     * three are strings.
     */
    @SerializedName("radio_open_studio_end_time")
    private String radioOpenStudioEndTime = "";
    @SerializedName("radio_open_studio_start_time")
    private String radioOpenStudioStartTime = "";
    /**
     * A flag kept as a string; the shown code never turns it into a boolean, so callers compare
     * the text.
     */
    @SerializedName("radio_open_studio_yn")
    private String radioOpenStudioYN = "";
    /**
     * List of RelationImage read from relation_image; null when the key is absent, so guard it
     * before iterating.
     */
    @SerializedName("relation_image")
    private List<RelationImage> relationImage;
    @SerializedName("rerun_classification_code")
    private String rerunClassificationCode = "";
    /**
     * Read from the same room_code key as the chat response models.
     */
    @SerializedName("room_code")
    private String roomCode = "";
    @SerializedName("service_date")
    private String serviceDate = "";
    @SerializedName("start_time")
    private String startTime = "";
    @SerializedName("storyline_short")
    private String storylineShort = "";
    /**
     * target_url and home_url are stored as given; nothing here checks that they are well-formed
     * URLs.
     */
    @SerializedName("target_url")
    private String targetUrl = "";
    @SerializedName("urgent_schedule_yn")
    private String urgentScheduleYN = "";
    /**
     * is_detail and is_select_song are strings, not booleans, even though their getters are named
     * isDetail and isSelectSong.
     */
    @SerializedName("is_detail")
    private String isDetail = "";
    @SerializedName("is_select_song")
    private String isSelectSong = "";

    public final String getBlockOverseas() {
        return blockOverseas;
    }

    public final void setBlockOverseas(String blockOverseas) {
        this.blockOverseas = blockOverseas;
    }

    /**
     * May return null when the response had no channel_code object.
     */
    public final ChannelCodeInfo getChannelCodeInfo() {
        return channelCodeInfo;
    }

    public final void setChannelCodeInfo(ChannelCodeInfo channelCodeInfo) {
        this.channelCodeInfo = channelCodeInfo;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * May return null; an empty JSON array gives an empty list instead.
     */
    public final List<String> getEpisodeId() {
        return episodeId;
    }

    public final void setEpisodeId(List<String> episodeId) {
        this.episodeId = episodeId;
    }

    public final String getHomeUrl() {
        return homeUrl;
    }

    public final void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public final KeyWord getKeyWord() {
        return keyWord;
    }

    public final void setKeyWord(KeyWord keyWord) {
        this.keyWord = keyWord;
    }

    public final String getNoticePostHeader() {
        return noticePostHeader;
    }

    public final void setNoticePostHeader(String noticePostHeader) {
        this.noticePostHeader = noticePostHeader;
    }

    public final String getOfficialSnsFac() {
        return officialSnsFac;
    }

    public final void setOfficialSnsFac(String officialSnsFac) {
        this.officialSnsFac = officialSnsFac;
    }

    public final String getOfficialSnsIns() {
        return officialSnsIns;
    }

    public final void setOfficialSnsIns(String officialSnsIns) {
        this.officialSnsIns = officialSnsIns;
    }

    public final String getOfficialSnsTwi() {
        return officialSnsTwi;
    }

    public final void setOfficialSnsTwi(String officialSnsTwi) {
        this.officialSnsTwi = officialSnsTwi;
    }

    public final String getOnAirDayCode() {
        return onAirDayCode;
    }

    public final void setOnAirDayCode(String onAirDayCode) {
        this.onAirDayCode = onAirDayCode;
    }

    public final String getParentCode() {
        return parentCode;
    }

    public final void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public final String getPeopleMapping() {
        return peopleMapping;
    }

    public final void setPeopleMapping(String peopleMapping) {
        this.peopleMapping = peopleMapping;
    }

    public final String getProgramCode() {
        return programCode;
    }

    public final void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public final String getProgramDesc() {
        return programDesc;
    }

    public final void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public final String getProgramTitle() {
        return programTitle;
    }

    public final void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public final String getProgrammingDate() {
        return programmingDate;
    }

    public final void setProgrammingDate(String programmingDate) {
        this.programmingDate = programmingDate;
    }

    public final String getRadioOpenStudioEndTime() {
        return radioOpenStudioEndTime;
    }

    public final void setRadioOpenStudioEndTime(String radioOpenStudioEndTime) {
        this.radioOpenStudioEndTime = radioOpenStudioEndTime;
    }

    public final String getRadioOpenStudioStartTime() {
        return radioOpenStudioStartTime;
    }

    public final void setRadioOpenStudioStartTime(String radioOpenStudioStartTime) {
        this.radioOpenStudioStartTime = radioOpenStudioStartTime;
    }

    public final String getRadioOpenStudioYN() {
        return radioOpenStudioYN;
    }

    public final void setRadioOpenStudioYN(String radioOpenStudioYN) {
        this.radioOpenStudioYN = radioOpenStudioYN;
    }

    /**
     * May return null, unlike the string getters, which default to "".
     */
    public final List<RelationImage> getRelationImage() {
        return relationImage;
    }

    public final void setRelationImage(List<RelationImage> relationImage) {
        this.relationImage = relationImage;
    }

    public final String getRerunClassificationCode() {
        return rerunClassificationCode;
    }

    public final void setRerunClassificationCode(String rerunClassificationCode) {
        this.rerunClassificationCode = rerunClassificationCode;
    }

    public final String getRoomCode() {
        return roomCode;
    }

    public final void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public final String getServiceDate() {
        return serviceDate;
    }

    public final void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final String getStorylineShort() {
        return storylineShort;
    }

    public final void setStorylineShort(String storylineShort) {
        this.storylineShort = storylineShort;
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public final String getUrgentScheduleYN() {
        return urgentScheduleYN;
    }

    public final void setUrgentScheduleYN(String urgentScheduleYN) {
        this.urgentScheduleYN = urgentScheduleYN;
    }

    /**
     * Returns the raw string, so using isDetail() directly as an if condition will not compile;
     * compare its text instead.
     */
    public final String isDetail() {
        return isDetail;
    }

    /**
     * The setter names drop the is prefix: setDetail and setSelectSong write isDetail and
     * isSelectSong.
     */
    public final void setDetail(String isDetail) {
        this.isDetail = isDetail;
    }

    public final String isSelectSong() {
        return isSelectSong;
    }

    public final void setSelectSong(String isSelectSong) {
        this.isSelectSong = isSelectSong;
    }
}
