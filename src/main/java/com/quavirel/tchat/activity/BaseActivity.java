package com.quavirel.tchat.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.ui.widget.LoadingDialog;

import org.json.JSONObject;

import java.io.Serializable;

import core.net.http.ApiResponse;
import frame.base.FrameActivity;

/**
 * Base of the app's screens. It receives the replies of the requests it sends
 * (onResponse / onRequestError), shows the loading dialog of a request and opens other screens.
 */
public class BaseActivity extends FrameActivity {
    /**
     * Created on first use and reused. Each showLoading replaces its message and listener.
     */
    private LoadingDialog requestDialog;

    /** The screen itself, as context and as the receiver of its requests. */
    public BaseActivity getContext() {
        return this;
    }

    /** Reply of the request sent with this code; called on the main thread. */
    public void onResponse(ApiResponse response, int what) {
        // json is never null here, because ApiRequest calls onResponse only when getJson() is
        // non-null. optInt reads a missing "ret" as 0.
        JSONObject json = response.getJson();
        onResponse(json, json.optInt("ret"), what);
    }

    /** The reply as JSON with its "ret" code (0 = ok), for screens that only read the JSON. */
    public void onResponse(JSONObject json, int ret, int what) {
    }

    /**
     * Called with the reply just before onResponse, for work that has to be done before the
     * screen handles it (parsing, caching).
     */
    public void parseResponse(ApiResponse response, int what) {
    }

    /** The request sent with this code failed (no reply). */
    public void onRequestError(int what) {
        // Any failed request closes the shared loading dialog, whichever request opened it.
        dismissLoading();
        showToast(getString(R.string.network_fail));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to handleKeyDown. Its return value decides whether the key is
        // consumed; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The back key; returns true when it was handled. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        handleBack();
        return true;
    }

    /** The screen's back action (onBackPressed: closes the screen unless a subclass does otherwise). */
    public void handleBack() {
        onBackPressed();
    }

    /** Shows the loading dialog of the request sent with this tag; closing it cancels that request. */
    public void showLoading(String tag) {
        showLoading(null, tag);
    }

    public void showLoading(String message, final String tag) {
        if (requestDialog == null) {
            requestDialog = new LoadingDialog(this);
        }
        requestDialog.setMessage(message);
        // The listener is replaced on every call, so confirming cancels only the most recent tag.
        // A null tag cancels nothing.
        requestDialog.setListener(new LoadingDialog.LoadingListener() {
            @Override
            public void onConfirm() {
                cancelRequest(tag);
            }
        });
        // A finishing screen is not shown the dialog, since its window may already be going away.
        // A dialog already showing keeps showing with the new message.
        if (!requestDialog.isShowing() && !isFinishing()) {
            requestDialog.show();
        }
    }

    public void dismissLoading() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    public void cancelRequest(String tag) {
        ApiRequest.cancel(tag);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Opens the screen with the extras given as key, value, key, value, ... */
    public void openActivity(Class<?> target, Object... keyValues) {
        Intent intent = new Intent(this, target);
        // Takes pairs while a full pair remains, so an odd trailing element is ignored. Keys must
        // be Strings or the cast throws. Example: ("id", 5L, "x") passes only id.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            putExtra(intent, (String) keyValues[i], keyValues[i + 1]);
        }
        startActivity(intent);
    }

    /** Opens the screen as the only one left: the task is cleared and this screen closes. */
    public void openActivityAndClear(Class<?> target) {
        Intent intent = new Intent(this, target);
        // NEW_TASK with CLEAR_TASK starts target in a fresh task and removes every screen of the
        // old one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Boxed primitives become primitive extras, so the receiver reads them with getIntExtra,
     * getLongExtra and so on. Any other value, null included, is cast to Serializable. A
     * non-Serializable value throws ClassCastException.
     */
    private static Intent putExtra(Intent intent, String key, Object value) {
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            intent.putExtra(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            intent.putExtra(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Double) {
            intent.putExtra(key, ((Double) value).doubleValue());
        } else {
            intent.putExtra(key, (Serializable) value);
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window is destroyed, so the screen does not leak it.
        dismissLoading();
        super.onDestroy();
    }
}
