/*
 * Shows video file paths as thumbnail tiles, each with its file size and a tick box, and keeps a
 * record of which paths are ticked. The host passes a list to setDatas, and onBindViewHolder draws
 * each tile from the path at its position. Each MyViewHolder sends a tap on the tile or the box to
 * onCheckedChanged, which writes mSelectMap and then calls the host's OnItemClickListener.
 * mSelectMap is keyed by path, so ticks survive scrolling and setDatas, and binding reads the map
 * back to redraw each box.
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
import com.velsarix.cleanrubbish.util.Screenutils;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;
import com.velsarix.cleanrubbish.weight.CenterCropRoundCornerTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideocacheAdapter extends RecyclerView.Adapter<VideocacheAdapter.MyViewHolder>
{
    /**
     * Tick state per path, and a path never ticked has no key. Rows with the same path share one
     * entry, and setDatas does not clear the map.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so getDatas returns that same object.
     */
    private List<String> datas;
    private OnItemClickListener onItemClickListener;

    public VideocacheAdapter(Context context)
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_videocache, parent, false);

        // The tile height is a third of the parent's width after 48 dp is taken off. For example,
        // if 48 dp comes to 144 px in a 1080 px parent, the height is (1080 - 144) / 3 = 312 px.
        int width = parent.getWidth();

        MyViewHolder holder = new MyViewHolder(view);
        // 修改ItemView的高度
        holder.itemView.getLayoutParams().height = (width - Screenutils.dip2px(context, 48)) /3;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        File file = new File(datas.get(position));
        // When the file at the path no longer exists, File.length gives 0, so the size is
        // formatted from 0.
        String size = StorageCleanUtils.getFormatSize(file.length());
        holder.videosizetext.setText(size);
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(30));
        // Glide loads the picture off the main thread and replaces any earlier request on this
        // image view, so a recycled tile gets the new item's picture.
        Glide.with(context)
             .load(datas.get(position))
             .apply(options)
             .into(holder.imageview);

        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Every bind must set the box, because a recycled holder still shows the previous item's
        // tick. A missing entry and a false entry both mean unticked.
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

    /**
     * Takes a frame from the video, then crops and scales it to width by height.
     * OPTIONS_RECYCLE_INPUT frees the first bitmap once the smaller one is made, so only the
     * returned bitmap may be used.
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

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener
    {
        CheckBox checkBox;
        TextView videosizetext;
        ImageView imageview;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            videosizetext = itemView.findViewById(R.id.videosizetext);
            imageview = itemView.findViewById(R.id.imageview);

            // A tap anywhere on the tile flips the box, and setChecked then runs onCheckedChanged,
            // so tile taps and box taps take the same path.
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
            // Nothing is recorded until a listener is set. getAdapterPosition is NO_POSITION while
            // the holder is being removed or the list has changed but not yet been laid out, and
            // datas would then be indexed at -1.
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
