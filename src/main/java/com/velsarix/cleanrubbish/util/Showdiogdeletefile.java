package com.velsarix.cleanrubbish.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm a delete. Only the confirm button calls back; cancel just closes the
 * dialog.
 */
public class Showdiogdeletefile {

    public void start(Context context, final Isfreelistener isfreelistener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定删除选中的文件吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isfreelistener.onconfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface Isfreelistener {
        void onconfirm();
    }
}
