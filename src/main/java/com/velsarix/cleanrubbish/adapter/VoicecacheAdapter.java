/*
 * Lists voice-cache file paths as rows with the file's size, its last-modified time and a tick
 * box, and keeps a record of which paths are ticked. The host supplies paths through setDatas.
 * onBindViewHolder reads each file's length and time and restores its box from mSelectMap. A tap
 * on the row or the box reaches MyViewHolder.onCheckedChanged, which records the tick and reports
 * the path to the OnItemClickListener.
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
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoicecacheAdapter extends RecyclerView.Adapter<VoicecacheAdapter.MyViewHolder>
{
    /**
     * Tick state keyed by path, so it outlives scrolling and setDatas. An unticked path may have
     * no key at all.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    /**
     * Shared by every instance and formats in the default locale and time zone.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    /**
     * The caller's list itself, returned unchanged by getDatas.
     */
    private List<String> datas;
    private OnItemClickListener onItemClickListener;

    public VoicecacheAdapter(Context context)
    {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<String> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<String> getDatas()
    {
        return this.datas;
    }

    @Override
    public int getItemCount()
    {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voicecache, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        File file = new File(datas.get(position));
        // For a path whose file is gone, lastModified and length are both 0, so the row shows the
        // epoch time and a size formatted from 0.
        long time1 = file.lastModified();

        String size = StorageCleanUtils.getFormatSize(file.length());
        holder.sizetext.setText(size);

        Date dateTime = new Date(time1);
        String time = formatter.format(dateTime);
        holder.timetext.setText(time);


        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Set the box on every bind, since recycled holders keep the old tick. A missing key and
        // false both mean unticked.
        if (mSelectMap.get(datas.get(position)) != null)
        {
            if (mSelectMap.get(datas.get(position)))
            {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position)));
            }
            else
            {
                holder.checkBox.setChecked(false);
            }
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(holder);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener
    {
        CheckBox checkBox;
        TextView sizetext;
        TextView timetext;
        ImageView imageview;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            sizetext = itemView.findViewById(R.id.sizetext);
            imageview = itemView.findViewById(R.id.imageview);
            timetext =itemView.findViewById(R.id.timetext);
            // A row tap flips the box, and setChecked then runs onCheckedChanged, so both kinds of
            // tap are handled alike.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // No listener means no tick is recorded. NO_POSITION appears while the holder is being
            // removed or a change is not yet laid out, and would index datas at -1.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                mSelectMap.put(datas.get(getAdapterPosition()), isChecked);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()), isChecked);
            }
        }
    }

    public interface OnItemClickListener
    {
        void onClick(int position, String file, boolean isCheck);
    }
}
