/*
 * Shows a user's balance and a list of trade records for the uid passed in the launching intent.
 * onCreate sends two requests through U4HttpData.reqHttpData, tagged 0 for the balance and 1 for
 * the trade list. Both replies come back to the one Handler, which switches on msg.what. Reply 0
 * writes the amount into the header text. Reply 1 replaces tradeDetails and tells MyAdapter to
 * redraw, so the list always shows only the latest response.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.ReqBalanceAmount;
import com.f2c.changjiw.entity.user.ReqGetMyTradeDetail;
import com.f2c.changjiw.entity.user.ResBalanceAmount;
import com.f2c.changjiw.entity.user.ResGetMyTradeDetail;
import com.f2c.changjiw.entity.user.TradeDetail;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAssetActivity extends Activity implements View.OnClickListener{
	private LoadingDialog waitDialog;
	private MyAssetActivity mContext;
	private String uid;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Scratch reference reassigned in each getView call; afterwards it holds the row bound last,
	 * not a user selection.
	 */
	private TradeDetail tradeDetail;
	/**
	 * Starts empty, so getCount is 0 until the list reply arrives; the handler swaps in the parsed
	 * list rather than appending to it, and may leave it null, which getCount treats as zero rows.
	 */
	private List<TradeDetail> tradeDetails = new ArrayList<TradeDetail>();
	
	private  ImageView ivBack;
	private TextView tvAssetAmount;
	
	/**
	 * Last balance parsed from reply 0; it stays 0 until that reply is handled.
	 */
	private double amount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_asset);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		Intent intent = getIntent();
		if (intent != null) {
			// Without an intent uid stays null and is passed unchanged to setUid in both requests.
			uid = intent.getStringExtra("uid");
		}
		
		//头部点击事件
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvAssetAmount = (TextView)findViewById(R.id.tv_my_asset_amount);
		
		// Both requests share waitDialog and handle; the what codes 0 and 1 passed here are what
		// the handler switches on to tell the replies apart.
		getMyAssetData();
      
		getTradeDetailData();
		listView = (ListView)findViewById(R.id.lv_trade_detail);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}
	
	private void getMyAssetData() {
		ReqBalanceAmount reqBean = new ReqBalanceAmount();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(this, waitDialog, handle, 0, R.string.user_getBalanceAmount, reqBean);
	}
	
	private void getTradeDetailData(){
		ReqGetMyTradeDetail reqBean = new ReqGetMyTradeDetail();
		reqBean.setUid(uid);
		// Fixed values 0 and 10 go into setI and setS, so every call sends the same request.
		reqBean.setI(0);
		reqBean.setS(10);
		U4HttpData.reqHttpData(this, waitDialog, handle, 1, R.string.user_getFinances, reqBean);
	}
	
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Logs the string in msg.obj under the tag result: and changes nothing on screen.
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0:
				// A null from filterErrorMsg ends the case and leaves the shown balance as it was.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel == null){
					break;
				}
				ResBalanceAmount beanResp = JSON.parseObject(baseModel.getRespData(), ResBalanceAmount.class);
				if (beanResp != null) {
					amount = beanResp.getData().getAmount();
					// The double is appended with Java's default formatting, so 12.5 shows as
					// ￥12.5 and 100 shows as ￥100.0.
					tvAssetAmount.setText("￥" + amount);
				}
				break;
			case 1:
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				if(model == null){
					break;
				}
				ResGetMyTradeDetail beanResp1 = JSON.parseObject(model.getRespData(), ResGetMyTradeDetail.class);
				if (beanResp1 != null) {
					// The parsed list replaces the old one outright; notifyDataSetChanged makes
					// the ListView call getCount and getView again against the new list.
					tradeDetails = beanResp1.getData();
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};
	

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null check covers a reply whose data list is null.
			return tradeDetails!=null?tradeDetails.size():0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; rows are read straight from tradeDetails
			// in getView instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A new view is inflated and its four TextViews cached in a
			// ViewHolder tag only when no convertView is offered; otherwise the cached holder is
			// reused.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.my_asset_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvTradeName = (TextView) convertView.findViewById(R.id.tv_trade_name);
				viewHolder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance);
				viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
				viewHolder.tvTradeTime = (TextView) convertView.findViewById(R.id.tv_trade_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			tradeDetail = tradeDetails.get(position);
			viewHolder.tvTradeName.setText(tradeDetail.getNote());
			// createTime is formatted through FormatUtil.Long2Date, while balance and amount are
			// printed with String.valueOf.
			viewHolder.tvTradeTime.setText(FormatUtil.Long2Date(tradeDetail.getCreateTime()));
			viewHolder.tvBalance.setText(String.valueOf(tradeDetail.getBalanceAccount()));
			viewHolder.tvAmount.setText(String.valueOf(tradeDetail.getAmount()));

			return convertView;
		}

		class ViewHolder {
			TextView tvTradeName;
			TextView tvBalance;
			TextView tvAmount;
			TextView tvTradeTime;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
