/*
 * Lists Video entries as rows, each with a thumbnail, a shortened name, the file's size and
 * last-modified time, and a tick box, and tracks which videos are ticked by path. setDatas swaps
 * in the caller's list, and onBindViewHolder fills a row from the entry at its position. A tap on
 * a row or its box goes through MyViewHolder.onCheckedChanged, which stores the tick in mSelectMap
 * and passes the path to the host's OnItemClickListener. Binding reads mSelectMap back, so the
 * boxes stay right as rows are recycled and across calls to setDatas.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.bean.Video;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;
import com.velsarix.cleanrubbish.weight.CenterCropRoundCornerTransform;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideomanagerAdapter extends RecyclerView.Adapter<VideomanagerAdapter.MyViewHolder>
{
    /**
     * Keyed by getPath rather than by position, so a tick follows its video when the list is
     * reordered or replaced. Two entries with one path share a tick.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    /**
     * Shared by every instance. It formats in the default locale and time zone into a 19-character
     * stamp.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    /**
     * The caller's own list, which getDatas hands back as the same object.
     */
    private List<Video> datas;
    private OnItemClickListener onItemClickListener;

    public VideomanagerAdapter(Context context)
    {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<Video> datas)
    {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<Video> getDatas()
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_videomanager, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        File file = new File(datas.get(position).getPath());
        // A missing file gives lastModified 0 and length 0, so the row then shows the epoch in the
        // local zone and a size formatted from 0.
        Date dateTime = new Date(file.lastModified());
        String time = formatter.format(dateTime);
        holder. videotime.setText(time);
        String size = StorageCleanUtils.getFormatSize(new File(datas.get(position).getPath()).length());
        holder.videosizetext.setText(size);
        // The name goes through getname, so long names are cut to 19 characters.
        holder.videoname.setText(getname(datas.get(position).getName()));

        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(30));
        // The error drawable shows when the path can't be decoded. Glide replaces any earlier
        // request on this image view, so a recycled row gets the new picture.
        Glide.with(context)
             .load(datas.get(position).getPath())
             .apply(options)
             .error(R.mipmap.ic_launcher)
             .into(holder.imageview);

        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Every bind must set the box, because recycled holders keep the old tick. A missing key
        // and false both mean unticked.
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

    /**
     * Takes a frame, then crops and scales it to width by height. OPTIONS_RECYCLE_INPUT frees the
     * first bitmap, so only the returned bitmap may be used.
     */
    private Bitmap getVideoThumbnail(String uri, int width, int height, int kind)
    {
        Bitmap bitmap = null;
        //获取视频缩略图:
        bitmap = ThumbnailUtils.createVideoThumbnail(uri, kind);
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());

        //缩放
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumb2(String url, int kind)
    {
        // kind picks the frame size the platform makes, such as MediaStore's mini or micro kind.
        return ThumbnailUtils.createVideoThumbnail(url, kind);
    }

    /** 太长设置省略号 */
    public String getname(String filename)
    {
        // A name over 19 characters keeps its first 8 and last 8 characters with "..." between
        // them, 19 in all. For example, "summer_trip_clip_final.mp4" (26 characters) becomes
        // "summer_t...inal.mp4", and a 20-character name loses only one character.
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
            // A row tap flips the box, and setChecked then runs onCheckedChanged, so row taps and
            // box taps share one path.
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
            // Ticks are recorded only once a listener is set. NO_POSITION appears while the holder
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
