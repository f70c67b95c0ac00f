/*
 * Lets the user edit a nickname and send it to the server. onCreate fills the field from the
 * "nickName" intent extra. Tapping save trims the text and, if it is not empty, sends a
 * modify-info request. The reply comes back to handle with what 0x00, where a toast reports the
 * result.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.ModifyUserInfoReq;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 类描述 昵称修改
 */
public class NickNameModActivity extends Activity implements View.OnClickListener {

	private NickNameModActivity mContext;

	private EditText etNickName;
	private TextView tvSave;
	private ImageView ivback;
	
	private String nickName;
	
	//1、提示等待框
	private LoadingDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nickname_modify);
		mContext = this;
		//1、提示等待框
		waitDialog = new LoadingDialog(mContext);
		nickName = this.getIntent().getStringExtra("nickName");
		
		etNickName = (EditText) findViewById(R.id.et_nickname);
		etNickName.setText(nickName);

		ivback = (ImageView) findViewById(R.id.iv_back);
		ivback.setOnClickListener(this);

		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			saveNickName();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 5、个人信息修改
	 */
	private void  saveNickName()
	{	
		// Because of the trim, a name made only of spaces counts as empty and gets the prompt
		// instead of a request.
		String  userName=etNickName.getText().toString().trim();
		
		if (userName.isEmpty()) {
			Toast.makeText(mContext, "请输入昵称！", 2000).show();
		}
		else
		{
			ModifyUserInfoReq reqBean = new ModifyUserInfoReq(); 
			reqBean.setUserName(userName);		
		    // Only the user name is set on the request; the 0x00 passed here is the what that
		    // handle's first case matches.
		    U4HttpData.reqHttpData(mContext, waitDialog, handle, 0x00, R.string.user_modifyInfo, reqBean);
		}
	}
	
	/**
	 * 4、【异步请求】
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x00: {
				// A null from filterErrorMsg skips all handling here. With a model, code 0 means
				// success and any other code shows the server's own message.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel!=null)
				{
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					if(code==0)
					{
						// The screen stays open after saving; only the back arrow closes it.
						Toast.makeText(mContext, "保存成功!", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}		
				}
				break;
			}
			case 0x63: {
				// Messages with what 0x63 carry a String in obj, which is only logged, with no
				// change to the screen.
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
			default:
				break;
			}
		}
	};
	
}
