/*
 * Serializable comment on an appointment, holding author, text, time, like and reply figures,
 * parent and reply ids and a sort position. Server-named setters store into other fields:
 * setReplyId fills parentId, setCommentId fills replyId, setIsZan fills likeCount, setZanNo fills
 * replyCount, setFloor fills sortNo and setReplyName fills avatar. Each value therefore comes back
 * through the getter of the field it lands in.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Comments implements Serializable{

    private static final long serialVersionUID = 1L;

    public Comments() {

    }

    public void setCommentPeople(TchatUser commentPeople) {
        this.commentPeople = commentPeople;
    }

    public TchatUser getCommentPeople() {
        return commentPeople;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getTime() {
        return time;
    }

    /**
     * 内容
     */
    private String content;
    /**
     * 点赞数
     */
    private Integer likeCount;
    /**
     * 回复数
     */
    private Integer replyCount;

    /**
     * 评论日期
     */
    private String time;

    /**
     * 留言人信息
     */
    private TchatUser commentPeople;

    private String avatar;

    /**
     * 父回复
     */
    private Long parentId;

    /**
     * 回复id
     */
    private Long replyId;
    /**
     * 排序
     */
    private Integer sortNo;

    public Integer getReplyCount() {
        return replyCount;
    }

    @Override
    public String toString() {
        return "Comments [commentPeople=" + commentPeople + ", time=" + time
                + ", content=" + content + "]";
    }

    /**
     * replyId goes straight into replyId, the field setCommentId also fills, and parentId into
     * parentId, the field setReplyId fills. time, likeCount and replyCount stay null.
     */
    public Comments(TchatUser commentPeople, String content, String avatar, Long parentId, Long replyId, Integer sortNo) {
        this.commentPeople = commentPeople;
        this.content = content;
        this.avatar = avatar;
        this.parentId = parentId;
        this.replyId = replyId;
        this.sortNo = sortNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    /** reply_id: the user a comment answers (-1 for none), read back through getParentId. */
    public void setReplyId(Long replyId) {
        // setParentId writes the same field, so the later call decides getParentId, and -1 passes
        // through unchanged.
        this.parentId = replyId;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /** comment_id, read back through getReplyId (as the activity's own constructor stores it). */
    public void setCommentId(long commentId) {
        this.replyId = commentId;
    }

    /**
     * setSortNo shares sortNo with this setter, so the later call decides getSortNo.
     */
    public void setFloor(int floor) {
        this.sortNo = floor;
    }

    /** is_zan: 1 when the viewer liked the comment (read back through getLikeCount). */
    public void setIsZan(int isZan) {
        // getLikeCount therefore holds the viewer flag, and a later setLikeCount replaces it.
        this.likeCount = isZan;
    }

    /** zan_no: the like total (read back through getReplyCount). */
    public void setZanNo(int zanNo) {
        this.replyCount = zanNo;
    }

    /**
     * getAvatar returns this name, and setAvatar writes the same field.
     */
    public void setReplyName(String replyName) {
        this.avatar = replyName;
    }

    public void setUser(TchatUser user) {
        this.commentPeople = user;
    }
}
