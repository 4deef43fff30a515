/*
 * Turns server JSON responses into the app's bean objects. Every public method is a static mapper
 * that takes an org.json JSONObject, reads fields with the opt accessors and fills a fresh bean,
 * list or PageList. Those accessors give 0, false, an empty string or NaN for an absent key
 * instead of throwing. Paged results carry a cursor for the next request, either page plus one or
 * a last-id string; some methods set it unconditionally and others only when "has_next" is true.
 * Nested parts such as sponsors, comments, pictures and equipment are built inline, while
 * parseDateReplyPage reuses parseUser and several mappers share the private getStringOrNull
 * helper. The class holds no fields, but parseUpdateInfo writes a preference and applyConfig
 * writes into the MyApplication globals, then calls saveUserData.
 */
package com.quavirel.tchat.parser;

import android.net.Uri;
import android.text.TextUtils;

import com.quavirel.tchat.bean.Ad;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.BannerItem;
import com.quavirel.tchat.bean.BrandInfo;
import com.quavirel.tchat.bean.CityDateInfo;
import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.bean.DateItemBean;
import com.quavirel.tchat.bean.DateMessage;
import com.quavirel.tchat.bean.DateThemeDetail;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.bean.DateThemePush;
import com.quavirel.tchat.bean.DiscountInfo;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.Home;
import com.quavirel.tchat.bean.HomeDynamicList;
import com.quavirel.tchat.bean.HotPlace;
import com.quavirel.tchat.bean.Interest;
import com.quavirel.tchat.bean.InterestList;
import com.quavirel.tchat.bean.LongContentSection;
import com.quavirel.tchat.bean.MessageExtra;
import com.quavirel.tchat.bean.ModuleInfo;
import com.quavirel.tchat.bean.Notice;
import com.quavirel.tchat.bean.PayTagInfo;
import com.quavirel.tchat.bean.PersonalHome;
import com.quavirel.tchat.bean.PhoneBillName;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.PresentInfo;
import com.quavirel.tchat.bean.Privileges;
import com.quavirel.tchat.bean.QuestionOption;
import com.quavirel.tchat.bean.RecommendPlace;
import com.quavirel.tchat.bean.ReplyData;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.bean.SignBean;
import com.quavirel.tchat.bean.SignLog;
import com.quavirel.tchat.bean.SingleTheme;
import com.quavirel.tchat.bean.Stamp;
import com.quavirel.tchat.bean.TchatTopic;
import com.quavirel.tchat.bean.TchatTopics;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.ThemeList;
import com.quavirel.tchat.bean.TopicList;
import com.quavirel.tchat.bean.UpdateInfo;
import com.quavirel.tchat.bean.UserCashCoupon;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.bean.Video;
import com.quavirel.tchat.bean.Vip;
import com.quavirel.tchat.bean.VipTag;
import com.quavirel.tchat.bean.WantGo;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.PreferenceStore;

