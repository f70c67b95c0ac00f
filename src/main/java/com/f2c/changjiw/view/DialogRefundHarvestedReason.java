/*
 * Presents eight reason rows in a centered dialog and hands the chosen one to
 * ModApplyRefundHarvestedAct. After onCreate inflates the layout, initView fixes the window width
 * and binds each row to a shared listener through an index tag. A tap restyles all eight rows and
 * writes the selected row's index (0–7) and label into the activity's static reason and
 * reasonView, but only while act is non-null. The dialog then cancels itself. The six-reason
 * after-sale dialog writes the same reason field, so a stored index means different things
 * depending on which dialog set it last.
 */
package com.f2c.changjiw.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.my.ModApplyRefundHarvestedAct;

/**
 * Lets the user pick one of eight reasons. The chosen index and its label go into
 * ModApplyRefundHarvestedAct's static fields, then the dialog closes.
 */
public class DialogRefundHarvestedReason extends Dialog implements View.OnClickListener {
	
	private Context mContext;
	/**
	 * The length must equal the number of rows looked up in initView; a slot left null would make
	 * the tag loop throw.
	 */
	private LinearLayout[] reasonCotents = new LinearLayout[8];
	private View.OnClickListener reasonCotentsOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the Integer index stored in initView; for example, the last row yields 7.
			int i = Integer.valueOf(v.getTag().toString());
			for (int j = 0; j < reasonCotents.length; j++) {
				LinearLayout ll = reasonCotents[j];
				ImageView imgView = (ImageView) ll.getChildAt(0);
				LinearLayout ll1 = (LinearLayout) ll.getParent();
				// The label comes from the first child of the row's parent, not from the row
				// itself, so the layout must nest each row beside its TextView.
				TextView tv = (TextView) ll1.getChildAt(0);
				if (i == j) {
					imgView.setBackgroundResource(R.drawable.jshop_banner_point_inactive);
					String reason=tv.getText().toString();
					// Without a live activity, nothing is stored, yet the dialog is still
					// cancelled below.
					if (ModApplyRefundHarvestedAct.act!=null) {
						ModApplyRefundHarvestedAct.reason=j;
						ModApplyRefundHarvestedAct.reasonView.setText(reason);
					}
					// The loop keeps going after cancel(), which is why later rows still get the
					// unselected background.
					cancel();
				} else {
					imgView.setBackgroundResource(R.drawable.jshop_banner_point_active);
				}
			}
		}
	};

	public DialogRefundHarvestedReason(Context context) {
		
		super(context, R.style.NoTitleNoFrameDialog);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_refund_harvested_reason);
		// initView needs the views inflated by setContentView just above.
		initView();
		// An outside tap closes the dialog and leaves the stored reason unchanged.
		setCanceledOnTouchOutside(true);
	}
	
	private void initView() {
		LinearLayout reason01View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason01View));
		LinearLayout reason02View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason02View));
		LinearLayout reason03View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason03View));
		LinearLayout reason04View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason04View));
		LinearLayout reason05View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason05View));
		LinearLayout reason06View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason06View));
		LinearLayout reason07View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason07View));
		LinearLayout reason08View = ((LinearLayout) findViewById(R.id.DialogRefundHarvested_reason08View));
		
		// Casting requires the dialog to be built with an Activity context.
		WindowManager m = ((Activity) mContext).getWindowManager();
		m.getDefaultDisplay();
		
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.CENTER;
		p.dimAmount=0.4f;
		p.alpha=1f;
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Integer arithmetic: a 720-pixel screen gives 720*6/8 = 540.
		p.width = screenWidth*6/8; // 宽度设置为屏幕的0.75
		getWindow().setAttributes(p); // 设置生效
		
		reasonCotents[0]=reason01View;
		reasonCotents[1]=reason02View;
		reasonCotents[2]=reason03View;
		reasonCotents[3]=reason04View;
		reasonCotents[4]=reason05View;
		reasonCotents[5]=reason06View;
		reasonCotents[6]=reason07View;
		reasonCotents[7]=reason08View;
		for (int i = 0; i < reasonCotents.length; i++) {
			// The autoboxed index is what the listener parses back to find the tapped row.
			reasonCotents[i].setTag(i);
			reasonCotents[i].setOnClickListener(reasonCotentsOnClick);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
