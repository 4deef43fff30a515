/*
 * Serializable marker bean with no fields or methods.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class BindAccount implements Serializable{

}
