// Stand-in for the Rong IM SDK (written from the app's calls): base of all message contents.
package io.rong.imlib.model;

/**
 * Subclasses carry an io.rong.imlib.MessageTag. Nothing is sent over a wire here, so there is no
 * encoding.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
