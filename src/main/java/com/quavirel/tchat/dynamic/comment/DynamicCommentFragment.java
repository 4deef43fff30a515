/*
 * Pages through the dynamics of the user given by userId and hosts an inline comment box for them.
 * CommentHandler receives the adapter's messages and fills the shared fields dynamic, position,
 * offset and replyTo. SendCommentClickListener reads those fields to send the comment and insert
 * it locally, and server replies return to onResponse keyed by action code. showInput posts
 * ShowKeyboardTask, which sets inputShown, and hideInput acts only once that flag is set. onResume
 * copies like, share and comment state from the app-wide dynamicsById cache into the loaded page
 * and removes MyApplication.pendingDynamic from it.
 */
package com.quavirel.tchat.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicMyselfActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.dynamic.adapter.DynamicListAdapter;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;
import core.list.BaseListFragment;
import frame.base.bean.PageList;

import java.util.Iterator;

import org.json.JSONObject;

@SuppressLint({"ValidFragment"})
public class DynamicCommentFragment extends BaseListFragment<Dynamic> {
    // The same handler is given to the adapter in onCreate and posts the delayed keyboard, scroll
    // and like tasks.
    Handler handler = new CommentHandler(this);
    // Set only when the host activity is a TchatDynamicMyselfActivity, and null otherwise.
    TchatDynamicMyselfActivity myselfActivity;
    RelativeLayout inputContainer;
    LinearLayout inputLayout;
    private PageList<Dynamic> dynamicPage;
    EditText commentInput;
    public DynamicListAdapter adapter;
    private Button sendButton;
    Dynamic dynamic;
    // Set to true by ShowKeyboardTask and to false by hideInput.
    boolean inputShown;
    ConfirmActionDialog commentDialog;
    // Reply target chosen by message 511. Its content is sent as the reply reference.
    DynamicComment replyTo;
    DynamicComment selectedComment;
    // Number of pixels that ScrollToSelectionTask keeps between the selected item's top and the
    // bottom of the list.
    int offset;
    // List-view position of the dynamic being commented on, which is its page-list index plus one.
    int position;
    int commentIndex;
    public Long userId;

    public DynamicCommentFragment(Long userId) {
        this.userId = userId;
    }



    // Runs ScrollToSelectionTask after 400 ms, which is later than the 100 ms keyboard task that
    // showInput posts.
    final void scrollToSelection() {
        this.handler.postDelayed(new ScrollToSelectionTask(this), 400L);
    }

    final void showInput() {
        // The bottom bar of the user's dynamics screen makes way for the input.
        if (myselfActivity != null) {
            myselfActivity.showPublishedState();
        }
        this.handler.postDelayed(new ShowKeyboardTask(this), 100L);
    }

    // Hides the input bar, toggles the soft keyboard and posts ScrollTask after 100 ms. It does
    // nothing unless ShowKeyboardTask has marked the input as shown.
    public void hideInput() {
        if (this.inputShown) {
            this.inputLayout.setVisibility(View.GONE);
            this.inputContainer.setVisibility(View.GONE);
            InputMethodManager manager = (InputMethodManager) this.getActivity().
                    getSystemService("input_method");
            manager.toggleSoftInput(2, 0);
            this.inputShown = false;
            this.handler.postDelayed(new ScrollTask(this), 100L);
        }
    }

