// Stand-in for the live plugin's BaseApiParams (the parameters of a plugin API call).
package com.boblive.host.utils.mvp.model;

public class BaseApiParams {
}
