package com.velsarix.cleanrubbish.entity.bean;

/**
 * A file found on shared storage: full path, file name and size in bytes.
 */
public class FileBean {
    private String path;
    private String name;
    private long size;

    public FileBean(String path, String name, long size) {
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
