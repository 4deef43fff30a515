/*
 * Empty Serializable bean that declares only its fixed serial version id.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Activities implements Serializable{

	private static final long serialVersionUID = 1L;

}
