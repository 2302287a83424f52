package com.velsarix.cleanrubbish.entity;

import android.graphics.drawable.Drawable;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * The junk-clean list: groups of found items, each group and item with a check state.
 */
public class Rubbishentity {

    /**
     * A group of found items. ischeck is the group's own box; the screen keeps it in step with
     * the children.
     */
    public static class Groups implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<Children> {
        private String title;
        private String sizeText;
        public boolean ischeck;
        public List<Children> list;

        public Groups(String title, String sizeText, boolean ischeck, List<Children> list) {
            this.title = title;
            this.sizeText = sizeText;
            this.ischeck = ischeck;
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public List<Children> getList() {
            return list;
        }

        public void setIschece(boolean ischeck) {
            this.ischeck = ischeck;
        }

        @Override
        public int getChildCount() {
            return list.size();
        }

        @Override
        public Children getChildAt(int childIndex) {
            return list.get(childIndex);
        }

        /**
         * Only a group with items opens.
         */
        @Override
        public boolean isExpandable() {
            return !list.isEmpty();
        }
    }

    /**
     * One found item: a file or folder path (or a marker such as "emptyfolder" for a collected
     * list) and its size in bytes.
     */
    public static class Children {
        private String title;
        private String path;
        private Drawable drawable;
        private long size;
        public boolean ischeck;

        public Children(String title, String path, Drawable drawable, long size, boolean ischeck) {
            this.title = title;
            this.path = path;
            this.drawable = drawable;
            this.size = size;
            this.ischeck = ischeck;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public long getSize() {
            return size;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
