/*
 * Shows image paths as a grid of cells, each with a rounded Glide thumbnail and a checkbox. Cell
 * height is computed from the parent width when a holder is created. Tick state is kept in
 * mSelectMap under the path string, so it follows the image, not the reused cell. A tap on a cell
 * flips its box, and the change callback stores the new state and reports it to the listener.
 * Binding restores the box from the map with that callback detached.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.util.Screenutils;
import com.velsarix.cleanrubbish.weight.CenterCropRoundCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturecacheAdapter extends RecyclerView.Adapter<PicturecacheAdapter.MyViewHolder> {
    private Context context;
    private List<String> datas;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Public and keyed by path string; a missing key means unticked, and entries stay across
     * setDatas.
     */
    public Map<String,Boolean> mSelectMap = new HashMap<>();
    public interface OnItemClickListener{
        public void onClick(int position, String path, boolean ischeck);
    }

    public PicturecacheAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<String> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<String> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pciturecache,parent,false);
        // The width is read once per holder at creation, so holders made before and after a width
        // change can have different heights.
        int width = parent.getWidth();
        MyViewHolder holder = new  MyViewHolder(view);
        // three square-ish cells per row
        holder.itemView.getLayoutParams().height  = (width-Screenutils.dip2px(context,48.0F))/3;
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The value 30 is passed to CenterCropRoundCornerTransform as is; the folder list passes 3
        // to the same transform.
        int  roundPx=30;
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(roundPx));
        // Loading into the same ImageView cancels its earlier request, so a recycled cell does not
        // flash the old image once the load finishes.
        Glide
                .with(context).load(datas.get(position)).apply(options)
                .into(holder.imageview);
        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only a stored true ticks the box; false or an absent entry clears any tick left from the
        // cell's previous path.
        if(mSelectMap.get(datas.get(position))!=null){
            if(mSelectMap.get(datas.get(position))==true) {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position)));
            }else {
                holder.checkBox.setChecked(false);
            }
        }else {
            holder.checkBox.setChecked(false);
        }
        // Reattached only after setChecked, so restoring the box above is not reported as a user
        // tick.
        holder.checkBox.setOnCheckedChangeListener(holder);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder  implements  CompoundButton.OnCheckedChangeListener{
        CheckBox checkBox;
        ImageView imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the box so the cell tap and a direct tick share onCheckedChanged.
                    checkBox.setChecked(!checkBox.isChecked());

                }
            });
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
            // Without a listener, or while the position is pending, the tick shows but is not
            // stored or reported.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mSelectMap.put(datas.get(getAdapterPosition()),ischeck);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()),ischeck);
            }
        }
    }

}
