package me.jessyan.progressmanager.body;

/**
 * Stand-in for the ProgressManager library's progress snapshot (me.jessyan:progressmanager, not
 * served by a registry). Written from the app's callers: one object per transfer, updated as the
 * bytes go out and handed to the listeners.
 */
public class ProgressInfo {

    private final long id;
    private long currentBytes;
    private long contentLength;
    private long eachBytes;
    private long intervalTime;

    public ProgressInfo(long id) {
        this.id = id;
    }

    void update(long currentBytes, long contentLength, long eachBytes, long intervalTime) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.eachBytes = eachBytes;
        this.intervalTime = intervalTime;
    }

    public long getId() {
        return id;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** Whole percent of contentLength sent so far; 0 while the length is unknown. */
    public int getPercent() {
        if (currentBytes <= 0 || contentLength <= 0) return 0;
        return (int) ((100 * currentBytes) / contentLength);
    }

    /** Bytes per second over the last reporting interval. */
    public long getSpeed() {
        if (intervalTime <= 0) return 0;
        return eachBytes * 1000 / intervalTime;
    }
}
