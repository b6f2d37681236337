/*
 * A plain value holder: each setter stores its argument unchecked, and the matching getter returns
 * it.
 */
package cn.jpush.android.data;

/**
 * Stand-in for JPush's local notification: what MainActivity.sendNotification fills and hands to
 * JPushInterface.addLocalNotification. extras is a JSON object text.
 */
public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private String extras;

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public long getBuilderId() {
        return builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
