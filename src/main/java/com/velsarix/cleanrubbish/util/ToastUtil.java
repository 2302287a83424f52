/*
 * Shows the given text as a short toast; each call makes and shows a new Toast.
 */
package com.velsarix.cleanrubbish.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastUtil {

    public static void showTextToas(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
