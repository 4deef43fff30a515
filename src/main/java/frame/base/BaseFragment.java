package frame.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.ui.widget.LoadingDialog;

import core.net.http.ApiResponse;

/**
 * Base of the app's fragments: receives the replies of the requests it sends, shows the loading
 * dialog of the current request, and loads its data once it is first shown (lazyLoad).
 */
public class BaseFragment extends Fragment {
    private LoadingDialog requestDialog;
    private String loadingTag;
    private String loadingMessage;
    /**
     * Keeps lazyLoad() to at most once per instance. Both the visibility hint and onResume() can
     * trigger it.
     */
    private boolean lazyLoaded;

    /** Reply of the request sent with this code; called on the main thread. */
    public void onResponse(ApiResponse response, int what) {
    }

    /** The request sent with this code failed (no reply). */
    public void onRequestError(int what) {
        hideLoading();
        // No toast once the fragment is detached, since getString() needs an attached fragment.
        if (getActivity() != null) {
            showToast(getString(R.string.network_fail));
        }
    }

    /** Loads the fragment's data; called once, when the fragment is first visible. */
    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before the view exists is left to onResume().
        if (isVisibleToUser && getView() != null && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment already visible when it resumes. The flag stops the two paths from
        // loading twice.
        if (getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /** The tag of the request about to be sent: closing the loading dialog cancels it. */
    public void beginRequest(String tag) {
        loadingTag = tag;
    }

    public void setLoadingMessage(String message) {
        loadingMessage = message;
    }

    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // One dialog is made per fragment and reused for later requests.
        if (requestDialog == null) {
            requestDialog = new LoadingDialog(getActivity());
        }
        requestDialog.setMessage(loadingMessage);
        // Captured when the dialog is shown, so confirming cancels the request current at that
        // moment.
        final String tag = loadingTag;
        requestDialog.setListener(new LoadingDialog.LoadingListener() {
            @Override
            public void onConfirm() {
                cancelRequest(tag);
            }
        });
        // show() is called only when the dialog is not already up.
        if (!requestDialog.isShowing()) {
            requestDialog.show();
        }
    }

    public void hideLoading() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    public void cancelRequest(String tag) {
        ApiRequest.cancel(tag);
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void openActivity(Class<?> target) {
        startActivity(new Intent(getActivity(), target));
    }

    public void openActivity(Class<?> target, String key, String value) {
        startActivity(new Intent(getActivity(), target).putExtra(key, value));
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes, so it does not outlive the screen.
        hideLoading();
        super.onDestroyView();
    }
}
