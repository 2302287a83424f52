package com.velsarix.cleanrubbish.entity;

/**
 * One posted notification as stored through LiteOrm: the posting package, its title and text
 * (either may be null) and the post time in milliseconds.
 */
public class NotificationInfo {
    private String pkg;
    private String title;
    private String content;
    private long time;

    /**
     * For LiteOrm, which fills the fields of rows it reads.
     */
    NotificationInfo() {
    }

    public NotificationInfo(String pkg, String title, String content, long time) {
        this.pkg = pkg;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return content;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "NotificationInfo{pkg=" + pkg + ", title=" + title + ", content=" + content + ", time=" + time + "}";
    }
}
