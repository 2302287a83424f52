/*
 * Shows a list of File objects, one row per file. Each row has its last-modified time, a shortened
 * name, and an icon chosen by whether the entry is a directory. Each row also has a size that is
 * worked out on a background thread. setDatas stores the caller's list and redraws every row, and
 * binds and clicks later read that list by adapter position. setsize tags the size view with its
 * file so a result that arrives after the row was rebound is dropped. A row tap hands the position
 * and its File to the listener set through setOnItemClickListener.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilemanagerAdapter extends RecyclerView.Adapter<FilemanagerAdapter.MyViewHolder> {
    private Context context;
    private List<File> datas;
    /**
     * One static formatter is shared by every instance of this adapter, and it is only used from
     * onBindViewHolder.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * adapter; setsize posts its results to that thread.
     */
    Handler handler;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        public void onClick(int position, File file);
    }
    /**
     * Starts with an empty list so getItemCount returns 0 until setDatas is called.
     */
    public FilemanagerAdapter(Context context){
        this.context = context;
        handler = new Handler();
        datas = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy; notifyDataSetChanged rebinds every visible row,
     * which also starts a fresh size thread for each of them.
     */
    public void setDatas(List<File> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    public List<File> getDatas(){
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filemanager,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // java.io.File returns 0 from lastModified for a file that is gone, so such a row shows
        // the start of the epoch.
        Date date = new Date(datas.get(position).lastModified());
        holder.videotime.setText(formatter.format(date));
        // This placeholder stays until the size thread posts its result. Every bind, including a
        // rebind of a recycled row, starts a new thread, and only the last one's size shows.
        holder.videosizetext.setText("正在计算...");
        setsize(holder.videosizetext,datas.get(position));
        holder.videoname.setText(getname(datas.get(position).getName()));
        // The folder icon and iconback are shown only for directories; the GONE branch matters
        // because a recycled folder row may be reused for a file.
        if(datas.get(position).isDirectory()){
            holder.imageview.setImageResource(R.drawable.icon_folder);
            holder.iconback.setVisibility(View.VISIBLE);
        }else{
            holder.imageview.setImageResource(R.drawable.icon_fileiv);
            holder.iconback.setVisibility(View.GONE);
        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconback;
        TextView videosizetext;
        TextView videotime;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconback = itemView.findViewById(R.id.iconback);
            videosizetext = (TextView) itemView.findViewById(R.id.videosizetext);
            videotime = (TextView) itemView.findViewById(R.id.videotime);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while a new list waits for its layout has no row to name.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
    /**
     * Shortens long names to the first 24 and last 8 characters.
     */
    public  String getname(String name) {
        // A 40-character name becomes its first 24 characters, then "...", then its last 8, which
        // is 35 characters in all; names of 35 or fewer come back unchanged, so the result never
        // exceeds 35.
        if (name.length() > 35) {
            String name_qian = name.substring(0, 24) + "...";
            String name_hou = name.substring(name.length() - 8, name.length());
            return name_qian + name_hou;
        } else {
            return name;
        }
    }
    /**
     * Computes the size off the UI thread through StorageCleanUtils. The formatted text is then
     * posted back through handler, since views may only be changed on the main thread, and only
     * while the row still shows that file.
     */
    public void setsize(final TextView textView, final File file){
        // The tag records the file this view most recently asked about; a later bind overwrites
        // it, and the posted runnable checks against it.
        textView.setTag(file);
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                // Both the size lookup and its formatting run on this worker thread; only the
                // finished string is handed to the handler.
                final String filesize = StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(file));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // File.equals compares pathnames, so once the row has been rebound to
                        // another path, the stale size is discarded.
                        if (file.equals(textView.getTag())) {
                            textView.setText(filesize);
                        }
                    }
                });
            }
        };
        // Each call starts its own thread with no cancellation, so a thread whose row was rebound
        // still runs to the end and only its text is dropped.
        thread.start();

    }
}
