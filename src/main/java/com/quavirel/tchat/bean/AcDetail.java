/*
 * Serializable placeholder bean with no fields beyond its serial version id.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class AcDetail implements Serializable{

	private static final long serialVersionUID = 1L;

}
