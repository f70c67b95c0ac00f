/*
 * Builds a centered dialog of six refund reason rows and passes the tapped reason to
 * ModApplyRefundAct. onCreate inflates the layout; initView then sets the window to three quarters
 * of the screen width, tags each row with its index, and attaches one listener. That listener
 * matches the tag to an index and restyles every row. It stores the index and the row's label in
 * ModApplyRefundAct's static fields if act is set, then cancels the dialog.
 */
package com.f2c.changjiw.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.my.ModApplyRefundAct;

/**
 * Lets the user pick one of six refund reasons. The index and label go into ModApplyRefundAct's
 * static fields, then the dialog closes.
 */
public class DialogRefundReason extends Dialog implements View.OnClickListener {
	
	private Context mContext;
	/**
	 * Row order here defines the index saved in ModApplyRefundAct.reason, from 0 to 5.
	 */
	private LinearLayout[] reasonCotents = new LinearLayout[6];
	private View.OnClickListener reasonCotentsOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Parses the tag that initView set, so the first row gives i = 0.
			int i = Integer.valueOf(v.getTag().toString());
			for (int j = 0; j < reasonCotents.length; j++) {
				LinearLayout ll = reasonCotents[j];
				ImageView imgView = (ImageView) ll.getChildAt(0);
				// Relies on the label TextView being the first child of the row's parent; if the
				// layout differs, the cast throws.
				LinearLayout ll1 = (LinearLayout) ll.getParent();
				TextView tv = (TextView) ll1.getChildAt(0);
				if (i == j) {
					imgView.setBackgroundResource(R.drawable.jshop_banner_point_inactive);
					String reason=tv.getText().toString();
					// A null act skips the write, but the dialog still closes.
					if (ModApplyRefundAct.act!=null) {
						ModApplyRefundAct.reason=j;
						ModApplyRefundAct.reasonView.setText(reason);
					}
					// Called inside the loop, so the rows after the selected one are still
					// restyled before the handler returns.
					cancel();
				} else {
					imgView.setBackgroundResource(R.drawable.jshop_banner_point_active);
				}
			}
		}
	};

	public DialogRefundReason(Context context) {
		
		// Uses the NoTitleNoFrameDialog style; the other constructors let the caller choose the
		// theme or a cancel listener.
		super(context, R.style.NoTitleNoFrameDialog);
		mContext=context;
	}
	
	/**
	 * Whichever constructor is used, the context must be an Activity, because initView casts it.
	 */
	public DialogRefundReason(Context context, int theme) {
		super(context, theme);
		mContext=context;
	}

	protected DialogRefundReason(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		// The cancel listener also fires when a reason is picked, since the selection handler
		// calls cancel().
		super(context, cancelable, cancelListener);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_refund_reason);
		// Runs after setContentView, which supplies the rows found by id.
		initView();
		setCanceledOnTouchOutside(true);
	}
	
	private void initView() {
		LinearLayout reason01View = ((LinearLayout) findViewById(R.id.DialogRefund_reason01View));
		LinearLayout reason02View = ((LinearLayout) findViewById(R.id.DialogRefund_reason02View));
		LinearLayout reason03View = ((LinearLayout) findViewById(R.id.DialogRefund_reason03View));
		LinearLayout reason04View = ((LinearLayout) findViewById(R.id.DialogRefund_reason04View));
		LinearLayout reason05View = ((LinearLayout) findViewById(R.id.DialogRefund_reason05View));
		LinearLayout reason06View = ((LinearLayout) findViewById(R.id.DialogRefund_reason06View));
		
		WindowManager m = ((Activity) mContext).getWindowManager();
		m.getDefaultDisplay();
		
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.CENTER;
		p.dimAmount=0.4f;
		p.alpha=1f;
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// For example, a 1440-pixel screen gives 1440*6/8 = 1080 pixels.
		p.width = screenWidth*6/8; // 宽度设置为屏幕的0.75
		getWindow().setAttributes(p); // 设置生效
		
		reasonCotents[0]=reason01View;
		reasonCotents[1]=reason02View;
		reasonCotents[2]=reason03View;
		reasonCotents[3]=reason04View;
		reasonCotents[4]=reason05View;
		reasonCotents[5]=reason06View;
		for (int i = 0; i < reasonCotents.length; i++) {
			// The tag equals the array index, which is what the shared listener compares against.
			reasonCotents[i].setTag(i);
			reasonCotents[i].setOnClickListener(reasonCotentsOnClick);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
