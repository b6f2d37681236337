package com.tencent;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent IM SDK's image element. The sender sets the local file path; sending
 * uploads the file to the stand-in service, which fills the image list (original, thumb, large,
 * each with its uuid) and a task id. A received element carries the same list.
 */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;
    private int taskId;
    private ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 sends the original picture, 1 a compressed one (the stand-in keeps the file as is). */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getTaskId() {
        return taskId;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    /** Called by the service once the file is uploaded. */
    void setUploaded(int taskId, ArrayList<TIMImage> images) {
        this.taskId = taskId;
        this.imageList = images;
    }
}
