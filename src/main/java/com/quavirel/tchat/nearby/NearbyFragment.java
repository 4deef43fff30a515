/*
 * Lists nearby users in a paged list provided by BaseListFragment, with an extra header view above
 * the rows. For each page key it builds a nearby-users request whose sex filter comes from the
 * current user's sex. It parses each response into a page and also keeps that page as the latest
 * one. On resume it reloads the list once after finding a stored flag set, and clears the flag
 * first so that the reload does not repeat.
 */
package com.quavirel.tchat.nearby;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;
import core.util.PreferenceStore;

import frame.base.ListCallback;
import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class NearbyFragment extends BaseListFragment<TchatUser> {
    private PageList<TchatUser> users;

    private ImageView headerImage;
    private RelativeLayout headerLayout;
    private View headerView;


    public NearbyFragment(ListCallback<TchatUser> callback, String tag) {
        super(callback, tag);
    }

    @Override
    public PageList<TchatUser> parsePage(ApiResponse response) {
        PageList<TchatUser> parse = ResponseParser.parsePersonPage(response.getJson());
        // Only the most recently parsed page is kept; earlier pages are replaced.
        users = parse;
        return parse;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Runs after super.initViews, so the header goes onto the inherited listView; getActivity
        // must be non-null at this point.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.tchat_fragment_nearby_header, null);

        headerLayout = headerView.findViewById(R.id.header_layout);
        headerImage = headerView.findViewById(R.id.header_image);
        listView.addHeaderView(headerView);
    }

    @Override
    public ApiRequest createRequest(String key) {
        TchatUser currentUser = MyApplication.currentUser;
        // With no current user the value is 2, which falls through to the default below.
        Integer nSex = currentUser == null ? 2 : currentUser.getSex();
        // ask for the opposite sex, 2 when the own sex is unknown
        Integer action = 2;
        // Traced: an own sex of 0 asks for 1, an own sex of 1 asks for 0, and null, 2 or any other
        // value keeps 2.
        if (nSex == null) {
            action = 2;
        } else if (nSex == 0) {
            action = 1;
        } else if (nSex == 1) {
            action = 0;
        }
        // The page key is parsed as a long, so a key that is not numeric throws
        // NumberFormatException; the last argument is always 0.
        return ApiRequest.getNearbyUsers(Long.parseLong(key), action, (int)0);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so later resumes do not refresh again until
        // something sets it once more.
        if (PreferenceStore.getBoolean("BuyVipSuccessOfNearby")) {
            PreferenceStore.putBoolean("BuyVipSuccessOfNearby", false);
            listView.refresh();
        }
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.tchat_layout_empty;
    }

    @Override
    public int getEmptyImageId() {
        return R.id.tchat_empty_image;
    }

    @Override
    public int getEmptyTextId() {
        return R.id.tchat_empty_text;
    }
}
