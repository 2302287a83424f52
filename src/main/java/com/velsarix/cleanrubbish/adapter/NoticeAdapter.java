/*
 * Backs a two-level expandable list through BaseExpandableRecyclerViewAdapter. Groups are
 * SampleGroupBean items with a title, size text, drawable and an optional arrow. Children are
 * SampleChildBean items with a title, subtitle and time. The base class calls getGroupCount,
 * getGroupItem and the create and bind methods. The arrow icon is set both at bind and in
 * onExpandStatusChanged, so it follows each toggle without a full rebind.
 */
package com.velsarix.cleanrubbish.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.SampleChildBean;
import com.velsarix.cleanrubbish.entity.SampleGroupBean;

import java.util.List;

public class NoticeAdapter extends BaseExpandableRecyclerViewAdapter<SampleGroupBean, SampleChildBean, NoticeAdapter.GroupVH, NoticeAdapter.ChildVH> {
    private List<SampleGroupBean> mList;
    /**
     * Keeps the caller's list by reference; a later change to that list only shows after setDatas
     * or another notify call.
     */
    public NoticeAdapter(List<SampleGroupBean> mList) {
        this.mList = mList;
    }
    /**
     * Replaces the group list and redraws every group and child row.
     */
    public void setDatas(List<SampleGroupBean> datas){
        this.mList = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public SampleGroupBean getGroupItem(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup wrapper, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        return new GroupVH(LayoutInflater.from(wrapper.getContext()).inflate(R.layout.item_expandable_lv0, wrapper, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup wrapper, int viewType) {
        return new ChildVH(LayoutInflater.from(wrapper.getContext()).inflate(R.layout.item_expandable_lv1, wrapper, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, SampleGroupBean groupItem, boolean expand) {
        holder.appname.setText(groupItem.getTitle());
        holder.totalsize.setText(groupItem.getSize());
        holder.imagepicture.setImageDrawable(groupItem.getDrawable());
        // INVISIBLE rather than GONE keeps the arrow's space, so titles of groups with and without
        // an arrow stay aligned.
        if (groupItem.isExpandable()) {
            holder.arrow.setVisibility(View.VISIBLE);
            // This expanded-to-icon mapping must stay the same as the one in
            // onExpandStatusChanged, or the arrow flips when a row is rebound.
            holder.arrow.setImageResource(expand ? R.drawable.icon_cheboxarrowno : R.drawable.icon_cheboxarrowyes);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, SampleGroupBean groupItem, SampleChildBean childItem) {
        holder.titleid.setText(childItem.getTitle());
        holder.textid.setText(childItem.getSubTitle());
        holder.texttime.setText(childItem.getTime());
    }

    class ChildVH extends RecyclerView.ViewHolder {
        TextView titleid;
        TextView textid;
        TextView texttime;
        ChildVH(View view) {
            super(view);
            titleid = (TextView) view.findViewById(R.id.titleid);
            textid = (TextView) view.findViewById(R.id.textid);
            texttime = (TextView) view.findViewById(R.id.texttime);
        }
    }

    class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        ImageView imagepicture;
        ImageView arrow;
        TextView appname;
        TextView totalsize;
        GroupVH(View view) {
            super(view);
            imagepicture = (ImageView) view.findViewById(R.id.imagepicture);
            // The arrow field is bound to the view whose id is checkbox.
            arrow = (ImageView) view.findViewById(R.id.checkbox);
            appname = (TextView) view.findViewById(R.id.appname);
            totalsize = (TextView) view.findViewById(R.id.totalsize);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanded) {
            // Called on a toggle, so the arrow changes at once without waiting for
            // onBindGroupViewHolder.
            arrow.setImageResource(expanded ? R.drawable.icon_cheboxarrowno : R.drawable.icon_cheboxarrowyes);
        }
    }
}
