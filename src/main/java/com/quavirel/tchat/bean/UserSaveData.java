/*
 * Serializable holder that pairs a TchatUser with a UserDataConfig in one object.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {

    private static final long serialVersionUID = 1L;

    public TchatUser user;
    public UserDataConfig config;
}
