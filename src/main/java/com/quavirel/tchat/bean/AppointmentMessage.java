/*
 * Serializable appointment record used by both the list rows and the detail screen: sponsor or
 * partner user, time, place, theme, prices, counters, cover and video, comment lists and the
 * viewer's own application. Many server-named setters, such as setImgUrl, setNeedPay, setThemeId
 * and setDateId, store their value in a field of their own and also in a general field that the
 * screens read through an unrelated getter. Several setters write the same field, so whichever
 * runs last decides what that getter returns. Fields that only a getter touches keep their Java
 * defaults.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Like hCoin, taId, consumptionPatterns, number and distance, this user is read only by
     * toString, and nothing in this class assigns it.
     */
    private TchatUser user;
    private String dateTime;
    private String createDateTime;
    /**
     * 类型
     */
    private String type;
    /**
     * 预估价格
     */
    private double price;
    /**
     * 预估消费
     */
    private String hCoin;
    /**
     * 与约谁去
     */
    private String taId;
    /**
     * 消费模式
     */
    private String consumptionPatterns;

    /**
     * 评分
     */
    private double rating;
    /**
     * 对方
     */
    private TchatUser partner;
    /**
     * Set by setReplyWorth and read only by toString, since there is no getWorth.
     */
    private String worth;


    /**
     * setDiscount and setCoin both write this field, so the later call decides getDiscount.
     */
    private Double discount;

    /**
     * 心情
     */
    private String content;
    /**
     * 手机号码
     */
    private String number;

    /**
     * Doubles as the date's id: setDateId and setUpdateTime both write it, and getDateId, getId,
     * getCreateTime and getUpdateTime all return it, so a later setUpdateTime changes the id every
     * one of them reports.
     */
    private Long updateTime;

    /**
     * 备注
     */
    private String remark;

    /**
     * Written by setState, setStatus and setStatusCode, and returned by both getState and
     * getStatus; of those setters only setStatus also copies the value into userAge.
     */
    private Integer state;
    /**
     * 支付状态
     */
    private Integer payStatus;

    /**
     * 支付成本
     */
    private String cost;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 身高
     */
    private Integer height;

    /**
     * 年纪限制
     */
    private Integer minAge;

    /**
     * 性别
     */
    private Integer gender;

    /**
     * 主题列表
     */
    private List<DateThemeInfo> themeInfos;

    /**
     * 留言
     */
    private String note;
    /**
     * 地址
     */
    private String location;
    /**
     * getAddress, getSubtitle and getPlace all return this one field.
     */
    private String address;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 经度
     */
    private Double longitude;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * 回复的数量
     */
    private Integer replyCount;
    /**
     * 回复人信息
     */
    private ReplyData reply;
    /**
     * getFlag, getOnlineStatus and getTimeState all return it, and setFlag is its only writer.
     */
    private int flag;
    /**
     * 留言数量
     */
    private Integer commentCount;


    public Long getEndTime() {
        return endTime;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Integer getLevel() {
        return level;
    }

    public Double getScore() {
        return score;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * 约开始时间
     */
    private Long beginTime;
    /**
     * 约结束时间
     */
    private Long endTime;
    /**
     * 留言人用户等级
     */
    private Integer level;

    /**
     * 评分
     */
    private Double score;

    /**
     * 用户的年纪
     */
    private Integer userAge;

    /**
     * Written by setRank and by setDateAudit, so the later call decides getRank.
     */
    private Integer rank;
    /**
     * 多少条回复
     */
    private int count;
    /**
     * 消费主题
     */
    private String theme;
    /**
     * Written by setVisible and setHasNext; as a primitive it reads false until one of them runs.
     */
    private boolean visible;
    /**
     * 小排序
     */
    private int sortOrder;
    /**
     * 评论标签
     */
    private String tag;
    /**
     * 距离
     */
    private String distance;

    /**
     * 留言子回复
     */
    private List<Comments> replies;
    /**
     * 留言主回复
     */
    private List<Comments> comments;
    /**
     * 查看数
     */
    private Integer viewCount;

    /**
     * 活动广告位相关的信息
     */
    private Ad ad;


    public ReplyData getReply() {
        return reply;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public TchatUser getPartner() {
        return partner;
    }

    public String getTheme() {
        return theme;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<DateThemeInfo> getThemeInfos() {
        return themeInfos;
    }

    public String getCost() {
        return cost;
    }

    public String getNote() {
        return note;
    }

    public boolean isVisible() {
        return visible;
    }

    public Ad getAd() {
        return ad;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThemeInfos(List<DateThemeInfo> themeInfos) {
        this.themeInfos = themeInfos;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }


    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    /** Also the title the rows and the detail read through getLocation. */
    public void setTheme(String theme) {
        // theme also feeds getTitle and getDisplayName. This line overwrites any earlier
        // setLocation value, and a later setLocation replaces the copy in location while theme
        // keeps it.
        this.theme = theme;
        this.location = theme;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Integer getUserAge() {
        return userAge;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLocation() {
        return location;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getState() {
        return state;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public double getRating() {
        return rating;
    }

    @Override
    public String toString() {
        return "AppointmentBean [user=" + user + ", dateTime=" + dateTime
                + ", type=" + type + ", hCoin=" + hCoin + ", ta_id=" + taId
                + ", theme=" + theme + ", consumption_patterns="
                + consumptionPatterns + ", number=" + number + ", content="
                + content + ", address=" + address + ", distance=" + distance
                + ", worth=" + worth + ", createDateTime=" + createDateTime
                + "]";
    }

    public double getPrice() {
        return price;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public Integer getHeight() {
        return height;
    }

    public int getCount() {
        return count;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public List<Comments> getReplies() {
        return replies;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return address;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Double getDiscount() {
        return discount;
    }

    public Integer getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getTag() {
        return tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setReplies(List<Comments> replies) {
        this.replies = replies;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getGender() {
        return gender;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setMinAge(Integer minAge) {
        this.minAge = minAge;
    }

    public int getFlag() {
        return flag;
    }

    public void setPartner(TchatUser partner) {
        this.partner = partner;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setUserAge(Integer userAge) {
        this.userAge = userAge;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setReply(ReplyData reply) {
        this.reply = reply;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /** The comment page, which the detail lists through getReplies. */
    public void setComments(List<Comments> comments) {
        // The list goes into replies, not comments, so after this call getReplies returns it,
        // while getComments still returns whatever setHotComments stored, which is that field's
        // only writer.
        this.replies = comments;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Of the fields from here down to itemType, only applied, typeId, themeId and videoUrl have
     * getters. The rest are reachable only through the general fields their setters also fill, or
     * not at all. applied is also written by setIsReply.
     */
    private int applied;
    private int byCar;
    private int dateAudit;
    /**
     * Returned by both getTypeId and getIconType; setTypeId writes only this field, while
     * setDateTypeId also copies the value into replyCount.
     */
    private int typeId;
    private boolean hasNext;
    private int hasVideo;
    private double imgHeight;
    private long imgWidth;
    private String imgUrl;
    private String videoImgUrl;
    private String videoUrl;
    private int isDelete;
    private int isLimit;
    private int isReply;
    private long myReplyGiftId;
    private long myReplyId;
    private int myReplyStatus;
    private double needPay;
    private int payType;
    private long themeId;
    private String itemType;

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public void setByCar(int byCar) {
        this.byCar = byCar;
    }

    /** Also the state the detail shows through getRank. */
    public void setDateAudit(int dateAudit) {
        this.dateAudit = dateAudit;
        this.rank = dateAudit;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /** Also the category index the detail reads through getReplyCount. */
    public void setDateTypeId(int typeId) {
        this.typeId = typeId;
        this.replyCount = typeId;
    }

    /** Also whether more comments can be loaded, read through isVisible. */
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
        this.visible = hasNext;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    /** Also the cover height the detail reads through getRating. */
    public void setImgHeight(double imgHeight) {
        this.imgHeight = imgHeight;
        // Example: setImgHeight(480.0) followed by setRating(4.5) leaves rating at 4.5, so
        // getRating no longer returns the height.
        this.rating = imgHeight;
    }

    /** Also the cover width the detail reads through getPrice. */
    public void setImgWidth(long imgWidth) {
        this.imgWidth = imgWidth;
        // The long widens to double, so 1080 reads back from getPrice as 1080.0, and a later
        // setPrice replaces it.
        this.price = imgWidth;
    }

    /** Also the cover the detail reads through getTag. */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        // setTag writes the same tag field, so the cover URL stays in getTag only if setTag is not
        // called afterwards.
        this.tag = imgUrl;
    }

    /** Also read through getCost. */
    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
        this.cost = videoImgUrl;
    }

    /** Also the video the detail reads through getNote. */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        this.note = videoUrl;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /** Also the apply restriction the detail reads through getHeight. */
    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
        // setHeight shares height with this setter, so the later call decides getHeight.
        this.height = isLimit;
    }

    /** Also whether I applied, read through getMinAge and getApplied. */
    public void setIsReply(int isReply) {
        this.isReply = isReply;
        // Example: after setIsReply(1), a later setMinAge(18) changes only minAge, and getApplied
        // still returns 1.
        this.minAge = isReply;
        this.applied = isReply;
    }

    /** Also read through getEndTime. */
    public void setMyReplyGiftId(long myReplyGiftId) {
        this.myReplyGiftId = myReplyGiftId;
        this.endTime = myReplyGiftId;
    }

    /** Also read through getBeginTime. */
    public void setMyReplyId(long myReplyId) {
        this.myReplyId = myReplyId;
        // setBeginTime writes the same beginTime, so the later call decides getBeginTime.
        this.beginTime = myReplyId;
    }

    /** Also read through getLevel. */
    public void setMyReplyStatus(int myReplyStatus) {
        this.myReplyStatus = myReplyStatus;
        // setLevel shares level with this setter, and the later call wins.
        this.level = myReplyStatus;
    }

    /** Also the apply gate's score, read through getScore. */
    public void setNeedPay(double needPay) {
        this.needPay = needPay;
        // NaN becomes 0.0 only in score, while needPay keeps NaN. For example,
        // setNeedPay(Double.NaN) makes getScore() return 0.0, and setNeedPay(20.5) makes it return
        // 20.5.
        this.score = Double.isNaN(needPay) ? 0.0 : needPay;
    }

    /** Also read through getPayStatus. */
    public void setPayType(int payType) {
        this.payType = payType;
        // setPayStatus shares payStatus with this setter, and the later call wins.
        this.payStatus = payType;
    }

    /** Also the theme id the rows and the detail read through getTimestamp. */
    public void setThemeId(long themeId) {
        this.themeId = themeId;
        // setTimestamp writes the same field, so the later of the two decides getTimestamp.
        this.timestamp = themeId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /** The server's date_id is kept in updateTime, which the screens read as the date's id. */
    public void setDateId(long dateId) {
        this.updateTime = dateId;
    }

    public Long getDateId() {
        return updateTime;
    }

    public Long getId() {
        return updateTime;
    }

    public Long getCreateTime() {
        return updateTime;
    }

    /**
     * Same object as getPartner and getSponsor; setPartner and setSponsor both replace it.
     */
    public TchatUser getIssueBean() {
        return partner;
    }

    public void setSponsor(TchatUser sponsor) {
        this.partner = sponsor;
    }

    public Integer getStatus() {
        return state;
    }

    /** Also the status the rows and the detail read through getUserAge. */
    public void setStatus(int status) {
        this.state = status;
        // userAge, not age, takes the status copy, and a later setUserAge overwrites it.
        this.userAge = status;
    }

    public void setStatusCode(int statusCode) {
        // Unlike setStatus, this leaves userAge unchanged.
        this.state = statusCode;
    }

    /** The reward total, shown through getDiscount by the feed rows and the detail. */
    public void setCoin(double coin) {
        this.discount = coin;
    }

    /** Also the count the detail reads through getAge. */
    public void setCommentNo(int commentNo) {
        this.commentCount = commentNo;
        // Both commentCount and age take the number, and a later setAge or setCommentCount changes
        // only its own field.
        this.age = commentNo;
    }

    public void setCreateAt(String createAt) {
        this.createDateTime = createAt;
    }

    /** Also the time kind (1..5) the rows and the detail read through getCount. */
    public void setDateType(String dateType) {
        this.type = dateType;
        // type is assigned first, so it keeps the raw text even if parsing fails. Only an
        // all-digit string is parsed: "3" gives 3, while "3a" or null give 0. A digit string
        // beyond int range, such as "3000000000", passes the pattern and makes parseInt throw
        // NumberFormatException.
        this.count = dateType != null && dateType.matches("\\d+") ? Integer.parseInt(dateType) : 0;
    }

    public void setDatetime(String datetime) {
        this.dateTime = datetime;
    }

    /** The hot comments, which the detail shows through getComments. */
    public void setHotComments(List<Comments> hotComments) {
        this.comments = hotComments;
    }

    public void setReadNo(int readNo) {
        this.viewCount = readNo;
    }

    public void setReplyData(ReplyData replyData) {
        this.reply = replyData;
    }

    /** The reply total, read through getGender (getReplyCount is the category index). */
    public void setReplyNo(int replyNo) {
        this.gender = replyNo;
    }

    public void setReplyWorth(String replyWorth) {
        this.worth = replyWorth;
    }

    /**
     * No method in this class assigns it, so getTimeType returns its default 0 after any sequence
     * of these setters.
     */
    private int timeType;

    public int getTimeType() {
        return timeType;
    }

    public TchatUser getSponsor() {
        return partner;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Returns theme, as getDisplayName also does.
     */
    public String getTitle() {
        return theme;
    }

    public String getSubtitle() {
        return address;
    }

    /**
     * Returns note, which setVideoUrl may have replaced with the video URL.
     */
    public String getDetail() {
        return note;
    }

    public String getDescription() {
        return content;
    }

    public String getTime() {
        return dateTime;
    }

    public int getOnlineStatus() {
        return flag;
    }

    /**
     * rejectState, stopReadTime and readStateText have getters only, and no method here writes
     * them, so they stay 0, 0 and null.
     */
    private int rejectState;
    private long stopReadTime;
    private String readStateText;

    public int getRejectState() {
        return rejectState;
    }

    public long getStopReadTime() {
        return stopReadTime;
    }

    public String getReadStateText() {
        return readStateText;
    }

    /**
     * Returns the themeId copy, which setTimestamp cannot change, unlike getTimestamp.
     */
    public long getThemeId() {
        return themeId;
    }

    /**
     * Returns the videoUrl copy, which stays put even if setNote later replaces note.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPlace() {
        return address;
    }

    public int getIconType() {
        return typeId;
    }

    public int getTimeState() {
        return flag;
    }

    public String getDisplayName() {
        return theme;
    }
}
