/*
 * Sends feedback text with the caller's uid as a user_feedBack request tagged what 0. The handler
 * closes the screen only on a successful reply.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：以 user_feedBack 发送 uid 和 content，成功后关闭。
 */
public class MyFeedbackActivity extends Activity implements View.OnClickListener {

	private MyFeedbackActivity mContext;
	private EditText etContent;
	private String uid;
	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.my_feedback);
		waitDialog = new LoadingDialog(mContext);
		// Taken from the launching intent and sent as is; it is null if the caller gave no extra.
		uid = getIntent().getStringExtra("uid");
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_submit:
			// Trimmed, so text of only spaces counts as empty and is rejected.
			String content = etContent.getText().toString().trim();
			if (content.isEmpty()) {
				Toast.makeText(mContext, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, Object> reqBean = new HashMap<String, Object>();
				reqBean.put("uid", uid);
				reqBean.put("content", content);
				// reqBean is a plain map here, not a request bean class.
				U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.user_feedBack, reqBean);
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// filterErrorMsg runs for every message, before the what check.
			BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
			if (msg.what == 0 && baseModel != null && baseModel.getCode() == 0) {
				Toast.makeText(mContext, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
				// The screen closes only on success; on failure the typed text stays so the user
				// can send again.
				finish();
			}
		}
	};
}
