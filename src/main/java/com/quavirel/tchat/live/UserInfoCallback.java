/*
 * Converts the reply to a user-info request into a result posted to GetUserInfoModel. On success
 * it reads the "result" object and posts its live_id, nickname, id, ry_id and mini_avatar strings,
 * in that order, under code 0xf4241. The error, HTTP-system-error and resolve-error callbacks each
 * post 0xf4242 with a null list.
 */
package com.quavirel.tchat.live;

import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends IModelCallback {
    final GetUserInfoModel model;

    UserInfoCallback(GetUserInfoModel getuserinfomodel) {
        super();
        model = getuserinfomodel;
    }

    @Override
    public void callbackError(BaseApiParams baseapiparams, int i) {
        model.postResult(0xf4242, null);
    }

    @Override
    public void callbackHttpSystemError(BaseApiParams baseapiparams, int i) {
        model.postResult(0xf4242, null);
    }

    @Override
    public void callbackOk(BaseApiParams baseapiparams, int i, JSONObject jsonobject) throws JSONException {
        // A reply without a "result" object makes getJSONObject throw JSONException, which leaves
        // this method; fields missing inside it become empty strings through optString.
        jsonobject = jsonobject.getJSONObject("result");
        List list = new ArrayList();
        list.add(jsonobject.optString("live_id"));
        list.add(jsonobject.optString("nickname"));
        list.add(jsonobject.optString("id"));
        list.add(jsonobject.optString("ry_id"));
        list.add(jsonobject.optString("mini_avatar"));
        model.postResult(0xf4241, list);
    }

    @Override
    public void callbackResolveError(BaseApiParams baseapiparams, int i) {
        model.postResult(0xf4242, null);
    }
}
