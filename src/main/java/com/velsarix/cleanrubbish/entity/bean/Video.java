package com.velsarix.cleanrubbish.entity.bean;

/**
 * A video file: full path, file name and size in bytes.
 */
public class Video extends FileBean {

    public Video(String path, String name, long size) {
        super(path, name, size);
    }
}
