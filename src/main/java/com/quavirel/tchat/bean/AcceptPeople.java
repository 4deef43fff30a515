/*
 * Serializable marker bean with no fields, methods or explicit serial version id.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class AcceptPeople implements Serializable{

}
