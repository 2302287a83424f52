/*
 * Lists installed-app entries (AppInfo) with an icon, a shortened name and a checkbox. Ticks are
 * stored in mSelectMap under the package name, not in row views, so a ticked state survives
 * recycling. A row tap only flips the checkbox, and the checkbox's change callback records the new
 * state and forwards it to the listener. onBindViewHolder puts each box back from the map with its
 * callback detached.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.bean.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomoryAdapter extends RecyclerView.Adapter<MomoryAdapter.MyViewHolder> {
    private Context context;
    private List<AppInfo> datas;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Public so callers can read the chosen packages; a missing key counts as unticked. Entries
     * outlive setDatas, so a package that reappears in a new list is shown ticked again.
     */
    public Map<String,Boolean> mSelectMap = new HashMap<>();
    public interface OnItemClickListener{
        public void onClick(int position, String packgename, boolean ischeck);
    }

    public MomoryAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<AppInfo> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<AppInfo> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_momory,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.videoname.setText(getname(datas.get(position).getApkName()));
        holder.imageview.setImageDrawable(datas.get(position).getIcon());
        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only a stored true ticks the box; a stored false and an absent key both leave it
        // unticked, which also clears a tick left over from the row's previous use.
        if(mSelectMap.get(datas.get(position).getApkPackageName())!=null){
            if(mSelectMap.get(datas.get(position).getApkPackageName())==true) {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position).getApkPackageName()));
            }else {
                holder.checkBox.setChecked(false);
            }
        }else {
            holder.checkBox.setChecked(false);
        }
        // The holder itself is the checked-change callback, so reattaching it restores user tick
        // handling for this row.
        holder.checkBox.setOnCheckedChangeListener(holder);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder  implements  CompoundButton.OnCheckedChangeListener{
        CheckBox checkBox;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the box goes through onCheckedChanged, so a row tap updates the map
                    // and listener exactly as a direct tick does.
                    checkBox.setChecked(!checkBox.isChecked());

                }
            });
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
            // The map is written only while a listener is set and the holder has a valid position;
            // otherwise the tick shows on screen but is not recorded.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mSelectMap.put(datas.get(getAdapterPosition()).getApkPackageName(),ischeck);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getApkPackageName(),ischeck);
            }
        }
    }
    /**
     * Shortens long names to the first and last 8 characters.
     */
    public static String getname(String name) {
        if (name.length() > 19) {
            String name_qian = name.substring(0, 8) + "...";
            String name_hou = name.substring(name.length() - 8, name.length());
            return name_qian + name_hou;
        } else {
            return name;
        }
    }
}
