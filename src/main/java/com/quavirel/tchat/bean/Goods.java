/*
 * Serializable mall item or gift: id, shop, name, image, several prices, counts, stock, type,
 * purchase limits, seller and a public checked flag for selection. Server-named setters such as
 * setPriceCoin, setPriceFcoin, setImgUrl, setCategory, setFromUser, setId and setGiftId write the
 * same fields as the plain setters, so the later call wins.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Goods implements Serializable{
	
	private static final long serialVersionUID = -3436798490964465757L;

	private long goodsId;
	private long shopId;
	private String name;
	private String image;
	private double marketPrice;
	private double price;
	/**
	 * Written by setOriginalPrice, but no getter returns it; getOriginalPrice reads price instead.
	 */
	private double originalPrice;
	private int commentCount;
	private int viewCount;
	private int sortOrder;
	/**
	 * sales, shopId, maxBuy and originalPrice are written but have no getter here.
	 */
	private int sales;
	private int status;
	private int quantity;
	private int type;
	private int minBuy;
	private int maxBuy;
	private TchatUser seller;

	/**
	 * Integer, so getStock returns null until setStock runs.
	 */
	private Integer stock;

	/**
	 * Public and mutable with no accessor, and it defaults to false.
	 */
	public boolean checked;

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public TchatUser getSeller() {
		return seller;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public String getImage() {
		return image;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public String getName() {
		return name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Same value as getPrice, getFcoinPrice and getStonaPrice.
	 */
	public double getOriginalPrice() {
		return price;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public double getPrice() {
		return price;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public Integer getStock() {
		return stock;
	}

	public void setSeller(TchatUser seller) {
		this.seller = seller;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setMinBuy(int minBuy) {
		this.minBuy = minBuy;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMaxBuy(int maxBuy) {
		this.maxBuy = maxBuy;
	}

	public int getMinBuy() {
		return minBuy;
	}

	public int getStatus() {
		return status;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Of these fields only level is returned, through getLevelLimit, and the others have setters
	 * only.
	 */
	private int level;
	private int addGlamour;
	private int addWorth;
	private int limitGlamour;
	private int limitWorth;
	private int isEquip;
	private int payType;
	private int sex;
	private Integer tagId;

	public int getLevelLimit() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAddGlamour(int addGlamour) {
		this.addGlamour = addGlamour;
	}

	public void setAddWorth(int addWorth) {
		this.addWorth = addWorth;
	}

	public void setLimitGlamour(int limitGlamour) {
		this.limitGlamour = limitGlamour;
	}

	public void setLimitWorth(int limitWorth) {
		this.limitWorth = limitWorth;
	}

	public void setIsEquip(int isEquip) {
		this.isEquip = isEquip;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}

	/**
	 * Coin (diamond) prices are kept as marketPrice and fortune-coin (stone) prices as price, the
	 * amounts the mall takes from each balance.
	 */
	public double getCoinPrice() {
		return marketPrice;
	}

	/**
	 * Same marketPrice as getCoinPrice and getMarketPrice; setMarketPrice and setPriceCoin both
	 * write it.
	 */
	public double getDiamondPrice() {
		return marketPrice;
	}

	public void setPriceCoin(double priceCoin) {
		this.marketPrice = priceCoin;
	}

	public double getFcoinPrice() {
		return price;
	}

	public double getStonaPrice() {
		return price;
	}

	/**
	 * Shares price with setPrice, so the later call decides getPrice and all its aliases.
	 */
	public void setPriceFcoin(double priceFcoin) {
		this.price = priceFcoin;
	}

	public String getImageUrl() {
		return image;
	}

	/**
	 * Shares image with setImage, and getImage and getImageUrl both return it.
	 */
	public void setImgUrl(String imgUrl) {
		this.image = imgUrl;
	}

	/**
	 * Category and type share one field, so getType returns the later value.
	 */
	public void setCategory(int category) {
		this.type = category;
	}

	/**
	 * Shares seller with setSeller.
	 */
	public void setFromUser(TchatUser fromUser) {
		this.seller = fromUser;
	}

	/**
	 * setGoodsId, setId and setGiftId all write goodsId, so the last one called decides
	 * getGoodsId.
	 */
	public void setId(long id) {
		this.goodsId = id;
	}

	public void setGiftId(long giftId) {
		this.goodsId = giftId;
	}
}
