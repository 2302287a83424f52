package com.velsarix.cleanrubbish.entity;

import android.graphics.drawable.Drawable;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * One app's group in the notification list: its name, a count text and icon, and its
 * notifications as children.
 */
public class SampleGroupBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<SampleChildBean> {
    private List<SampleChildBean> mList;
    private String title;
    private String size;
    private Drawable drawable;

    public SampleGroupBean(List<SampleChildBean> list, String title, String size, Drawable drawable) {
        this.mList = list;
        this.title = title;
        this.size = size;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getChildCount() {
        return mList.size();
    }

    @Override
    public SampleChildBean getChildAt(int childIndex) {
        return mList.get(childIndex);
    }

    /**
     * Only a group with notifications opens.
     */
    @Override
    public boolean isExpandable() {
        return !mList.isEmpty();
    }
}
