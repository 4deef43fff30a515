/*
 * Lists the users that the current user has blacklisted and removes entries from that list.
 * onCreate requests the list with request id 1111, and onResponse fills the adapter from the
 * reply. A removal arrives in one of two ways: a quest-99 success reply, or a result from an
 * activity started with request code 114 that sets "removeBlack". Both paths drop selectedUser
 * from the adapter's list, so it must point at the affected user before either arrives.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.adapter.UserAdapter;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {
    /**
     * Matches the request code checked in onActivityResult.
     */
    private final int requestCode = 114;
    private Handler handler = new BlackListHandler(this);
    private ListView listView;
    /**
     * Also gives the dialog title in showDeleteDialog, so it must be non-null when that method is
     * called.
     */
    TchatUser selectedUser;
    private UserAdapter userAdapter;

    final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(this.selectedUser.getName());
        // The dialog offers a single item, so its listener only has the removal choice to handle.
        builder.setItems(new String[]{getString(R.string.remove_from_blacklist)}, new BlackCancelDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the result counts only when the intent is non-null and its
        // "removeBlack" extra is true.
        if (resultCode == -1 && requestCode == 114 && data != null && data.getBooleanExtra("removeBlack", false)) {
            this.userAdapter.users.remove(this.selectedUser);
            this.userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getUserIdValue() == null) {
            IntentUtils.startActivity(getContext(), BlackListActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_list);
        EmptyStateView emptyStateView = new EmptyStateView(getContext(), findViewById(R.id.root_content));
        emptyStateView.setState(Integer.valueOf(R.drawable.ic_no_data_2), getString(R.string.no_black_list));
        emptyStateView.buttonOne.setOnClickListener(new BlackListBackListener(this));
        this.listView = (ListView) findViewById(R.id.list);
        // Built with no users, so the list stays empty until the 1111 reply calls setUsers.
        this.userAdapter = new UserAdapter(getContext(), null, this.handler);
        this.listView.setAdapter(this.userAdapter);
        showLoading(null);
        ApiRequest.getBlackList().send(getContext(), 1111);
    }

    @Override
    public void onResponse(ApiResponse response, int quest) {
        dismissLoading();
        JSONObject jsonObject = response.getJson();
        int code = jsonObject.optInt("ret");
        // The failure message is shown for any request id; both success branches below also
        // require ret 0.
        if (code != 0) {
            showToast("" + jsonObject.optString("msg"));
        }
        if (quest == 1111 && code == 0) {
            this.userAdapter.setUsers(ResponseParser.parsePersonList(jsonObject));
        }
        if (quest == 99 && code == 0) {
            this.userAdapter.users.remove(this.selectedUser);
            this.userAdapter.notifyDataSetChanged();
        }
    }
}
