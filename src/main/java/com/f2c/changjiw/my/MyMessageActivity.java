/*
 * Lists the user's message categories for the uid passed in the intent and opens the matching
 * detail screen when a row is tapped. onCreate starts one category request. The reply comes back
 * through handle, which filters errors and hands the body to getMsgCatgories. That method replaces
 * msgCategories, toggles the empty-state view and refreshes the inner adapter, which reads the
 * field on every call, so the rows follow the latest reply. Each row takes its title, icon and
 * unread badge from the category type, and forwards uid to the next screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.common.MsgCategory;
import com.f2c.changjiw.entity.common.MsgCategoryReq;
import com.f2c.changjiw.entity.common.MsgCategoryRes;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 */
public class MyMessageActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private LinearLayout noMessageView;
	private ListView listView;
	private MyAdapter adapter;

	/**
	 * Holds this activity so the Handler and the adapter's click listeners can use it as a
	 * Context.
	 */
	private MyMessageActivity mContext;

	/**
	 * Replaced, not mutated, by getMsgCatgories. The adapter reads this field directly, so it sees
	 * the new list. It may become null when the reply carries no data, and getCount treats that as
	 * zero rows.
	 */
	private List<MsgCategory> msgCategories = new ArrayList<>();

	private LoadingDialog waitDialog;
	private String uid;
	/**
	 * Scratch slot overwritten by every getView call, so after binding it holds whichever row was
	 * bound last, not any particular row.
	 */
	private MsgCategory msgCategory;
    


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		setContentView(R.layout.my_message);

		waitDialog = new LoadingDialog(this);

		// Forwarded unchanged to the category request and to each detail screen; null if the extra
		// is missing.
		uid = getIntent().getStringExtra("uid");
        
        //获取控件
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

        //获取消息分类列表数据
        getMsgCatgoriesData();

		noMessageView = (LinearLayout) findViewById(R.id.ll_no_message);
		listView = (ListView) findViewById(R.id.lv_message_category);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	/**
	 *   获取消息分类列表数据
	 */
	private void getMsgCatgoriesData() {
		MsgCategoryReq msgCategoryReq = new MsgCategoryReq();
		msgCategoryReq.setUid(uid);
		// The what code 0 marks the reply that handle parses; replies rejected by filterErrorMsg
		// produce no update.
		U4HttpData.reqHttpData(this, waitDialog, handle, 0, R.string.common_getMsgCatgories, msgCategoryReq);
	}

	/**
	 * 得到相应的数据
	 * @param respData
	 */
	private void getMsgCatgories(String respData) {
		MsgCategoryRes beanResp = JSON.parseObject(respData, MsgCategoryRes.class);
		// A body that parses to null leaves the previous list and empty-state view as they were.
		if(beanResp!=null){
			msgCategories = beanResp.getData();
			// The empty-state view is shown when the server returns no category list or zero
			// categories, and hidden otherwise.
			if(msgCategories == null || msgCategories.size() == 0){
				noMessageView.setVisibility(View.VISIBLE);
			} else {
				noMessageView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseResp4Root baseModel ;
			switch(msg.what)
			{
				//失败处理
				case 99:
					String result = (String) msg.obj;
					Log.e("result:", result);
					break;
				case 0:
					baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					// Null means the reply was filtered out as an error, so the list is not
					// touched.
					if(baseModel == null) break;
					getMsgCatgories(baseModel.getRespData());

					break;
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Zero rows until a reply arrives or when the reply had no list, so getView is never
			// asked for a position in those cases.
			return msgCategories != null ? msgCategories.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return msgCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; nothing here relies on ids staying stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag and skips the findViewById
			// lookups; a fresh row inflates the layout and stores a new holder.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_message_type, null);
				viewHolder = new ViewHolder();
				viewHolder.messageView = (RelativeLayout) convertView.findViewById(R.id.item_message_type);
                viewHolder.ivMsgTypeIcon = (ImageView) convertView.findViewById(R.id.iv_msgtype_icon);
				viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder.tvMsgType = (TextView) convertView.findViewById(R.id.tv_msg_type);
				viewHolder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
				viewHolder.tvMsgSendTime = (TextView) convertView.findViewById(R.id.tv_send_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Reset on every bind, so a recycled row always starts from a white background.
			viewHolder.messageView.setBackgroundColor(getResources().getColor(R.color.white));
            //初始化数据
			msgCategory = msgCategories.get(position);
			//类型 0:通知消息,1:交易消息,2:赞和留言消息
			if (msgCategory.getType() == 0) {
                //判断数量
                if(msgCategory.getCount() > 0){
                    // A count of 3 shows the badge reading "3", while 0 or less hides it, so a
                    // recycled row never keeps an earlier row's number.
                    viewHolder.tvNum.setVisibility(View.VISIBLE);
                    viewHolder.tvNum.setText(String.valueOf(msgCategory.getCount()));
                } else {
                    viewHolder.tvNum.setVisibility(View.GONE);
                }
                viewHolder.tvMsgType.setText("通知消息");
                viewHolder.ivMsgTypeIcon.setImageResource(R.drawable.icon_notice_msg);
			} else if (msgCategory.getType() == 1) {
                if(msgCategory.getCount() > 0){
                    viewHolder.tvNum.setVisibility(View.VISIBLE);
                    viewHolder.tvNum.setText(String.valueOf(msgCategory.getCount()));
                } else {
                    viewHolder.tvNum.setVisibility(View.GONE);
                }
                viewHolder.tvMsgType.setText("交易消息");
                viewHolder.ivMsgTypeIcon.setImageResource(R.drawable.icon_trade_msg);
			} else if (msgCategory.getType() == 2) {
				if (msgCategory.getCount() > 0) {
                    viewHolder.tvNum.setVisibility(View.VISIBLE);
					viewHolder.tvNum.setText(String.valueOf(msgCategory.getCount()));
				} else {
					viewHolder.tvNum.setVisibility(View.GONE);
				}
                viewHolder.tvMsgType.setText("收到的赞和留言");
                viewHolder.ivMsgTypeIcon.setImageResource(R.drawable.icon_zan_msg);
			}

            viewHolder.tvMsgContent.setText(msgCategory.getContent());
			viewHolder.tvMsgSendTime.setText(FormatUtil.Long2Date(msgCategory.getSendTime()));

			// 点击时使用本行的分类，而不是最后绑定的分类
			final MsgCategory item = msgCategory;
			// The listener is set again on every bind, so a recycled row opens the screen for the
			// category it now shows. Types other than 0, 1 and 2 start nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getType() == 0) {
						Intent intent = new Intent(mContext, NoticeMessageActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					} else if (item.getType() == 1) {
						Intent intent = new Intent(mContext, TradeMessageActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					} else if (item.getType() == 2) {
						Intent intent = new Intent(mContext, CommentMessageActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}


		/**
		 * Caches the six child views of one row so repeated binds avoid lookups.
		 */
		class ViewHolder {
			RelativeLayout messageView;
			ImageView ivMsgTypeIcon;
			TextView tvNum;
			TextView tvMsgType;
			TextView tvMsgContent;
			TextView tvMsgSendTime;
		}

	}
}
