/*
 * Shows a full-width dialog anchored to the bottom of the screen, offering camera, album and
 * cancel choices. Every choice closes the dialog with cancel(). The camera and album choices first
 * store a fresh empty-file URL from U4File in their own static field of OftenUseVariate, where
 * other code can read it. setPosition can shift the window after construction.
 */
package com.f2c.changjiw.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.f2c.changjiw.R;
import com.f2c.changjiw.util.OftenUseVariate;
import com.f2c.changjiw.util.U4File;

public class DialogPhoto extends Dialog implements OnClickListener {

	/**
	 * Must be an Activity, because init casts it to get the window manager.
	 */
	private Context mContext;
	
	private LinearLayout uploadPhotoView;
	private TextView cameraBtView;
	private TextView photoBtView;
	private TextView cancelBtView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public DialogPhoto(Context context) {
		super(context, R.style.NoTitleNoFrameDialog);
		mContext = context;
		init();
	}
	
	
	/**
	 * 初始化
	 */
	private void init() {
		setContentView(R.layout.dialog_photo);
		setCanceledOnTouchOutside(true);// 在外面弹出的dialog，点击外面可以使dialog消失

		initView();

		// 设置弹出框的显示位置
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM; // 窗口显示在底部
		lp.dimAmount = 0.4f; // 变暗程度0-1.0
		lp.alpha = 1f;
	
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Uses the full display width in pixels, so with bottom gravity the dialog spans the
		// screen edge to edge.
		lp.width = wm.getDefaultDisplay().getWidth();//设置宽度  
		getWindow().setAttributes(lp);
	}
	
	
	private void initView() {
		
		uploadPhotoView = (LinearLayout) findViewById(R.id.ll_upload_photo);
		// Forces a white panel background, whatever the layout sets.
		uploadPhotoView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		cameraBtView = (TextView) findViewById(R.id.Dialog_cameraBtView);
		photoBtView = (TextView) findViewById(R.id.Dialog_photoBtView);
		cancelBtView = (TextView) findViewById(R.id.Dialog_cancelBtView);
		
		// All three buttons share this dialog as their listener, and onClick dispatches on the
		// view id.
		cameraBtView.setOnClickListener(this);
		photoBtView.setOnClickListener(this);
		cancelBtView.setOnClickListener(this);
	}
	
	
	
	/**
	 * 设置弹出框的显示位置
	 * @param x, 设置为-1则不赋值
	 * @param y, 设置为-1则不赋值
	 */
	public void setPosition(int x, int y){
		WindowManager.LayoutParams params = getWindow().getAttributes();

		// -1 means "keep the current value", so setPosition(-1, 50) leaves x alone and sets y to
		// 50, an offset from the bottom edge under bottom gravity.
		if (-1 != x) {
			params.x = x;
		}
		if (-1 != y) {
			params.y = y;
		}

		// The changed params take effect only once they are written back to the window.
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {

		// Ids other than these three are ignored.
		switch (v.getId()) {
		case R.id.Dialog_cameraBtView:
			cameraBtDeal(v);
			break;

		case R.id.Dialog_photoBtView:
			photoBtDeal(v);
			break;
			
		case R.id.Dialog_cancelBtView:
			cancelBtDeal(v);
			
			break;
		}
	}
	
	
	private void cameraBtDeal(View view){
		// Replaces any earlier URL, then cancel() closes the dialog and fires any cancel listener.
		OftenUseVariate.imgUrl4CameraCache = U4File.createEmptyFileUrl();	//摄像机拍摄图片的缓存
		this.cancel();
	}
	
	private void photoBtDeal(View view){
		OftenUseVariate.imgUrl4PhotoCache = U4File.createEmptyFileUrl();	//相册选择图片的缓存
		this.cancel();
	}
	
	/**
	 * Leaves both cached URL fields unchanged.
	 */
	private void cancelBtDeal(View view){
		this.cancel();
	}
	

}
