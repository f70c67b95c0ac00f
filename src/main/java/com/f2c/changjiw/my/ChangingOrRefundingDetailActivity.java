/*
 * Shows one refund or exchange request. onCreate reads the ORDERID extra and the saved uid, builds
 * the views, then requests the detail. The reply arrives on handler, and getRefundDetail fills the
 * status texts, appends the logs to the list and, for a pending request, starts a one-second
 * countdown. Cancel sends its own request, whose reply goes to a second handler, handle, and the
 * screen closes on success. Modify opens the edit screen with the loaded detail. The timer field
 * is shared by getRefundDetail, the tick task and onDestroy, and a new one is only created after
 * the old one is cancelled, so one countdown runs at a time.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.adapter.Adapter4RefundLog;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.RefundLog;
import com.f2c.changjiw.entity.trade.RefundingDetail;
import com.f2c.changjiw.entity.trade.ReqCancelRefund;
import com.f2c.changjiw.entity.trade.ReqGetRefund;
import com.f2c.changjiw.entity.trade.ResRefundingDetail;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4Const;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.PullDownView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 换货，退货退款详情
public class ChangingOrRefundingDetailActivity extends Activity implements View.OnClickListener {
	
	/**
	 * The activity itself, used for requests, toasts and intents from the inner classes, and
	 * checked by the tick task before it posts work to the UI thread.
	 */
	private ChangingOrRefundingDetailActivity mContext;
	// 页面标题
	private LinearLayout backBtView;
	
	/**
	 * Passed with each request to reqHttpData, for both the detail and the cancel call.
	 */
	private LoadingDialog waitDialog;
	private String orderId;
	private String uid;

	// 订单退款记录
	private Adapter4RefundLog adapter;
	private int index4RefundLog= 0;
	/**
	 * Set once a detail reply has been handled, with or without logs, so a later pull-up only ends
	 * the footer with a toast; onRefresh clears it.
	 */
	private boolean isLoadedAllData4RefundLog = false;
	private List<RefundLog> listData = new ArrayList<RefundLog>();
	private PullDownView pullDownView;
	private LinearLayout noDataView;
	private ListView listView;
	private int listState; // 列表加载状态，0正常加载，1下拉刷新，2加载更多
	
	private TextView statesView,noteView,timeView,amountView,reasonView,refundIdView;
	
	private int orderState,refundState;
	private double amount;
	
	/**
	 * The last parsed detail. It stays null until the first reply, and modifyRefund checks for
	 * that before opening the edit screen.
	 */
	private RefundingDetail refundDetail;
	private TextView tvCancel;
	private TextView tvModify;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_refunding_detail);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		Intent intent = getIntent();
		if(intent != null){
			// The id comes from the list screen's item click under the same key; without the extra
			// it stays null and is sent that way.
			orderId = intent.getStringExtra("ORDERID");
		}
		SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
		// An empty string when no user is saved; used only by the cancel request.
		uid = spUser.getString("uid", "");
		initView();
		loadData4View();
	}
	// 加载页面控件
	private void initView() {
		backBtView = (LinearLayout) findViewById(R.id.RefundingDetail_backBtView);
		backBtView.setOnClickListener(this);
		pullDownView = (PullDownView) findViewById(R.id.RefundLog_pullDownView);
		noDataView = (LinearLayout) findViewById(R.id.Refund_noDataView);
		// The list view belongs to PullDownView, and the adapter holds listData itself, so changes
		// to that list appear after notifyDataSetChanged.
		listView = pullDownView.getListView();
		adapter = new Adapter4RefundLog(mContext, R.layout.adapter_refund_log, listData);
		listView.setAdapter(adapter);
		pullDownView.setOnPullDownListener(pullDownListener);
		pullDownView.enableAutoFetchMore(true, 1);
		// Marks the first fetch, so its reply calls notifyDidLoad and sets the empty view.
		listState = U4Const.WHAT_DID_LOAD_DATA;
		statesView = (TextView) findViewById(R.id.OrderDetail_statesView);
		noteView = (TextView) findViewById(R.id.OrderDetail_noteView);
		timeView = (TextView) findViewById(R.id.OrderDetail_timeView);
		amountView = (TextView) findViewById(R.id.OrderDetail_amountView);
		reasonView = (TextView) findViewById(R.id.OrderDetail_reasonView);
		refundIdView = (TextView) findViewById(R.id.OrderDetail_refundIdView);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_refund);
		tvCancel.setOnClickListener(this);
		tvModify = (TextView) findViewById(R.id.tv_modify_refund);
		tvModify.setOnClickListener(this);
	}
	// 加载页面数据
	private void loadData4View() {
		ReqGetRefund beanReq = new ReqGetRefund();
		beanReq.setId(orderId);
		// The reply is matched in handler's case 0. The cancel request uses the other handler, so
		// both can use what 0 without mixing replies.
		U4HttpData.reqHttpData(mContext, waitDialog, handler, 0, R.string.trade_getRefund, beanReq);
	}
	// 获取退款详情
	private void getRefundDetail(String respData) {
		try {
			// Any exception from here on, whether in parsing or in filling the views, skips the
			// rest and shows the parse-error toast.
			ResRefundingDetail beanResp = JSON.parseObject(respData, ResRefundingDetail.class);
			if(beanResp != null){
				refundDetail = beanResp.getData();

				timeView.setText( FormatUtil.Long2Date(refundDetail.getPubTime()));
				amountView.setText("金额：" + refundDetail.getItemBackFee()+"元");
				reasonView.setText( "原因：" + refundDetail.getPubContent());
				refundIdView.setText( "退款编号：" + refundDetail.getRefrenceId());
				amount = refundDetail.getItemBackFee();
				orderState = refundDetail.getOrderState();
				refundState = refundDetail.getRefundState();
				// Refund states 1 to 5 set the status texts. Only state 1 starts the countdown
				// (the one of an earlier load stops), and any other value leaves the status views
				// as they were.
				if (timer != null) {
					timer.cancel();
				}
				switch (refundState) {
				case 1:
					statesView.setText("待确认退款");
					loadView4ResidueTime(refundDetail.getOverdueTime());
					break;
				case 2:
					statesView.setText("待退货");
					noteView.setText("买家待发货");
					break;
				case 3:
					statesView.setText("待厂店收货");
					noteView.setText("买家已发货");
					break;
				case 4:
					statesView.setText("退款成功");
					noteView.setText("退款完成(完结)");
					break;
				case 5:
					statesView.setText("退款关闭");
					noteView.setText("退款关闭");
					break;
				default:
					break;
				}
				
				List<RefundLog> data = refundDetail.getLogs();
				// Logs are appended to listData, not swapped in; onRefresh clears the list first,
				// so a refresh does not double the rows.
				if (data != null && data.size() > 0) {
					// The detail carries every log: there is no more to load.
					isLoadedAllData4RefundLog = true;
					for (RefundLog bean : data) {
						listData.add(bean);
					}
					adapter.notifyDataSetChanged();
					// Only the first load updates the empty view; refresh and more only end
					// PullDownView's pending state.
					switch (listState) {
						case U4Const.WHAT_DID_LOAD_DATA:
							pullDownView.notifyDidLoad();
							noDataNotice(data.size());
							break;
						case U4Const.WHAT_DID_REFRESH:
							pullDownView.notifyDidRefresh();
							break;
						case U4Const.WHAT_DID_MORE:
							pullDownView.notifyDidMore();
							break;
						default:
							break;
					}
				} else {
					// With no logs, both load and more are ended so no spinner is left, and the
					// empty view is not switched here.
					Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT).show();
					isLoadedAllData4RefundLog = true;
					pullDownView.notifyDidLoad();
					pullDownView.notifyDidMore();
				}
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}
	// 暂无数据处理
	private void noDataNotice(int size) {
		// A positive count shows the list and hides the placeholder; 0 does the reverse.
		if (size > 0) {
			pullDownView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			pullDownView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the detail reply. A non-null result from filterErrorMsg goes to getRefundDetail;
	 * otherwise nothing on the screen changes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if(baseModel != null){
						getRefundDetail(baseModel.getRespData());
					}
					break;
				// Case 99 carries a String in obj, which is only logged.
				case 99:
					String result = (String) msg.obj;
					Log.e("result:", result);
					break;
			}
		}
	};

	// 下拉刷新控件监听
	PullDownView.OnPullDownListener pullDownListener = new PullDownView.OnPullDownListener() {
		@Override
		public void onRefresh() {
			listState = U4Const.WHAT_DID_REFRESH;
			// Rows and the done flag are reset before the new request. The notifyDataSetChanged
			// right after empties the list on screen until the reply arrives.
			listData.clear();
			index4RefundLog = 0;
			isLoadedAllData4RefundLog = false;
			loadData4View();
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onMore() {
			listState = U4Const.WHAT_DID_MORE;
			// Any handled detail reply sets this flag, so pull-up normally just ends the footer
			// and shows the toast.
			if (isLoadedAllData4RefundLog) {
				pullDownView.notifyDidMore();
				Toast.makeText(mContext, "暂无更多数据！", Toast.LENGTH_SHORT)
						.show();
			} else {
				index4RefundLog = (listData.size() / 10) + 1;
				loadData4View();
			}
		}
	};
	// 取消退款
	private void cancelRefund(){
		// Sends the uid and order id. The reply goes to handle, not handler, so it is never parsed
		// as a detail.
		ReqCancelRefund beanReq = new ReqCancelRefund();
		beanReq.setUid(uid);
		beanReq.setId(orderId);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.trade_cancelRefund, beanReq);
	}
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if(baseModel != null){
						int code = baseModel.getCode();
						String dmsg = baseModel.getMsg();
						// Code 0 is success, and the screen closes. Any other code shows the
						// server's message and the screen stays open.
						if(code == 0){
							Toast.makeText(mContext, "取消退款成功！", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 99:
					String result = (String) msg.obj;
					Log.e("result:", result);
					break;
			}
		}
	};
	// 修改退款信息: the edit mode of ApplicationRefundHarvestedAct, before and after shipment alike,
	// once the detail has loaded. The most that may be asked back is the item's total.
	private void modifyRefund(){
		if (refundDetail == null) {
			return;
		}
		Intent intent = new Intent(mContext, ApplicationRefundHarvestedAct.class);
		intent.putExtra("refrenceId", refundDetail.getRefrenceId());
		// The total is unit price times quantity, for example 25.5 × 2 = 51.0, formatted by
		// FormatUtil.formatPrice before it is put in the intent.
		intent.putExtra("totle_amount", FormatUtil.formatPrice(refundDetail.getSalePrice() * refundDetail.getSaleNumber()));
		startActivityForResult(intent, 90000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
			case R.id.RefundingDetail_backBtView:
				finish();
				break;
			case R.id.tv_cancel_refund:
				cancelRefund();
				break;
			case R.id.tv_modify_refund:
				modifyRefund();
				break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	// 等待厂家处理您的退款申请(剩余时间)
	// 剩余时间倒计时
		private long surplusTime = 0;
		// 定时器
		private Timer timer = null;
		/**
		 * The last formatted remaining time, rebuilt on each tick by residueTimeDeal.
		 */
		private String overTime = "";
		@SuppressLint("SimpleDateFormat")
		private void loadView4ResidueTime(int overdueTime) {
			// overdueTime is taken as seconds remaining. A value of zero or less shows the expired
			// note instead.
			if (overdueTime > 0) {
				surplusTime = overdueTime;
			}else{
				noteView.setText("退款申请已过期");
				return;
			}
			// A daemon timer, so its thread does not keep the process alive. The first tick comes
			// after one second, then one comes every second.
			timer = new Timer(true);
			TimerTask timerTask = new ResidueTimeTask();
			timer.schedule(timerTask, 1000, 1000);
		}
		/**
		 * Runs on the Timer's thread, so it posts the decrement and the view updates to the UI
		 * thread; surplusTime is only changed there.
		 */
		class ResidueTimeTask extends TimerTask {
			public void run() {
				if (mContext != null) {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							surplusTime -= 1;
							residueTimeDeal(surplusTime);
							// At zero the text last shows 00天00小时00分钟00秒, then the timer stops and
							// the note is hidden.
							if (surplusTime <= 0) {
								timer.cancel();
								noteView.setVisibility(View.INVISIBLE);
							}
						}
					});
				}
			}
		}
		/**
		 * Splits seconds into days, hours, minutes and seconds by division and remainders. For
		 * example, 90061 gives 1 day (86400), the remaining 3661 gives 1 hour, the remaining 61
		 * gives 1 minute and 1 second, so the text is 01天01小时01分钟01秒.
		 */
		public void residueTimeDeal(long time) {
			long day = time / (24 * 60 * 60);
			long hour = (time % (24 * 60 * 60)) / (60 * 60);
			long minute = (time % (24 * 60 * 60) % (60 * 60)) / 60;
			long second = (time % (24 * 60 * 60) % (60 * 60)) % 60;
			String dayStr = "";
			String hourStr = "";
			String minuteStr = "";
			String secondStr = "";
			// Each part gets a leading zero below 10; 100 days or more shows three digits.
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = "" + day;
			}
			if (hour < 10) {
				hourStr = "0" + hour;
			} else {
				hourStr = "" + hour;
			}
			if (minute < 10) {
				minuteStr = "0" + minute;
			} else {
				minuteStr = "" + minute;
			}
			if (second < 10) {
				secondStr = "0" + second;
			} else {
				secondStr = "" + second;
			}
			overTime =  dayStr+"天" + hourStr + "小时" + minuteStr + "分钟" + secondStr + "秒";
			noteView.setText( "等待厂家处理您的退款申请(剩余"+overTime+")");
		}
}
