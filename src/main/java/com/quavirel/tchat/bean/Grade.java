/*
 * Empty Serializable bean holding only its fixed serial version id.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Grade implements Serializable{

	private static final long serialVersionUID = 5519924513876258415L;

}
