/*
 * Serializable holder of sign-in state, tab badge counters and a few UI flags. Each value is
 * written by its setter and read back through a getter. Some getters expose a field under another
 * name or derive a boolean from it, so callers must pair each getter with the right setter.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

/**
 * Local flags and counters of the signed-in user: sign-in state and the badge counts of the tabs.
 */
public class AppSettings implements Serializable {

    /**
     * Fixed serialization version: changing it, or a field's type, stops instances written with
     * the old class from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This one field backs isSigned and hasSigned and is written by both setSigned and
     * setHasSigned, so a change through either setter shows in both getters.
     */
    private boolean signed;
    private int dateBadgeCount;
    private boolean hasNewGoods;
    private int newDateCount;
    private int newFollowCount;
    private int messageCount;
    private int noticeCount;
    private boolean popupShown;
    private boolean tipVisible;

    public boolean isSigned() {
        return signed;
    }

    public boolean hasSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setHasSigned(boolean signed) {
        this.signed = signed;
    }

    /**
     * Returns the date badge count given to setDateBadgeCount, despite the generic name.
     */
    public int getCount() {
        return dateBadgeCount;
    }

    public void setDateBadgeCount(int dateBadgeCount) {
        this.dateBadgeCount = dateBadgeCount;
    }

    public void setHasNewGoods(boolean hasNewGoods) {
        this.hasNewGoods = hasNewGoods;
    }

    /** The new-goods dot is hidden once the package screen has shown the new goods. */
    public boolean isDotHidden() {
        // Inverts the stored flag: setHasNewGoods(true) makes this false, so the dot shows. The
        // default false field reads as hidden.
        return !hasNewGoods;
    }

    /**
     * Reads newDateCount, the value passed to setNewDateCount.
     */
    public int getUnreadCount() {
        return newDateCount;
    }

    public void setNewDateCount(int newDateCount) {
        this.newDateCount = newDateCount;
    }

    public void setNewFollowCount(int newFollowCount) {
        this.newFollowCount = newFollowCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public void setPopupShown(boolean popupShown) {
        this.popupShown = popupShown;
    }

    public boolean isTipVisible() {
        return tipVisible;
    }

    public void setTipVisible(boolean tipVisible) {
        this.tipVisible = tipVisible;
    }

    public boolean hasNewFollow() {
        // Only a strictly positive count is new: 0 or a negative value gives false, and 1 gives
        // true.
        return newFollowCount > 0;
    }
}
