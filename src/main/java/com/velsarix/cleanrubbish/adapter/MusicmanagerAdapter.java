/*
 * Lists Music entries with a fixed music icon and a shortened name. Each row also shows a size and
 * a modified time read from the file at getPath, plus a checkbox. Tick state lives in mSelectMap
 * keyed by that path, so it does not depend on which row view is reused. A row tap flips the box,
 * and onCheckedChanged stores the new state and reports position, path and state to the listener.
 * Binding restores each box from the map with its callback removed, so restoring does not look
 * like a user tick.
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
import com.velsarix.cleanrubbish.entity.bean.Music;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicmanagerAdapter extends RecyclerView.Adapter<MusicmanagerAdapter.MyViewHolder> {
    private Context context;
    private List<Music> datas;
    /**
     * Shared by every instance and only used on bind.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Public and keyed by path; rows only show changes made from outside once they are rebound,
     * for example through setDatas.
     */
    public Map<String,Boolean> mSelectMap = new HashMap<>();
    public interface OnItemClickListener{
        public void onClick(int position, String path, boolean ischeck);
    }

    public MusicmanagerAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Music> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<Music> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_musicmanager,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both lastModified and length are read from disk during bind; for a missing file
        // java.io.File returns 0 for each, so the row shows the epoch start and a zero size.
        Date date = new Date(new File(datas.get(position).getPath()).lastModified());
        holder.videotime.setText(formatter.format(date));
        // length is in bytes; getFormatSize turns that number into the displayed text.
        holder.videosizetext.setText(StorageCleanUtils.getFormatSize(new File(datas.get(position).getPath()).length()));
        holder.videoname.setText(getname(datas.get(position).getName()));
        holder.imageview.setImageResource(R.drawable.icon_musicmanager);
        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only a stored true ticks the box; false or no entry unticks it, so a reused row never
        // keeps another song's tick.
        if(mSelectMap.get(datas.get(position).getPath())!=null){
            if(mSelectMap.get(datas.get(position).getPath())==true) {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position).getPath()));
            }else {
                holder.checkBox.setChecked(false);
            }
        }else {
            holder.checkBox.setChecked(false);
        }
        // The holder is reattached as the callback only after setChecked, so the restore above is
        // never reported.
        holder.checkBox.setOnCheckedChangeListener(holder);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder  implements  CompoundButton.OnCheckedChangeListener{
        CheckBox checkBox;
        TextView videosizetext;
        TextView videotime;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            videosizetext = (TextView) itemView.findViewById(R.id.videosizetext);
            videotime = (TextView) itemView.findViewById(R.id.videotime);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onCheckedChanged, so a row tap and a direct tick take the same
                    // path.
                    checkBox.setChecked(!checkBox.isChecked());

                }
            });
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
            // Without a listener, or while the position is pending, the tick is neither stored nor
            // reported.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mSelectMap.put(datas.get(getAdapterPosition()).getPath(),ischeck);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getPath(),ischeck);
            }
        }
    }
    /**
     * Shortens long names to the first and last 8 characters.
     */
    public  String getname(String name) {
        // A 30-character name gives its first 8 characters, "...", and its last 8, which is 19 in
        // all; names up to 19 characters pass through.
        if (name.length() > 19) {
            String name_qian = name.substring(0, 8) + "...";
            String name_hou = name.substring(name.length() - 8, name.length());
            return name_qian + name_hou;
        } else {
            return name;
        }
    }
}
