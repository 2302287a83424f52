package com.velsarix.cleanrubbish.entity;

/**
 * One notification row: its title, text and the time already formatted for display.
 */
public class SampleChildBean {
    private String title;
    private String subTitle;
    private String time;

    public SampleChildBean(String title, String subTitle, String time) {
        this.title = title;
        this.subTitle = subTitle;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }
}