import frame.base.bean.PageList;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class ResponseParser {

	/**
	 * 解析图片
	 */
	public static List<PicInfo> parsePicList(JSONObject json) {
		// The list is created before any check, so the caller gets an empty list rather than null
		// when "pic" is absent, JSON null, not an array or an empty array.
		List<PicInfo> picInfos = new ArrayList<PicInfo>();
		if (!json.isNull("pic")) {
			JSONArray picArray = json.optJSONArray("pic");
			// optJSONArray returns null when "pic" holds a string or object instead of an array,
			// so this guard covers a wrongly typed value as well as an empty array.
			if (picArray == null || picArray.length() == 0) {
				return picInfos;
			}
			for (int i = 0; i < picArray.length(); i++) {
				// Each element must be a JSON object: optJSONObject gives null for any other
				// element type, and the reads below would then throw.
				JSONObject jsonObject = picArray.optJSONObject(i);
				PicInfo picInfo = new PicInfo();
				picInfo.setPicId(jsonObject.optLong("pic_id"));
				picInfo.setUpdateTime(jsonObject.optLong("pic_id"));
				// small_url and url are kept side by side, so the caller can choose between the
				// two image sizes without another request.
				picInfo.setSmallUrl(jsonObject.optString("small_url"));
				picInfo.setUrl(jsonObject.optString("url"));
				picInfo.setDynamicId(jsonObject.optLong("dynamic_id"));
				picInfo.setImgIdx(jsonObject.optInt("img_idx"));
				picInfo.setZanNum(jsonObject.optInt("zan_num"));
				picInfo.setCommentNum(jsonObject.optInt("comment_num"));
				picInfo.setViewNum(jsonObject.optInt("view_num"));
				// Counters and the audit flag come through optInt, so an absent key reads as 0
				// rather than failing the whole list.
				picInfo.setPhotoAudit(jsonObject.optInt("photo_audit"));
				picInfos.add(picInfo);
			}
		}
		return picInfos;
	}

	/**
	 * 解析列表
	 *
	 * @return List<String>画廊名称集合
	 */
	public static LinkedList<String> parseNameList(JSONObject json) {
		// Names keep the array's order; optString turns a numeric or boolean entry into its text
		// form, and an absent "name" key leaves the list empty.
		LinkedList<String> nameLists = new LinkedList<String>();
		if (!json.isNull("name")) {
			// When "name" is present it must be an array, since the loop reads its length without
			// a null check.
			JSONArray nameArray = json.optJSONArray("name");
			for (int i = 0; i < nameArray.length(); i++) {
				nameLists.add(nameArray.optString(i));
			}
		}
		return nameLists;
	}

	/**
	 * 解析约会信息
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json) {
		// Builds one page of appointments: each element of "json" becomes an AppointmentMessage
		// with its sponsor folded into a TchatUser. An absent "json" returns before setList runs,
		// so the page keeps whatever list PageList starts with.
		PageList<AppointmentMessage> appointmentMessagePageList = new PageList<AppointmentMessage>();
		// A Vector is used because PageList.setList takes the list of items in this form in every
		// paged mapper of this class.
		Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
		if (json.isNull("json")) {
			return appointmentMessagePageList;
		}
		// "json" must be an array when it is not null, because the loop below dereferences it
		// directly.
		JSONArray jsonArray = json.optJSONArray("json");

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			AppointmentMessage appointmentMessage = new AppointmentMessage();
			TchatUser user = new TchatUser();
			appointmentMessage.setDateAudit(jsonObject.optInt("date_audit"));
			appointmentMessage.setAddress(jsonObject.optString("address")); // 地址
			appointmentMessage.setByCar(jsonObject.optInt("by_car"));
			// A missing coin becomes 0.0 instead of the NaN that optDouble returns, so totals and
			// labels always receive a real number.
			if (jsonObject.isNull("coin")) {
				appointmentMessage.setCoin(Double.valueOf("0"));
			} else {
				appointmentMessage.setCoin(jsonObject.optDouble("coin")); // 总赏金
			}
			appointmentMessage.setContent(jsonObject.optString("content")); // 内容
			appointmentMessage.setCreateAt(jsonObject.optString("create_at")); // 创建时间
			appointmentMessage.setDateId(jsonObject.optLong("date_id"));
			appointmentMessage.setDateType(jsonObject.optString("date_type")); // 类型
			appointmentMessage.setDatetime(jsonObject.optString("datetime"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			appointmentMessage.setCommentNo(jsonObject.optInt("comment_no"));
			appointmentMessage.setPayType(jsonObject.optInt("pay_type"));
			appointmentMessage.setReplyNo(jsonObject.optInt("reply_no")); // 应答数
			appointmentMessage.setReadNo(jsonObject.optInt("read_no"));

			appointmentMessage.setTheme(jsonObject.optString("theme"));
			appointmentMessage.setHasVideo(jsonObject.optInt("has_video"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));

			appointmentMessage.setStatus(jsonObject.optInt("status"));
			appointmentMessage.setIsReply(jsonObject.optInt("is_reply"));
			// img_url is copied only when present and not JSON null, so the bean's imgUrl keeps
			// its default otherwise instead of taking an empty or placeholder string.
			if (!jsonObject.isNull("img_url")) {
				appointmentMessage.setImgUrl(jsonObject.optString("img_url"));
			}
			// sponsor must be an object on every element; the user fields below read from it
			// without a null check.
			JSONObject jsonObjectSub = jsonObject.optJSONObject("sponsor");
			// 封装到TchatUser
			if (jsonObject.isNull("distance")) {
				// distance is read from the appointment element itself, not from sponsor, yet it
				// is stored on the sponsor user; absent or null becomes 0.0.
				user.setDistance(Double.valueOf("0"));
			} else {
				user.setDistance(jsonObject.optDouble("distance"));
			}
			user.setHeadUrl(jsonObjectSub.optString("head_url"));
			user.setHeadUrlSource(jsonObjectSub.optString("head_url_source"));
			user.setName(jsonObjectSub.optString("name"));
			user.setUserId(jsonObjectSub.optLong("user_id"));
			user.setAge(jsonObjectSub.optInt("age"));
			user.setSex(jsonObjectSub.optInt("sex"));
			user.setCredit(jsonObjectSub.optInt("credit"));
			user.setVipLevel(jsonObjectSub.optInt("vip_level"));
			user.setWorthLevel(jsonObjectSub.optInt("worth_level"));
			user.setTemperament(jsonObjectSub.optInt("temperament"));
			// The sponsor user is attached only after all its fields are filled, so the list never
			// holds a half-built sponsor.
			appointmentMessage.setSponsor(user);
			appointmentMessages.add(appointmentMessage);
		}
		appointmentMessagePageList.setList(appointmentMessages);
		// has_next defaults to false, so a response without the key is treated as the last page.
		boolean hasNext = json.optBoolean("has_next", false);
		if (hasNext) {
			// The next page number is the response's page plus one: page 3 with has_next true
			// makes the caller ask for page 4. With has_next false neither page nor hasNext is
			// touched.
			appointmentMessagePageList.setPage(json.optInt("page") + 1);
			appointmentMessagePageList.setHasNext(true);
		}
		return appointmentMessagePageList;

	}

	/**
	 * Maps the "gifts" array into Goods items; returns null, not an empty list, when "gifts" is
	 * absent or JSON null, so callers must check for null before iterating.
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject json) {
		ArrayList<Goods> goodsList = new ArrayList<>();
		if (json.isNull("gifts")) {
			return null;
		}
		JSONArray goodsArray = json.optJSONArray("gifts");
		for (int i = 0; i < goodsArray.length(); i++) {
			JSONObject jObj = goodsArray.optJSONObject(i);
			Goods good = new Goods();
			// The gift id comes from "id" here, while parseReplyMessages reads the same kind of
			// gift id from "gift_id".
			good.setGoodsId(jObj.optLong("id"));
			good.setName(jObj.optString("gift_name"));
			good.setLevel(jObj.optInt("gift_level"));
			good.setImgUrl(jObj.optString("gift_img"));
			good.setSex(jObj.optInt("gift_sex"));
			// Each price is set only when present, so an absent price leaves the Goods default in
			// place instead of NaN.
			if (!jObj.isNull("price_coin")) {
				good.setPriceCoin(jObj.optDouble("price_coin"));
			}
			if (!jObj.isNull("price_fcoin")) {
				good.setPriceFcoin(jObj.optDouble("price_fcoin"));
			}
			goodsList.add(good);
		}
		return goodsList;
	}

	/**
	 * Maps "themelist" into RecommendPlace items, returning an empty list when the key is absent
	 * or JSON null.
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject json) {
		List<RecommendPlace> recommendPlaces = new ArrayList<>();
		if (json.isNull("themelist")) {
			return recommendPlaces;
		}
		JSONArray recommendPlacesJSArray = json.optJSONArray("themelist");
		for (int i = 0; i < recommendPlacesJSArray.length(); i++) {
			JSONObject jObj = recommendPlacesJSArray.optJSONObject(i);
			RecommendPlace recommendPlace = new RecommendPlace();
			recommendPlace.setThemeId(jObj.optLong("theme_id"));
			recommendPlace.setImgUrl(jObj.optString("img_url"));
			recommendPlace.setThemeTitle(jObj.optString("theme_title"));
			recommendPlace.setThemeDescription(jObj.optString("theme_description"));
			recommendPlace.setCity(jObj.optString("city"));
			recommendPlace.setDateTypeId(jObj.optLong("date_type_id"));
			// Coordinates are stored as null, not 0, when missing, which keeps "no location" apart
			// from a real coordinate of 0.
			if (jObj.isNull("loc_longitude")) {
				recommendPlace.setLongitude(null);
			} else {
				recommendPlace.setLongitude(jObj.optDouble("loc_longitude"));
			}
			if (jObj.isNull("loc_latitude")) {
				recommendPlace.setLatitude(null);
			} else {
				recommendPlace.setLatitude(jObj.optDouble("loc_latitude"));
			}
			// The address comes from loc_address, so it sits with the coordinates rather than in a
			// separate address key.
			recommendPlace.setAddress(jObj.optString("loc_address"));
			recommendPlaces.add(recommendPlace);
		}
		return recommendPlaces;
	}

	/**
	 * Reads six optional rates from the top level of the given object. Each absent or null key
	 * becomes a null field rather than NaN, so callers can tell a missing rate from a number.
	 */
	public static DiscountInfo parseRateInfo(JSONObject jObj) {
		DiscountInfo rateInfo = new DiscountInfo();
		if (jObj.isNull("H")) {
			// Every pair below follows the same pattern: isNull decides between null and the
			// optDouble value, so no field is ever NaN for a missing key.
			rateInfo.setHCoin(null);
		} else {
			rateInfo.setHCoin(jObj.optDouble("H"));
		}
		if (jObj.isNull("F")) {
			rateInfo.setFCoin(null);
		} else {
			rateInfo.setFCoin(jObj.optDouble("F"));
		}
		if (jObj.isNull("H_rate")) {
			rateInfo.setHRate(null);
		} else {
			rateInfo.setHRate(jObj.optDouble("H_rate"));
		}
		if (jObj.isNull("F_rate")) {
			rateInfo.setFRate(null);
		} else {
			rateInfo.setFRate(jObj.optDouble("F_rate"));
		}
		if (jObj.isNull("recycle_H_rate")) {
			rateInfo.setRecycleHRate(null);
		} else {
			rateInfo.setRecycleHRate(jObj.optDouble("recycle_H_rate"));
		}
		if (jObj.isNull("recycle_F_rate")) {
			rateInfo.setRecycleFRate(null);
		} else {
			rateInfo.setRecycleFRate(jObj.optDouble("recycle_F_rate"));
		}
		return rateInfo;
	}

	/**
	 * 解析应答分页
	 */
	public static PageList<DateMessage> parseReplyPage(JSONObject json) {
		// Maps each element of "json" into a DateMessage that wraps a minimal AppointmentMessage
		// (id, theme, type id, address, time, limit flag, theme id) together with the reply's own
		// id, time, status and scored flag.
		PageList<DateMessage> replyPages = new PageList<DateMessage>();
		Vector<DateMessage> dateMessages = new Vector<DateMessage>();
		if (json.isNull("json")) {
			return replyPages;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		// The null check covers a "json" value that is present but not an array; in that case the
		// page gets an empty list.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				DateMessage dateMessage = new DateMessage();
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				appointmentMessage.setDateId(jsonObject.optLong("date_id"));
				appointmentMessage.setTheme(jsonObject.optString("theme"));
				// date_type_id goes into typeId as an int here, while parseDateDetail stores the
				// same key through setDateTypeId.
				appointmentMessage.setTypeId(jsonObject.optInt("date_type_id"));
				appointmentMessage.setAddress(jsonObject.optString("address"));
				appointmentMessage.setDatetime(jsonObject.optString("datetime"));
				appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
				appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));
				dateMessage.setAppointment(appointmentMessage);
				// reply_id is kept as a string; optString turns a numeric id into its decimal
				// text.
				dateMessage.setReplyId(jsonObject.optString("reply_id"));
				dateMessage.setReplyTime(jsonObject.optString("reply_time"));
				dateMessage.setStatus(jsonObject.optInt("status"));
				dateMessage.setIsScored(jsonObject.optInt("is_scored"));
				dateMessages.add(dateMessage);
			}
		}
		replyPages.setList(dateMessages);

		// has_next defaults to false, so a missing flag leaves lastId unset and hasNext at its
		// default.
		if (json.optBoolean("has_next", false)) {
			// This page uses a last-id cursor rather than a page number: the numeric last_reply_id
			// becomes a string, so 1052 becomes "1052" and a missing id becomes "0".
			replyPages.setLastId(json.optLong("last_reply_id") + "");
			replyPages.setHasNext(true);
		}
		return replyPages;
	}

	/**
	 * 解析回复消息列表
	 */
	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject json) {
		// Returns null, not an empty list, when "json" is absent or JSON null; otherwise every
		// element becomes a ReplyMessage with an optional replyer and optional gift.
		ArrayList<ReplyMessage> replyMessages = new ArrayList<ReplyMessage>();
		if (json.isNull("json")) {
			return null;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		for (int i = 0; i < jsonArray.length(); i++) {
			ReplyMessage replyMessage = new ReplyMessage();
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			// replyer is optional: without it the ReplyMessage has no replyer set, and callers see
			// the bean's default.
			if (!jsonObject.isNull("replyer")) {
				JSONObject replyer = jsonObject.optJSONObject("replyer");
				TchatUser replyUser = new TchatUser();
				replyUser.setUserId(replyer.optLong("user_id"));
				replyUser.setName(replyer.optString("name"));
				replyUser.setSex(replyer.optInt("sex"));
				replyUser.setAge(replyer.optInt("age"));
				replyUser.setHeadUrl(replyer.optString("head_url"));
				replyUser.setVipLevel(replyer.optInt("vip_level"));
				replyUser.setWorthLevel(replyer.optInt("worth_level"));
				replyUser.setTemperament(replyer.optInt("temperament"));
				// credit is copied only when present, so a null credit keeps the TchatUser default
				// instead of becoming 0.
				if (!replyer.isNull("credit")) {
					replyUser.setCredit(replyer.optInt("credit"));
				}
				replyUser.setOnlineType(replyer.optInt("online_type"));
				replyMessage.setReplyer(replyUser);
			}
			// gift is optional in the same way as replyer; its fields are read from a nested
			// object.
			if (!jsonObject.isNull("gift")) {
				JSONObject gift = jsonObject.optJSONObject("gift");
				Goods goods = new Goods();
				goods.setGoodsId(gift.optLong("gift_id"));
				goods.setName(gift.optString("gift_name"));
				goods.setLevel(gift.optInt("gift_level"));
				goods.setImgUrl(gift.optString("gift_img"));
				goods.setSex(gift.optInt("gift_sex"));
				// gift_cointype "H" maps to payType 1 and "F" to payType 2; any other value,
				// including an absent key, leaves payType unset.
				if (TextUtils.equals(gift.optString("gift_cointype"), "H")) {
					goods.setPayType(1);
				} else if (TextUtils.equals(gift.optString("gift_cointype"), "F")) {
					goods.setPayType(2);
				}
				// gift_price has no fallback here, so an absent price is stored as NaN.
				goods.setPrice(gift.optDouble("gift_price"));
				replyMessage.setGift(goods);
			}

			replyMessage.setPhone(jsonObject.optString("phone"));
			replyMessage.setReplyId(jsonObject.optString("reply_id"));
			replyMessage.setPayMode(jsonObject.optInt("pay_mode"));
			replyMessage.setMessage(jsonObject.optString("message"));
			replyMessage.setAudioLength(jsonObject.optInt("audio_length"));
			replyMessage.setAudioUrl(jsonObject.optString("audio_url"));
			replyMessage.setIsAgreed(jsonObject.optInt("is_agreed"));
			// needpay is read with plain optDouble, so a missing amount is NaN rather than 0.
			replyMessage.setNeedPay(jsonObject.optDouble("needpay"));
			replyMessage.setStatus(jsonObject.optInt("status"));

			replyMessage.setDateTheme(jsonObject.optString("date_theme"));

			replyMessage.setIsTop(jsonObject.optInt("is_top"));
			replyMessages.add(replyMessage);
		}
		return replyMessages;
	}

	/**
	 * 解析列表中的其中最新支付赏金的用户
	 */
	public static List<TchatUser> parseReplyPersons(JSONObject json) {
		// Returns null, not an empty list, when reply_person is absent; each entry becomes a
		// TchatUser with profile fields and the reply amount.
		List<TchatUser> tchatUsers = new ArrayList<TchatUser>();
		if (json.isNull("reply_person")) {
			return null;
		}
		JSONArray jsonArray = json.optJSONArray("reply_person");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			TchatUser tchatUser = new TchatUser();
			tchatUser.setHeadUrl(jsonObject.optString("head_url"));
			// head_url2 is stored beside head_url, giving the caller a second avatar address for
			// the same user.
			tchatUser.setHeadUrl2(jsonObject.optString("head_url2"));
			tchatUser.setAge(jsonObject.optInt("age"));
			tchatUser.setName(jsonObject.optString("name"));
			tchatUser.setOnlineType(jsonObject.optInt("online_type"));
			tchatUser.setSex(jsonObject.optInt("sex"));
			tchatUser.setTemperament(jsonObject.optInt("temperament"));
			tchatUser.setUserId(jsonObject.optLong("user_id"));
			tchatUser.setWorthLevel(jsonObject.optInt("worth_level"));
			tchatUser.setVipLevel(jsonObject.optInt("vip_level"));
			// reply_coin is stored in the user's coin field; with no default applied, a missing
			// value is NaN.
			tchatUser.setCoin(jsonObject.optDouble("reply_coin"));
			tchatUsers.add(tchatUser);
		}
		return tchatUsers;
	}

	/**
	 * 获取用户的IM信息
	 */
	public static UserInfo parseUserInfo(JSONObject userJsonObject) {
		// Builds the IM library's UserInfo from the "person" object. Each field starts as an empty
		// string, so a missing person or key still yields non-null id, name and avatar, and
		// Uri.parse always receives a non-null string.
		String userId = "";
		String nickname = "";
		String avatar = "";
		if (!userJsonObject.isNull("person")) {
			JSONObject jsonObject = userJsonObject.optJSONObject("person");
			if (!jsonObject.isNull("user_id")) {
				// user_id is read as a string because UserInfo takes a String id; a numeric id
				// such as 1001 becomes "1001".
				userId = jsonObject.optString("user_id");
			}
			if (!jsonObject.isNull("name")) {
				nickname = jsonObject.optString("name");
			}
			if (!jsonObject.isNull("head_url")) {
				avatar = jsonObject.optString("head_url");
			}
		}
		return new UserInfo(userId, nickname, Uri.parse(avatar));
	}

	/**
	 * 解析约会信息
	 */
	public static PageList<AppointmentMessage> parseAppointmentPageAlt(JSONObject json) {
		// Same mapping as parseAppointmentPage except that it skips date_audit, is_reply and
		// head_url_source, and stores status through setStatusCode instead of setStatus; paging
		// works the same way.
		PageList<AppointmentMessage> appointmentMessagePageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
		if (json.isNull("json")) {
			return appointmentMessagePageList;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			AppointmentMessage appointmentMessage = new AppointmentMessage();
			TchatUser user = new TchatUser();
			appointmentMessage.setAddress(jsonObject.optString("address")); // 地址
			appointmentMessage.setByCar(jsonObject.optInt("by_car"));
			if (jsonObject.isNull("coin")) {
				appointmentMessage.setCoin(Double.valueOf("0"));
			} else {
				appointmentMessage.setCoin(jsonObject.optDouble("coin")); // 总赏金
			}
			appointmentMessage.setContent(jsonObject.optString("content")); // 内容
			appointmentMessage.setCreateAt(jsonObject.optString("create_at")); // 创建时间
			appointmentMessage.setDateId(jsonObject.optLong("date_id"));
			appointmentMessage.setDateType(jsonObject.optString("date_type")); // 类型
			appointmentMessage.setDatetime(jsonObject.optString("datetime"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			appointmentMessage.setCommentNo(jsonObject.optInt("comment_no"));
			appointmentMessage.setPayType(jsonObject.optInt("pay_type"));
			appointmentMessage.setReplyNo(jsonObject.optInt("reply_no")); // 应答数
			appointmentMessage.setReadNo(jsonObject.optInt("read_no"));

			appointmentMessage.setTheme(jsonObject.optString("theme"));
			appointmentMessage.setHasVideo(jsonObject.optInt("has_video"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));

			appointmentMessage.setTheme(jsonObject.optString("theme"));
			appointmentMessage.setStatusCode(jsonObject.optInt("status"));
			if (!jsonObject.isNull("img_url")) {
				appointmentMessage.setImgUrl(jsonObject.optString("img_url"));
			}
			// sponsor must be an object on every element, as in parseAppointmentPage, because its
			// fields are read without a null check.
			JSONObject jsonObjectSub = jsonObject.optJSONObject("sponsor");
			// 封装到TchatUser
			if (jsonObject.isNull("distance")) {
				// Distance again comes from the appointment element and falls back to 0.0 when
				// absent or null.
				user.setDistance(Double.valueOf("0"));
			} else {
				user.setDistance(jsonObject.optDouble("distance"));
			}
			user.setHeadUrl(jsonObjectSub.optString("head_url"));
			user.setName(jsonObjectSub.optString("name"));
			user.setUserId(jsonObjectSub.optLong("user_id"));
			user.setAge(jsonObjectSub.optInt("age"));
			user.setSex(jsonObjectSub.optInt("sex"));
			user.setCredit(jsonObjectSub.optInt("credit"));
			user.setVipLevel(jsonObjectSub.optInt("vip_level"));
			user.setWorthLevel(jsonObjectSub.optInt("worth_level"));
			user.setTemperament(jsonObjectSub.optInt("temperament"));

			appointmentMessage.setSponsor(user);
			appointmentMessages.add(appointmentMessage);
		}
		appointmentMessagePageList.setList(appointmentMessages);
		boolean hasNext = json.optBoolean("has_next", false);
		if (hasNext) {
			// Next page is page plus one, set only when has_next is true; otherwise the page keeps
			// its defaults.
			appointmentMessagePageList.setPage(json.optInt("page") + 1);
			appointmentMessagePageList.setHasNext(true);
		}
		return appointmentMessagePageList;
	}

	/**
	 * 新用户的引导(打招呼扩展信息)
	 */
	public static Greet parseGreet(JSONObject json) {
		// Copies the greeting step, next step, greeting text and extra content from the top level;
		// absent keys become 0 or an empty string.
		Greet greet = new Greet();
		greet.setHelloStep(json.optInt("hello_step"));
		greet.setNextStep(json.optInt("next_step"));
		greet.setHelloContent(json.optString("hello_content"));
		greet.setContentExtra(json.optString("content_extra"));
		return greet;
	}

	/**
	 * 消息扩展
	 */
	public static MessageExtra parseMessageExtra(JSONObject json) {
		// Decodes an IM message's extra payload. The common fields are read first, then extratype
		// selects which extra fields to fill: "sayhello", "hello_gift", "agreereply",
		// "invitedate", "addreply" and "invitetheme" each add their own keys, and any other type
		// keeps only the common fields.
		MessageExtra extra = new MessageExtra();
		extra.setExtraType(json.optString("extratype"));
		extra.setReplayExtra(json.optString("replayextra"));
		extra.setHelloContent(json.optString("hello_content"));

		// nextStep stays null rather than 0 when absent, so callers can tell "no step given" from
		// step 0.
		if (!json.isNull("next_step")) {
			extra.setNextStep(json.optInt("next_step"));
		} else {
			extra.setNextStep(null);
		}
		// Options are built only when replaycontent is present; otherwise setOptions is never
		// called and the extra keeps its default options.
		if (!json.isNull("replaycontent")) {
			List<QuestionOption> questionOptions = new ArrayList<QuestionOption>();
			JSONArray jsonArray = json.optJSONArray("replaycontent");
			// replaycontent must be an array of objects when present; each entry becomes a
			// QuestionOption with id, content and title.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setId(jsonObject.optLong("id"));
				option.setContent(jsonObject.optString("content"));
				option.setTitle(jsonObject.optString("title"));
				questionOptions.add(option);
			}

			extra.setOptions(questionOptions);
		}
		// For a greeting, the robot flag defaults to 2 when fromtype_isrbt is missing, not to 0;
		// strategy_type defaults to 0.
		if (TextUtils.equals(json.optString("extratype"), "sayhello")) {
			extra.setFromTypeIsRobot(json.optInt("fromtype_isrbt", 2));
			extra.setStrategyType(json.optInt("strategy_type"));
		}
		// 赠送对方礼物IM
		if (TextUtils.equals(json.optString("extratype"), "hello_gift")) {
			// The gift fields sit at the top level of the extra, not in a nested object, and the
			// two prices become NaN when missing because no fallback is applied.
			Goods goods = new Goods();
			goods.setGoodsId(json.optLong("id"));
			goods.setName(json.optString("gift_name"));
			goods.setLevel(json.optInt("gift_level"));
			goods.setImgUrl(json.optString("gift_img"));
			goods.setPriceCoin(json.optDouble("price_coin"));
			goods.setPriceFcoin(json.optDouble("price_fcoin"));
			extra.setGift(goods);
			extra.setSendUserName(json.optString("send_user_name"));
			// The timestamp is read from the key "end_timgstamp" as it stands; an absent key gives
			// 0.
			extra.setEndTimestamp(json.optLong("end_timgstamp"));
		}

		if (TextUtils.equals(json.optString("extratype"), "agreereply")) {
			// Agree-reply and invite-date extras both carry a date id; invite-date also sets the
			// robot flag with the same default of 2.
			extra.setDateId(json.optLong("date_id"));
		}

		if (TextUtils.equals(json.optString("extratype"), "invitedate")) {
			extra.setDateId(json.optLong("date_id"));
			extra.setFromTypeIsRobot(json.optInt("fromtype_isrbt", 2));
		}

		if (TextUtils.equals(json.optString("extratype"), "addreply")) {
			extra.setDateId(json.optLong("date_id"));
			// An add-reply extra carries three ids, all read as longs, so missing ones become 0.
			extra.setReplyId(json.optLong("reply_id"));
			extra.setSendUserId(json.optLong("send_user_id"));
		}

		if (TextUtils.equals(json.optString("extratype"), "invitetheme")) {
			// The theme id is read from "themeid" without an underscore, unlike the "theme_id"
			// keys used by the list mappers.
			extra.setThemeId(json.optLong("themeid"));
		}

		return extra;
	}

	/**
	 * 签到
	 */
	public static SignBean parseSignBean(JSONObject json) {
		// A null json returns an empty SignBean instead of throwing, which makes this the one
		// mapper here that accepts null input.
		SignBean signBean = new SignBean();
		if (json == null) {
			return signBean;
		}
		// Gift details are nested under "gift"; without it the bean keeps its defaults.
		if (!json.isNull("gift")) {
			JSONObject gift = json.optJSONObject("gift");
			signBean.setGiftName(gift.optString("giftname"));
			signBean.setGiftImg(gift.optString("gift_img"));
			// giftnum is read as a double here, while parseSignLogs reads the same key as an int.
			signBean.setGiftNum(gift.optDouble("giftnum"));
			signBean.setGiftKind(gift.optInt("giftkind"));
		}

		return signBean;
	}

	/**
	 * 解析签到日志信息
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject jsonObject) {
		// Each "log" entry becomes a SignLog; an absent "log" gives an empty Vector rather than
		// null.
		Vector<SignLog> logs = new Vector<SignLog>();

		if (!jsonObject.isNull("log")) {
			JSONArray jsonArray = jsonObject.optJSONArray("log");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.setIsSign(jsonObject2.optInt("is_sign"));
				signLog.setGiftKind(jsonObject2.optInt("giftkind"));
				signLog.setGiftNum(jsonObject2.optInt("giftnum"));
				// is_today defaults to false, so an entry without the flag is never treated as
				// today's.
				signLog.setIsToday(jsonObject2.optBoolean("is_today"));
				logs.add(signLog);
			}
		}
		return logs;
	}

	/**
	 * 解析专题详情列表
	 */
	public static SingleTheme parseSingleTheme(JSONObject jsonObject) {
		// Builds a theme page: the top-level title, image and description, plus a PageList of
		// HotPlace nodes, each carrying its creator as a TchatUser and an optional list of
		// interested users.
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> hotPlaceList = new PageList<>();
		Vector<HotPlace> rankListVector = new Vector<>();
		if (!jsonObject.isNull("nodes")) {
			JSONArray rankList = jsonObject.optJSONArray("nodes");
			for (int i = 0; i < rankList.length(); i++) {
				JSONObject nodesJSONObj = rankList.optJSONObject(i);
				HotPlace hotPlace = new HotPlace();
				// The creator's id, name, avatar, sex and age sit flat in the node rather than in
				// a nested object, so they are copied into a separate TchatUser.
				TchatUser tchatUser = new TchatUser();
				hotPlace.setThemeId(nodesJSONObj.optLong("theme_id"));
				hotPlace.setImgUrl(nodesJSONObj.optString("img_url"));
				hotPlace.setThemeTitle(nodesJSONObj.optString("theme_title"));
				hotPlace.setCity(nodesJSONObj.optString("city"));
				hotPlace.setThemeDescription(nodesJSONObj.optString("theme_description"));

				tchatUser.setUserId(nodesJSONObj.optLong("user_id"));
				tchatUser.setName(nodesJSONObj.optString("user_name"));
				tchatUser.setHeadUrl(nodesJSONObj.optString("head_url"));
				tchatUser.setSex(nodesJSONObj.optInt("sex"));
				tchatUser.setAge(nodesJSONObj.optInt("age"));
				hotPlace.setHotNum(nodesJSONObj.optInt("hot_num"));// 热度值
				hotPlace.setInterestNum(nodesJSONObj.optInt("interest_num"));

				// interest_list is optional; when absent setInterestList is not called and the
				// HotPlace keeps its default list.
				if (!nodesJSONObj.isNull("interest_list")) {
					List<TchatUser> userlist = new ArrayList<>();
					JSONArray usersJSArray = nodesJSONObj.optJSONArray("interest_list");
					for (int j = 0; j < usersJSArray.length(); j++) {
						JSONObject userJSONObject = usersJSArray.optJSONObject(j);
						TchatUser user = new TchatUser();
						user.setUserId(userJSONObject.optLong("user_id"));
						user.setName(userJSONObject.optString("name"));
						user.setHeadUrl(userJSONObject.optString("head_url"));
						userlist.add(user);
					}
					hotPlace.setInterestList(userlist);
				}
				// share_reward is copied only when present, so a missing reward keeps the default
				// instead of NaN.
				if (!nodesJSONObj.isNull("share_reward")) {
					hotPlace.setShareReward(nodesJSONObj.optDouble("share_reward"));
				}
				hotPlace.setMyInterest(nodesJSONObj.optBoolean("is_myinterest"));
				hotPlace.setUser(tchatUser);
				rankListVector.add(hotPlace);
			}
		}
		hotPlaceList.setList(rankListVector);
		// 判断下一个page是否有数据
		boolean hasNext = jsonObject.optBoolean("has_next");
		// Unlike parseAppointmentPage, hasNext and the next page are set on every call, so on the
		// last page the page still advances: page 5 with has_next false gives page 6 and hasNext
		// false.
		hotPlaceList.setHasNext(hasNext);
		hotPlaceList.setPage(jsonObject.optInt("page") + 1);
		singleTheme.setThemeTitleImg(jsonObject.optString("theme_title_img"));
		singleTheme.setThemeDescription(jsonObject.optString("theme_description"));
		singleTheme.setThemeTitle(jsonObject.optString("theme_title"));
		singleTheme.setHotPlaces(hotPlaceList);

		return singleTheme;
	}

	/**
	 * 解析邮票信息
	 */
	public static Stamp parseStamp(JSONObject json) {
		// Returns null when stamp_config_list is absent; otherwise fills pay tags, and privileges
		// and introductions only when their keys are present.
		Stamp stamp = new Stamp();
		if (json.isNull("stamp_config_list")) {
			return null;
		}
		Vector<PayTagInfo> tags = new Vector<PayTagInfo>();
		JSONArray stampConfigList = json.optJSONArray("stamp_config_list");
		// A stamp_config_list that is not an array leaves the tag list empty instead of throwing.
		if (stampConfigList != null) {
			for (int i = 0; i < stampConfigList.length(); i++) {
				JSONObject jsonObject = stampConfigList.optJSONObject(i);
				PayTagInfo payTagInfo = new PayTagInfo();
				payTagInfo.setId(jsonObject.optLong("id"));
				// getStringOrNull keeps absent or JSON-null values as null, unlike optString which
				// returns an empty string, so text, price, mark and symbol can be null.
				payTagInfo.setText(getStringOrNull(jsonObject, "stamp"));
				payTagInfo.setPrice(getStringOrNull(jsonObject, "rmb"));
				payTagInfo.setMark(getStringOrNull(jsonObject, "mark"));
				payTagInfo.setMoneySymbol(getStringOrNull(jsonObject, "moneysymbol"));
				tags.add(payTagInfo);
			}
		}
		stamp.setPayTags(tags);
		// 解析特权
		if (!json.isNull("stamp_privileges")) {
			ArrayList<Privileges> stampPrivleges = new ArrayList<Privileges>();
			JSONArray privilegejsonArray = json.optJSONArray("stamp_privileges");
			for (int i = 0; i < privilegejsonArray.length(); i++) {
				JSONObject jsonObject = privilegejsonArray.optJSONObject(i);
				Privileges privileges = new Privileges();
				privileges.setImg(jsonObject.optString("img"));
				privileges.setTitle(jsonObject.optString("title"));
				stampPrivleges.add(privileges);
			}
			// Privileges here carry only an image and a title, with no content strings as in
			// parseVip.
			stamp.setPrivileges(stampPrivleges);
		}
		// 解析介绍列表
		if (!json.isNull("stamp_introduces")) {
			ArrayList<PhoneBillName> phoneBillNames = new ArrayList<PhoneBillName>();
			JSONArray libJSON = json.optJSONArray("stamp_introduces");
			for (int i = 0; i < libJSON.length(); i++) {
				JSONObject jsonObject = libJSON.optJSONObject(i);
				PhoneBillName phoneBillName = new PhoneBillName();
				// Each introduction's "title" is stored as the content of a PhoneBillName, which
				// is reused here as a plain text holder.
				phoneBillName.setContent(jsonObject.optString("title"));
				phoneBillNames.add(phoneBillName);
			}
			stamp.setIntroduces(phoneBillNames);
		}
		return stamp;
	}

	/**
	 * 解析主题列表
	 */
	public static ThemeList parseThemeList(JSONObject json) {
		// Maps "themes" into DateThemeInfo items and sets has_next and page plus one
		// unconditionally, so a response without paging keys yields page 1 and hasNext false.
		ThemeList themeList = new ThemeList();
		List<DateThemeInfo> dateThemeInfos = new ArrayList<>();
		if (!json.isNull("themes")) {
			JSONArray themeJSONArray = json.optJSONArray("themes");
			for (int i = 0; i < themeJSONArray.length(); i++) {
				DateThemeInfo dateThemeInfo = new DateThemeInfo();
				JSONObject themeJSONObject = themeJSONArray.optJSONObject(i);
				dateThemeInfo.setThemeId(themeJSONObject.optLong("theme_id"));
				dateThemeInfo.setImgUrl(themeJSONObject.optString("img_url"));
				dateThemeInfo.setThemeTitle(themeJSONObject.optString("theme_title")); // 主题
				// is_new, is_hot and has_nodes default to false when absent, because optBoolean
				// falls back to false.
				dateThemeInfo.setIsNew(themeJSONObject.optBoolean("is_new")); // 新
				dateThemeInfo.setIsHot(themeJSONObject.optBoolean("is_hot")); // 热
				dateThemeInfo.setHasNodes(themeJSONObject.optBoolean("has_nodes"));
				dateThemeInfo.setHotNum(themeJSONObject.optInt("hot_num"));
				dateThemeInfos.add(dateThemeInfo);
			}
		}
		themeList.setThemes(dateThemeInfos);
		themeList.setHasNext(json.optBoolean("has_next"));
		themeList.setPage(json.optInt("page") + 1);
		return themeList;
	}

	/**
	 * 解析新话题列表
	 */
	public static TopicList parseTopicList(JSONObject json) {
		// Maps topic_list into TchatTopic items with unconditional paging: page plus one and
		// has_next.
		TopicList topicList = new TopicList();
		List<TchatTopic> tchatTopics = new ArrayList<>();
		if (!json.isNull("topic_list")) {
			JSONArray topicJSONArray = json.optJSONArray("topic_list");
			for (int i = 0; i < topicJSONArray.length(); i++) {
				TchatTopic tchatTopic = new TchatTopic();
				JSONObject topicJSONObject = topicJSONArray.optJSONObject(i);
				// The long id is boxed with Long.valueOf because the setter takes a Long; a
				// missing id boxes 0.
				tchatTopic.setTopicId(Long.valueOf(topicJSONObject.optLong("topic_id")));
				tchatTopic.setTopicImg(topicJSONObject.optString("topic_img"));
				tchatTopic.setTopicContent(topicJSONObject.optString("topic_content"));
				tchatTopics.add(tchatTopic);
			}
		}
		topicList.setTopics(tchatTopics);
		topicList.setHasNext(json.optBoolean("has_next"));
		topicList.setPage(json.optInt("page") + 1);
		return topicList;
	}

	/**
	 * 解析话题集合分页
	 */
	public static PageList<TchatTopics> parseTopicPage(JSONObject json) {
		// Same shape as parseTopicList but builds a PageList of TchatTopics and adds the collected
		// flag from is_mycollect.
		PageList<TchatTopics> topicPages = new PageList<>();
		Vector<TchatTopics> tchatTopics = new Vector<>();
		if (!json.isNull("topic_list")) {
			JSONArray topicJSONArray = json.optJSONArray("topic_list");
			for (int i = 0; i < topicJSONArray.length(); i++) {
				TchatTopics tchatTopic = new TchatTopics();
				JSONObject topicJSONObject = topicJSONArray.optJSONObject(i);
				tchatTopic.setTopicId(topicJSONObject.optLong("topic_id"));
				tchatTopic.setTopicImg(topicJSONObject.optString("topic_img"));
				tchatTopic.setTopicContent(topicJSONObject.optString("topic_content"));
				tchatTopic.setIsMyCollect(topicJSONObject.optBoolean("is_mycollect"));
				tchatTopics.add(tchatTopic);
			}
		}
		topicPages.setList(tchatTopics);
		topicPages.setHasNext(json.optBoolean("has_next"));
		topicPages.setPage(json.optInt("page") + 1);
		return topicPages;
	}

	/**
	 * 解析用户的基本信息
	 */
	public static TchatUser parseUser(JSONObject json) {

		// Reads the nested "user" object and returns null when it is absent. The equipment array
		// is read from the outer object, next to "user" rather than inside it.
		if (json.isNull("user")) {
			return null;
		}
		JSONObject user = json.optJSONObject("user");
		TchatUser tchatUser = new TchatUser();
		tchatUser.setUserId(user.optLong("user_id"));
		// getStringOrNull leaves name, head_url and head_url_src null when missing, instead of the
		// empty strings optString would give.
		tchatUser.setName(getStringOrNull(user, "name"));
		if (!user.isNull("sex")) {
			tchatUser.setSex(user.optInt("sex"));
		}
		Logger.debug("xxx", "xxx    " + getStringOrNull(user, "head_url"));
		tchatUser.setHeadUrl(getStringOrNull(user, "head_url"));
		tchatUser.setHeadUrlSource(getStringOrNull(user, "head_url_src"));
		// 余额
		if (user.isNull("coin") || Double.isNaN(user.optDouble("coin"))) {
			// Balance fallback: a missing key or a non-numeric value both become 0.0, because
			// optDouble returns NaN for anything it cannot parse, such as "abc".
			tchatUser.setCoin(Double.valueOf("0"));
		} else {
			tchatUser.setCoin(user.optDouble("coin"));
		}

		if (user.isNull("Fcoin") || Double.isNaN(user.optDouble("Fcoin"))) {
			tchatUser.setFcoin(Double.valueOf("0"));
		} else {
			tchatUser.setFcoin(user.optDouble("Fcoin"));
		}

		if (user.isNull("stamp") || Double.isNaN(user.optDouble("stamp"))) {
			tchatUser.setStamp(Double.valueOf("0"));
		} else {
			tchatUser.setStamp(user.optDouble("stamp"));
		}

		tchatUser.setBirthday(user.optString("birthday"));
		tchatUser.setSignature(user.optString("signature"));
		tchatUser.setEmotionalState(user.optInt("emotional_state"));
		tchatUser.setTemperament(user.optInt("temperament"));

		// 解析VIP的等级
		if (!user.isNull("vip_level")) {
			// vip_level defaults to 0 when absent or null.
			tchatUser.setVipLevel(user.optInt("vip_level"));
		} else {
			tchatUser.setVipLevel(0);
		}

		// 解析内涵等级，为0时按1处理
		if (user.optInt("worth_level") == 0) {
			// A worth level of 0, which is also what optInt gives for a missing key, is stored as
			// 1; any other value passes through, so 0 becomes 1 and 4 stays 4.
			tchatUser.setWorthLevel(1);
		} else {
			tchatUser.setWorthLevel(user.optInt("worth_level"));
		}

		// 解析粉丝数量和关注数量
		tchatUser.setFollowsNo(user.optInt("follows_no"));
		tchatUser.setFansNo(user.optInt("fans_no"));
		tchatUser.setCredit(user.optInt("credit"));

		// 高
		if (!user.isNull("height")) {
			// Height and weight are set only when present, so a missing measurement keeps the bean
			// default instead of NaN.
			tchatUser.setHeight(user.optDouble("height"));
		}
		// 体重
		if (!user.isNull("weight")) {
			tchatUser.setWeight(user.optDouble("weight"));
		}
		// 纬度
		tchatUser.setLatitude(user.optString("latitude"));
		// 经度
		tchatUser.setLongitude(user.optString("longitude"));
		// 职业
		tchatUser.setJob(user.optString("job"));

		// Location, job, province, city, hobby and date address are plain strings; absent keys
		// become empty strings.
		tchatUser.setProvince(user.optString("province"));
		// 城市
		tchatUser.setCity(user.optString("city"));
		// 爱好
		tchatUser.setHobby(user.optString("hobby"));
		// 约会地址
		tchatUser.setDateAddress(user.optString("date_address"));
		// 真实年龄
		tchatUser.setAge(user.optInt("age"));

		// 解析经验参数等级值
		tchatUser.setWorthDefault(user.optLong("worth_default"));
		// The worth components and experience values are longs; absent keys become 0.
		tchatUser.setWorthEquip(user.optLong("worth_equip"));
		tchatUser.setWorthPackage(user.optLong("worth_package"));
		tchatUser.setLevelEx(user.optLong("level_ex"));
		tchatUser.setLevelNextEx(user.optLong("level_next_ex"));

		tchatUser.setVipLevel(user.optInt("vip_level"));
		tchatUser.setDateNum(user.optInt("date_num"));

		// invitation and its state are copied as returned; a missing state gives 0.
		tchatUser.setInvitation(user.optString("invitation"));
		tchatUser.setInvitationState(user.optInt("invitation_state"));

		// 解析装备
		JSONArray equipmentJSArray = json.optJSONArray("equipment");
		// Equipment is keyed by goods.getType(), which this method never sets from the JSON, so
		// the key comes from the Goods object itself; a later item with the same key replaces an
		// earlier one.
		ConcurrentHashMap<Integer, Goods> equipment = new ConcurrentHashMap<Integer, Goods>();
		// A missing or empty equipment array still results in an empty map being attached to the
		// user.
		if (equipmentJSArray != null && equipmentJSArray.length() > 0) {
			for (int i = 0; i < equipmentJSArray.length(); i++) {
				JSONObject equipmentJSOb = equipmentJSArray.optJSONObject(i);
				Goods goods = new Goods();
				// 商品id
				goods.setGoodsId(equipmentJSOb.optLong("id"));
				// 服饰名字
				goods.setName(equipmentJSOb.optString("name"));
				// 服饰图片地址
				goods.setImgUrl(equipmentJSOb.optString("img_url"));
				// 服饰内涵值
				goods.setAddWorth(equipmentJSOb.optInt("add_worth"));
				// 服饰魅力值
				goods.setAddGlamour(equipmentJSOb.optInt("add_glamour"));
				// 限制内涵等级
				goods.setLimitWorth(equipmentJSOb.optInt("limit_worth"));
				// 限制魅力等级
				goods.setLimitGlamour(equipmentJSOb.optInt("limit_glamour"));
				// 服饰类型
				goods.setCategory(equipmentJSOb.optInt("category"));
				// 支付类型
				goods.setPayType(equipmentJSOb.optInt("pay_type"));
				// 实际支付价格
				if (equipmentJSOb.isNull("price")) {
					// A missing price becomes 0.0 so that equipped items always carry a numeric
					// price.
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(equipmentJSOb.optDouble("price"));
				}
				equipment.put(goods.getType(), goods);

			}
		}
		tchatUser.setEquipment(equipment);

		return tchatUser;
	}

	/**
	 * 解析视频
	 */
	public static List<Video> parseVideos(JSONObject json) {
		// Works like parsePicList for "video": an absent, non-array or empty value returns an
		// empty list rather than null.
		List<Video> videoList = new ArrayList<Video>();
		if (!json.isNull("video")) {
			JSONArray jsonArray = json.optJSONArray("video");
			if (jsonArray == null || jsonArray.length() == 0) {
				return videoList;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Video video = new Video();
				video.setVideoId(jsonObject.optLong("video_id"));
				video.setImgUrl(jsonObject.optString("img_url"));
				video.setVideoUrl(jsonObject.optString("video_url"));
				video.setDynamicId(jsonObject.optLong("dynamic_id"));
				// video_audit is kept per video, so callers can filter items by their audit state.
				video.setVideoAudit(jsonObject.optInt("video_audit"));
				videoList.add(video);
			}
		}
		return videoList;
	}

	/**
	 * 解析Vip信息
	 */
	public static Vip parseVip(JSONObject json) {
		// Returns null when pay_tag is absent; otherwise builds the VIP tags and adds privileges,
		// the phone-bill name list and a cash coupon when their keys exist.
		Vip vip = new Vip();
		if (json.isNull("pay_tag")) {
			return null;
		}
		ArrayList<VipTag> payTags = new ArrayList<VipTag>();
		JSONArray jsonArray = json.optJSONArray("pay_tag");
		// pay_tag must be an array when present, because its length is read directly.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			VipTag tag = new VipTag();
			tag.setId(jsonObject.optLong("id"));
			tag.setType(jsonObject.optInt("type"));
			tag.setPriceHcoin(jsonObject.optDouble("price_Hcoin"));
			tag.setPriceRmb(jsonObject.optDouble("price_rmb"));
			tag.setPriceText(jsonObject.optString("price_text"));
			tag.setRecommend(jsonObject.optInt("recommend"));
			tag.setText(jsonObject.optString("text"));
			tag.setText2(jsonObject.optString("text2"));
			tag.setText3(jsonObject.optString("text3"));
			tag.setText4(jsonObject.optString("text4"));
			tag.setDescr(jsonObject.optString("descr"));
			tag.setText5(jsonObject.optString("text5"));
			tag.setIsFree(jsonObject.optInt("isfree"));
			tag.setIsGive(jsonObject.optInt("isgive"));
			// The return_phone_bill flag and its two tip strings are copied together so the UI can
			// show them as one offer.
			tag.setReturnPhoneBill(jsonObject.optInt("return_phone_bill"));
			tag.setReturnPhoneBillTips(jsonObject.optString("return_phone_bill_tips"));
			tag.setReturnPhoneBillTips2(jsonObject.optString("return_phone_bill_tips2"));
			tag.setMoneySymbol(jsonObject.optString("moneysymbol"));
			payTags.add(tag);
		}
		vip.setPayTags(payTags);
		// 解析Vip特权
		if (!json.isNull("vip_privileges")) {
			ArrayList<Privileges> vipPrivlegeList = new ArrayList<Privileges>();
			JSONArray privilegejsonArray = json.optJSONArray("vip_privileges");
			for (int i = 0; i < privilegejsonArray.length(); i++) {
				JSONObject jsonObject = privilegejsonArray.optJSONObject(i);
				Privileges privileges = new Privileges();
				ArrayList<String> contents = new ArrayList<String>();
				// Each privilege must carry a "content" array; its strings are collected in array
				// order.
				JSONArray contentJSONArray = jsonObject.optJSONArray("content");
				for (int j = 0; j < contentJSONArray.length(); j++) {
					contents.add(contentJSONArray.optString(j));
				}
				privileges.setContents(contents);
				privileges.setImg(jsonObject.optString("img"));
				privileges.setTitle(jsonObject.optString("title"));
				vipPrivlegeList.add(privileges);
			}
			vip.setPrivileges(vipPrivlegeList);
		}
		// 解析返话费名单
		if (!json.isNull("return_phone_bill_name_list")) {
			ArrayList<PhoneBillName> phoneBillNames = new ArrayList<PhoneBillName>();
			JSONArray libJSON = json.optJSONArray("return_phone_bill_name_list");
			for (int i = 0; i < libJSON.length(); i++) {
				JSONObject jsonObject = libJSON.optJSONObject(i);
				PhoneBillName phoneBillName = new PhoneBillName();
				// Each phone-bill entry keeps its id, user name and content text.
				phoneBillName.setId(jsonObject.optInt("id"));
				phoneBillName.setUserName(jsonObject.optString("username"));
				phoneBillName.setContent(jsonObject.optString("content"));
				phoneBillNames.add(phoneBillName);
			}

			vip.setPhoneBillNames(phoneBillNames);
		}
		// 解析优惠券
		if (!json.isNull("user_cashcoupon")) {
			// The cash coupon is a single object rather than an array, so at most one coupon is
			// attached to the Vip.
			JSONObject jsonObject = json.optJSONObject("user_cashcoupon");
			UserCashCoupon coupon = new UserCashCoupon();
			coupon.setId(jsonObject.optLong("id"));
			coupon.setUserId(jsonObject.optLong("user_id"));
			coupon.setCouponId(jsonObject.optInt("coupon_id"));
			coupon.setCouponName(jsonObject.optString("coupon_name"));
			coupon.setCouponValue(jsonObject.optInt("coupon_value"));
			coupon.setMinUseMoney(jsonObject.optInt("min_usemoney"));
			coupon.setCouponScope(jsonObject.optString("coupon_scope"));
			coupon.setUseStatus(jsonObject.optInt("use_status"));
			vip.setCashCoupon(coupon);
		}
		return vip;
	}

	/**
	 * 解析我想去的地方
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		// nodes is tested with optJSONArray rather than isNull, so a value that is not an array is
		// skipped instead of throwing.
		Vector<WantGo> wantGos = new Vector<WantGo>();
		if (json.optJSONArray("nodes") != null) {
			JSONArray nodes = json.optJSONArray("nodes");
			for (int i = 0; i < nodes.length(); i++) {
				JSONObject nodesJSONObj = nodes.optJSONObject(i);
				WantGo wantGo = new WantGo();
				wantGo.setThemeId(nodesJSONObj.optLong("theme_id"));
				wantGo.setHeadUrl(nodesJSONObj.optString("head_url"));
				wantGo.setThemeTitle(nodesJSONObj.optString("theme_title"));
				wantGo.setThemeDescription(nodesJSONObj.optString("theme_description"));
				wantGo.setCity(nodesJSONObj.optString("city"));
				// The creator's id, name, sex and age sit flat beside the theme fields and are
				// stored directly on the WantGo item.
				wantGo.setUserId(nodesJSONObj.optLong("user_id"));
				wantGo.setUserName(nodesJSONObj.optString("user_name"));
				wantGo.setImgUrl(nodesJSONObj.optString("img_url"));
				wantGo.setSex(nodesJSONObj.optInt("sex"));
				wantGo.setAge(nodesJSONObj.optInt("age"));
				wantGos.add(wantGo);
			}
		}
		return wantGos;
	}

	/**
	 * 解析个人主页
	 */
	public static PersonalHome parsePersonalHome(JSONObject json) {

		// Builds a user's home page. "user", "last_date" and "gift" must be objects, since they
		// are read without null checks; "dynamic" and "theme" are optional, and equipment and
		// pictures fall back to empty.
		PersonalHome personalHome = new PersonalHome();

		// 解析用户个人信息
		JSONObject user = json.optJSONObject("user");
		TchatUser tchatUser = new TchatUser();
		tchatUser.setUserId(user.optLong("user_id"));
		tchatUser.setName(getStringOrNull(user, "name"));
		if (!user.isNull("sex")) {
			tchatUser.setSex(user.optInt("sex"));
		}
		tchatUser.setHeadUrl(getStringOrNull(user, "head_url"));
		tchatUser.setHeadUrlSource(getStringOrNull(user, "head_url_src"));
		// 余额
		if (!user.isNull("coin")) {
			// Here balances are copied only when present and are not replaced by 0 as in
			// parseUser, so an absent key leaves the bean default.
			tchatUser.setCoin(user.optDouble("coin"));
		}

		if (!user.isNull("Fcoin")) {
			tchatUser.setFcoin(user.optDouble("Fcoin"));
		}

		if (!user.isNull("stamp")) {
			tchatUser.setStamp(user.optDouble("stamp"));
		}

		tchatUser.setBirthday(user.optString("birthday"));
		tchatUser.setSignature(user.optString("signature"));
		tchatUser.setEmotionalState(user.optInt("emotional_state"));
		tchatUser.setTemperament(user.optInt("temperament"));
		tchatUser.setOnlineType(user.optInt("online_type"));
		tchatUser.setVipLevel(user.optInt("vip_level"));
		tchatUser.setWorthLevel(user.optInt("worth_level"));

		tchatUser.setCredit(user.optInt("credit"));

		// 高
		if (!user.isNull("height")) {
			tchatUser.setHeight(user.optDouble("height"));
		}
		// 体重
		if (!user.isNull("weight")) {
			tchatUser.setWeight(user.optDouble("weight"));
		}
		// 职业
		tchatUser.setJob(user.optString("job"));
		// 省份
		tchatUser.setProvince(user.optString("province"));
		// 城市
		tchatUser.setCity(user.optString("city"));
		// 定位后自己城市
		tchatUser.setLocCity(user.optString("loc_city"));
		// 定位后自己所在省份
		tchatUser.setLocProvince(user.optString("loc_province"));
		// 爱好
		tchatUser.setHobby(user.optString("hobby"));
		// 约会地址
		tchatUser.setDateAddress(user.optString("date_address"));
		// 真实年龄
		tchatUser.setAge(user.optInt("age"));
		// 在线状态
		tchatUser.setOnlineType(user.optInt("online_type"));
		// online_time is kept as the server's string, with no parsing into a time value.
		tchatUser.setOnlineTime(user.optString("online_time"));

		if (user.isNull("distance")) {
			// A missing distance becomes 0.0.
			tchatUser.setDistance(Double.valueOf("0"));
		} else {
			tchatUser.setDistance(user.optDouble("distance"));
		}
		// 打招呼状态
		if (user.isNull("hello_step")) {
			// A missing hello_step defaults to 1, not 0, so a user with no greeting record starts
			// at step 1.
			tchatUser.setHelloStep(1);
		} else {
			tchatUser.setHelloStep(user.optInt("hello_step"));
		}

		personalHome.setDateId(user.optLong("date_id"));
		personalHome.setDateReplyId(user.optLong("date_reply_id"));
		personalHome.setDateNoAll(user.optInt("date_replygift_id"));

		personalHome.setDateTheme(user.optString("date_theme"));

		// agree_pay falls back to 0.0 when absent or null.
		if (!user.isNull("agree_pay")) {
			personalHome.setAgreePay(user.optDouble("agree_pay"));
		} else {
			personalHome.setAgreePay(0d);
		}

		// 经验
		tchatUser.setWorthDefault(user.optLong("worth_default"));
		tchatUser.setWorthEquip(user.optLong("worth_equip"));
		tchatUser.setWorthPackage(user.optLong("worth_package"));
		tchatUser.setLevelEx(user.optLong("level_ex"));
		tchatUser.setLevelNextEx(user.optLong("level_next_ex"));

		// 关注 和 粉丝
		tchatUser.setFollowsNo(user.optInt("follows_no"));
		tchatUser.setFansNo(user.optInt("fans_no"));
		// praiseScore is read with a camel-case key, unlike the snake-case keys around it.
		tchatUser.setPraiseScore(user.optInt("praiseScore"));

		// 解析装备
		JSONArray equipmentJSArray = json.optJSONArray("equipment");
		ConcurrentHashMap<Integer, Goods> equipment = new ConcurrentHashMap<Integer, Goods>();
		if (equipmentJSArray != null && equipmentJSArray.length() > 0) {
			for (int i = 0; i < equipmentJSArray.length(); i++) {
				JSONObject equipmentJSOb = equipmentJSArray.optJSONObject(i);
				// Here goodsid fills goodsId and id fills the separate id field, unlike parseUser,
				// which puts "id" into goodsId.
				Goods goods = new Goods();
				// 商品id
				goods.setGoodsId(equipmentJSOb.optLong("goodsid"));
				// 服饰id
				goods.setId(equipmentJSOb.optLong("id"));
				// 服饰名字
				goods.setName(equipmentJSOb.optString("name"));
				// 服饰图片地址
				goods.setImgUrl(equipmentJSOb.optString("img_url"));
				// 服饰内涵值
				goods.setAddWorth(equipmentJSOb.optInt("add_worth"));
				// 服饰魅力值
				goods.setAddGlamour(equipmentJSOb.optInt("add_glamour"));
				// 限制内涵等级
				goods.setLimitWorth(equipmentJSOb.optInt("limit_worth"));
				// 限制魅力等级
				goods.setLimitGlamour(equipmentJSOb.optInt("limit_glamour"));
				// 服饰类型
				goods.setCategory(equipmentJSOb.optInt("category"));
				// 支付类型
				goods.setPayType(equipmentJSOb.optInt("pay_type"));

				// 实际支付价格
				if (equipmentJSOb.isNull("price")) {
					// A missing price becomes 0.0, as in parseUser.
					goods.setPrice(Double.valueOf("0"));
				} else {
					goods.setPrice(equipmentJSOb.optDouble("price"));
				}
				equipment.put(goods.getType(), goods);

			}
		}
		tchatUser.setEquipment(equipment);

		// 最后约会信息
		JSONObject lastDateJSONObject = json.optJSONObject("last_date");
		// last_date fields are copied into an AppointmentMessage; the date counts from the same
		// object are applied further down.
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		appointmentMessage.setTheme(lastDateJSONObject.optString("theme"));
		appointmentMessage.setDateType(lastDateJSONObject.optString("date_type"));
		appointmentMessage.setPayType(lastDateJSONObject.optInt("pay_type"));
		appointmentMessage.setAddress(lastDateJSONObject.optString("address"));
		appointmentMessage.setDatetime(lastDateJSONObject.optString("datetime"));
		appointmentMessage.setIsLimit(lastDateJSONObject.optInt("is_limit"));
		appointmentMessage.setStatus(lastDateJSONObject.optInt("status"));

		// 解析动态
		if (!json.isNull("dynamic")) {
			JSONObject dynamic = json.optJSONObject("dynamic");
			Dynamic dyn = new Dynamic();
			// Absent or null content becomes an empty string, so the dynamic never holds a null
			// content.
			if (!dynamic.isNull("content")) {
				dyn.setContent(dynamic.optString("content"));
			} else {
				dyn.setContent("");
			}
			dyn.setContentReplace(dynamic.optString("content_replace"));
			dyn.setCreateTime(dynamic.optString("time"));
			dyn.setImg(dynamic.optString("img"));
			personalHome.setDynamic(dyn);
		}

		// 解析主题
		if (!json.isNull("theme")) {
			JSONObject theme = json.optJSONObject("theme");
			DateThemeInfo dateTheme = new DateThemeInfo();
			dateTheme.setThemeId(theme.optLong("theme_id"));
			dateTheme.setImgUrl(theme.optString("img_url"));
			dateTheme.setThemeTitle(theme.optString("theme_title"));
			dateTheme.setThemeAddress(theme.optString("theme_address"));
			personalHome.setTheme(dateTheme);
		}

		// 解析礼物
		JSONObject gift = json.optJSONObject("gift");

		// gift_img is copied into a String array in the same order; an absent or empty array
		// leaves giftImgs unset.
		JSONArray giftImgJSONArray = gift.optJSONArray("gift_img");
		if (giftImgJSONArray != null && giftImgJSONArray.length() > 0) {
			String[] receiveimg = new String[giftImgJSONArray.length()];
			for (int i = 0; i < giftImgJSONArray.length(); i++) {
				receiveimg[i] = giftImgJSONArray.optString(i);
			}
			personalHome.setGiftImgs(receiveimg);

		}

		// 解析图片
		JSONArray picJSONArray = json.optJSONArray("pic");
		// Pictures here use img_url and type, a different shape from parsePicList, and the list is
		// attached even when empty.
		List<PicInfo> picInfos = new ArrayList<>();
		if (picJSONArray != null && picJSONArray.length() > 0) {
			for (int i = 0; i < picJSONArray.length(); i++) {
				JSONObject picOBj = picJSONArray.optJSONObject(i);
				PicInfo picInfo = new PicInfo();
				picInfo.setImgUrl(picOBj.optString("img_url"));
				picInfo.setType(picOBj.optInt("type"));
				picInfos.add(picInfo);
			}
		}

		personalHome.setPics(picInfos);

		personalHome.setUser(tchatUser);

		// 礼物数量
		personalHome.setGiftNo(gift.optInt("gift_no"));

		// Below, negative date counts are clamped to 0: -1 becomes 0 and 3 stays 3, and a missing
		// key gives 0 through optInt.
		personalHome.setLastDate(appointmentMessage);

		// 约会次数，负数按0处理
		if (lastDateJSONObject.optInt("date_no") < 0) {
			personalHome.setDateNo(0);
		} else {
			personalHome.setDateNo(lastDateJSONObject.optInt("date_no"));
		}

		if (lastDateJSONObject.optInt("date_no_all") < 0) {
			personalHome.setDateNoAll(0);
		} else {
			personalHome.setDateNoAll(lastDateJSONObject.optInt("date_no_all"));
		}

		// The friend, follow and black-list flags come from the top level as ints, 0 when absent.
		personalHome.setIsFriend(json.optInt("is_friend"));
		personalHome.setIsFollow(json.optInt("is_follow"));
		personalHome.setIsBlack(json.optInt("is_black"));

		return personalHome;
	}

	/**
	 * 解析评论
	 */
	public static AppointmentMessage parseComments(JSONObject json) {
		// Only hasNext and the comments list are filled on the returned AppointmentMessage; no
		// other appointment fields are set here.
		AppointmentMessage dateInfo = new AppointmentMessage();
		List<Comments> commentsList = new ArrayList<Comments>();
		boolean hasNext = json.optBoolean("has_next");
		dateInfo.setHasNext(hasNext);
		JSONArray jsonArray = json.optJSONArray("comments");
		// A missing or non-array "comments" gives an empty list rather than null.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Comments comments = new Comments();
				TchatUser user = new TchatUser();
				comments.setCommentId(jsonObject.optLong("comment_id")); // 评论id
				comments.setContent(jsonObject.optString("content"));
				comments.setTime(jsonObject.optString("time"));
				comments.setFloor(jsonObject.optInt("floor"));
				comments.setIsZan(jsonObject.optInt("is_zan"));
				comments.setZanNo(jsonObject.optInt("zan_no"));
				comments.setReplyId(jsonObject.optLong("reply_id")); // 回复评论ID
				comments.setReplyName(jsonObject.optString("reply_name")); // 回复评论的用户名
				// The person_* keys describe the commenter, while reply_id and reply_name describe
				// the comment being answered.
				user.setUserId(jsonObject.optLong("person_id")); // 此对象为评论人
				user.setHeadUrl(jsonObject.optString("person_head"));
				user.setName(jsonObject.optString("person_name"));
				comments.setUser(user);
				commentsList.add(comments);
			}
		}
		dateInfo.setComments(commentsList);
		return dateInfo;
	}

	/**
	 * Returns the value as a string, or null when the key is absent or JSON null. getString turns
	 * a number into text, so 12 becomes "12"; any JSONException is swallowed, so callers get
	 * either a string or null.
	 */
	private static String getStringOrNull(JSONObject json, String key) {
		try {
			if (!json.isNull(key)) {
				return json.getString(key);
			}
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * 更新信息
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		// Besides building the UpdateInfo, stores share_mark in PreferenceStore whenever the
		// response carries it, so calling this has a lasting side effect; an absent share_mark
		// leaves the stored value alone.
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setAppUrl(json.optString("app_url"));
		updateInfo.setDescription(json.optString("description"));
		updateInfo.setVersion(json.optString("version"));
		// is_must defaults to false, so a response without the flag never forces the update.
		updateInfo.setIsMust(json.optBoolean("is_must"));
		if (!json.isNull("share_mark")) {
			PreferenceStore.putString("share_mark", json.optString("share_mark"));
		}
		return updateInfo;
	}

	/**
	 * Maps the virtual_* keys and call_type onto an ordinary TchatUser; each field is set only
	 * when present, so absent keys keep the bean defaults.
	 */
	public static TchatUser parseVirtualUser(JSONObject jsonObject) {
		TchatUser tchatUser = new TchatUser();
		if (!jsonObject.isNull("call_type")) {
			tchatUser.setCallType(jsonObject.optInt("call_type"));// 虚拟用户类型
		}
		if (!jsonObject.isNull("virtual_id")) {
			tchatUser.setUserId(jsonObject.optLong("virtual_id")); // 虚拟用户的 user_id
		}
		if (!jsonObject.isNull("virtual_nickname")) {
			tchatUser.setName(jsonObject.optString("virtual_nickname")); // 虚拟用户的昵称
		}
		if (!jsonObject.isNull("virtual_sex")) {
			tchatUser.setSex(jsonObject.optInt("virtual_sex")); // 虚拟用户性别
		}
		if (!jsonObject.isNull("virtual_age")) {
			tchatUser.setAge(jsonObject.optInt("virtual_age")); // 虚拟用户年龄
		}
		if (!jsonObject.isNull("virtual_head_img")) {
			tchatUser.setHeadUrl(jsonObject.optString("virtual_head_img")); // 虚拟用户头像地址
		}
		if (!jsonObject.isNull("virtual_loc_city")) {
			tchatUser.setCity(jsonObject.optString("virtual_loc_city")); // 虚拟用户定位
		}
		return tchatUser;
	}

	/**
	 * Reads the state, channel and both account strings for a voice session, each only when
	 * present.
	 */
	public static Agora parseAgora(JSONObject jsonObject) {
		Agora agora = new Agora();
		if (!jsonObject.isNull("agora_state")) {
			agora.setState(jsonObject.optInt("agora_state"));
		}

		if (!jsonObject.isNull("agora_channel")) {
			agora.setChannel(jsonObject.optString("agora_channel"));
		}
		if (!jsonObject.isNull("agora_user_account")) {
			agora.setUserAccount(jsonObject.optString("agora_user_account"));
		}
		if (!jsonObject.isNull("agora_person_account")) {
			agora.setPersonAccount(jsonObject.optString("agora_person_account"));
		}
		return agora;
	}

	/**
	 * Same as parseAgora without agora_state, for responses that carry only the channel and
	 * accounts.
	 */
	public static Agora parseAgoraChannel(JSONObject jsonObject) {
		Agora agora = new Agora();

		if (!jsonObject.isNull("agora_channel")) {
			agora.setChannel(jsonObject.optString("agora_channel"));
		}

		if (!jsonObject.isNull("agora_user_account")) {
			agora.setUserAccount(jsonObject.optString("agora_user_account"));
		}
		if (!jsonObject.isNull("agora_person_account")) {
			agora.setPersonAccount(jsonObject.optString("agora_person_account"));
		}
		return agora;
	}

	/**
	 * 获取ModuleInfo消息
	 */
	public static ModuleInfo parseModuleInfo(JSONObject jsonObject) {
		// has("data") followed by optJSONObject means a "data" value that is JSON null or not an
		// object yields an empty ModuleInfo rather than an exception.
		ModuleInfo moduleInfo = new ModuleInfo();
		if (jsonObject.has("data")) {
			JSONObject dataJSONObject = jsonObject.optJSONObject("data");
			if (dataJSONObject != null) {
				moduleInfo.setModule(dataJSONObject.optInt("module"));
				moduleInfo.setType(dataJSONObject.optInt("type"));
				moduleInfo.setName(dataJSONObject.optString("name"));
				moduleInfo.setContent(dataJSONObject.optString("content"));
			}
		}
		return moduleInfo;
	}

	/**
	 * 解析约会应答消息
	 */
	public static PageList<DateItemBean> parseDateReplyPage(JSONObject json) {
		// Each element yields a DateItemBean holding an appointment summary plus status, new-reply
		// count and type. The user comes from parseUser on the element, which reads its nested
		// "user" object and returns null when that is absent.
		PageList<DateItemBean> replyPages = new PageList<DateItemBean>();
		Vector<DateItemBean> dateItemBeans = new Vector<DateItemBean>();
		if (json.isNull("json")) {
			return replyPages;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				DateItemBean dateItemBean = new DateItemBean();
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				appointmentMessage.setDateId(jsonObject.optLong("date_id"));
				appointmentMessage.setTheme(jsonObject.optString("theme"));
				appointmentMessage.setAddress(jsonObject.optString("address"));
				appointmentMessage.setDatetime(jsonObject.optString("datetime"));
				appointmentMessage.setTypeId(jsonObject.optInt("date_type_id"));
				appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
				appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));
				// date_audit is carried so the list can show each appointment's audit state.
				appointmentMessage.setDateAudit(jsonObject.optInt("date_audit"));
				dateItemBean.setAppointment(appointmentMessage);

				dateItemBean.setStatus(jsonObject.optInt("status"));
				dateItemBean.setNewReplyNumber(jsonObject.optInt("newreply_number")); // 新增回复数量
				dateItemBean.setType(jsonObject.optInt("type"));
				// parseUser also reads "equipment" from this element, so an equipment array inside
				// the element ends up on the user.
				dateItemBean.setUser(parseUser(jsonObject));
				dateItemBeans.add(dateItemBean);
			}
		}
		if (json.optBoolean("has_next", false)) {
			// The cursor is last_date_id as text, set only when has_next is true; 88 becomes "88".
			replyPages.setLastId(json.optLong("last_date_id") + "");
			replyPages.setHasNext(true);
		}
		// setList runs after the cursor, but only when "json" was present, because the early
		// return above skips it.
		replyPages.setList(dateItemBeans);
		return replyPages;
	}


	/**
	 * 约会详情相关（约会基本信息 + 评论列表）
	 */
	public static AppointmentMessage parseDateDetail(JSONObject json) {
		// Returns an empty AppointmentMessage when date_detail is absent. reply_person, comments
		// and hot_comments are read from the outer object, beside date_detail rather than inside
		// it.
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		TchatUser tchatUser = new TchatUser();
		if (!json.isNull("date_detail")) {
			boolean hasNext = json.optBoolean("has_next");// 判断下一个page是否有数据
			// hasNext describes the comment paging and is set before any detail field is read.
			appointmentMessage.setHasNext(hasNext);
			// 约会详情
			JSONObject jsonObject = json.optJSONObject("date_detail");
			appointmentMessage.setDateAudit(jsonObject.optInt("date_audit"));
			appointmentMessage.setAddress(jsonObject.optString("address")); // 地址
			appointmentMessage.setByCar(jsonObject.optInt("by_car"));
			if (jsonObject.isNull("coin")) {
				appointmentMessage.setCoin(Double.valueOf("0"));
			} else {
				appointmentMessage.setCoin(jsonObject.optDouble("coin")); // 总赏金
			}
			appointmentMessage.setContent(jsonObject.optString("content")); // 内容
			appointmentMessage.setCreateAt(jsonObject.optString("create_at")); // 创建时间
			appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));

			appointmentMessage.setDateId(jsonObject.optLong("date_id"));
			// Status comes from date_status here, not from the "status" key used by the list
			// mappers.
			appointmentMessage.setStatus(jsonObject.optInt("date_status"));// 状态
			appointmentMessage.setDateType(jsonObject.optString("date_type")); // 类型
			if (!jsonObject.isNull("date_type_id")) {
				appointmentMessage.setDateTypeId(jsonObject.optInt("date_type_id")); // 类型id
			}
			if (!jsonObject.isNull("read_no")) {
				appointmentMessage.setReadNo(jsonObject.optInt("read_no"));
			} else {
				// A missing read count is stored as 0 explicitly.
				appointmentMessage.setReadNo(0);
			}
			appointmentMessage.setCommentNo(jsonObject.optInt("comment_no"));

			appointmentMessage.setDatetime(jsonObject.optString("datetime"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			if (!jsonObject.isNull("address_longitude")) {
				appointmentMessage.setLongitude(jsonObject.optDouble("address_longitude"));
			}
			if (!jsonObject.isNull("address_latitude")) {
				appointmentMessage.setLatitude(jsonObject.optDouble("address_latitude"));
			}
			appointmentMessage.setReplyWorth(jsonObject.optString("reply_worth"));// 内涵值描述

			appointmentMessage.setIsReply(jsonObject.optInt("is_reply"));
			appointmentMessage.setMyReplyId(jsonObject.optLong("my_reply_id"));
			appointmentMessage.setMyReplyGiftId(jsonObject.optLong("my_replygift_id"));// 我回复的礼物ID
			if (!jsonObject.isNull("my_reply_status")) {
				appointmentMessage.setMyReplyStatus(jsonObject.optInt("my_reply_status"));
			}
			appointmentMessage.setNeedPay(jsonObject.optDouble("needpay"));// 同意所需的赏金
			if (!jsonObject.isNull("img_url")) {
				appointmentMessage.setImgUrl(jsonObject.optString("img_url"));
				appointmentMessage.setImgWidth(jsonObject.optLong("img_width"));
				// img_height is read as a long and widened to double, so a fractional height such
				// as 320.5 becomes 320.0; width is likewise read as a long.
				appointmentMessage.setImgHeight((double) jsonObject.optLong("img_height"));
			}

			appointmentMessage.setIsDelete(jsonObject.optInt("is_delete"));// 是否删除约会
			if (!jsonObject.isNull("number")) {
				// The reply count comes from "number" and is set only when present.
				appointmentMessage.setReplyNo(jsonObject.optInt("number"));
			}
			if (!jsonObject.isNull("pay_type")) {// 支付类型
				appointmentMessage.setPayType(jsonObject.optInt("pay_type"));
			}

			appointmentMessage.setTheme(jsonObject.optString("theme"));
			appointmentMessage.setVideoUrl(jsonObject.optString("video_url"));// 视频播放地址
			appointmentMessage.setVideoImgUrl(jsonObject.optString("video_img_url"));// 视频图片全路径
			// sponsor must be an object here, as its fields are read without a null check.
			JSONObject sponsor = jsonObject.optJSONObject("sponsor");

			// 封装到TchatUser 约会用户的信息
			tchatUser.setUserId(sponsor.optLong("user_id"));
			tchatUser.setName(sponsor.optString("name"));
			tchatUser.setAge(sponsor.optInt("age"));
			if (!sponsor.isNull("sex")) {
				tchatUser.setSex(sponsor.optInt("sex"));
			} else {
				// A missing sex defaults to 1.
				tchatUser.setSex(1);
			}
			// levels fills worthLevel first; worth_level, when present, overwrites it below, so
			// worth_level wins when both keys exist.
			tchatUser.setWorthLevel(sponsor.optInt("levels"));
			tchatUser.setHeadUrl(sponsor.optString("head_url"));
			// Distance is read from the date_detail object, not from sponsor, and has no fallback,
			// so a missing distance is NaN.
			tchatUser.setDistance(jsonObject.optDouble("distance"));
			tchatUser.setCredit(sponsor.optInt("credit"));
			tchatUser.setVipLevel(sponsor.optInt("vip_level"));
			tchatUser.setTemperament(sponsor.optInt("temperament"));
			tchatUser.setLocCity(sponsor.optString("city"));// 城市地址
			tchatUser.setLocProvince(sponsor.optString("province"));// 省份地址

			if (!sponsor.isNull("worth_level")) {
				tchatUser.setWorthLevel(sponsor.optInt("worth_level"));
			}
			tchatUser.setOnlineType(sponsor.optInt("online_type"));// 是否在线

			appointmentMessage.setSponsor(tchatUser);

			ReplyData replyData = new ReplyData();
			List<TchatUser> tchatUsers = new ArrayList<TchatUser>();
			// Without reply_person the ReplyData still gets an empty list, so callers never see
			// null reply persons.
			if (!json.isNull("reply_person")) {
				// 对别人约会回复的数据解析
				JSONArray replyJSarray = json.optJSONArray("reply_person");
				for (int j = 0; j < replyJSarray.length(); j++) {
					JSONObject replyJSOb = replyJSarray.optJSONObject(j);
					TchatUser replyUserData = new TchatUser();
					replyUserData.setUserId(replyJSOb.optLong("user_id"));
					replyUserData.setName(replyJSOb.optString("name"));
					replyUserData.setAge(replyJSOb.optInt("age"));
					replyUserData.setSex(replyJSOb.optInt("sex"));
					replyUserData.setHeadUrl(replyJSOb.optString("head_url"));
					if (!replyJSOb.isNull("head_url2")) {
						replyUserData.setHeadUrl2(replyJSOb.optString("head_url2"));
					}
					// 赠送的赏金
					if (replyJSOb.isNull("reply_coin")) {
						// A missing reply_coin becomes 0.0.
						replyUserData.setCoin(Double.valueOf("0"));
					} else {
						replyUserData.setCoin(replyJSOb.optDouble("reply_coin"));
					}
					replyUserData.setVipLevel(replyJSOb.optInt("vip_level")); // VIP等级
					replyUserData.setTemperament(replyJSOb.optInt("temperament"));
					if (!replyJSOb.isNull("worth_level")) {
						replyUserData.setWorthLevel(replyJSOb.optInt("worth_level"));// 内涵值
					}
					replyUserData.setOnlineType(replyJSOb.optInt("online_type"));// 是否在线
					tchatUsers.add(replyUserData);
				}
			}
			replyData.setReplyPersons(tchatUsers);
			appointmentMessage.setReplyData(replyData);

			List<Comments> commentsList = new ArrayList<Comments>();
			JSONArray commentJSArray = json.optJSONArray("comments");

			// A missing comments array leaves an empty list rather than null.
			if (commentJSArray != null) {
				for (int i = 0; i < commentJSArray.length(); i++) {
					JSONObject commentJSOb = commentJSArray.optJSONObject(i);
					Comments comments = new Comments();
					TchatUser user = new TchatUser();
					comments.setCommentId(commentJSOb.optLong("comment_id")); // 评论id
					comments.setFloor(commentJSOb.optInt("floor"));
					comments.setContent(commentJSOb.optString("content"));
					comments.setTime(commentJSOb.optString("time"));
					comments.setReplyId(commentJSOb.optLong("reply_id")); // 回复评论ID
					comments.setReplyName(commentJSOb.optString("reply_name")); // 回复评论的用户名
					comments.setIsZan(commentJSOb.optInt("is_zan"));
					comments.setZanNo(commentJSOb.optInt("zan_no"));
					user.setUserId(commentJSOb.optLong("person_id")); // 此对象为评论人
					user.setHeadUrl(commentJSOb.optString("person_head"));
					user.setName(commentJSOb.optString("person_name"));
					comments.setUser(user);
					commentsList.add(comments);
				}
			}
			appointmentMessage.setComments(commentsList);

			List<Comments> hotComments = new ArrayList<>();
			JSONArray hotCommentJSArray = json.optJSONArray("hot_comments");
			if (hotCommentJSArray != null) {
				for (int i = 0; i < hotCommentJSArray.length(); i++) {
					JSONObject commentJSOb = hotCommentJSArray.optJSONObject(i);
					Comments comments = new Comments();
					TchatUser user = new TchatUser();
					comments.setCommentId(commentJSOb.optLong("comment_id")); // 评论id
					comments.setFloor(commentJSOb.optInt("floor"));
					comments.setContent(commentJSOb.optString("content"));
					comments.setTime(commentJSOb.optString("time"));
					comments.setReplyId(commentJSOb.optLong("reply_id")); // 回复评论ID
					comments.setReplyName(commentJSOb.optString("reply_name")); // 回复评论的用户名
					comments.setIsZan(commentJSOb.optInt("is_zan"));
					// Hot comments copy zan_no only when present, while plain comments above
					// always read it with optInt.
					if (!commentJSOb.isNull("zan_no")) {
						comments.setZanNo(commentJSOb.optInt("zan_no"));
					}
					user.setUserId(commentJSOb.optLong("person_id")); // 此对象为评论人
					user.setHeadUrl(commentJSOb.optString("person_head"));
					user.setName(commentJSOb.optString("person_name"));
					comments.setUser(user);
					hotComments.add(comments);
				}
			}
			appointmentMessage.setHotComments(hotComments);
		}
		return appointmentMessage;
	}

	/**
	 * 解析主题地点列表
	 */
	public static PageList<DateThemeInfo> parseDateThemePage(JSONObject json) {
		// Same mapping as parseThemeList, but returns a PageList; hasNext and page plus one are
		// set unconditionally.
		PageList<DateThemeInfo> replyPages = new PageList<DateThemeInfo>();
		Vector<DateThemeInfo> dateMessages = new Vector<DateThemeInfo>();
		if (!json.isNull("themes")) {
			JSONArray replyJSarray = json.optJSONArray("themes");
			for (int j = 0; j < replyJSarray.length(); j++) {
				DateThemeInfo dateThemeInfo = new DateThemeInfo();
				JSONObject replyJSOb = replyJSarray.optJSONObject(j);
				dateThemeInfo.setThemeId(replyJSOb.optLong("theme_id"));
				dateThemeInfo.setImgUrl(replyJSOb.optString("img_url"));
				dateThemeInfo.setThemeTitle(replyJSOb.optString("theme_title")); // 主题
				dateThemeInfo.setIsNew(replyJSOb.optBoolean("is_new")); // 新
				dateThemeInfo.setIsHot(replyJSOb.optBoolean("is_hot")); // 热
				dateThemeInfo.setHasNodes(replyJSOb.optBoolean("has_nodes"));
				dateThemeInfo.setHotNum(replyJSOb.optInt("hot_num"));
				dateMessages.add(dateThemeInfo);
			}
		}
		replyPages.setList(dateMessages);

		boolean hasNext = json.optBoolean("has_next");
		replyPages.setHasNext(hasNext);
		replyPages.setPage(json.optInt("page") + 1);
		return replyPages;
	}

	/**
	 * 解析地点详情
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject json) {
		// A null json returns an empty detail instead of throwing.
		DateThemeDetail dateThemeDetail = new DateThemeDetail();
		if (json == null) {
			return dateThemeDetail;
		}

		// 基础信息
		dateThemeDetail.setThemeTitle(json.optString("theme_title"));
		dateThemeDetail.setTitleBgImg(json.optString("title_bgimg"));

		// 经度
		if (!json.isNull("loc_longitude")) {
			// Coordinates are stored as null when absent, keeping "no location" apart from 0.
			dateThemeDetail.setLongitude(json.optDouble("loc_longitude"));
		} else {
			dateThemeDetail.setLongitude(null);
		}

		// 纬度
		if (!json.isNull("loc_latitude")) {
			dateThemeDetail.setLatitude(json.optDouble("loc_latitude"));
		} else {
			dateThemeDetail.setLatitude(null);
		}

		dateThemeDetail.setLocCity(json.optString("loc_city"));
		dateThemeDetail.setLocAddress(json.optString("loc_address"));

		dateThemeDetail.setUserId(json.optLong("user_id"));
		dateThemeDetail.setUserName(json.optString("user_name"));
		dateThemeDetail.setHeadUrl(json.optString("head_url"));
		dateThemeDetail.setSex(json.optInt("sex"));
		dateThemeDetail.setAge(json.optInt("age"));

		dateThemeDetail.setMyInterest(json.optBoolean("is_myinterest"));

		dateThemeDetail.setInterestNum(json.optLong("interest_num"));

		if (!json.isNull("share_reward")) {
			// A share reward of 0 or NaN is stored as 0.0, so only a real non-zero number passes
			// through: 2.5 stays 2.5, while "abc" gives NaN and becomes 0.0.
			if (0D != json.optDouble("share_reward") && !Double.isNaN(json.optDouble("share_reward"))) {
				dateThemeDetail.setShareReward(json.optDouble("share_reward"));
			} else {
				dateThemeDetail.setShareReward(0.0);
			}
		} else {
			dateThemeDetail.setShareReward(0.0);
		}

		// 判断三个分享是否有分享过
		dateThemeDetail.setShareWeiXin(json.optBoolean("shareWeiXin"));
		// The three share flags default to false when absent.
		dateThemeDetail.setShareWeiBo(json.optBoolean("shareWeiBo"));
		dateThemeDetail.setShareQQZone(json.optBoolean("shareQQZone"));
		dateThemeDetail.setDateTypeId(json.optLong("date_type_id"));

		List<TchatUser> tchatUsers = new ArrayList<>();
		if (!json.isNull("interest_list")) {
			JSONArray jsonArray = json.optJSONArray("interest_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				TchatUser tchatUser = new TchatUser();
				tchatUser.setUserId(jsonObject.optLong("user_id"));
				tchatUser.setName(jsonObject.optString("name"));
				tchatUser.setHeadUrl(jsonObject.optString("head_url"));
				tchatUsers.add(tchatUser);
			}
		}
		// The interest list is attached even when empty, so it is never null after this call.
		dateThemeDetail.setInterestList(tchatUsers);

		// 详细内容
		JSONArray themeContentJsonArray = json.optJSONArray("theme_content");
		// theme_content is applied only when it is an array; otherwise setThemeContent is not
		// called and the detail keeps its default.
		if (themeContentJsonArray != null) {
			ArrayList<LongContentSection> longContentSections = new ArrayList<>();
			for (int i = 0; i < themeContentJsonArray.length(); i++) {
				JSONObject jsonObject = themeContentJsonArray.optJSONObject(i);
				LongContentSection longContentSection = new LongContentSection();
				longContentSection.setContent(jsonObject.optString("content"));
				longContentSection.setImg(jsonObject.optString("img"));
				// 图片宽度
				if (!jsonObject.isNull("img_width")) {
					// Section image sizes fall back to 0.0 when absent or null, so layout code
					// gets a number.
					longContentSection.setImgWidth(jsonObject.optDouble("img_width"));
				} else {
					longContentSection.setImgWidth(0.0);
				}
				// 图片高度
				if (!jsonObject.isNull("img_height")) {
					longContentSection.setImgHeight(jsonObject.optDouble("img_height"));
				} else {
					longContentSection.setImgHeight(0.0);
				}
				longContentSections.add(longContentSection);
			}
			dateThemeDetail.setThemeContent(longContentSections);
		}
		return dateThemeDetail;
	}

	/**
	 * 解析Push多个推荐主题
	 */
	public static List<DateThemePush> parseThemePushList(JSONObject json) {
		// Each themepush entry becomes a DateThemePush holding after_date_id and its own
		// theme_list; a missing theme_list gives that push an empty list.
		List<DateThemePush> dateThemePushList = new ArrayList<>();
		if (!json.isNull("themepush")) {
			JSONArray themePushArray = json.optJSONArray("themepush");
			if (themePushArray != null) {
				for (int i = 0; i < themePushArray.length(); i++) {
					DateThemePush dateThemePush = new DateThemePush();
					JSONObject dateThemePushBean = themePushArray.optJSONObject(i);
					dateThemePush.setAfterDateId(dateThemePushBean.optLong("after_date_id"));

					List<DateThemeInfo> dateThemeInfos = new ArrayList<>();
					JSONArray themeJSONArray = dateThemePushBean.optJSONArray("theme_list");
					if (themeJSONArray != null) {
						for (int j = 0; j < themeJSONArray.length(); j++) {
							DateThemeInfo dateThemeInfo = new DateThemeInfo();
							JSONObject themeJSONObject = themeJSONArray.optJSONObject(j);
							dateThemeInfo.setThemeId(themeJSONObject.optLong("theme_id"));
							dateThemeInfo.setImgUrl(themeJSONObject.optString("img_url"));
							dateThemeInfo.setThemeTitle(themeJSONObject.optString("theme_title")); // 主题
							dateThemeInfo.setThemeType(themeJSONObject.optInt("theme_type"));// 主题类型
							dateThemeInfo.setHasNodes(themeJSONObject.optBoolean("has_nodes"));
							// theme_city is stored as the theme address, so this value is a city
							// name rather than a street address.
							dateThemeInfo.setThemeAddress(themeJSONObject.optString("theme_city"));
							dateThemeInfos.add(dateThemeInfo);
						}
					}
					dateThemePush.setThemes(dateThemeInfos);
					dateThemePushList.add(dateThemePush);
				}
			}
		}
		return dateThemePushList;
	}

	/**
	 * Parses one dynamic in detail. last_id and has_next come from the top level, while everything
	 * else comes from the nested "dynamic" object, which must be present.
	 */
	public static Dynamic parseDynamic(JSONObject json) {
		Dynamic dynamicList = new Dynamic();

		dynamicList.setLastId(json.optLong("last_id"));
		dynamicList.setHasNext(json.optBoolean("has_next"));
		JSONObject dynamicJsonObject = json.optJSONObject("dynamic");
		dynamicList.setDynamicAudit(dynamicJsonObject.optInt("dynamic_audit"));
		dynamicList.setDynamicId(dynamicJsonObject.optLong("dynamic_id"));
		dynamicList.setContent(dynamicJsonObject.optString("content"));
		dynamicList.setContentReplace(dynamicJsonObject.optString("content_replace"));
		dynamicList.setDynamicType(dynamicJsonObject.optInt("dynamic_type"));
		dynamicList.setTagId(dynamicJsonObject.optString("tag_id"));

		dynamicList.setImg(dynamicJsonObject.optString("img"));
		// 图片宽度
		if (!dynamicJsonObject.isNull("img_width")) {
			// Image sizes are set only when present, so a missing size keeps the default instead
			// of NaN.
			dynamicList.setImgWidth(dynamicJsonObject.optDouble("img_width"));
		}
		// 图片高度
		if (!dynamicJsonObject.isNull("img_height")) {
			dynamicList.setImgHeight(dynamicJsonObject.optDouble("img_height"));
		}

		dynamicList.setVideo(dynamicJsonObject.optString("video"));
		dynamicList.setZanNo(dynamicJsonObject.optInt("zan_no"));
		dynamicList.setViewNo(dynamicJsonObject.optInt("view_no"));
		dynamicList.setCommentNo(dynamicJsonObject.optInt("comment_no"));
		dynamicList.setCreateTime(dynamicJsonObject.optString("create_time"));
		dynamicList.setIsZan(dynamicJsonObject.optBoolean("is_zan"));

		TchatUser users = new TchatUser();
		JSONObject tchatJSONObject = dynamicJsonObject.optJSONObject("user");
		// Without a "user" object the dynamic still gets an empty TchatUser, so getUser is never
		// null after this call.
		if (tchatJSONObject != null) {
			users.setUserId(tchatJSONObject.optLong("user_id"));
			users.setName(tchatJSONObject.optString("name"));
			users.setSex(tchatJSONObject.optInt("sex"));
			users.setHeadUrl(tchatJSONObject.optString("head_url"));
			users.setVipLevel(tchatJSONObject.optInt("vip_level"));
			users.setWorthLevel(tchatJSONObject.optInt("worth_level"));

			if (tchatJSONObject.isNull("distance")) {
				users.setDistance(Double.valueOf("0"));
			} else {
				users.setDistance(tchatJSONObject.optDouble("distance"));
			}
			// Online state is read from "isonline" here, while the paged mappers read
			// "online_type".
			users.setOnlineType(tchatJSONObject.optInt("isonline"));

			users.setHelloStep(tchatJSONObject.optInt("hello_step"));
			users.setLocCity(tchatJSONObject.optString("city"));
			users.setLocProvince(tchatJSONObject.optString("province"));
			users.setTemperament(tchatJSONObject.optInt("temperament"));
			users.setAge(tchatJSONObject.optInt("age"));
		}
		dynamicList.setUser(users);

		JSONArray jsonArray = dynamicJsonObject.optJSONArray("zan_list");
		ArrayList<TchatUser> list = new ArrayList<TchatUser>();
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject zanJSONObject = jsonArray.optJSONObject(j);
				TchatUser zanUser = new TchatUser();
				zanUser.setUserId(zanJSONObject.optLong("user_id"));
				zanUser.setName(zanJSONObject.optString("name"));
				zanUser.setHeadUrl(zanJSONObject.optString("head_url"));
				list.add(zanUser);
			}
		}
		// The like list is attached even when empty.
		dynamicList.setZanList(list);

		jsonArray = dynamicJsonObject.optJSONArray("topic");
		ArrayList<TchatTopics> listTopic = new ArrayList<TchatTopics>();
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject zanJSONObject = jsonArray.optJSONObject(j);
				TchatTopics tchatTopic = new TchatTopics();
				tchatTopic.setTopicContent(zanJSONObject.optString("topic_content"));
				tchatTopic.setTopicId(zanJSONObject.optLong("topic_id"));
				listTopic.add(tchatTopic);
			}
		}
		dynamicList.setTopicList(listTopic);

		jsonArray = dynamicJsonObject.optJSONArray("comments");
		ArrayList<DynamicComment> listComments = new ArrayList<DynamicComment>();
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject commentsJSONObject = jsonArray.optJSONObject(j);
				DynamicComment comment = new DynamicComment();
				comment.setCommentId(commentsJSONObject.optLong("comment_id"));
				comment.setContent(commentsJSONObject.optString("user_id"));
				comment.setName(commentsJSONObject.optString("name"));
				comment.setHeadUrl(commentsJSONObject.optString("head_url"));// 头像
				comment.setCreateTime(commentsJSONObject.optString("create_time"));// 时间
				comment.setTime(commentsJSONObject.optString("content"));
				// Every comment built here is tagged with type "1".
				comment.setType("1");

				// The back-user id and name are set together, only when back_user_id is present
				// and not JSON null.
				if (!commentsJSONObject.isNull("back_user_id")) {
					comment.setBackUserId(commentsJSONObject.optString("back_user_id"));
					comment.setBackUserName(commentsJSONObject.optString("back_user_name"));
				}
				listComments.add(comment);
			}
		}
		dynamicList.setComments(listComments);

		ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<>();
		jsonArray = dynamicJsonObject.optJSONArray("img_file_list");
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				MultiPictureBean multiPictureBean = new MultiPictureBean();
				JSONObject commentsJSONObject = jsonArray.optJSONObject(j);
				multiPictureBean.setImgUrl(commentsJSONObject.optString("img_url"));
				multiPictureBean.setImgSmallUrl(commentsJSONObject.optString("img_small_url"));
				// Picture sizes use plain optDouble, so a missing size is NaN here, unlike the
				// long-content sections below, which fall back to 0.0.
				multiPictureBean.setImgWidth(commentsJSONObject.optDouble("img_width"));
				multiPictureBean.setImgHeight(commentsJSONObject.optDouble("img_height"));
				multiPictureBean.setImgIdx(commentsJSONObject.optInt("img_idx"));
				multiPictureBeans.add(multiPictureBean);
			}
		}
		dynamicList.setPictures(multiPictureBeans);


		// 长微博内容
		jsonArray = dynamicJsonObject.optJSONArray("long_content");
		// long_content is applied only when it is an array; otherwise setLongContent is not
		// called.
		if (jsonArray != null) {
			ArrayList<LongContentSection> longContentSections = new ArrayList<>();
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = jsonArray.optJSONObject(j);
				LongContentSection longContentSection = new LongContentSection();
				longContentSection.setContent(jsonObject.optString("content"));
				longContentSection.setImg(jsonObject.optString("img"));
				// 图片宽度
				if (!jsonObject.isNull("img_width")) {
					longContentSection.setImgWidth(jsonObject.optDouble("img_width"));
				} else {
					longContentSection.setImgWidth(0.0);
				}
				// 图片高度
				if (!jsonObject.isNull("img_height")) {
					longContentSection.setImgHeight(jsonObject.optDouble("img_height"));
				} else {
					longContentSection.setImgHeight(0.0);
				}
				longContentSections.add(longContentSection);
			}
			dynamicList.setLongContent(longContentSections);
		}

		return dynamicList;
	}

	/**
	 * 解析我的动态
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject json) {

		// Parses the current user's dynamics list, paged by the id of the last item.
		PageList<Dynamic> dynamicList = new PageList<>();
		Vector<Dynamic> dynamics = new Vector<>();
		// setList runs before the early return, so even an absent "json" gives a page with an
		// empty list.
		dynamicList.setList(dynamics);

		if (json.isNull("json")) {
			return dynamicList;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				Dynamic dynamic = new Dynamic();

				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// 动态审核状态
				dynamic.setDynamicAudit(jsonObject.optInt("dynamic_audit"));
				dynamic.setDynamicId(jsonObject.optLong("dynamic_id"));
				dynamic.setContent(jsonObject.optString("content"));
				dynamic.setContentReplace(jsonObject.optString("content_replace"));

				dynamic.setDynamicType(jsonObject.optInt("dynamic_type"));
				dynamic.setTagId(jsonObject.optString("tag_id"));

				dynamic.setImg(jsonObject.optString("img"));
				// 图片宽度
				if (!jsonObject.isNull("img_width")) {
					dynamic.setImgWidth(jsonObject.optDouble("img_width"));
				}
				// 图片高度
				if (!jsonObject.isNull("img_height")) {
					dynamic.setImgHeight(jsonObject.optDouble("img_height"));
				}


				dynamic.setVideo(jsonObject.optString("video"));
				dynamic.setZanNo(jsonObject.optInt("zan_no"));
				dynamic.setViewNo(jsonObject.optInt("view_no"));
				dynamic.setCommentNo(jsonObject.optInt("comment_no"));
				dynamic.setCreateTime(jsonObject.optString("create_time"));
				dynamic.setIsZan(jsonObject.optBoolean("is_zan"));

				TchatUser users = new TchatUser();
				JSONObject tchatJSONObject = jsonObject.optJSONObject("user");
				// A missing "user" object leaves an empty TchatUser attached, as in parseDynamic.
				if (tchatJSONObject != null) {
					users.setUserId(tchatJSONObject.optLong("user_id"));
					users.setName(tchatJSONObject.optString("name"));
					users.setSex(tchatJSONObject.optInt("sex"));
					users.setHeadUrl(tchatJSONObject.optString("head_url"));
					users.setVipLevel(tchatJSONObject.optInt("vip_level"));
					users.setWorthLevel(tchatJSONObject.optInt("worth_level"));
					if (tchatJSONObject.isNull("distance")) {
						users.setDistance(Double.valueOf("0"));
					} else {
						users.setDistance(tchatJSONObject.optDouble("distance"));
					}
					users.setOnlineType(tchatJSONObject.optInt("online_type"));
					users.setLocCity(tchatJSONObject.optString("city"));
					users.setLocProvince(tchatJSONObject.optString("province"));
					users.setTemperament(tchatJSONObject.optInt("temperament"));
					users.setAge(tchatJSONObject.optInt("age"));
				}
				dynamic.setUser(users);

				JSONArray zanArray = jsonObject.optJSONArray("zan_list");
				ArrayList<TchatUser> list = new ArrayList<TchatUser>();
				// Like entries here carry only id and name, with no avatar.
				if (zanArray != null) {
					for (int j = 0; j < zanArray.length(); j++) {
						JSONObject zanJSONObject = zanArray.optJSONObject(j);
						TchatUser zanUser = new TchatUser();
						zanUser.setUserId(zanJSONObject.optLong("user_id"));
						zanUser.setName(zanJSONObject.optString("name"));
						list.add(zanUser);
					}
				}
				dynamic.setZanList(list);

				JSONArray topicArray = jsonObject.optJSONArray("topic");
				ArrayList<TchatTopics> listTopic = new ArrayList<TchatTopics>();
				if (topicArray != null) {
					for (int j = 0; j < topicArray.length(); j++) {
						JSONObject zanJSONObject = topicArray.optJSONObject(j);
						TchatTopics tchatTopic = new TchatTopics();
						tchatTopic.setTopicContent(zanJSONObject.optString("topic_content"));
						tchatTopic.setTopicId(zanJSONObject.optLong("topic_id"));
						listTopic.add(tchatTopic);
					}
				}
				dynamic.setTopicList(listTopic);

				JSONArray commentsJSonArray = jsonObject.optJSONArray("comments");
				ArrayList<DynamicComment> listComments = new ArrayList<DynamicComment>();
				// Comments here omit the avatar and type that parseDynamic sets.
				if (commentsJSonArray != null) {
					for (int j = 0; j < commentsJSonArray.length(); j++) {
						JSONObject zanJSONObject = commentsJSonArray.optJSONObject(j);
						DynamicComment comment = new DynamicComment();
						comment.setCommentId(zanJSONObject.optLong("comment_id"));
						comment.setContent(zanJSONObject.optString("user_id"));
						comment.setName(zanJSONObject.optString("name"));
						comment.setCreateTime(zanJSONObject.optString("create_time"));
						comment.setTime(zanJSONObject.optString("content"));
						if (!zanJSONObject.isNull("back_user_id")) {
							comment.setBackUserId(zanJSONObject.optString("back_user_id"));
							comment.setBackUserName(zanJSONObject.optString("back_user_name"));
						}
						listComments.add(comment);
					}
				}
				dynamic.setComments(listComments);

				// 多图
				ArrayList<MultiPictureBean> multiPictureBeans = new ArrayList<>();

				JSONArray img_file_list = jsonObject.optJSONArray("img_file_list");
				// Picture entries follow the same shape as in parseDynamic, and missing sizes give
				// NaN.
				if (img_file_list != null) {
					for (int j = 0; j < img_file_list.length(); j++) {
						JSONObject commentsJSONObject = img_file_list.optJSONObject(j);
						MultiPictureBean multiPictureBean = new MultiPictureBean();
						multiPictureBean.setImgUrl(commentsJSONObject.optString("img_url"));
						multiPictureBean.setImgSmallUrl(commentsJSONObject.optString("img_small_url"));
						multiPictureBean.setImgWidth(commentsJSONObject.optDouble("img_width"));
						multiPictureBean.setImgHeight(commentsJSONObject.optDouble("img_height"));
						multiPictureBean.setImgIdx(commentsJSONObject.optInt("img_idx"));
						multiPictureBeans.add(multiPictureBean);
					}
				}
				dynamic.setPictures(multiPictureBeans);

				dynamics.add(dynamic);
			}
		}


		if (json.optBoolean("has_next", false)) {
			// The cursor is the id of the last dynamic on this page, so ids 90, 85 and 80 give
			// "80"; it reads the parsed list, so has_next true needs at least one item.
			dynamicList.setLastId(dynamics.get(dynamics.size() - 1).getDynamicId() + "");
			dynamicList.setHasNext(true);
		}

		return dynamicList;
	}

	/**
	 * 解析我的点赞
	 */
	public static PageList<TchatUser> parseZanPage(JSONObject json) {

		// Maps zan_list into users with id, name, avatar and VIP level, paged by last_id; the list
		// is attached before any early return.
		PageList<TchatUser> tchatUserPageList = new PageList<>();
		Vector<TchatUser> tchatUsers = new Vector<>();
		tchatUserPageList.setList(tchatUsers);

		if (json.isNull("zan_list")) {
			return tchatUserPageList;
		}
		JSONArray jsonArray = json.optJSONArray("zan_list");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				TchatUser users = new TchatUser();
				users.setUserId(jsonObject.optLong("user_id"));
				users.setName(jsonObject.optString("name"));
				users.setHeadUrl(jsonObject.optString("head_url"));
				users.setVipLevel(jsonObject.optInt("vip_level"));
				tchatUsers.add(users);
			}
		}

		if (json.optBoolean("has_next", false)) {
			// last_id becomes the cursor text, 0 becoming "0", only when has_next is true.
			tchatUserPageList.setLastId(json.optLong("last_id") + "");
			tchatUserPageList.setHasNext(true);
		}

		return tchatUserPageList;
	}


	/**
	 * Like parseDynamicPage, but pages by number (page plus one) instead of the last id, skips
	 * dynamic_audit, and stores the comment user_id and content in their own fields.
	 */
	public static PageList<Dynamic> parseDynamicPageAlt(JSONObject json) {

		PageList<Dynamic> dynamicList = new PageList<>();
		Vector<Dynamic> dynamics = new Vector<>();
		dynamicList.setList(dynamics);

		if (json.isNull("json")) {
			return dynamicList;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {

				Dynamic dynamic = new Dynamic();

				JSONObject jsonObject = jsonArray.optJSONObject(i);

				dynamic.setDynamicId(jsonObject.optLong("dynamic_id"));
				dynamic.setContent(jsonObject.optString("content"));
				dynamic.setContentReplace(jsonObject.optString("content_replace"));

				dynamic.setDynamicType(jsonObject.optInt("dynamic_type"));
				dynamic.setTagId(jsonObject.optString("tag_id"));

				dynamic.setImg(jsonObject.optString("img"));
				// 图片宽度
				if (!jsonObject.isNull("img_width")) {
					dynamic.setImgWidth(jsonObject.optDouble("img_width"));
				}
				// 图片高度
				if (!jsonObject.isNull("img_height")) {
					dynamic.setImgHeight(jsonObject.optDouble("img_height"));
				}


				dynamic.setVideo(jsonObject.optString("video"));
				dynamic.setZanNo(jsonObject.optInt("zan_no"));
				dynamic.setViewNo(jsonObject.optInt("view_no"));
				dynamic.setCommentNo(jsonObject.optInt("comment_no"));
				dynamic.setCreateTime(jsonObject.optString("create_time"));
				dynamic.setIsZan(jsonObject.optBoolean("is_zan"));

				TchatUser users = new TchatUser();
				JSONObject tchatJSONObject = jsonObject.optJSONObject("user");

				// The author's age and temperament are read here too, and a missing distance falls
				// back to 0.0.
				if (tchatJSONObject != null) {
					users.setUserId(tchatJSONObject.optLong("user_id"));
					users.setName(tchatJSONObject.optString("name"));
					users.setSex(tchatJSONObject.optInt("sex"));
					users.setAge(tchatJSONObject.optInt("age"));
					users.setTemperament(tchatJSONObject.optInt("temperament"));

					users.setHeadUrl(tchatJSONObject.optString("head_url"));
					users.setVipLevel(tchatJSONObject.optInt("vip_level"));
					users.setWorthLevel(tchatJSONObject.optInt("worth_level"));
					if (tchatJSONObject.isNull("distance")) {
						users.setDistance(Double.valueOf("0"));
					} else {
						users.setDistance(tchatJSONObject.optDouble("distance"));
					}
					users.setOnlineType(tchatJSONObject.optInt("online_type"));
					users.setLocCity(tchatJSONObject.optString("city"));
					users.setLocProvince(tchatJSONObject.optString("province"));

				}
				dynamic.setUser(users);

				JSONArray jsonArray2 = jsonObject.optJSONArray("topic");
				ArrayList<TchatTopics> listTopic = new ArrayList<TchatTopics>();
				if (jsonArray2 != null) {
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject zanJSONObject = jsonArray2.optJSONObject(j);
						TchatTopics tchatTopic = new TchatTopics();
						tchatTopic.setTopicContent(zanJSONObject.optString("topic_content"));
						tchatTopic.setTopicId(zanJSONObject.optLong("topic_id"));
						listTopic.add(tchatTopic);
					}
				}
				dynamic.setTopicList(listTopic);

				// 赞的解析
				jsonArray2 = jsonObject.optJSONArray("zan_list");
				ArrayList<TchatUser> list = new ArrayList<TchatUser>();
				if (jsonArray2 != null) {
					TchatUser zanUser;
					JSONObject zanJSONObject;
					for (int j = 0; j < jsonArray2.length(); j++) {
						zanJSONObject = jsonArray2.optJSONObject(j);
						zanUser = new TchatUser();
						zanUser.setUserId(zanJSONObject.optLong("user_id"));
						zanUser.setName(zanJSONObject.optString("name"));
						list.add(zanUser);
					}
				}
				dynamic.setZanList(list);
				jsonArray2 = jsonObject.optJSONArray("comments");
				ArrayList<DynamicComment> listComments = new ArrayList<DynamicComment>();
				if (jsonArray2 != null) {
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject zanJSONObject = jsonArray2.optJSONObject(j);
						DynamicComment comment = new DynamicComment();
						comment.setCommentId(zanJSONObject.optLong("comment_id"));
						comment.setUserId(zanJSONObject.optString("user_id"));
						comment.setName(zanJSONObject.optString("name"));
						comment.setContent(zanJSONObject.optString("content"));
						if (!zanJSONObject.isNull("back_user_id")) {
							comment.setBackUserId(zanJSONObject.optString("back_user_id"));
							comment.setBackUserName(zanJSONObject.optString("back_user_name"));
						}
						listComments.add(comment);
					}
				}
				dynamic.setComments(listComments);

				jsonArray2 = jsonObject.optJSONArray("img_file_list");
				ArrayList<MultiPictureBean> listMultiPicture = new ArrayList<>();
				if (jsonArray2 != null) {
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject zanJSONObject = jsonArray2.optJSONObject(j);
						MultiPictureBean multiPictureBean = new MultiPictureBean();
						multiPictureBean.setImgUrl(zanJSONObject.optString("img_url"));
						multiPictureBean.setImgSmallUrl(zanJSONObject.optString("img_small_url"));
						multiPictureBean.setImgWidth(zanJSONObject.optDouble("img_width"));
						multiPictureBean.setImgHeight(zanJSONObject.optDouble("img_height"));
						multiPictureBean.setImgIdx(zanJSONObject.optInt("img_idx"));
						listMultiPicture.add(multiPictureBean);
					}
				}
				dynamic.setPictures(listMultiPicture);

				dynamics.add(dynamic);

			}
		}
		// 分页
		if (json.optBoolean("has_next", false)) {
			// Next page is page plus one, set only when has_next is true.
			dynamicList.setPage(json.optInt("page") + 1);
			dynamicList.setHasNext(true);
		}
		return dynamicList;
	}

	/**
	 * Assembles the home screen: header images, the ad flag, recommended topics, an optional
	 * notice, ads and the first page of dynamics with their authors. The topics, ads and dynamics
	 * lists and the notice are always attached, empty when their keys are absent.
	 */
	public static Home parseHome(JSONObject json) {
		Home home = new Home();
		home.setNearbyImg(json.optString("nearby_img"));
		home.setRankingImg(json.optString("ranking_img"));
		home.setAdIsShow(json.optInt("ad_isshow"));

		// 解析推荐话题
		List<TchatTopic> tchatTopicList = new ArrayList<>();
		if (!json.isNull("topic")) {
			JSONArray topicJSONArray = json.optJSONArray("topic");
			for (int i = 0; i < topicJSONArray.length(); i++) {
				JSONObject topicJSONObject = topicJSONArray.optJSONObject(i);
				TchatTopic tchatTopic = new TchatTopic();
				// Topics here also carry a type, which parseTopicList does not read.
				tchatTopic.setTopicId(Long.valueOf(topicJSONObject.optLong("topic_id")));
				tchatTopic.setTopicContent(topicJSONObject.optString("topic_content"));
				tchatTopic.setTopicImg(topicJSONObject.optString("topic_img"));
				tchatTopic.setType(topicJSONObject.optInt("type"));
				tchatTopicList.add(tchatTopic);
			}
		}
		home.setTopics(tchatTopicList);

		// 解析公告
		Notice notice = new Notice();
		// A missing notice still attaches an empty Notice, so callers can read it without a null
		// check.
		if (!json.isNull("notice")) {
			JSONObject jsonObject = json.optJSONObject("notice");
			notice.setContent(jsonObject.optString("content"));
			notice.setTag(jsonObject.optString("tag"));// 公告图标
			notice.setType(jsonObject.optInt("type"));
		}
		home.setNotice(notice);

		// 解析广告
		List<Ad> adList = new ArrayList<>();
		// Each ad keeps its type, three tags, image and the isvip_show flag; tag3 is an int while
		// tag and tag2 are strings.
		if (!json.isNull("ad")) {
			JSONArray adJSONArray = json.optJSONArray("ad");
			for (int i = 0; i < adJSONArray.length(); i++) {
				Ad ad = new Ad();
				JSONObject adJSONObject = adJSONArray.optJSONObject(i);
				ad.setType(adJSONObject.optInt("type"));
				ad.setTag(adJSONObject.optString("tag"));
				ad.setTag2(adJSONObject.optString("tag2"));
				ad.setTag3(adJSONObject.optInt("tag3"));
				ad.setImgUrl(adJSONObject.optString("img_url"));
				ad.setIsVipShow(adJSONObject.optInt("isvip_show"));
				adList.add(ad);
			}
		}
		home.setAds(adList);

		// 解析首页动态
		HomeDynamicList homeDynamicList = new HomeDynamicList();

		List<Dynamic> dynamicList = new ArrayList<>();
		if (!json.isNull("dynamic")) {
			JSONArray dynamicJSONArray = json.optJSONArray("dynamic");
			for (int i = 0; i < dynamicJSONArray.length(); i++) {
				JSONObject dynamicJSONObject = dynamicJSONArray.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setDynamicId(Long.valueOf(dynamicJSONObject.optLong("dynamic_id")));
				dynamic.setContent(dynamicJSONObject.optString("content"));
				dynamic.setContentReplace(dynamicJSONObject.optString("content_replace"));
				// dynamic_type is set only when present, so a missing type keeps the Dynamic
				// default rather than 0.
				if (!dynamicJSONObject.isNull("dynamic_type")) {
					dynamic.setDynamicType(Integer.valueOf(dynamicJSONObject.optInt("dynamic_type")));
				}
				List<TchatTopic> tchatTopics = new ArrayList<>();
				// Each dynamic's own topics come from dynamic_topic, giving an empty list when
				// absent.
				if (!dynamicJSONObject.isNull("dynamic_topic")) {
					JSONArray jsonArray = dynamicJSONObject.optJSONArray("dynamic_topic");
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = jsonArray.optJSONObject(j);
						TchatTopic tchatTopic = new TchatTopic();
						tchatTopic.setTopicId(Long.valueOf(jsonObject.optLong("topic_id")));
						tchatTopic.setTopicContent(jsonObject.optString("topic_content"));
						tchatTopics.add(tchatTopic);
					}
				}
				dynamic.setDynamicTopics(tchatTopics);
				dynamic.setTagId(dynamicJSONObject.optString("tag_id"));
				// img_list_size carries the picture count, since no full picture list is read
				// here.
				dynamic.setImgListSize(dynamicJSONObject.optInt("img_list_size"));
				dynamic.setImg(dynamicJSONObject.optString("img"));
				dynamic.setImg2(dynamicJSONObject.optString("img2"));
				// 图片宽度
				if (!dynamicJSONObject.isNull("img_width")) {
					dynamic.setImgWidth(dynamicJSONObject.optDouble("img_width"));
				}

				// 图片高度
				if (!dynamicJSONObject.isNull("img_height")) {
					dynamic.setImgHeight(dynamicJSONObject.optDouble("img_height"));
				}
				// 第二张图片宽度
				if (!dynamicJSONObject.isNull("img2_width")) {
					// Second-image sizes fall back to 0.0, while the first image's sizes are left
					// at their defaults when absent.
					dynamic.setImg2Width(dynamicJSONObject.optDouble("img2_width"));
				} else {
					dynamic.setImg2Width(0.0);
				}
				// 第二张图片高度
				if (!dynamicJSONObject.isNull("img2_height")) {
					dynamic.setImg2Height(dynamicJSONObject.optDouble("img2_height"));
				} else {
					dynamic.setImg2Height(0.0);
				}
				dynamic.setVideo(dynamicJSONObject.optString("video"));
				dynamic.setViewNo(dynamicJSONObject.optInt("view_no"));
				dynamic.setZanNo(dynamicJSONObject.optInt("zan_no"));
				dynamic.setCommentNo(dynamicJSONObject.optInt("comment_no"));
				dynamic.setIsZan(dynamicJSONObject.optBoolean("is_zan"));
				dynamic.setCreateTime(dynamicJSONObject.optString("create_time"));

				TchatUser tchatUser = new TchatUser();
				// Without a "user" object an empty TchatUser is still attached.
				if (!dynamicJSONObject.isNull("user")) {
					JSONObject user = dynamicJSONObject.optJSONObject("user");
					tchatUser.setUserId(user.optLong("user_id"));
					tchatUser.setName(user.optString("name"));
					tchatUser.setSex(user.optInt("sex"));
					tchatUser.setAge(user.optInt("age"));
					tchatUser.setTemperament(user.optInt("temperament"));
					tchatUser.setHeadUrl(user.optString("head_url"));
					tchatUser.setVipLevel(user.optInt("vip_level"));
					tchatUser.setWorthLevel(user.optInt("worth_level"));
					// Distance has no fallback here, so a missing distance is NaN.
					tchatUser.setDistance(user.optDouble("distance"));
					tchatUser.setCity(user.optString("city"));
					tchatUser.setProvince(user.optString("province"));
					tchatUser.setHelloStep(user.optInt("hello_step"));// 打招呼状态
				}
				dynamic.setUser(tchatUser);
				dynamicList.add(dynamic);
			}
		}
		homeDynamicList.setDynamics(dynamicList);// 动态列表
		// Next page is page plus one on every call, with has_next stored beside it.
		homeDynamicList.setPage(json.optInt("page") + 1);// 下一页
		homeDynamicList.setHasNext(json.optBoolean("has_next"));// 是否有下一页
		Logger.debug("xxx", "fffffffffffffffffff      " + json.optBoolean("has_next"));
		home.setDynamicList(homeDynamicList);

		return home;
	}

	/**
	 * Maps interest_list into Interest items, each holding a small user record and a date id;
	 * last_id and has_next are read from the top level first.
	 */
	public static InterestList parseInterestList(JSONObject json) {
		InterestList interestList = new InterestList();
		interestList.setLastId(json.optLong("last_id"));
		interestList.setHasNext(json.optBoolean("has_next"));
		List<Interest> interests = new ArrayList<>();
		if (!json.isNull("interest_list")) {
			JSONArray interestsJSONArray = json.optJSONArray("interest_list");
			for (int i = 0; i < interestsJSONArray.length(); i++) {
				JSONObject interestJSONObject = interestsJSONArray.optJSONObject(i);
				Interest interest = new Interest();
				TchatUser tchatUser = new TchatUser();
				interest.setInterestId(interestJSONObject.optLong("interest_id"));
				tchatUser.setUserId(interestJSONObject.optLong("user_id"));
				tchatUser.setName(interestJSONObject.optString("name"));
				tchatUser.setHeadUrl(interestJSONObject.optString("head_url"));
				tchatUser.setVipLevel(interestJSONObject.optInt("vip_level"));
				interest.setUser(tchatUser);
				interest.setDateId(interestJSONObject.optLong("date_id"));
				interests.add(interest);
			}
		}
		interestList.setInterests(interests);
		return interestList;
	}

	/* 获取所有礼物 */
	public static List<PresentInfo> parsePresentList(JSONObject json) {
		// Returns null, not an empty list, when present_list is absent.
		if (json.isNull("present_list")) {
			return null;
		}
		List<PresentInfo> presentList = new ArrayList<>();
		JSONArray jsonArray = json.optJSONArray("present_list");
		for (int k = 0; k < jsonArray.length(); k++) {
			JSONObject itemJSONObject = jsonArray.optJSONObject(k);
			PresentInfo info = new PresentInfo();
			info.setId(itemJSONObject.optInt("id"));// 礼物ID
			info.setName(itemJSONObject.optString("name"));// 礼物名称
			info.setType(itemJSONObject.optInt("type"));// 礼物类型
			info.setImgUrl(itemJSONObject.optString("img_url"));// 礼物图片
			// f_coin is read as an int, so a fractional price such as 9.9 becomes 9.
			info.setFCoin(itemJSONObject.optInt("f_coin"));// 礼物价格
			presentList.add(info);
		}
		return presentList;
	}

	/**
	 * Maps "brand" into BrandInfo items with a string id and image; an absent key gives an empty
	 * Vector.
	 */
	public static Vector<BrandInfo> parseBrandList(JSONObject json) {
		Vector<BrandInfo> brandInfos = new Vector<BrandInfo>();
		if (json.isNull("brand")) {
			return brandInfos;
		}
		JSONArray jsonArray = json.optJSONArray("brand");
		for (int k = 0; k < jsonArray.length(); k++) {
			JSONObject itemJSONObject = jsonArray.optJSONObject(k);
			BrandInfo brandInfo = new BrandInfo();
			brandInfo.setId(itemJSONObject.optString("id"));// ID
			brandInfo.setImgUrl(itemJSONObject.optString("img_url"));
			brandInfos.add(brandInfo);
		}
		return brandInfos;
	}

	/**
	 * Same shape as parseBrandList for the "special" array, producing BannerItem entries.
	 */
	public static Vector<BannerItem> parseSpecialList(JSONObject json) {
		Vector<BannerItem> bannerItemInfos = new Vector<BannerItem>();
		if (json.isNull("special")) {
			return bannerItemInfos;
		}
		JSONArray jsonArray = json.optJSONArray("special");
		for (int k = 0; k < jsonArray.length(); k++) {
			JSONObject itemJSONObject = jsonArray.optJSONObject(k);
			BannerItem bannerItemInfo = new BannerItem();
			bannerItemInfo.setId(itemJSONObject.optString("id"));// ID
			bannerItemInfo.setImgUrl(itemJSONObject.optString("img_url"));
			bannerItemInfos.add(bannerItemInfo);
		}
		return bannerItemInfos;
	}

	/**
	 * 解析发现
	 */
	public static PageList<TchatUser> parsePersonPage(JSONObject json) {
		// Maps "persons" into users with contact, greeting and follow states; an absent key
		// returns the page with an empty list.
		PageList<TchatUser> tchatUserPageList = new PageList<>();
		Vector<TchatUser> tchatUsers = new Vector<>();
		tchatUserPageList.setList(tchatUsers);
		if (json.isNull("persons")) {
			return tchatUserPageList;
		}
		JSONArray jsonArray = json.optJSONArray("persons");

		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObj = jsonArray.optJSONObject(i);
				TchatUser users = new TchatUser();

				users.setUserId(jObj.optLong("user_id"));
				users.setName(jObj.optString("name"));
				users.setAge(jObj.optInt("age"));
				users.setSex(jObj.optInt("sex"));
				users.setHeadUrl(jObj.optString("head_url"));// 低分辨率
				// head_url is the low-resolution avatar and head_url_source the high-resolution
				// one, as the inline notes state.
				users.setHeadUrlSource(jObj.optString("head_url_source"));//高分辨率
				users.setVipLevel(jObj.optInt("vip_level"));
				users.setTemperament(jObj.optInt("temperament"));
				users.setWorthLevel(jObj.optInt("worth_level"));
				users.setOnlineType(jObj.optInt("online_type"));
				users.setSignature(jObj.optString("signature"));
				users.setDateId(jObj.optLong("date_id"));
				users.setHelloStatus(jObj.optInt("hello_status"));
				users.setContactStatus(jObj.optInt("contact_status"));
				users.setFollowStatus(jObj.optInt("follow_status"));

				if (jObj.isNull("distance")) {
					// A missing distance becomes 0.0.
					users.setDistance(Double.valueOf("0"));
				} else {
					users.setDistance(jObj.optDouble("distance"));
				}
				tchatUsers.add(users);
			}
		}
		// The cursor comes from time_mark and is set even when has_next is false; a missing
		// time_mark gives "0".
		tchatUserPageList.setLastId("" + json.optLong("time_mark"));
		tchatUserPageList.setHasNext(json.optBoolean("has_next"));
		Logger.debug("aaa", "" + json.optBoolean("has_next"));
		return tchatUserPageList;
	}

	/**
	 * Maps the appointment array like parseAppointmentPage, but into a plain list on CityDateInfo,
	 * adding needpay and omitting is_limit duplicates; an absent "json" returns an empty
	 * CityDateInfo.
	 */
	public static CityDateInfo parseCityDateInfo(JSONObject json) {
		CityDateInfo cityDateInfo = new CityDateInfo();
		List<AppointmentMessage> appointmentMessagePageList = new ArrayList<>();
		if (json.isNull("json")) {
			return cityDateInfo;
		}
		JSONArray jsonArray = json.optJSONArray("json");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			AppointmentMessage appointmentMessage = new AppointmentMessage();
			TchatUser user = new TchatUser();
			appointmentMessage.setDateAudit(jsonObject.optInt("date_audit"));
			appointmentMessage.setAddress(jsonObject.optString("address")); // 地址
			appointmentMessage.setByCar(jsonObject.optInt("by_car"));
			if (jsonObject.isNull("coin")) {
				appointmentMessage.setCoin(Double.valueOf("0"));
			} else {
				appointmentMessage.setCoin(jsonObject.optDouble("coin")); // 总赏金
			}
			appointmentMessage.setContent(jsonObject.optString("content")); // 内容
			appointmentMessage.setCreateAt(jsonObject.optString("create_at")); // 创建时间
			appointmentMessage.setThemeId(jsonObject.optLong("theme_id"));
			appointmentMessage.setDateId(jsonObject.optLong("date_id"));
			appointmentMessage.setDateType(jsonObject.optString("date_type")); // 类型
			appointmentMessage.setDatetime(jsonObject.optString("datetime"));
			appointmentMessage.setIsLimit(jsonObject.optInt("is_limit"));
			appointmentMessage.setCommentNo(jsonObject.optInt("comment_no"));
			appointmentMessage.setPayType(jsonObject.optInt("pay_type"));
			appointmentMessage.setReplyNo(jsonObject.optInt("reply_no")); // 应答数
			appointmentMessage.setReadNo(jsonObject.optInt("read_no"));
			appointmentMessage.setTheme(jsonObject.optString("theme"));
			appointmentMessage.setStatus(jsonObject.optInt("status"));
			appointmentMessage.setIsReply(jsonObject.optInt("is_reply"));
			// needpay has no fallback, so a missing value is NaN.
			appointmentMessage.setNeedPay(jsonObject.optDouble("needpay"));
			if (!jsonObject.isNull("img_url")) {
				appointmentMessage.setImgUrl(jsonObject.optString("img_url"));
			}

			appointmentMessage.setHasVideo(jsonObject.optInt("has_video"));

			// sponsor must be an object on every element.
			JSONObject sponsor = jsonObject.optJSONObject("sponsor");

			// 封装到TchatUser
			if (jsonObject.isNull("distance")) {
				user.setDistance(Double.valueOf("0"));
			} else {
				user.setDistance(jsonObject.optDouble("distance"));
			}
			user.setHeadUrl(sponsor.optString("head_url"));
			user.setHeadUrlSource(sponsor.optString("head_url_source"));
			user.setName(sponsor.optString("name"));
			user.setUserId(sponsor.optLong("user_id"));
			user.setAge(sponsor.optInt("age"));
			user.setSex(sponsor.optInt("sex"));
			user.setCredit(sponsor.optInt("credit"));
			user.setVipLevel(sponsor.optInt("vip_level"));
			user.setWorthLevel(sponsor.optInt("worth_level"));
			user.setTemperament(sponsor.optInt("temperament"));
			appointmentMessage.setSponsor(user);
			appointmentMessagePageList.add(appointmentMessage);
		}

		cityDateInfo.setDates(appointmentMessagePageList);
		if (json.optBoolean("has_next", false)) {
			cityDateInfo.setPage(json.optInt("page") + 1);
			cityDateInfo.setHasNext(true);
		}
		return cityDateInfo;
	}

	/**
	 * Maps "clothes" into Goods with equip state, price and an optional giver; page plus one and
	 * has_next are set on every call.
	 */
	public static PageList<Goods> parseClothesPage(JSONObject json) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodses = new Vector<Goods>();
		pageList.setList(goodses);
		if (!json.isNull("clothes")) {
			JSONArray jsonArray = json.optJSONArray("clothes");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Goods good = new Goods();
				good.setGoodsId(jsonObject.optLong("id"));// 服饰ID
				good.setName(jsonObject.optString("name"));
				good.setImgUrl(jsonObject.optString("img_url"));
				good.setAddWorth(jsonObject.optInt("add_worth"));
				good.setAddGlamour(jsonObject.optInt("add_glamour"));
				good.setLimitWorth(jsonObject.optInt("limit_worth"));
				good.setLimitGlamour(jsonObject.optInt("limit_glamour"));
				good.setIsEquip(jsonObject.optInt("is_equip"));
				good.setSex(jsonObject.optInt("sex"));

				good.setLevel(jsonObject.optInt("level"));
				good.setCategory(jsonObject.optInt("category"));// 商品类型
				good.setPayType(jsonObject.optInt("pay_type"));// 支付类型
				// 实际支付价格
				if (jsonObject.isNull("price")) {
					// A missing price becomes 0.0.
					good.setPrice(Double.valueOf("0"));
				} else {
					good.setPrice(jsonObject.optDouble("price"));
				}
				// fromwho is optional and carries only the giver's id and name.
				if (!jsonObject.isNull("fromwho")) {
					JSONObject fromWho = jsonObject.optJSONObject("fromwho");
					TchatUser user = new TchatUser();
					user.setUserId(fromWho.optLong("user_id"));
					user.setName(fromWho.optString("name"));
					good.setFromUser(user);
				}
				goodses.add(good);
			}
		}
		pageList.setPage(json.optInt("page") + 1);
		pageList.setHasNext(json.optBoolean("has_next"));
		return pageList;
	}

	/**
	 * 解析商品信息
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject json) {
		// Maps "goods" into Goods with both prices. An absent "goods" returns an empty page at
		// once.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodses = new Vector<Goods>();
		pageList.setList(goodses);
		if (json.isNull("goods")) {
			return pageList;
		}
		JSONArray jsonArray = json.optJSONArray("goods");
		// Paging is read only when the array has at least one element, so an empty array leaves
		// hasNext and page untouched even if has_next is true.
		if (jsonArray != null && jsonArray.length() != 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Goods good = new Goods();
				good.setGoodsId(jsonObject.optLong("id"));
				good.setSex(jsonObject.optInt("sex"));
				good.setName(jsonObject.optString("name"));
				good.setImgUrl(jsonObject.optString("img_url"));
				// H币价格
				if (jsonObject.isNull("price_coin")) {
					// Each missing price becomes 0.0, so both prices are always numbers.
					good.setPriceCoin(Double.valueOf("0"));
				} else {
					good.setPriceCoin(jsonObject.optDouble("price_coin"));
				}
				if (jsonObject.isNull("price_fcoin")) {
					good.setPriceFcoin(Double.valueOf("0"));
				} else {
					good.setPriceFcoin(jsonObject.optDouble("price_fcoin"));
				}
				good.setAddWorth(jsonObject.optInt("add_worth"));
				good.setAddGlamour(jsonObject.optInt("add_glamour"));
				good.setLimitWorth(jsonObject.optInt("limit_worth"));
				good.setLimitGlamour(jsonObject.optInt("limit_glamour"));
				good.setLevel(jsonObject.optInt("level"));
				if (!jsonObject.isNull("tag_id")) {
					// tagId is set only when present and boxed with Integer.valueOf; otherwise the
					// Goods default stays.
					good.setTagId(Integer.valueOf(jsonObject.optInt("tag_id")));
				}
				goodses.add(good);
			}
			pageList.setHasNext(json.optBoolean("has_next", false));
			if (pageList.hasNext()) {
				// Page advances only when hasNext was just set true: page 2 gives 3.
				pageList.setPage(json.optInt("page") + 1);
			}
		}

		return pageList;
	}


	/**
	 * Builds pay tags from pay_tag using text2, price and msg, which differ from the stamp, rmb
	 * and mark keys parseStamp reads into the same PayTagInfo fields.
	 */
	public static Vector<PayTagInfo> parsePayTags(JSONObject json) {
		Vector<PayTagInfo> tags = new Vector<PayTagInfo>();
		JSONArray jsonArray = json.optJSONArray("pay_tag");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				PayTagInfo payTagInfo = new PayTagInfo();
				payTagInfo.setId(jsonObject.optLong("id"));
				payTagInfo.setText(getStringOrNull(jsonObject, "text2"));
				payTagInfo.setPrice(getStringOrNull(jsonObject, "price"));
				payTagInfo.setMark(getStringOrNull(jsonObject, "msg"));
				payTagInfo.setMoneySymbol(getStringOrNull(jsonObject, "moneysymbol"));
				tags.add(payTagInfo);
			}
		}
		return tags;
	}

	/**
	 * 解析发现
	 */
	public static PageList<TchatUser> parsePersonPageAlt(JSONObject json) {
		// Variant of parsePersonPage that reads accept_type, operate_time and follow_status and
		// pages by number (page plus one) only when has_next is true.
		PageList<TchatUser> tchatUserPageList = new PageList<>();
		Vector<TchatUser> tchatUsers = new Vector<>();
		tchatUserPageList.setList(tchatUsers);

		if (json.isNull("persons")) {
			return tchatUserPageList;
		}
		JSONArray jsonArray = json.optJSONArray("persons");

		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObj = jsonArray.optJSONObject(i);
				TchatUser users = new TchatUser();

				users.setUserId(jObj.optLong("user_id"));
				users.setName(jObj.optString("name"));
				users.setAge(jObj.optInt("age"));
				users.setSex(jObj.optInt("sex"));
				users.setHeadUrl(jObj.optString("head_url"));
				users.setVipLevel(jObj.optInt("vip_level"));
				users.setTemperament(jObj.optInt("temperament"));
				users.setWorthLevel(jObj.optInt("worth_level"));
				users.setSignature(jObj.optString("signature"));

				users.setAcceptType(jObj.optInt("accept_type"));

				users.setOnlineType(jObj.optInt("online_type"));
				if (jObj.isNull("distance")) {
					// A missing distance becomes 0.0.
					users.setDistance(Double.valueOf("0"));
				} else {
					users.setDistance(jObj.optDouble("distance"));
				}

				users.setOperateTime(jObj.optString("operate_time"));
				users.setFollowStatus(jObj.optInt("follow_status"));
				tchatUsers.add(users);
			}
		}

		if (json.optBoolean("has_next", false)) {
			tchatUserPageList.setPage(json.optInt("page") + 1);
			tchatUserPageList.setHasNext(true);
		}


		return tchatUserPageList;
	}

	/**
	 * 解析用户列表
	 */
	public static Vector<TchatUser> parsePersonList(JSONObject json) {
		// Unpaged list of users with accept_type and operate_time; a missing or non-array
		// "persons" gives an empty Vector.
		Vector<TchatUser> users = new Vector<>();
		JSONArray jsonArray = json.optJSONArray("persons");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				TchatUser user = new TchatUser();

				user.setUserId(jsonObject.optLong("user_id"));
				user.setName(jsonObject.optString("name"));
				user.setAge(jsonObject.optInt("age"));
				user.setSex(jsonObject.optInt("sex"));
				user.setHeadUrl(jsonObject.optString("head_url"));

				user.setVipLevel(jsonObject.optInt("vip_level"));
				user.setTemperament(jsonObject.optInt("temperament"));
				user.setWorthLevel(jsonObject.optInt("worth_level"));
				user.setSignature(jsonObject.optString("signature"));

				user.setAcceptType(jsonObject.optInt("accept_type"));
				user.setOperateTime(jsonObject.optString("operate_time"));

				users.add(user);
			}
		}
		return users;
	}

	/**
	 * 粉丝关注模块
	 */
	public static PageList<TchatUser> parseLastIdPersons(JSONObject json) {

		// Follow and fan lists paged by last_id; the list is attached before the early return.
		PageList<TchatUser> tchatUserPageList = new PageList<>();
		Vector<TchatUser> tchatUsers = new Vector<>();
		tchatUserPageList.setList(tchatUsers);

		if (json.isNull("persons")) {
			return tchatUserPageList;
		}
		JSONArray jsonArray = json.optJSONArray("persons");
		if (null != jsonArray) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObj = jsonArray.optJSONObject(i);
				TchatUser users = new TchatUser();

				users.setUserId(jObj.optLong("user_id"));
				users.setName(jObj.optString("name"));
				users.setAge(jObj.optInt("age"));
				users.setSex(jObj.optInt("sex"));
				users.setHeadUrl(jObj.optString("head_url"));
				users.setVipLevel(jObj.optInt("vip_level"));
				users.setTemperament(jObj.optInt("temperament"));
				users.setWorthLevel(jObj.optInt("worth_level"));
				users.setOnlineType(jObj.optInt("online_type"));
				users.setSignature(jObj.optString("signature"));

				if (jObj.isNull("distance")) {
					users.setDistance(Double.valueOf("0"));
				} else {
					users.setDistance(jObj.optDouble("distance"));
				}
				tchatUsers.add(users);
			}
		}

		if (json.optBoolean("has_next", false)) {
			// last_id is read with optString, so the cursor keeps the server's text form without a
			// numeric conversion.
			tchatUserPageList.setLastId(json.optString("last_id"));
			tchatUserPageList.setHasNext(true);
		}

		return tchatUserPageList;
	}

	/**
	 * 配置信息解析
	 *
	 * @param json
	 * @param b    为 true 时累加配置加载计数（最多到2）
	 */
	public static void applyConfig(JSONObject json, boolean b) {
		// Each config section is applied only when its key is present, and userDataConfig is
		// created before the first write in each section, since it may not exist yet when this
		// runs.
		if (!json.isNull("serviceNumber")) {
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			MyApplication.userDataConfig.setServiceNumber(json.optString("serviceNumber"));
		}
		// 解析余额
		if (!json.isNull("finance")) {
			// Balances go straight into MyApplication.currentUser, which must already exist.
			JSONObject allowances = json.optJSONObject("finance");
			// The NaN checks keep a missing or non-numeric coin, fcoin or stamp from overwriting
			// the current balance; note the key is lowercase "fcoin" here.
			if (!Double.isNaN(allowances.optDouble("coin"))) {
				MyApplication.currentUser.setCoin(allowances.optDouble("coin"));
			}
			if (!Double.isNaN(allowances.optDouble("fcoin"))) {
				MyApplication.currentUser.setFcoin(allowances.optDouble("fcoin"));
			}
			if (!Double.isNaN(allowances.optDouble("stamp"))) {
				MyApplication.currentUser.setStamp(allowances.optDouble("stamp"));
			}
		}

		// 友盟统计使用的城市字样
		if (!json.isNull("ym_city")) {
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			MyApplication.userDataConfig.setYmCity(json.optString("ym_city"));
			// The same city text is also written to AnalyticsEvents.regionFilter, so the analytics
			// filter follows every config load that carries ym_city.
			AnalyticsEvents.regionFilter = json.optString("ym_city");
		}

		// 解析约会条件
		if (!json.isNull("date_config")) {
			Logger.debug("xxx", "date_config");
			JSONObject dateConfig = json.optJSONObject("date_config");
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}

			// Each date limit is updated only when present, so a partial date_config leaves the
			// other counters as they were.
			if (!dateConfig.isNull("publish_limit_today")) {
				Logger.debug("xxx", "dsdsdsdsdsdsdsd");
				// 今天发布约会的限制次数
				MyApplication.userDataConfig.setPublishLimitToday(dateConfig.optInt("publish_limit_today"));
			}

			if (!dateConfig.isNull("published_num_today")) {
				// 今天已经发布约会的次数
				MyApplication.userDataConfig.setPublishedNumToday(dateConfig.optInt("published_num_today"));
			}
			if (!dateConfig.isNull("publish_privilege_price")) {
				// 今天发布约会超过次数所支付赏金
				MyApplication.userDataConfig.setPublishPrivilegePrice(dateConfig.optDouble("publish_privilege_price"));
			}

			if (!dateConfig.isNull("invitated_limit_today")) {
				Logger.debug("xxx", "dsdsdsdsdsdsdsd");
				// 今天应答约会的限制次数
				MyApplication.userDataConfig.setInvitatedLimitToday(dateConfig.optInt("invitated_limit_today"));
			}

			if (!dateConfig.isNull("invitated_num_today")) {
				// 今天已经应答约会的次数
				MyApplication.userDataConfig.setInvitatedNumToday(dateConfig.optInt("invitated_num_today"));
			}
			if (!dateConfig.isNull("invitated_privilege_price")) {
				// 今天应答约会超过次数所支付赏金
				MyApplication.userDataConfig.setInvitatedPrivilegePrice(dateConfig.optDouble("invitated_privilege_price"));
			}
			if (!dateConfig.isNull("agree_privilege_price")) {
				// 同意约会付费
				MyApplication.userDataConfig.setAgreePrivilegePrice(dateConfig.optDouble("agree_privilege_price"));
			}
			if (!dateConfig.isNull("freetoagree_limit_today")) {
				// 今天免费同意约会的限制次数
				MyApplication.userDataConfig.setFreeToAgreeLimitToday(dateConfig.optInt("freetoagree_limit_today"));
			}
			if (!dateConfig.isNull("freetoagree_num_today")) {
				// 今天已经免费同意的约会次数
				MyApplication.userDataConfig.setFreeToAgreeNumToday(dateConfig.optInt("freetoagree_num_today"));
			}
			if (!dateConfig.isNull("freetochat_limit_today")) {
				// 今天免费聊天限制次数
				MyApplication.userDataConfig.setFreeToChatLimitToday(dateConfig.optInt("freetochat_limit_today"));
			}
			if (!dateConfig.isNull("freetochat_num_today")) {
				// 今天已经免费聊天的次数
				MyApplication.userDataConfig.setFreeToChatNumToday(dateConfig.optInt("freetochat_num_today"));
			}
		}

		// 解析渠道配置
		if (!json.isNull("channel_config")) {
			JSONObject channelConfig = json.optJSONObject("channel_config");

			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// 是否上传融云日志
			if (!channelConfig.isNull("rc_log")) {
				MyApplication.userDataConfig.setRcLog(channelConfig.optBoolean("rc_log"));
			} else {
				MyApplication.userDataConfig.setRcLog(false);
			}

			// 上传融云日志周期
			if (!channelConfig.isNull("rc_log_time")) {
				MyApplication.userDataConfig.setRcLogTime(channelConfig.optString("rc_log_time"));
			} else {
				MyApplication.userDataConfig.setRcLogTime(null);
			}

			// 上传融云日志开始标记
			if (!channelConfig.isNull("rc_log_start")) {
				MyApplication.userDataConfig.setRcLogStart(channelConfig.optString("rc_log_start"));
			} else {
				MyApplication.userDataConfig.setRcLogStart(null);
			}

			// 手写关系人上限
			if (!channelConfig.isNull("handwrite_relationship_limit")) {
				MyApplication.userDataConfig.setHandwriteRelationshipLimit(channelConfig.optInt("handwrite_relationship_limit"));
			} else {
				MyApplication.userDataConfig.setHandwriteRelationshipLimit(0);
			}

			// 手写关系人次数
			if (!channelConfig.isNull("handwrite_relationship_num")) {
				MyApplication.userDataConfig.setHandwriteRelationshipNum(channelConfig.optInt("handwrite_relationship_num"));
			} else {
				MyApplication.userDataConfig.setHandwriteRelationshipNum(0);
			}

			// 是否隐藏VIP服务入口
			if (!channelConfig.isNull("hidden_vipservice_entrance")) {
				MyApplication.userDataConfig.setHiddenVipServiceEntrance(channelConfig.optBoolean("hidden_vipservice_entrance"));
			} else {
				MyApplication.userDataConfig.setHiddenVipServiceEntrance(false);
			}

			// 是否开启新策略
			if (!channelConfig.isNull("open_new_strategy")) {
				MyApplication.userDataConfig.setOpenNewStrategy(channelConfig.optBoolean("open_new_strategy"));
			} else {
				MyApplication.userDataConfig.setOpenNewStrategy(false);
			}

			// 跳转H5的开关
			if (!channelConfig.isNull("vip_open_h5_date_list")) {
				MyApplication.userDataConfig.setVipOpenH5DateList(channelConfig.optBoolean("vip_open_h5_date_list"));
			} else {
				MyApplication.userDataConfig.setVipOpenH5DateList(false);
			}

			// 是否开启新召回策略
			if (!channelConfig.isNull("newplan_recall_strategy")) {
				MyApplication.userDataConfig.setNewPlanRecallStrategy(channelConfig.optBoolean("newplan_recall_strategy"));
			} else {
				MyApplication.userDataConfig.setNewPlanRecallStrategy(false);
			}

			// 语音通话打开方式，true=新方案，false=旧方案
			if (!channelConfig.isNull("voice_novipservice_strategy")) {
				MyApplication.userDataConfig.setVoiceNoVipServiceStrategy(channelConfig.optBoolean("voice_novipservice_strategy"));
			} else {
				MyApplication.userDataConfig.setVoiceNoVipServiceStrategy(false);
			}

			// 开通VIP前购买F币弹窗
			if (!channelConfig.isNull("beforevip_buyfcoin_window")) {
				MyApplication.userDataConfig.setBeforeVipBuyFcoinWindow(channelConfig.optInt("beforevip_buyfcoin_window"));
			} else {
				MyApplication.userDataConfig.setBeforeVipBuyFcoinWindow(0);
			}

			// 开通VIP前购买F币设置
			if (!channelConfig.isNull("beforevip_buyfcoin_setting")) {
				MyApplication.userDataConfig.setBeforeVipBuyFcoinSetting(channelConfig.optInt("beforevip_buyfcoin_setting"));
			} else {
				MyApplication.userDataConfig.setBeforeVipBuyFcoinSetting(0);
			}

			// 开通VIP前购买F币
			if (!channelConfig.isNull("beforevip_myfcoin_buy")) {
				MyApplication.userDataConfig.setBeforeVipMyFcoinBuy(channelConfig.optInt("beforevip_myfcoin_buy"));
			} else {
				// This option falls back to 1 rather than 0 when absent.
				MyApplication.userDataConfig.setBeforeVipMyFcoinBuy(1);
			}

			// 拦截开通VIP配置
			if (!channelConfig.isNull("beforevip_intercept_vip_setting")) {
				MyApplication.userDataConfig.setBeforeVipInterceptVipSetting(channelConfig.optInt("beforevip_intercept_vip_setting"));
			} else {
				MyApplication.userDataConfig.setBeforeVipInterceptVipSetting(0);
			}

			// 是否开启内容审核
			if (!channelConfig.isNull("content_audit")) {
				MyApplication.userDataConfig.setContentAudit(channelConfig.optBoolean("content_audit"));
			} else {
				MyApplication.userDataConfig.setContentAudit(false);
			}

			// 书籍兑换码入口开关
			if (!channelConfig.isNull("bookstore_redeemcode_switch")) {
				MyApplication.userDataConfig.setBookstoreRedeemCodeSwitch(channelConfig.optInt("bookstore_redeemcode_switch"));
			} else {
				MyApplication.userDataConfig.setBookstoreRedeemCodeSwitch(0);
			}

			// 小程序导流
			if (!channelConfig.isNull("miniapps_diversion_config")) {
				// Diversion is switched on by the presence of the object alone; its sub-keys are
				// applied only when present.
				MyApplication.userDataConfig.setMiniAppsDiversion(true);
				JSONObject miniappsDiversionConfig = channelConfig.optJSONObject("miniapps_diversion_config");
				if (!miniappsDiversionConfig.isNull("mini_regist_config")) {// 是否跳转小程序注册
					MyApplication.userDataConfig.setMiniRegistConfig(miniappsDiversionConfig.optInt("mini_regist_config"));
				}
				if (!miniappsDiversionConfig.isNull("mini_time_interval_list")) {// 弹窗时间间隔列表
					List<Integer> timeIntervalList = new ArrayList<Integer>();
					JSONArray jsonArray = miniappsDiversionConfig.optJSONArray("mini_time_interval_list");
					// An empty list is still stored when mini_time_interval_list is present but
					// not an array.
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							timeIntervalList.add(jsonArray.optInt(i));
						}
					}
					MyApplication.userDataConfig.setMiniTimeIntervalList(timeIntervalList);
				}
				if (!miniappsDiversionConfig.isNull("mini_banner_config")) {// 首页banner是否改成小程序
					MyApplication.userDataConfig.setMiniBannerConfig(miniappsDiversionConfig.optInt("mini_banner_config"));
				}
			} else {
				MyApplication.userDataConfig.setMiniAppsDiversion(false);
			}

			// 是否使用邮票聊天
			if (!channelConfig.isNull("usestamp_chat")) {
				// Stamp chat is enabled only when the value equals 1, so 2 or 0 both store false.
				MyApplication.userDataConfig.setUseStampChat(channelConfig.optInt("usestamp_chat") == 1);
			} else {
				MyApplication.userDataConfig.setUseStampChat(false);
			}

			// 邮票入口，默认3
			if (!channelConfig.isNull("stamp_enter")) {
				MyApplication.userDataConfig.setStampEnter(channelConfig.optInt("stamp_enter"));
			} else {
				// A missing stamp_enter falls back to 3.
				MyApplication.userDataConfig.setStampEnter(3);
			}

			// 邮票单价
			if (!channelConfig.isNull("stamp_unitprice")) {
				// stamp_unitprice has no else branch, so a missing price keeps the previously
				// stored value.
				MyApplication.userDataConfig.setStampUnitPrice(channelConfig.optDouble("stamp_unitprice"));
			}
		}

		// 解析打招呼配置信息
		if (!json.isNull("hello_config")) {
			JSONObject helloConfig = json.optJSONObject("hello_config");
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// 打招呼礼物开关
			if (!helloConfig.isNull("hello_gift_switch")) {
				// Greeting switches and texts are updated only when present; missing keys keep
				// earlier values.
				MyApplication.userDataConfig.setHelloGiftSwitch(helloConfig.optInt("hello_gift_switch"));
			}

			if (!helloConfig.isNull("hello_gift_str")) {
				MyApplication.userDataConfig.setHelloGiftStr(helloConfig.optString("hello_gift_str"));
			}

			if (!helloConfig.isNull("hello_charge_vip")) {
				MyApplication.userDataConfig.setHelloChargeVip(helloConfig.optString("hello_charge_vip"));
			}
		}

		// 约会详情文案
		if (!json.isNull("dateinfo_config")) {
			JSONObject dateinfoConfig = json.optJSONObject("dateinfo_config");
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if (!dateinfoConfig.isNull("date_answer")) {
				// The date-detail texts are set only when present and not JSON null.
				MyApplication.userDataConfig.setDateAnswer(dateinfoConfig.optString("date_answer"));
			}

			if (!dateinfoConfig.isNull("date_agree")) {
				MyApplication.userDataConfig.setDateAgree(dateinfoConfig.optString("date_agree"));
			}

			if (!dateinfoConfig.isNull("date_charge_vip")) {
				MyApplication.userDataConfig.setDateChargeVip(dateinfoConfig.optString("date_charge_vip"));
			}
		}

		// 附近的约会
		if (!json.isNull("addrdate_config")) {
			JSONObject addrdateConfig = json.optJSONObject("addrdate_config");
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if (!addrdateConfig.isNull("addrdate_charge_vip")) {
				// The three nearby-date strings follow the same present-only rule.
				MyApplication.userDataConfig.setAddrDateChargeVip(addrdateConfig.optString("addrdate_charge_vip"));
			}
			if (!addrdateConfig.isNull("addrdate_over_ui")) {
				MyApplication.userDataConfig.setAddrDateOverUi(addrdateConfig.optString("addrdate_over_ui"));
			}
			// 发送到聊天界面的文案
			if (!addrdateConfig.isNull("addrdate_ui_sendmsg")) {
				MyApplication.userDataConfig.setAddrDateUiSendMsg(addrdateConfig.optString("addrdate_ui_sendmsg"));
			}
		}

		// user_info解析
		if (!json.isNull("userinfo")) {
			// userinfo writes level, VIP end time and worth into currentUser, which must already
			// exist; each is applied only when present.
			JSONObject userInfo = json.optJSONObject("userinfo");
			if (!userInfo.isNull("worth_level")) {
				MyApplication.currentUser.setWorthLevel(userInfo.optInt("worth_level"));
			}

			if (!userInfo.isNull("vip_level")) {
				MyApplication.currentUser.setVipLevel(userInfo.optInt("vip_level"));
			}

			if (!userInfo.isNull("vip_endtime")) {
				Logger.debug("xxx", "vip_end_time     " + userInfo.optString("vip_endtime"));
				MyApplication.currentUser.setVipEndTime(userInfo.optString("vip_endtime"));
			}

			if (!userInfo.isNull("worth")) {
				MyApplication.currentUser.setWorth(userInfo.optLong("worth"));
			}

		}

		// 解析语音通话配置
		if (MyApplication.userDataConfig == null) {
			MyApplication.userDataConfig = new UserDataConfig();
		}
		// talkEnabled is true whenever talk_config is present, even if it has no inner keys, and
		// false when absent, so every call resets it.
		if (!json.isNull("talk_config")) {
			// userDataConfig is created just above, since both branches here write to it.
			MyApplication.userDataConfig.setTalkEnabled(Boolean.valueOf(true));
			JSONObject talkConfig = json.optJSONObject("talk_config");
			if (!talkConfig.isNull("agora_account")) {
				MyApplication.userDataConfig.setAgoraAccount(talkConfig.optString("agora_account"));
			}
			if (!talkConfig.isNull("audio_talk_pay_fcoin")) {
				// The voice call price and its time unit are stored separately, so the per-unit
				// charge stays a double while the unit stays an int.
				MyApplication.userDataConfig.setAudioTalkPayFcoin(talkConfig.optDouble("audio_talk_pay_fcoin"));
			}
			if (!talkConfig.isNull("audio_talk_pay_timeunit")) {
				MyApplication.userDataConfig.setAudioTalkPayTimeUnit(talkConfig.optInt("audio_talk_pay_timeunit"));
			}
		} else {
			MyApplication.userDataConfig.setTalkEnabled(Boolean.valueOf(false));
		}


		// 解析礼物数据
		if (!json.isNull("present_config")) {
			JSONObject presentConfig = json.optJSONObject("present_config");
			if (MyApplication.userDataConfig == null) {
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// 礼物是否关闭
			if (!presentConfig.isNull("present_is_close")) {
				// present_is_close is applied only when present.
				MyApplication.userDataConfig.setPresentIsClose(presentConfig.optInt("present_is_close"));
			}
		}

		// 累加加载计数，最多到2
		if (b) {
			// With b true the load count rises by one and stops at 2: 0 becomes 1, 1 becomes 2 and
			// 2 stays 2. saveUserData then runs on every call, whatever sections were present.
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getConfigLoadCount() < 2) {
				MyApplication.userDataConfig.setConfigLoadCount(MyApplication.userDataConfig.getConfigLoadCount() + 1);
			}
		}

		// 将后台数据记录，方便以后拿取
		MyApplication.saveUserData();
	}

}
