package com.velsarix.cleanrubbish.entity.bean;

/**
 * A folder holding images: its path, its name, the number of images directly in it and the path
 * of the first one.
 */
public class ImgFolderBean {
    private String dir;
    private String name;
    private int count;
    private String fistImgPath;

    public ImgFolderBean(String dir, String name, int count, String fistImgPath) {
        this.dir = dir;
        this.name = name;
        this.count = count;
        this.fistImgPath = fistImgPath;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getFistImgPath() {
        return fistImgPath;
    }
}
