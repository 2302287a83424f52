/*
 * RecyclerView adapter that lists APK files as checkable rows. Each row shows the file's size,
 * plus its icon, label and version read from the archive itself through PackageManager. Selection
 * is kept in mSelectMap keyed by file path, so it survives row recycling. onBindViewHolder reads
 * the map to set each box, and the holder writes it when a box changes and then tells the
 * registered listener. Tapping anywhere on a row toggles its box and follows the same path. The
 * static helpers parse an archive the same way for callers outside the list.
 */
package com.velsarix.cleanrubbish.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkmanagerAdapter extends RecyclerView.Adapter<ApkmanagerAdapter.MyViewHolder> {
    private Context context;
    private List<FileBean> datas;
    /**
     * Maps file path to checked state, and a missing key counts as unchecked. Entries are not
     * removed when setDatas replaces the list.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;



    public ApkmanagerAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied, and every row is redrawn.
     */
    public void setDatas(List<FileBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<FileBean> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_apkmanager, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only the size is set here. The name, version and icon come from bindApkInfo, which
        // parses the archive again on every bind.
        holder.videosizetext.setText(StorageCleanUtils.getFormatSize(datas.get(position).getSize()));

        bindApkInfo(context,datas.get(position).getPath(),holder.imageview,holder.describe,holder.videoname);
        // The listener is off while the box is set, so only a user's tick reaches it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Only a stored true checks the box. A missing entry and a false entry both leave it
        // unchecked, which clears whatever a recycled row showed before.
        if (mSelectMap.get(datas.get(position).getPath()) != null) {
            if (mSelectMap.get(datas.get(position).getPath())) {
                holder.checkBox.setChecked(mSelectMap.get(datas.get(position).getPath()));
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
        TextView describe;
        TextView videoname;
        ImageView imageview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            videosizetext = itemView.findViewById(R.id.videosizetext);
            describe = itemView.findViewById(R.id.describe);
            videoname = itemView.findViewById(R.id.videoname);
            imageview = itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the box here fires onCheckedChanged, so a tap on the row and a
                    // direct tick both update the map and notify the listener the same way.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            // This listener is replaced on every bind, after being cleared while the stored state
            // is applied.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // getAdapterPosition returns NO_POSITION while the holder is not tied to a row, and
            // this check keeps datas from being indexed with it. With no listener set, the change
            // is neither recorded nor reported.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mSelectMap.put(datas.get(getAdapterPosition()).getPath(), isChecked);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()).getPath(), isChecked);
            }
        }
    }


    public interface OnItemClickListener {
        void onClick(int position, String path, boolean isChecked);
    }




    /**
     * Names longer than 29 characters become the first 18, then "...", then the last 8, for
     * exactly 29. For example, a 40-character name keeps indices 0 to 17 and 32 to 39.
     */
    public String getname(String str) {
        if (str.length() > 29) {
            str = str.substring(0, 18) + "..." + str.substring(str.length() - 8, str.length());
        }
        return str;

    }




    /**
     * Returns null when the archive can't be parsed, or when loading the icon runs out of memory.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager
                .GET_ACTIVITIES);
        if (info != null) {
            // Pointing sourceDir and publicSourceDir at the file makes the icon and label load
            // from the resources of the uninstalled archive.
            ApplicationInfo appInfo = info.applicationInfo;
            //支持不同版本apk加载
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                return appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                Log.e("ApkIconLoader", e.toString());
            }
        }
        return null;
    }

    /**
     * 带图标的方式
     *
     * @param context
     * @param path
     * @return
     */
    public static Drawable getApkThumbnail(Context context, String path) {

        try {
            PackageManager pm = context.getPackageManager();
            // Any exception thrown in this block, including a failed parse, ends in a null return
            // instead of propagating.
            ApplicationInfo info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES).applicationInfo;
            // 下面两个是为了和安装的应用一致
            info.sourceDir = path;
            info.publicSourceDir = path;

            if (info != null) {
                // 获得图标
                return info.loadIcon(pm);
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * apk原始名称
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static String getApkname(Context context, String apkPath) {

        PackageManager pm = context.getPackageManager();
        // Returns null when the file can't be parsed as a package. Otherwise returns the label
        // from the archive's own resources.
        PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (pinfo != null) {
            ApplicationInfo appInfo = pinfo.applicationInfo;
            //记得applicationInfo 源码路径
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            return pm.getApplicationLabel(appInfo).toString();

        }

        return null;

    }


    /**
     * Fills the icon, name and version views from the archive. When the file cannot be parsed, all
     * three views are cleared, so a reused row shows nothing of the file it showed before.
     */
    public  void bindApkInfo(Context context, String apkPath, ImageView imageView, TextView versionView,  TextView nameView) {
        //包管理操作管理类
        PackageManager pm = context.getPackageManager();
        // Parsed anew on each call, with nothing cached between binds.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        //解析包的内容保存在info中
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            String appName = pm.getApplicationLabel(appInfo).toString();//得到应用名 applicationInfo包含了大多数与包管理相关的信息
            String packageName = appInfo.packageName;
            String version = info.versionName;
            Drawable icon = pm.getApplicationIcon(appInfo);

// 一般情况下loadIcon 和 getApplicationIcon是一样的。

            Log.i("print", String.format("PkgInfo: %s",
                    String.format("PackageName:%s, Vesion: %s, AppName: %s",
                            packageName, version, appName)));


            nameView.setText(appName);
            imageView.setImageDrawable(icon);

            // The version gets a fixed prefix. A null versionName is shown as the text "null"
            // after the prefix.
            versionView.setText("版本"+version);

        } else {
            nameView.setText("");
            imageView.setImageDrawable(null);
            versionView.setText("");
        }
    }


}
