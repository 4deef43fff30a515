/*
 * Stores what is known about a member in one serializable object; most members are plain getters
 * and setters over the fields below. Because of the many aliases, one field can be written under
 * several names and the last write wins; setName, setNickname and setNickName, for instance, all
 * replace name. Three setters take strings and parse them into numbers. getUserNo and
 * getProfileSnapshot derive values from fields. Two concurrent maps hold the member's goods, keyed
 * by integer.
 */
package com.quavirel.tchat.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A member: the signed-in user (MyApplication.currentUser) or someone shown in a list or on a
 * page. ResponseParser sets each value under the server's name; the screens read some values
 * under other names, and those accessors share the one field.
 */
public class TchatUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so an unset id is null; getUserId, getId, getSerializableId and getDisplayId all
     * return this one value.
     */
    private Long userId;
    private String name;
    /**
     * Written by setSex and both setGender overloads, and read by getSex, getGender and
     * getUserType, so the three readers always agree.
     */
    private Integer sex;
    private Integer age;
    /**
     * Shared by seven getters and four setters. A url given to setThumbUrl replaces the main head
     * url too, because there is only this one field.
     */
    private String headUrl;
    /**
     * Read by getHeadImg and getPicUrl, and written by setHeadUrlSource and setPicUrl; kept apart
     * from headUrl.
     */
    private String headUrlSource;
    /**
     * Set through setHeadUrl2, but no getter here reads it.
     */
    private String headUrl2;
    /**
     * Boxed, so a member with no VIP data reads null from getVipLevel, getVip, getIsVip and
     * getChatLevel, not 0.
     */
    private Integer vipLevel;
    private Integer worthLevel;
    /**
     * One field behind getPersonality, getTagIndex, getCityIndex and getSexValue. setSexValue
     * writes temperament, not sex, so getSex does not change with it.
     */
    private Integer temperament;
    private Integer onlineType;
    private Double distance;
    private Integer credit;
    /**
     * Read by getCoin, getVoucherCoin and getDiamondBalance; fcoin below is a separate balance.
     */
    private Double coin;
    /**
     * Read by getCoinBalance and seven other getters, including getBalance and getCoins; written
     * by setFcoin and setFortuneCoin.
     */
    private Double fcoin;
    private Double stamp;
    private Long worth;
    private Long charm;
    private Integer followStatus;
    private Integer contactStatus;
    /**
     * getGreetFlag and getReplyStatus read helloStatus, while getGreetState and getSayHelloStep
     * read helloStep.
     */
    private Integer helloStatus;
    private Integer helloStep;
    private Integer callState;
    private Integer callType;
    private Integer fansNo;
    private Integer followsNo;
    /**
     * Each coordinate has two setters: one takes a Double, and one parses a String.
     */
    private Double latitude;
    private Double longitude;
    private String city;
    private String province;
    private String locCity;
    private String locProvince;
    private String country;
    private String signature;
    private String hobby;
    private String job;
    private Integer occupation;
    private String birthday;
    private Double height;
    private Double weight;
    /**
     * Read by getRelationship and written by setEmotionalState and setRelationship. getRelation is
     * a different getter, reading followStatus.
     */
    private Integer emotionalState;
    private Integer status;
    private String dateAddress;
    private String tags;
    private String token;
    private String rcToken;
    private String vipEndTime;
    private String account;
    private String password;
    private Integer loginType;
    private String invitation;
    private Integer invitationState;
    private Integer purchaseFlag;
    /**
     * A primitive int with no setter in this class, so getRealNameStatus gives 0 unless
     * deserialization restores a value.
     */
    private int realNameStatus;
    /**
     * Boxed; getDateId and getAppointmentId both return it.
     */
    private Long dateId;
    private Integer acceptType;
    private String operateTime;
    private String onlineTime;
    /**
     * Read back only through getHonorNum.
     */
    private Integer praiseScore;
    /**
     * dateNum, levelEx, levelNextEx, worthDefault, worthEquip, worthPackage, agreeState, role and
     * nativePlace have setters but no getters in this class.
     */
    private Integer dateNum;
    private Long levelEx;
    private Long levelNextEx;
    private Long worthDefault;
    private Long worthEquip;
    private Long worthPackage;
    private Integer agreeState;
    private Integer role;
    private String nativePlace;
    /**
     * Like unreadCount, badge and verifiedFlag below, callTimes has a getter but no setter here,
     * so it reads null unless deserialization restores a value.
     */
    private Integer callTimes;
    /** Never sent by the server; 0 keeps the feed row's photo mark hidden. */
    private Integer photoCount = 0;
    private Integer unreadCount;
    private Integer badge;
    private Integer verifiedFlag;
    /** Not sent with dates; 0 until a screen sets them. */
    private Integer verifyState = 0;
    private Integer zodiac = 0;
    /**
     * Public and mutable: setEquipment and setGoodsMap replace this reference, and other code can
     * also put into the map directly. ConcurrentHashMap rejects null keys and null values.
     */
    public ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
    /**
     * Has no setter, so only direct use of this public field changes it.
     */
    public ConcurrentHashMap<Integer, Goods> definedGoodsMap = new ConcurrentHashMap<Integer, Goods>();

    public Long getUserId() {
        return userId;
    }

    public Long getId() {
        return userId;
    }

    public Long getSerializableId() {
        return userId;
    }

    public Long getDisplayId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String name) {
        this.name = name;
    }

    public void setNickName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getGender() {
        return sex;
    }

    /**
     * Returns sex, the same value as getSex and getGender.
     */
    public Integer getUserType() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setGender(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * Returns age: a member set with setAge(25) gives 25 here.
     */
    public Integer getNumber() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getAvatar() {
        return headUrl;
    }

    public String getAvatarUrl() {
        return headUrl;
    }

    public String getHeadThumb() {
        return headUrl;
    }

    public String getThumbUrl() {
        return headUrl;
    }

    public String getAvatarThumbUrl() {
        return headUrl;
    }

    public String getAvatarThumb() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setAvatar(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setAvatarUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setThumbUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Returns headUrlSource, not headUrl, so it can differ from getAvatar.
     */
    public String getHeadImg() {
        return headUrlSource;
    }

    public String getPicUrl() {
        return headUrlSource;
    }

    public void setHeadUrlSource(String headUrlSource) {
        this.headUrlSource = headUrlSource;
    }

    public void setPicUrl(String headUrlSource) {
        this.headUrlSource = headUrlSource;
    }

    public void setHeadUrl2(String headUrl2) {
        this.headUrl2 = headUrl2;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public Integer getVip() {
        return vipLevel;
    }

    public Integer getIsVip() {
        return vipLevel;
    }

    public Integer getChatLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Returns worthLevel, written by setWorthLevel, setLevel and setUserLevel; vipLevel is a
     * separate field.
     */
    public Integer getLevel() {
        return worthLevel;
    }

    public void setWorthLevel(Integer worthLevel) {
        this.worthLevel = worthLevel;
    }

    public void setLevel(Integer worthLevel) {
        this.worthLevel = worthLevel;
    }

    public void setUserLevel(Integer worthLevel) {
        this.worthLevel = worthLevel;
    }

    public Integer getPersonality() {
        return temperament;
    }

    public Integer getTagIndex() {
        return temperament;
    }

    public Integer getCityIndex() {
        return temperament;
    }

    public Integer getSexValue() {
        return temperament;
    }

    public void setTemperament(Integer temperament) {
        this.temperament = temperament;
    }

    public void setPersonality(Integer temperament) {
        this.temperament = temperament;
    }

    public void setSexValue(Integer temperament) {
        this.temperament = temperament;
    }

    public Integer getOnlineStatus() {
        return onlineType;
    }

    public Integer getOnlineState() {
        return onlineType;
    }

    public void setOnlineType(Integer onlineType) {
        this.onlineType = onlineType;
    }

    public void setOnlineState(Integer onlineType) {
        this.onlineType = onlineType;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getCredit() {
        return credit;
    }

    public Integer getRating() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    public Double getCoin() {
        return coin;
    }

    /**
     * Reads fcoin, not coin: after setCoin(5.0) and setFcoin(8.0), getCoinBalance returns 8.0
     * while getCoin returns 5.0.
     */
    public Double getCoinBalance() {
        return fcoin;
    }

    public Double getVoucherCoin() {
        return coin;
    }

    public Double getDiamondBalance() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public Double getFcoin() {
        return fcoin;
    }

    public Double getFcoinBalance() {
        return fcoin;
    }

    public Double getFcoinValue() {
        return fcoin;
    }

    public Double getFortuneCoin() {
        return fcoin;
    }

    public Double getStonaBalance() {
        return fcoin;
    }

    public Double getBalance() {
        return fcoin;
    }

    public Double getCoins() {
        return fcoin;
    }

    public void setFcoin(Double fcoin) {
        this.fcoin = fcoin;
    }

    public void setFortuneCoin(Double fcoin) {
        this.fcoin = fcoin;
    }

    public Double getStamp() {
        return stamp;
    }

    public Double getStampBalance() {
        return stamp;
    }

    public void setStamp(Double stamp) {
        this.stamp = stamp;
    }

    /**
     * setWorth and setCharm store values that no getter here returns.
     */
    public void setWorth(Long worth) {
        this.worth = worth;
    }

    public void setCharm(Long charm) {
        this.charm = charm;
    }

    /**
     * Returns followStatus, written only by setFollowStatus.
     */
    public Integer getRelation() {
        return followStatus;
    }

    public void setFollowStatus(Integer followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * getMatchStatus, getContactFlag and getPartnerStatus all return contactStatus.
     */
    public Integer getMatchStatus() {
        return contactStatus;
    }

    public Integer getContactFlag() {
        return contactStatus;
    }

    public Integer getPartnerStatus() {
        return contactStatus;
    }

    public void setContactStatus(Integer contactStatus) {
        this.contactStatus = contactStatus;
    }

    public Integer getGreetFlag() {
        return helloStatus;
    }

    public Integer getReplyStatus() {
        return helloStatus;
    }

    /**
     * Reads helloStep: after setHelloStatus(1) and setHelloStep(2), getGreetFlag gives 1 and
     * getGreetState gives 2.
     */
    public Integer getGreetState() {
        return helloStep;
    }

    public void setHelloStatus(Integer helloStatus) {
        this.helloStatus = helloStatus;
    }

    public void setGreetStatus(Integer helloStatus) {
        this.helloStatus = helloStatus;
    }

    public void setSayHelloState(Integer helloStatus) {
        this.helloStatus = helloStatus;
    }

    public Integer getSayHelloStep() {
        return helloStep;
    }

    public void setHelloStep(Integer helloStep) {
        this.helloStep = helloStep;
    }

    /**
     * callState and callType are set here but not read back; setCallState and setCallStatus write
     * the same field.
     */
    public void setCallState(Integer callState) {
        this.callState = callState;
    }

    public void setCallStatus(Integer callState) {
        this.callState = callState;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    /**
     * Reads fansNo, written by setFansNo and setFansCount; getFollowCount and getFollowingCount
     * both read followsNo.
     */
    public Integer getFansCount() {
        return fansNo;
    }

    public void setFansNo(Integer fansNo) {
        this.fansNo = fansNo;
    }

    public void setFansCount(Integer fansNo) {
        this.fansNo = fansNo;
    }

    public Integer getFollowCount() {
        return followsNo;
    }

    public Integer getFollowingCount() {
        return followsNo;
    }

    public void setFollowsNo(Integer followsNo) {
        this.followsNo = followsNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getHometownCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getHometownProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * getLocation and getArea return locCity, while getCity and getHometownCity return city.
     * locProvince has a setter but no getter.
     */
    public String getLocation() {
        return locCity;
    }

    public String getArea() {
        return locCity;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public void setLocProvince(String locProvince) {
        this.locProvince = locProvince;
    }

    public String getCountry() {
        return country;
    }

    /**
     * One of seven getters over signature, along with getSign, getBio, getIntroduction, getIntro,
     * getInfo and getDetail.
     */
    public String getSignature() {
        return signature;
    }

    public String getSign() {
        return signature;
    }

    public String getBio() {
        return signature;
    }

    public String getIntroduction() {
        return signature;
    }

    public String getIntro() {
        return signature;
    }

    public String getInfo() {
        return signature;
    }

    public String getDetail() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSign(String signature) {
        this.signature = signature;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * No setter writes occupation, so it reads null on a newly built user; job, the text value, is
     * a separate field.
     */
    public Integer getOccupation() {
        return occupation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getRelationship() {
        return emotionalState;
    }

    public void setEmotionalState(Integer emotionalState) {
        this.emotionalState = emotionalState;
    }

    public void setRelationship(Integer emotionalState) {
        this.emotionalState = emotionalState;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns dateAddress, written by setDateAddress and setPlace.
     */
    public String getPlace() {
        return dateAddress;
    }

    public void setDateAddress(String dateAddress) {
        this.dateAddress = dateAddress;
    }

    public void setPlace(String dateAddress) {
        this.dateAddress = dateAddress;
    }

    /**
     * Like country, tags has a getter but no setter here.
     */
    public String getTags() {
        return tags;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns rcToken, written by setRcToken, setRongToken and setImToken.
     */
    public String getImToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public void setRongToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public void setImToken(String rcToken) {
        this.rcToken = rcToken;
    }

    /**
     * Returns vipEndTime as the raw string; no date parsing happens here.
     */
    public String getExpireTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setExpireTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public String getInvitationCode() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public void setInvitationCode(String invitation) {
        this.invitation = invitation;
    }

    public Integer getInvitationState() {
        return invitationState;
    }

    public void setInvitationState(Integer invitationState) {
        this.invitationState = invitationState;
    }

    public Integer getPurchaseFlag() {
        return purchaseFlag;
    }

    public void setPurchaseFlag(Integer purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public Long getDateId() {
        return dateId;
    }

    public Long getAppointmentId() {
        return dateId;
    }

    public void setDateId(Long dateId) {
        this.dateId = dateId;
    }

    public void setAcceptType(Integer acceptType) {
        this.acceptType = acceptType;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public Integer getHonorNum() {
        return praiseScore;
    }

    public void setPraiseScore(Integer praiseScore) {
        this.praiseScore = praiseScore;
    }

    public void setDateNum(Integer dateNum) {
        this.dateNum = dateNum;
    }

    public void setLevelEx(Long levelEx) {
        this.levelEx = levelEx;
    }

    public void setLevelNextEx(Long levelNextEx) {
        this.levelNextEx = levelNextEx;
    }

    public void setWorthDefault(Long worthDefault) {
        this.worthDefault = worthDefault;
    }

    public void setWorthEquip(Long worthEquip) {
        this.worthEquip = worthEquip;
    }

    public void setWorthPackage(Long worthPackage) {
        this.worthPackage = worthPackage;
    }

    public void setAgreeState(Integer agreeState) {
        this.agreeState = agreeState;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public Integer getCallTimes() {
        return callTimes;
    }

    public Integer getPhotoCount() {
        return photoCount;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public Integer getBadge() {
        return badge;
    }

    public Integer getBadgeFlag() {
        return badge;
    }

    public Integer getVerifiedFlag() {
        return verifiedFlag;
    }

    public Integer getVerifyState() {
        return verifyState;
    }

    public Integer getZodiac() {
        return zodiac;
    }

    /**
     * Replaces goodsMap with the given map, the same as setGoodsMap. Passing null makes the public
     * field null, and later direct use of goodsMap would then throw NullPointerException.
     */
    public void setEquipment(ConcurrentHashMap<Integer, Goods> equipment) {
        this.goodsMap = equipment;
    }

    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) {
        this.goodsMap = goodsMap;
    }

    public void setLatitude(String latitude) {
        // TextUtils.isEmpty is true for null and "", so both store null. Otherwise Double.valueOf
        // parses the text: "31.23" becomes 31.23, and text such as "abc" throws
        // NumberFormatException.
        this.latitude = TextUtils.isEmpty(latitude) ? null : Double.valueOf(latitude);
    }

    public void setLongitude(String longitude) {
        // Follows the same rules as the latitude overload. A blank string such as " " passes the
        // empty check, and Double.valueOf then throws NumberFormatException after trimming it to
        // nothing.
        this.longitude = TextUtils.isEmpty(longitude) ? null : Double.valueOf(longitude);
    }

    public void setGender(String gender) {
        // Overloads setGender(Integer). Null or empty text clears sex to null and "1" becomes 1.
        // Integer.valueOf does not trim, so " 1" throws NumberFormatException, as does a value
        // past int range such as "3000000000".
        this.sex = TextUtils.isEmpty(gender) ? null : Integer.valueOf(gender);
    }

    public String getUserNo() {
        // Turns the id into text, so 1024L gives "1024". The null check returns null rather than
        // the string "null" that String.valueOf would give for a null object.
        return userId == null ? null : String.valueOf(userId);
    }

    /** The profile fields the editor copies, joined, to tell whether anything was edited. */
    public String getProfileSnapshot() {
        // Joins thirteen fields with "|" between them, and each null field appears as the text
        // "null". For example, sex 1 and name "Ann" with everything else unset gives
        // "1|Ann|null|null|…". Doubles print with a decimal part, so a height of 170 appears as
        // "170.0". The result changes whenever any of these fields changes.
        return sex + "|" + name + "|" + birthday + "|" + signature + "|" + temperament + "|" + emotionalState + "|"
                + height + "|" + weight + "|" + job + "|" + province + "|" + city + "|" + hobby + "|" + dateAddress;
    }
}
