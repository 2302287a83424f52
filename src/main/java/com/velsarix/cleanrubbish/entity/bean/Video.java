package com.velsarix.cleanrubbish.entity.bean;

/**
 * A video file: full path, file name and size in bytes.
 */
public class Video {
    private String path;
    private String name;
    private long size;

    public Video(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
