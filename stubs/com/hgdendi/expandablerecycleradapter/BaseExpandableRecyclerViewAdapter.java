/* Stand-in written for this app: a small working replacement for the unserved library
 * com.hgdendi.expandablerecycleradapter; only the members the app calls. */
package com.hgdendi.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows groups as one flat list: each group row, followed by its children while it is expanded.
 * Groups start collapsed; a tap on an expandable group's row opens or closes it.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>,
        ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder,
        ChildViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * The expanded groups, kept by the bean objects themselves, so they stay open across
     * notifyDataSetChanged while the same beans are shown.
     */
    private Set<GroupBean> expandedGroups = new HashSet<>();

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            GroupBean group = getGroupItem(i);
            count++;
            if (expandedGroups.contains(group)) {
                count += group.getChildCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return translateToDoubleIndex(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return onCreateGroupViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] index = translateToDoubleIndex(position);
        final GroupBean group = getGroupItem(index[0]);
        if (index[1] == -1) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            onBindGroupViewHolder(groupHolder, group, expandedGroups.contains(group));
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!group.isExpandable()) {
                        return;
                    }
                    int groupPosition = groupHolder.getAdapterPosition();
                    if (expandedGroups.remove(group)) {
                        groupHolder.onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, false);
                        notifyItemRangeRemoved(groupPosition + 1, group.getChildCount());
                    } else {
                        expandedGroups.add(group);
                        groupHolder.onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, true);
                        notifyItemRangeInserted(groupPosition + 1, group.getChildCount());
                    }
                }
            });
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(index[1]));
        }
    }

    /**
     * Turns a position in the flat list into {group, -1} for a group row or {group, child} for a
     * child row.
     */
    public int[] translateToDoubleIndex(int adapterPosition) {
        int position = adapterPosition;
        for (int i = 0; i < getGroupCount(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            GroupBean group = getGroupItem(i);
            if (expandedGroups.contains(group)) {
                if (position < group.getChildCount()) {
                    return new int[]{i, position};
                }
                position -= group.getChildCount();
            }
        }
        throw new IndexOutOfBoundsException("No row at " + adapterPosition);
    }

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
