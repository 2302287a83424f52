/*
 * Lists image folders from ImgFolderBean entries. Each row shows a shortened folder name, the
 * folder's count, and a rounded thumbnail of its first image, loaded through Glide. setDatas swaps
 * in the caller's list and redraws it. A tap passes the position, directory and name of that entry
 * to the listener, once one is set.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.bean.ImgFolderBean;
import com.velsarix.cleanrubbish.weight.CenterCropRoundCornerTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageFoldemanagerAdapter extends RecyclerView.Adapter<ImageFoldemanagerAdapter.MyViewHolder> {
    private Context context;
    private List<ImgFolderBean> datas;
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        public void onClick(int position,String dir ,String name);
    }
    /**
     * Begins empty, so the list shows no rows until setDatas supplies one.
     */
    public ImageFoldemanagerAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<ImgFolderBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<ImgFolderBean> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_albummanager,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.videoname.setText(getname(datas.get(position).getName()));
        // The count is joined with "" to make a String, because an int passed to TextView.setText
        // is taken as a string resource id.
        holder.videosizetext.setText(datas.get(position).getCount()+"");
        int  roundPx=3;
        // The options and transform are built again on every bind; Glide applies the transform to
        // the decoded bitmap before it is shown.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(roundPx));
        // Loading into the same ImageView cancels that view's earlier Glide request, so a recycled
        // row does not end up with the previous folder's thumbnail.
        Glide.with(context).load(datas.get(position).getFistImgPath()).apply(options).into(holder.imageview);

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView videosizetext;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            videosizetext = (TextView) itemView.findViewById(R.id.videosizetext);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener has been set, and while a new list
                    // waits for its layout.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Directory and name are read from the bean at the current position, not
                        // the one bound when the holder was created.
                        onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getDir(),datas.get(getAdapterPosition()).getName());
                    }
                }
            });
        }
    }
    /**
     * Shortens long names to the first and last 8 characters.
     */
    public  String getname(String name) {
        // A 25-character name becomes its first 8 characters, "...", and its last 8, which is 19
        // characters; names of 19 or fewer are kept whole.
        if (name.length() > 19) {
            String name_qian = name.substring(0, 8) + "...";
            String name_hou = name.substring(name.length() - 8, name.length());
            return name_qian + name_hou;
        } else {
            return name;
        }
    }
}
