/*
 * Empty Serializable bean with no fields or methods of its own.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class CashOutMsgInfo implements Serializable {

}
