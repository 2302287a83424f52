/*
 * RecyclerView adapter that lists installed apps from prepared AppInfo entries. Each row shows
 * time text, formatted size, a shortened name and an icon beside a checkbox. Checked state lives
 * in mSelectMap keyed by package name: it is read when a row is bound and written by the holder
 * when its box changes. After the write, the listener receives the row position, package name and
 * new state. A tap on the row body toggles the box and follows the same path.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.bean.AppInfo;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppmanagerAdapter extends RecyclerView.Adapter<AppmanagerAdapter.MyViewHolder> {
    private Context context;
    private List<AppInfo> datas;
    /**
     * A package with no entry shows as unchecked. Entries are kept when setDatas replaces the
     * list.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
        }
    private OnItemClickListener onItemClickListener;

    public AppmanagerAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }
    public void setDatas(List<AppInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<AppInfo> getDatas() {
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appmanager, parent, false);
            return new MyViewHolder(view);
        }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.videotime.setText(datas.get(position).getTime());
        holder.videosizetext.setText(StorageCleanUtils.getFormatSize(datas.get(position).getApkSize()));
        // Names longer than 19 characters are shortened by getname below.
        holder.videoname.setText(getname(datas.get(position).getApkName()));
        holder.imageview.setImageDrawable(datas.get(position).getIcon());
        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only a stored true checks the box. A missing or false entry unchecks it, which clears
        // what a recycled row last showed.
        if (mSelectMap.get(datas.get(position).getApkPackageName()) != null) {
            if (mSelectMap.get(datas.get(position).getApkPackageName())) {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position).getApkPackageName()));
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(holder);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;
        TextView videosizetext;
        TextView videotime;
        TextView videoname;
        ImageView imageview;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            videosizetext = itemView.findViewById(R.id.videosizetext);
            videotime = itemView.findViewById(R.id.videotime);
            videoname = itemView.findViewById(R.id.videoname);
            imageview = itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // This goes through onCheckedChanged, so row taps and direct ticks are
                        // handled the same way.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                checkBox.setOnCheckedChangeListener(this);
            }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Skips holders with no bound position, whose getAdapterPosition is NO_POSITION
                // and can't index datas.
                if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // This is recorded only while a listener is set.
                        mSelectMap.put(datas.get(getAdapterPosition()).getApkPackageName(), isChecked);
                        onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()).getApkPackageName(), isChecked);
                    }
                }
            }
    public interface OnItemClickListener {
            void onClick(int position,String packageName, boolean isChecked);
        }

    /**
     * Keeps the first 8 characters, "..." and the last 8, giving 19, which matches the limit. For
     * example, a 25-character name keeps indices 0 to 7 and 17 to 24.
     */
    public static String getname(String str) {
            if (str.length() > 19) {
                    str = str.substring(0, 8) + "..." + str.substring(str.length() - 8, str.length());
                }
            return str;
        }
}
