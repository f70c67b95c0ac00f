/*
 * Loads one page of comment messages for a user and lists them. onCreate reads the "uid" extra,
 * sends the request, and binds the back button, empty-state view and list. The reply comes back
 * through handle with what 0 and is parsed with fastjson into msgList. Once parsed, the
 * empty-state view is switched on or off and the adapter is refreshed.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.Msg;
import com.f2c.changjiw.entity.common.MsgListReq;
import com.f2c.changjiw.entity.common.MsgListRes;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageActivity extends Activity implements View.OnClickListener {

	/**
	 * Passed to U4HttpData.filterErrorMsg and UILUtils.displayImage, which both need a context.
	 */
	private CommentMessageActivity mContext;

	private ImageView ivBack;

	private ListView listView;

	private MyAdapter adapter;
	
	private LoadingDialog waitDialog;
	
	/**
	 * Overwritten by getView for each row it binds. Inside handleMessage, the parameter of the
	 * same name hides this field.
	 */
	private Msg msg;

	/**
	 * Replaced outright by each parsed reply. It may become null, and getCount then returns zero
	 * rows.
	 */
	private List<Msg> msgList = new ArrayList<Msg>();

	private String uid;
	
	private LinearLayout noMessageView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.comment_message);
		waitDialog = new LoadingDialog(this);
		Intent intent=getIntent();
		// getStringExtra returns null when the extra is absent, and that null is sent as the uid.
		uid=intent.getStringExtra("uid");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		getCommentMsgListData();
		
		noMessageView = (LinearLayout) findViewById(R.id.ll_no_message);

		listView = (ListView) findViewById(R.id.lv_comment_message);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	private void getCommentMsgListData() {
		MsgListReq reqBean=new MsgListReq();
		reqBean.setUid(uid);
		reqBean.setType(2);
		reqBean.setI(0);
		reqBean.setS(10);
		U4HttpData.reqHttpData(this, waitDialog, handle, 0,R.string.common_getMsges, reqBean);		
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgList != null ? msgList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_comment_message, null);
				viewHolder = new ViewHolder();
				viewHolder.commentMessageView = (LinearLayout) convertView
						.findViewById(R.id.item_comment_message);
				viewHolder.tvMsgSendTime = (TextView) convertView
						.findViewById(R.id.tv_send_time);
				viewHolder.ivCommentHead = (ImageView) convertView
						.findViewById(R.id.iv_comment_head);
				viewHolder.tvUser = (TextView) convertView
						.findViewById(R.id.tv_msg_reviewer);
				viewHolder.tvMsgContent = (TextView) convertView
						.findViewById(R.id.tv_msg_content);
				viewHolder.ivGoodsImage = (ImageView) convertView
						.findViewById(R.id.iv_goods_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each bind fills every field, including both images, so a recycled row shows nothing
			// from its last use.
			msg=msgList.get(position);
			
			viewHolder.tvMsgSendTime.setText(FormatUtil.Long2Date(msg.getSendTime()));
			UILUtils.displayImage(mContext, msg.getUserLgo(), viewHolder.ivCommentHead);
			viewHolder.tvUser.setText(msg.getUserName());
			viewHolder.tvMsgContent.setText(msg.getContent());
			UILUtils.displayImage(mContext, msg.getbImage(), viewHolder.ivGoodsImage);
			return convertView;
		}

		class ViewHolder {
			LinearLayout commentMessageView;
			TextView tvMsgSendTime;
			ImageView ivCommentHead;
			TextView tvUser;
			TextView tvMsgContent;
			ImageView ivGoodsImage;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 carries the message list reply, and case 99 logs the raw string carried in
			// msg.obj.
			switch (msg.what) {
			case 0:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,msg);
				if (baseModel != null) {
					getNoticeMsgList(baseModel.getRespData());
				}
				break;
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		}
	};

	
	private void getNoticeMsgList(String respData) {
		// A null parse result leaves the old list and the empty-view state untouched.
		MsgListRes beanResp=JSON.parseObject(respData, MsgListRes.class);
		if (beanResp!=null) {
			msgList=beanResp.getData();
			// The empty view is shown for both a null list and a zero-length list, while the
			// adapter still gets refreshed in either case.
			if (msgList == null || msgList.size()==0) {
				noMessageView.setVisibility(View.VISIBLE);
			}else{
				noMessageView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} 
	}
}
