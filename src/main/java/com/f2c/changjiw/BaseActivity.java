/*
 * Base activity that gives subclasses a context, a loading dialog and one shared handler for
 * network replies, and makes the back key close the screen. Subclasses send request results to
 * handler4Http and override responseDataDeal to receive the data of successful replies, keyed by
 * msg.what.
 */
package com.f2c.changjiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.util.Tool;
import com.f2c.changjiw.util.U4Const;
import com.f2c.changjiw.util.U4Java;
import com.f2c.changjiw.view.LoadingDialog;

/**
 * 父activity，初始化公用的对象；<br>
 * 所有需要与服务器交互，子类需要继承本类;
 * @Title BaseActivity
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends FragmentActivity {

	/** context */
	protected Context mContext=null;

	/** 网络交互时的 等待框 */
	protected LoadingDialog waitDialog=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Both fields are set only in onCreate, so handler4Http depends on onCreate having run;
		// waitDialog is still null-checked before it is cancelled.
		waitDialog=new LoadingDialog(this);
	}

	/**
	 * 监听物理按钮/KeyEvent.KEYCODE.XXX
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: //返回键
				// Back always closes this activity and returns true, so the base class never
				// handles that key.
				finish();
				result = true;
				break;
			default:
				result =super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
	/**
	 * 每个子activity都使用该Handler，并对其消息进行了统一处理操作为：当有消息到达时，先取消waitDialog的显示，
	 * 然后将整型代码：HTTP_CODE对应的值进行判断，还原BaseResp4Root对象，
	 * 如果code的值为0，也就得到响应对应的json字符串数据：BaseResp4Root.respData，
	 * 然后调用子类responseDataDeal()来处理该json数据；否则为请求失败：根据BaseResp4Root.msg的值提示用户具体处理信息。<br>
	 */
	protected Handler handler4Http=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitDialog!=null){
				waitDialog.cancel();
			}
			// The bundle must carry the code, message and response data under the U4Const keys; an
			// absent int key reads as 0, which counts as success.
			Bundle bundle=msg.getData();
			//网络模板中的消息bundle
			BaseResp4Root baseModel=new BaseResp4Root(bundle.getInt(U4Const.HTTP_CODE),bundle.getString(U4Const.HTTP_MSG),bundle.getString(U4Const.HTTP_RESP_DATA));
			//判断网络请求的状态
			if(baseModel.getCode()==0){
				//返回具体的业务数据
				responseDataDeal(msg.what, baseModel.getRespData());
			}else{
				// A failed request whose message is empty shows no toast, so the user gets no
				// feedback.
				if(!U4Java.isEmpty(baseModel.getMsg())){
					Tool.showToast(BaseActivity.this.mContext, baseModel.getMsg());
				}
			}
		}

	};

	/**
	 * 公用的处理请求成功后的业务数据：具体见子类
	 * @param what4Msg 业务数据所属的对象的类型
	 * @param respData 业务数据，json字符串
	 */
	protected void responseDataDeal(int what4Msg,String respData){
	}

}
