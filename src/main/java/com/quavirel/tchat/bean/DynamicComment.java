/*
 * Serializable comment on a dynamic, holding author id, nickname, avatar, level, text, comment id,
 * location, time, type and an optional long-content section. Server-named setters reuse the plain
 * fields: setName fills nickname, setHeadUrl fills avatar and setCreateTime fills time, while
 * setBackUserId and setBackUserName reuse parentId and userId.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {

    /**
     * 动态评论
     */
    private static final long serialVersionUID = -4609309963793818156L;


    /**
     * 用户id
     */
    private String userId;
    /**
     * 父回复id
     */
    private String parentId = "-1";
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * 用户的积分等级
     */
    private String level;
    /**
     * 用户评论内容
     */
    private String content;
    /**
     * 评论回复id
     */
    private Long commentId;
    /**
     * 用户的地理位置
     */
    private String location;
    /**
     * 回复的时间
     */
    private String time;
    /**
     * Optional rich content, so getSection returns null until setSection runs.
     */
    private LongContentSection section;

    public void setSection(LongContentSection section) {
        this.section = section;
    }

    public String getUserId() {
        return userId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getAvatar() {
        return avatar;
    }

    public LongContentSection getSection() {
        return section;
    }

    /**
     * Returns nickname; there is no getNickname.
     */
    public String getName() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns "-1" until setParentId or setBackUserId stores another value, which may be null.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Plain text, and no parsing or range check is applied to it.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Shares nickname with setNickname.
     */
    public void setName(String name) {
        this.nickname = name;
    }

    /**
     * Shares avatar with setAvatar.
     */
    public void setHeadUrl(String headUrl) {
        this.avatar = headUrl;
    }

    /**
     * setTime writes the same field, so getTime returns whichever was set later.
     */
    public void setCreateTime(String createTime) {
        this.time = createTime;
    }

    /** In a reply the target's id goes to parentId and the target's name to userId. */
    public void setBackUserId(String backUserId) {
        // setParentId shares the field, so the later call wins.
        this.parentId = backUserId;
    }

    public void setBackUserName(String backUserName) {
        // setUserId writes the same field, so whichever runs last decides getUserId.
        this.userId = backUserName;
    }
}
