/*
 * Shows a short toast with the given text; it must be called on the main thread.
 */
package com.f2c.changjiw.util;

import android.content.Context;
import android.widget.Toast;

public class Tool {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
