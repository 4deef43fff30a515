/*
 * Empty Serializable marker class with no members declared.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class GradeTask implements Serializable{

}