    // If the list is already at the first position, a scroll-to-top refreshes it instead.
    // Otherwise any running fling is stopped before jumping to position 0.
    public void scrollToTop() {
        if (listAdapter != null && this.listView != null) {
            if (this.listView.getFirstVisiblePosition() == 0) {
                this.listView.refresh();
            } else {
                UrlUtils.stopFling(this.listView);
                this.listView.setSelection(0);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the user's dynamics screen has a bottom bar to hide; the topic feed has none.
        if (activity instanceof TchatDynamicMyselfActivity) {
            this.myselfActivity = (TchatDynamicMyselfActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with an empty page and receives this fragment's handler, which is a
        // CommentHandler.
        this.adapter = new DynamicListAdapter(this.getActivity(), this.handler, new PageList<Dynamic>(), null);
        this.listAdapter = this.adapter;
        this.autoLoad = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView;
        // On the viewer's own dynamics, list scrolling is reported to the host activity's listener
        // through myselfActivity. onAttach sets that field only for a TchatDynamicMyselfActivity.
        if (MyApplication.currentUser.getUserId().longValue() ==userId.longValue()) {
            this.listView.setOnMyScrollListener(myselfActivity.scrollListener);
        }

        this.adapter.setListView(this.listView);
        this.inputLayout = (LinearLayout) this.rootView.findViewById(R.id.input_layout);
        this.commentInput = (EditText) this.rootView.findViewById(R.id.comment_input);
        this.sendButton = (Button) this.rootView.findViewById(R.id.send_button);
        this.inputContainer = (RelativeLayout) this.rootView.findViewById(R.id.input_layout_container);
        this.inputContainer.setOnTouchListener(new HideInputTouchListener(this));
        this.sendButton.setOnClickListener(new SendCommentClickListener(this));
        contentView = this.rootView.findViewById(R.id.content_layout);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this, contentView));
        return this.rootView;
    }




    @Override
    public void onResume() {
        super.onResume();

        int index;
        Dynamic cached;
        // For each cached dynamic, the first loaded entry with the same id takes over its like
        // count, liked users, liked flag, share count and comments. Cached dynamics that are not
        // in the page are ignored.
        if (MyApplication.dynamicsById != null) {
            Iterator keys = MyApplication.dynamicsById.keySet().iterator();

            while (keys.hasNext()) {
                Long key = (Long) keys.next();
                cached = (Dynamic) MyApplication.dynamicsById.get(key);

                for (index = 0; index < this.listAdapter.pageList.size(); ++index) {
                    if (((Dynamic) this.listAdapter.pageList.get(index)).getDynamicId().longValue()
                            == cached.getDynamicId().longValue()) {
                        ((Dynamic) this.listAdapter.pageList.get(index)).setLikeCount(cached.getLikeCount());
                        ((Dynamic) this.listAdapter.pageList.get(index))
                                .setLikedUsers(cached.getLikedUsers());
                        ((Dynamic) this.listAdapter.pageList.get(index))
                                .setLiked(cached.getLiked());
                        ((Dynamic) this.listAdapter.pageList.get(index))
                                .setShareCount(cached.getShareCount());
                        ((Dynamic) this.listAdapter.pageList.get(index))
                                .setComments(cached.getComments());
                        break;
                    }
                }
            }
        }

        // A pending dynamic is removed from the list at its first matching position, so at most
        // one entry goes.
        if (MyApplication.pendingDynamic != null && this.listAdapter.pageList != null) {
            for (index = 0; index < this.listAdapter.pageList.size(); ++index) {
                if (((Dynamic) this.listAdapter.pageList.get(index)).getDynamicId().longValue()
                        == MyApplication.pendingDynamic.getDynamicId().longValue()) {
                    this.listAdapter.pageList.removeAt(index);
                    break;
                }
            }
        }

        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }

    }

    // Inserts MyApplication.currentDynamic at the top and then clears it, so a second call adds
    // nothing. In anonymous mode its view count is set to 1 first.
    public void prependNewDynamic() {
        if (MyApplication.currentDynamic != null && this.listAdapter.pageList != null) {
            if (MyApplication.userDataConfig != null
                    && MyApplication.userDataConfig.isAnonymousMode()) {
                MyApplication.currentDynamic.setViewCount(1);
            }

            this.listAdapter.pageList.getList().add(0, MyApplication.currentDynamic);
            this.listAdapter.notifyDataSetChanged();
            MyApplication.currentDynamic = null;
            if (this.emptyView.isShown()) {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        this.hideLoading();
        if (this.getPageAdapter().getPageList().size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(R.string.user_had_no_dynamic);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public ApiRequest createRequest(String page) {
        // Page "0" requests the first page with a null page argument, and any other value is
        // passed through unchanged.
        return (ApiRequest) (page.equals("0") ?
                ApiRequest.getUserDynamics(null, this.userId) :
                ApiRequest.getUserDynamics(page, this.userId));
    }

    // Flattens a comment to one line by turning each newline into a space, then collapsing each
    // run of two or more spaces into one. For example, "a\n\n b" becomes "a   b" and then "a b".
    protected String normalizeComment(String text) {
        String singleLine = text.replace('\n', ' ');
        return singleLine.replaceAll(" {2,}", " ");
    }

    @Override
    public void onResponse(ApiResponse response, int action) {
        super.onResponse(response, action);
        // Every request of this list shows the loading dialog first; any reply ends it.
        this.hideLoading();
        JSONObject json = response.getJson();
        switch (action) {
            case 111:
                // A ret of 0 means success. The comment_id is written into the first comment only
                // if that comment still has no id, which is the placeholder
                // SendCommentClickListener inserted at index 0.
                int sendResult = json.optInt("ret");
                if (sendResult == 0) {
                    if (this.dynamic.getComments().size() > 0
                            && ((DynamicComment) this.dynamic.getComments().get(0)).getCommentId() == null) {
                        ((DynamicComment) this.dynamic.getComments().get(0))
                                .setCommentId(Long.valueOf(json.optLong("comment_id")));
                    }

                    this.showToast(this.getString(R.string.comment_send_ok));
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 112:
                int replyResult = json.optInt("ret");
                if (replyResult == 0) {
                    this.showToast(this.getString(R.string.reply_send_ok));
                    if (this.dynamic.getComments().size() > 0
                            && ((DynamicComment) this.dynamic.getComments().get(0)).getCommentId() == null) {
                        ((DynamicComment) this.dynamic.getComments().get(0))
                                .setCommentId(Long.valueOf(json.optLong("comment_id")));
                    }
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 114:
                this.hideLoading();
                // On success, the dynamic that CommentHandler stored for code 601 is removed from
                // the page.
                int deleteResult = json.optInt("ret");
                if (deleteResult == 0) {
                    this.showToast(this.getString(R.string.dynamic_has_deleted));
                    this.listAdapter.pageList.remove(this.dynamic);
                    this.listAdapter.notifyDataSetChanged();
                } else {
                    this.showToast(json.optString("msg"));
                }
                break;
            case 115:
                this.hideLoading();
                // Action 115 only reports the result and does not change the list.
                int removeResult = json.optInt("ret");
                if (removeResult == 0) {
                    this.showToast(this.getString(R.string.comment_delete_ok));
                } else {
                    this.showToast(json.optString("msg"));
                }
        }
    }

    @Override
    public PageList<Dynamic> parsePage(ApiResponse response) {
        this.dynamicPage = ResponseParser.parseDynamicPage(response.getJson());
        return this.dynamicPage;
    }

    @Override
    public int getLayoutId() {
        return 2131362139;
    }

    @Override
    public int getListViewId() {
        return 2131231357;
    }

    @Override
    public int getEmptyViewId() {
        return 2131231358;
    }
}
