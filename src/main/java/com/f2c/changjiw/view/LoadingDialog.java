/*
 * Shows a loading prompt with the uploadDialog style and the loading layout, set up in the
 * constructor before the first show.
 */
package com.f2c.changjiw.view;

import android.app.Dialog;
import android.content.Context;

import com.f2c.changjiw.R;

/**
 * 加载提示框
 *
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.uploadDialog);
        init();

    }

    private void init() {
        setContentView(R.layout.loading_dialog_layout);
        setCancelable(false);
        setCancelable(true);
    }

}
