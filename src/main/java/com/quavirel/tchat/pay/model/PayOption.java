/*
 * A payment option identified only by a mutable integer id.
 */
package com.quavirel.tchat.pay.model;

public class PayOption {

	public int id;
}
