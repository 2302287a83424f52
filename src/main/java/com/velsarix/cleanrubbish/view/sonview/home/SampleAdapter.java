/*
 * Feeds an expandable RecyclerView from a list of groups, each holding its own children, through
 * the library's base adapter. Group rows show a title, an expand arrow only for expandable groups,
 * the formatted total size of their checked children and the group's own check state. Child rows
 * show title, formatted size, drawable and check state. Clicks never change check state here: the
 * holders turn the flat adapter position into group and child indices and pass the opposite of the
 * shown state to the registered listener. What is drawn only changes once the data's ischeck flags
 * change and rows are bound again, for example through setDatas.
 */
package com.velsarix.cleanrubbish.view.sonview.home;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.Rubbishentity;

import java.util.List;

public class SampleAdapter extends BaseExpandableRecyclerViewAdapter<Rubbishentity.Groups, Rubbishentity.Children,
        SampleAdapter.GroupVH, SampleAdapter.ChildVH> {
    /**
     * Read directly by getGroupCount and getGroupItem, so it must hold a list before the
     * RecyclerView asks for items.
     */
    private List<Rubbishentity.Groups> mList;
    public OnItemClickListener onItemClickListener;
    /**
     * Scratch total shared by every group bind; it is reset to zero before each sum, so one
     * group's total never carries into the next.
     */
    long size;

    public SampleAdapter(List<Rubbishentity.Groups> mList) {
        this.mList = mList;
    }

    /**
     * Swaps in the new list and rebinds every row, which also recomputes each group's checked
     * total.
     */
    public void setDatas(List<Rubbishentity.Groups> mList){
        this.mList=mList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public Rubbishentity.Groups getGroupItem(int groupItemPosition) {
        return mList.get(groupItemPosition);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandablerub_lv0, parent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandablerub_lv1, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, Rubbishentity.Groups item, boolean isExpand) {
        holder.titleid.setText(item.getTitle());
        if (item.isExpandable()) {
            holder.imageView.setVisibility(View.VISIBLE);
            // An expanded group shows icon_cheboxarrowno and a collapsed one shows
            // icon_cheboxarrowyes, the same mapping onExpandStatusChanged uses.
            holder.imageView.setImageResource(isExpand ? R.drawable.icon_cheboxarrowno : R.drawable.icon_cheboxarrowyes);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned with
            // expandable groups.
            holder.imageView.setVisibility(View.INVISIBLE);
        }

        // total size of the checked children in this group
        size = 0;
        // Children of size 100, 200 and 300 with the first and third checked give 400; with none
        // checked the row shows the formatted size of 0.
        for (Rubbishentity.Children child : item.getList()) {
            if (child.ischeck) {
                size = size+ child.getSize();
            }
        }
        Log.d("print", getClass().getSimpleName() + ">>>>---查看大小---------->" + StorageCleanUtils.getFormatSize(size));
        holder.textsize.setText(StorageCleanUtils.getFormatSize(size));

        // The group's own flag is shown, not one derived from its children.
        holder.checkBox.setSelected(item.ischeck);
    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, Rubbishentity.Groups group, Rubbishentity.Children item) {
        holder.appname.setText(item.getTitle());
        holder.totalsize.setText(StorageCleanUtils.getFormatSize(item.getSize()));
        holder.imageView.setImageDrawable(item.getDrawable());
        holder.checkBox.setSelected(item.ischeck);
    }

    class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        TextView titleid, textsize;
        ImageView imageView, checkBox;
        LinearLayout checkBoxly;

        GroupVH(final View itemView) {
            super(itemView);
            titleid = itemView.findViewById(R.id.titleid);
            textsize = itemView.findViewById(R.id.textsize);
            imageView = itemView.findViewById(R.id.checkboxshort);
            checkBoxly = itemView.findViewById(R.id.checkBoxly);
            checkBox = itemView.findViewById(R.id.checkBox);
            // The whole surrounding layout takes the click, not just the check image.
            checkBoxly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Only the group index is needed, since this is a group row.
                        int[] index=translateToDoubleIndex(getAdapterPosition());
                        onItemClickListener.oncheckgroupClick(index[0], !checkBox.isSelected());
                    }
                }
            });

        }


        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            // Updates the arrow when a group is toggled without a full rebind.
            imageView.setImageResource(isExpanding ? R.drawable.icon_cheboxarrowno : R.drawable.icon_cheboxarrowyes);
        }
    }

    class ChildVH extends RecyclerView.ViewHolder {
        TextView appname, totalsize;
        ImageView imageView, checkBox;

        ChildVH(View itemView) {
            super(itemView);
            appname = itemView.findViewById(R.id.appname);
            totalsize = itemView.findViewById(R.id.totalsize);
            imageView = itemView.findViewById(R.id.imagepicture);
            checkBox = itemView.findViewById(R.id.checkBox);
            // Here only the check image itself takes the click.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----点击--------->" + getAdapterPosition());
                        int[] index=translateToDoubleIndex(getAdapterPosition());
                        // Index 0 is the group and index 1 the child's position within it.
                        onItemClickListener.oncheckClick(index[0], index[1], !checkBox.isSelected());
                    }

                }
            });
        }
    }


    /**
     * Sets the listener of this adapter only.
     */
    public void setOnItemClickListeners(OnItemClickListener listener) {
        // Replaces any earlier listener; null turns off reporting, because both click handlers
        // check for it.
        onItemClickListener = listener;

    }

    /**
     * isCheck is the requested new state, the opposite of what the row showed when clicked.
     */
    public interface OnItemClickListener {
        void oncheckClick(int groupPosition, int childPosition, boolean isCheck);

        void oncheckgroupClick(int position, boolean isCheck);
    }
}
