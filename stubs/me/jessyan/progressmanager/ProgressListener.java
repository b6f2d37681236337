package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Stand-in for the ProgressManager library's listener (me.jessyan:progressmanager, not served by
 * a registry). Written from the app's callers; both methods run on the main thread.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    /** id is the ProgressInfo id of the transfer that failed. */
    void onError(long id, Exception e);
}
