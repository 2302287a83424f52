/*
 * Lists document files as rows, each showing an icon chosen by suffix, the name, size,
 * last-modified time and a tick box, and keeps the ticked paths. setDatas gives the adapter a list
 * of FileBean. onBindViewHolder fills each row from the bean's path and name and sets the box from
 * mSelectMap. MyViewHolder sends taps on the row or the box to onCheckedChanged, which records the
 * tick under the path and calls the OnItemClickListener.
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
import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WordmanagerAdapter extends RecyclerView.Adapter<WordmanagerAdapter.MyViewHolder>
{
    /**
     * Ticks keyed by getPath, so they follow a file through reordering and setDatas. Entries
     * sharing a path share a tick.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    /**
     * Shared by every instance and formats in the default locale and time zone.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    /**
     * The caller's list itself, which getDatas returns as the same object.
     */
    private List<FileBean> datas;
    private OnItemClickListener onItemClickListener;

    public WordmanagerAdapter(Context context)
    {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<FileBean> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<FileBean> getDatas()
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_musicmanager, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {

        File file = new File(datas.get(position).getPath());
        // A missing file gives lastModified 0 and length 0, so the row shows the epoch time and a
        // size formatted from 0.
        Date dateTime = new Date(file.lastModified());
        String time = formatter.format(dateTime);
        holder. videotime.setText(time);
        String size = StorageCleanUtils.getFormatSize(new File(datas.get(position).getPath()).length());
        holder.videosizetext.setText(size);
        // The bean's name is shown as is, without getname's 19-character cut.
        holder.videoname.setText(datas.get(position).getName());
        String path=datas.get(position).getPath().toLowerCase(Locale.US);

        // The suffix is matched in lower case, as the scan finds it, so ".PDF" shows the PDF icon.
        if (path.endsWith(".doc")||path.endsWith(".docx"))
        {
            holder.imageview.setImageResource(R.drawable.icon_suffixdox);
        }
        else if(path.endsWith(".pdf"))
        {
            holder.imageview.setImageResource(R.drawable.icon_suffixpdf);
        }
        else if (path.endsWith(".ppt")||path.endsWith(".pptx"))
        {
            holder.imageview.setImageResource(R.drawable.icon_suffixppt);
        }
        else if(path.endsWith(".txt"))
        {
            holder.imageview.setImageResource(R.drawable.icon_suffixtxt);
        }

        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Set the box on every bind, since recycled holders keep the old tick. A missing key and
        // false both mean unticked.
        if (mSelectMap.get(datas.get(position).getPath()) != null)
        {
            if (mSelectMap.get(datas.get(position).getPath()))
            {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position).getPath()));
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

    /** 太长设置省略号 */
    public String getname(String filename)
    {
        // A name over 19 characters keeps its first 8 and last 8 characters around "...", 19 in
        // all. For example, "quarterly_report_final.docx" (27 characters) becomes
        // "quarterl...nal.docx".
        if (filename.length() > 19)
        {
            filename = filename.substring(0, 8) + "..." + filename.substring(filename.length() - 8, filename.length());
        }
        return filename;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener
    {
        CheckBox checkBox;
        TextView videosizetext;
        TextView videotime;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            videosizetext = itemView.findViewById(R.id.videosizetext);
            videotime = itemView.findViewById(R.id.videotime);
            videoname = itemView.findViewById(R.id.videoname);
            imageview = itemView.findViewById(R.id.imageview);
            // A row tap flips the box, and setChecked then runs onCheckedChanged, so row and box
            // taps are handled the same way.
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
            // Ticks are stored only once a listener is set. NO_POSITION appears while the holder
            // is being removed or a change is not yet laid out, and datas would then be indexed at
            // -1.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
            {
                mSelectMap.put(datas.get(getAdapterPosition()).getPath(), isChecked);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getPath(), isChecked);
            }
        }
    }

    public interface OnItemClickListener
    {
        void onClick(int position, String file, boolean isCheck);
    }
}
