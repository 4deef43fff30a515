/*
 * Serializable holder for a real-time audio channel's token, channel name, app id and numeric uid,
 * where several differently named setters write the same four fields.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Agora implements Serializable {

	private static final long serialVersionUID = -6252891496896643165L;

	/**
	 * 声网token
	 */
	private String token;
	/**
	 * 声网流id channel id
	 */
	private String channelName;
	/**
	 * 声网AppId
	 */
	private String appId;
	/**
	 * 声网uid
	 */
	private Integer uid;

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getAppId() {
		return appId;
	}

	public Integer getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Writes uid, so getState and getUid return the same value, and a later setUid replaces it.
	 */
	public void setState(int state) {
		this.uid = state;
	}

	public void setChannel(String channel) {
		this.channelName = channel;
	}

	/**
	 * Stores the account string in token, replacing any token set earlier; getToken returns it.
	 */
	public void setUserAccount(String userAccount) {
		this.token = userAccount;
	}

	/**
	 * Stores the account string in appId, where getAppId returns it.
	 */
	public void setPersonAccount(String personAccount) {
		this.appId = personAccount;
	}

	public Integer getState() {
		return uid;
	}
}
