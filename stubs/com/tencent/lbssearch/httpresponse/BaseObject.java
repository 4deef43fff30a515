// Stand-in for the Tencent search SDK BaseObject (base of every result).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
