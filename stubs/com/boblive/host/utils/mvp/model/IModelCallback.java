// Stand-in for the live plugin's IModelCallback (outcome of a plugin API call).
package com.boblive.host.utils.mvp.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IModelCallback {
    public abstract void callbackOk(BaseApiParams params, int what, JSONObject json) throws JSONException;

    public abstract void callbackError(BaseApiParams params, int what);

    public abstract void callbackHttpSystemError(BaseApiParams params, int what);

    public abstract void callbackResolveError(BaseApiParams params, int what);
}
