/*
 * Adapter for an ExpandableListView of rubbish categories. Each group row shows its title, the
 * formatted total size of its checked children, and an arrow that follows its expanded state. Each
 * child row shows a title, size, icon and a selectable check image. A click on a child's check is
 * not applied here: it is reported to the listener as the toggled state. The new state shows only
 * after the caller changes that child's ischeck and the list redraws, which also refreshes the
 * group's total.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.Rubbishentity;
import com.velsarix.cleanrubbish.entity.Rubbishentity.Children;
import com.velsarix.cleanrubbish.entity.Rubbishentity.Groups;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级列表的适配器，用来展示拥有二级列表的列表
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private List<Rubbishentity.Groups> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListeners(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public ExpandableListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Kept by reference. notifyDataSetChanged rebinds group and child rows, so totals are
     * recomputed from the current ischeck values.
     */
    public void setDatas(List<Groups> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Groups groups = datas.get(groupPosition);
        // A recycled row keeps its views, and every field below is set again so nothing from the
        // previous group stays visible.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_expandablerub_lv0, null, false);
        }
        ((TextView) convertView.findViewById(R.id.titleid)).setText(groups.getTitle());
        TextView textsize = ((TextView) convertView.findViewById(R.id.textsize));
         // The sum restarts at zero for each group, and only checked children count. For example,
         // children of 2 MB checked, 3 MB unchecked and 1 MB checked give a total of 3 MB.
         size = 0;
        for (Children child : groups.getList()) {
            if (child.ischeck) {
                size += child.getSize();
            }
        }
        Log.d("print", getClass().getSimpleName() + ">>>>---查看大小---------->" + StorageCleanUtils.getFormatSize(size));
        textsize.setText(StorageCleanUtils.getFormatSize(size));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.checkboxshort);
        // A group with no children hides the arrow. Otherwise the arrow image follows isExpanded.
        if (getChildrenCount(groupPosition) == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                imageView.setImageResource(R.drawable.icon_cheboxarrowno);
            } else {
                imageView.setImageResource(R.drawable.icon_cheboxarrowyes);
            }
        }


        return convertView;
    }
    /**
     * Running total for the group being drawn. getGroupView resets it to zero before summing, so
     * its value holds only for the group that call is drawing.
     */
    long size;
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Children children = datas.get(groupPosition).getList().get(childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_expandablerub_lv1, null, false);
        }

        ((TextView) convertView.findViewById(R.id.appname)).setText(children.getTitle());
        ((TextView) convertView.findViewById(R.id.totalsize)).setText(StorageCleanUtils.getFormatSize(children.getSize()));
        ((ImageView) convertView.findViewById(R.id.imagepicture)).setImageDrawable(children.getDrawable());
        final ImageView checkBox=  (ImageView)convertView.findViewById(R.id.checkBox);
      // The selected flag copies children.ischeck on every bind. The click handler below never
      // changes it.
      checkBox.setSelected(children.ischeck);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null) {


                    // Sends the opposite of the current selected flag as the requested state, with
                    // a fixed string in the path argument.
                    onItemClickListener.oncheckClick(groupPosition,childPosition,  "xxxxxxxx", !checkBox.isSelected());
                    Log.d("print", getClass().getSimpleName()+">>>>----第二集--------->"+groupPosition+" "+childPosition);
                }

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    public interface OnItemClickListener {
        void oncheckClick(int groupPosition,int childPosition,   String path, boolean isChecked);
    }
}
