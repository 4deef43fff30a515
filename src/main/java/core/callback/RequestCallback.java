package core.callback;

/**
 * Upload progress of a request that sends a file; called on the request's worker thread.
 */
public interface RequestCallback {

    /**
     * Not called on the UI thread: views must be changed by posting to it.
     */
    void onProgress(int percent);
}
