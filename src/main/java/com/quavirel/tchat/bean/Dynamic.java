/*
 * Serializable record of one dynamic, a feed post: author, text, pictures, video, location,
 * topics, like and comment lists and counters, plus paging data for its comments. Many
 * server-named setters write a field of their own and also a general field read through an
 * unrelated getter; for example, setImgWidth writes into longitude and setImgListSize into
 * commentCount. Several setters share one field, so call order decides each getter. getContents
 * and getTopicPush create empty objects on first use instead of returning null.
 */
package com.quavirel.tchat.bean;

import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {

    private static final long serialVersionUID = 5564165575483463086L;
    /**
     * 动态标记id
     */
    private Long dynamicId;
    /**
     * 动态用户信息
     */
    private TchatUser user;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 用户年龄
     */
    private Integer age;
    /**
     * 约会日期
     */
    private String dateTime;
    /**
     * 约会价格
     */
    private double price;
    /**
     * 点赞人数
     */
    private int likeCount;
    /**
     * 评论人数
     */
    private int commentCount;
    /**
     * 地址
     */
    private String address;
    /**
     * 评价
     */
    private double rating;
    /**
     * 是否点过赞
     */
    private Boolean liked;
    /**
     * 图片
     */
    private ArrayList<MultiPictureBean> pictures;
    /**
     * 点赞人员列表
     */
    private ArrayList<TchatUser> likedUsers;
    /**
     * 评论列表
     */
    private ArrayList<DynamicComment> comments;
    /**
     * 更新时间
     */
    private Long updateTime;

    /**
     * 类型
     */
    private int type;
    /**
     * Only setReplyTotal writes it, and it is kept apart from commentCount and shareCount.
     */
    private int replyTotal;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 动态城市
     */
    private String city;
    /**
     * 动态时间
     */
    private String time;
    /**
     * Also receives the image URL from setImg, so getTitle and getDetail return whichever of
     * setTitle and setImg ran last.
     */
    private String title;
    /**
     * longitude and latitude double as the image width and height: setImgWidth(720.0) makes
     * getLongitude() return 720.0 until setLongitude runs again.
     */
    private Double longitude;
    private Double latitude;
    /**
     * 动态标签
     */
    private String topicName;
    private ArrayList<TchatTopics> topicList;
    private DynamicTopicPush topicPush;
    /**
     * Written by setTopics and setDynamicTopics, but no getter here returns it.
     */
    private List<TchatTopic> topics;

    /**
     * Declared as ArrayList, so setContents and setLongContent accept only ArrayList.
     */
    private  ArrayList<LongContentSection> contents;
    /**
     * 是否置顶
     */
    public Boolean pinned = false;
    /**
     * 展示数量
     */
    private int viewCount;
    /**
     * 转发数
     */
    private int shareCount;

    /**
     * 是否可见
     */
    private Boolean visible = true;

    public TchatUser getUser() {
        return user;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ArrayList<TchatUser> getLikedUsers() {
        return likedUsers;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Long getDynamicId() {
        return dynamicId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Starts true; setVisible and setHasNext both write it, so after setHasNext(false) it reads
     * false.
     */
    public Boolean getVisible() {
        return visible;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ArrayList<MultiPictureBean> getPictures() {
        return pictures;
    }

    public double getPrice() {
        return price;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public double getRating() {
        return rating;
    }

    public Boolean getLiked() {
        return liked;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public int getReplyTotal() {
        return replyTotal;
    }

    /**
     * Creates and keeps an empty list when none is set, so the result is never null and items
     * added to it stay on this object.
     */
    public ArrayList<LongContentSection> getContents() {
        if (contents == null) {
            contents = new ArrayList<>();
        }
        return contents;
    }

    public String getAddress() {
        return address;
    }

    /**
     * No setter in this class assigns topicPush, so this creates, stores and returns a
     * DynamicTopicPush whose fields are all null.
     */
    public DynamicTopicPush getTopicPush() {
        if (topicPush == null) {
            topicPush = new DynamicTopicPush();
        }
        return topicPush;
    }

    public ArrayList<TchatTopics> getTopicList() {
        return topicList;
    }

    public void setTopics(List<TchatTopic> topics) {
        this.topics = topics;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getContent() {
        return content;
    }

    public void setReplyTotal(int replyTotal) {
        this.replyTotal = replyTotal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAge() {
        return age;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLikedUsers(ArrayList<TchatUser> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * Overloaded: this Long version fills createTime, shared with setLastId, while
     * setCreateTime(String) fills time instead.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setContents(ArrayList<LongContentSection> contents) {
        this.contents = contents;
    }

    public void setTopicList(ArrayList<TchatTopics> topicList) {
        this.topicList = topicList;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setUser(TchatUser user) {
        this.user = user;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDynamicId(Long dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Returns the list as stored, possibly null; unlike getContents it creates nothing.
     */
    public ArrayList<DynamicComment> getComments() {
        return comments;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPictures(ArrayList<MultiPictureBean> pictures) {
        this.pictures = pictures;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setComments(ArrayList<DynamicComment> comments) {
        this.comments = comments;
    }

    /**
     * Of these fields only img is returned directly, through getBgImage, getImageUrl and
     * getSituationImage. img2 and its size, the image size copies, dynamicAudit, tagId, video,
     * hasNext and lastId have setters only.
     */
    private String img;
    private String img2;
    private double img2Width;
    private double img2Height;
    private double imgWidth;
    private double imgHeight;
    private int imgListSize;
    private int dynamicAudit;
    private String tagId;
    private String video;
    private boolean hasNext;
    private long lastId;

    public String getBgImage() {
        return img;
    }

    /** img and its size are read as getTitle(), getLongitude(), getLatitude(). */
    public void setImg(String img) {
        this.img = img;
        this.title = img;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg2Width(double img2Width) {
        this.img2Width = img2Width;
    }

    public void setImg2Height(double img2Height) {
        this.img2Height = img2Height;
    }

    public void setImgWidth(double imgWidth) {
        this.imgWidth = imgWidth;
        this.longitude = imgWidth;
    }

    public void setImgHeight(double imgHeight) {
        this.imgHeight = imgHeight;
        this.latitude = imgHeight;
    }

    /** img_list_size: the feed card's picture badge reads it as getCommentCount(). */
    public void setImgListSize(int imgListSize) {
        this.imgListSize = imgListSize;
        // Example: five pictures make getCommentCount() return 5 until setCommentCount runs, while
        // the real comment total goes to shareCount through setCommentNo.
        this.commentCount = imgListSize;
    }

    public void setDynamicAudit(int dynamicAudit) {
        this.dynamicAudit = dynamicAudit;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * video has no getter, so the URL stays in this field only.
     */
    public void setVideo(String video) {
        this.video = video;
    }

    /** A detail reply's has_next: whether more comments can be paged in (read as getVisible()). */
    public void setHasNext(boolean hasNext) {
        // hasNext itself is never returned; visible carries its value.
        this.hasNext = hasNext;
        this.visible = hasNext;
    }

    /** A detail reply's last_id: the cursor of the next comments page (read as getCreateTime()). */
    public void setLastId(long lastId) {
        this.lastId = lastId;
        // The long is boxed to Long here, and setCreateTime(Long) shares the field, so the later
        // call wins.
        this.createTime = lastId;
    }

    /** comment_no: the screens read and count comments as getShareCount(). */
    public void setCommentNo(int commentNo) {
        // setShareCount also writes shareCount, so the later call decides getShareCount.
        this.shareCount = commentNo;
    }

    /**
     * setTopics and this setter replace the same list.
     */
    public void setDynamicTopics(List<TchatTopic> dynamicTopics) {
        this.topics = dynamicTopics;
    }

    /** dynamic_type (0 video, 1 pictures, 2 text) is read as getAge(). */
    public void setDynamicType(int dynamicType) {
        this.type = dynamicType;
        // Example: setDynamicType(1) makes getType() and getAge() both return 1, and a later
        // setAge overwrites only age.
        this.age = dynamicType;
    }

    /**
     * Autoboxes to Boolean; setLiked shares the field and can also store null, which this setter
     * cannot.
     */
    public void setIsZan(boolean isZan) {
        this.liked = isZan;
    }

    public void setLongContent(ArrayList<LongContentSection> longContent) {
        this.contents = longContent;
    }

    /**
     * Shares viewCount with setViewCount, so the later call wins.
     */
    public void setViewNo(int viewNo) {
        this.viewCount = viewNo;
    }

    /**
     * Shares likedUsers with setLikedUsers, so the later call wins.
     */
    public void setZanList(ArrayList<TchatUser> zanList) {
        this.likedUsers = zanList;
    }

    /**
     * Shares likeCount with setLikeCount, so the later call wins.
     */
    public void setZanNo(int zanNo) {
        this.likeCount = zanNo;
    }

    private String contentReplace;

    /**
     * Returns contentReplace, written only by setContentReplace, while getText and
     * getSituationText return the unreplaced content.
     */
    public String getReplaceContent() {
        return contentReplace;
    }

    public void setContentReplace(String contentReplace) {
        this.contentReplace = contentReplace;
    }

    public String getText() {
        return content;
    }

    public String getSituationText() {
        return content;
    }

    public String getImageUrl() {
        return img;
    }

    public String getSituationImage() {
        return img;
    }

    /**
     * Returns dateTime, as getDateTime does.
     */
    public String getDate() {
        return dateTime;
    }

    public String getDetail() {
        return title;
    }

    /** The server sends create_time as text; it is kept as the dynamic's time. */
    public void setCreateTime(String createTime) {
        // Overload of setCreateTime(Long): this String version writes time, shared with setTime,
        // and leaves createTime alone.
        this.time = createTime;
    }
}
