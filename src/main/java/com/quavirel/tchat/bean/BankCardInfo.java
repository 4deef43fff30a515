/*
 * Serializable bank card record holding card number, holder name, card type and bank name, filled
 * through the four-argument constructor and read through getters.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

	private static final long serialVersionUID = 2862261100753869065L;
	/**
	 * 银行卡号
	 */
	private String cardNumber;
	/**
	 * 持卡人
	 */
	private String holderName;
	/**
	 * 卡类型
	 */
	private String cardType;
	/**
	 * 银行名
	 */
	private String bankName;
	
	
	public BankCardInfo () {
		
	}
	
	public String getCardNumber() {
		return cardNumber;
	}
	
	public String getHolderName() {
		return holderName;
	}
	
	public String getCardType() {
		return cardType;
	}
	
	public String getBankName() {
		return bankName;
	}
	
	/**
	 * Takes bankName first and holderName last, in a different order from the fields. There are no
	 * setters, so the no-argument constructor leaves all four fields null.
	 */
	public BankCardInfo(String bankName, String cardNumber, String cardType, String holderName) {
		this.bankName = bankName;
		this.cardNumber = cardNumber;
		this.cardType = cardType;
		this.holderName = holderName;
	}
	
}
