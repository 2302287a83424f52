package com.velsarix.cleanrubbish.entity.bean;

/**
 * A music file: full path and file name.
 */
public class Music {
    private String path;
    private String name;

    public Music(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
