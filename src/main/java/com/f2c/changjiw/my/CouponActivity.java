/*
 * Shows a user's coupons in two lists and hands a chosen one back to the caller. onCreate reads
 * uid, pids, status and type from the launching intent and sends them in one coupon-list request.
 * It also binds two adapters that read availableCoupons and expiredCoupons directly. The reply
 * comes back through handle: case 0 parses it in getUserCoupons, which splits coupons into status
 * 0 and every other status, refreshes both adapters, and shows or hides the empty message and the
 * expired section. Tapping an available coupon returns it as the result and closes the screen,
 * while tapping an expired one does nothing.
 */
package com.f2c.changjiw.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.Coupon;
import com.f2c.changjiw.entity.trade.ReqGetUserCouponList;
import com.f2c.changjiw.entity.trade.ResGetUserCouponList;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends Activity implements View.OnClickListener {

	/**
	 * Always the same object as this; it gives the handler and the anonymous listeners a named
	 * reference to the activity.
	 */
	private CouponActivity mContext;

	private LoadingDialog waitDialog;
	private ImageView ivBack;
	private ListView availableListView, expiredListView;
	private AvailableCouponAdapter availableAdapter;
	private ExpiredCouponAdapter expiredAdapter;
	private TextView tvAvailableCouponNum;
	private LinearLayout expiredCouponView;

	/**
	 * Replaced by the server's list on reply; the two lists below are what the adapters show,
	 * created up front so getCount returns 0 before any data arrives.
	 */
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private List<Coupon> availableCoupons = new ArrayList<Coupon>();
	private List<Coupon> expiredCoupons = new ArrayList<Coupon>();
	/**
	 * These four values are sent unchanged in the request; uid and pids stay null and status and
	 * type stay -1 when the intent lacks them.
	 */
	private String uid;
	private String[] pids;
	private int status;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		mContext = this;
		waitDialog = new LoadingDialog(mContext);
		Intent intent = getIntent();
		if (null != intent) {
			uid = intent.getStringExtra("uid");
			pids = intent.getStringArrayExtra("pids");
			status = intent.getIntExtra("status", -1);
			type = intent.getIntExtra("type", -1);
		}

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvAvailableCouponNum = (TextView) findViewById(R.id.tv_available_coupon_num);
		expiredCouponView = (LinearLayout) findViewById(R.id.ll_expired_coupon);

		// getUserCoupons touches availableAdapter, expiredAdapter and availableListView, which are
		// only set below. This order works only while the reply is handled later through the handle
		// message queue, not synchronously.
		getCouponData();

		availableListView = (ListView) findViewById(R.id.lv_available_coupon);
		expiredListView = (ListView) findViewById(R.id.lv_expired_coupon);

		availableAdapter = new AvailableCouponAdapter();
		availableListView.setAdapter(availableAdapter);
		expiredAdapter = new ExpiredCouponAdapter();
		expiredListView.setAdapter(expiredAdapter);

		availableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes availableCoupons, the same list availableAdapter counts, so the
				// two must always be filled together.
				Coupon coupon = availableCoupons.get(position);
				Intent intent = new Intent();
				intent.putExtra("coupon", coupon);
				intent.putExtra("type", type);
				// The caller must check result code 100001 and read the extras "coupon" and "type".
				setResult(100001, intent);
				finish();
			}
		});

		expiredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * Copies the four intent values into the request, so missing extras go out as null or -1; the
	 * reply is handled by handle under case 0.
	 */
	private void getCouponData() {
		ReqGetUserCouponList reqBean = new ReqGetUserCouponList();
		reqBean.setStatus(status);
		reqBean.setType(type);
		reqBean.setUid(uid);
		reqBean.setPids(pids);
		U4HttpData.reqHttpData(this, waitDialog, handle, 0, R.string.activity_getUserCoupons, reqBean);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread, where updating adapters and views is allowed.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null result from filterErrorMsg skips getUserCoupons, so both lists stay empty
				// and the header keeps its layout text.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (null != baseModel) {
					getUserCoupons(baseModel.getRespData());
				}
				break;
			// Case 99 only logs msg.obj as a string and changes nothing on screen.
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		};
	};

	/**
	 * Example: coupons with statuses 0, 1, 2, 0 put two in availableCoupons and two in
	 * expiredCoupons; the header shows the count 2 and the expired section becomes visible.
	 */
	private void getUserCoupons(String respData) {
		ResGetUserCouponList beanResp = JSON.parseObject(respData, ResGetUserCouponList.class);
		if (null != beanResp) {
			coupons = beanResp.getData();

			// Items are appended to the existing lists, which hold exactly one reply only because
			// getCouponData runs once, from onCreate.
			for (int i = 0; i < coupons.size(); i++) {
				Coupon coupon = coupons.get(i);
				if (coupon.getStatus() == 0) {
					availableCoupons.add(coupon);
				} else {
					expiredCoupons.add(coupon);
				}
			}
			// Both adapters read the filled lists directly, so notifying them is enough to redraw
			// with the new rows.
			availableAdapter.notifyDataSetChanged();
			expiredAdapter.notifyDataSetChanged();

			// With no available coupons the list is hidden and the header shows the empty-state
			// text instead of a count.
			if (availableCoupons.size() == 0) {
				tvAvailableCouponNum.setText("暂时没有可用优惠券哦");
				availableListView.setVisibility(View.GONE);
			} else {
				tvAvailableCouponNum.setText("您有" + availableCoupons.size() + "张券即将到期");
				availableListView.setVisibility(View.VISIBLE);
			}

			// expiredCouponView wraps the whole expired section, so it is hidden when there is
			// nothing to show.
			if (expiredCoupons.size() == 0) {
				expiredCouponView.setVisibility(View.GONE);
			} else {
				expiredCouponView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only the back icon is registered with this listener, so every other id falls to the default.
	 */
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

	/**
	 * Renders availableCoupons row by row; the click listener reads the list directly, so getItem
	 * and getItemId are not used to pick the coupon.
	 */
	class AvailableCouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return availableCoupons != null ? availableCoupons.size() : 0;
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
			ViewHolder viewHolder;
			// A new row is inflated only when there is no view to recycle; its lookups are cached
			// in the tag, so recycled rows must have every shown field set again for the new
			// position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.coupon_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ivCouponLeftIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_left_icon);
				viewHolder.rlCouponAmount = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_amount);
				viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
				viewHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
				viewHolder.tvCouponShop = (TextView) convertView.findViewById(R.id.tv_coupon_shop);
				viewHolder.tvLifeSpan = (TextView) convertView.findViewById(R.id.tv_lifespan);
				viewHolder.ivCouponStatus = (ImageView) convertView.findViewById(R.id.iv_coupon_status);

				convertView.setTag(viewHolder); // 通过setTag将convertView与viewHolder关联
			} else {
				viewHolder = (ViewHolder) convertView.getTag();// 通过getTag将convertView与viewHolder关联
			}

			Coupon coupon = availableCoupons.get(position);
			viewHolder.tvAmount.setText(FormatUtil.formatAmount(coupon.getAmount()));

			// createType true gives the red style and a fixed name; false gives the orange style,
			// the minimum spend and the factory name.
			if (coupon.isCreateType()) { // 1 平台红包  0 优惠券
				viewHolder.ivCouponLeftIcon.setImageResource(R.drawable.coupon_red_left);
				viewHolder.rlCouponAmount.setBackgroundColor(Color.parseColor("#F10144"));
				viewHolder.tvCouponName.setText("厂集网红包");
			} else {
				viewHolder.ivCouponLeftIcon.setImageResource(R.drawable.coupon_orange_left);
				viewHolder.rlCouponAmount.setBackgroundColor(Color.parseColor("#FF6E1D"));
				// The expense amount is printed raw here, while ExpiredCouponAdapter passes it
				// through FormatUtil.formatAmount.
				viewHolder.tvCouponName.setText("满" + coupon.getExpense() + "元使用");
				viewHolder.tvCouponShop.setText(coupon.getFactoryName());
			}

			// Available and expired rows share one layout, so the status icon is hidden explicitly
			// here.
			viewHolder.ivCouponStatus.setVisibility(View.GONE);

			// Shows the begin and end times, each formatted by FormatUtil.Long2Date, joined by a
			// separator.
			viewHolder.tvLifeSpan.setText(
					FormatUtil.Long2Date(coupon.getBeginTime()) + "至" + FormatUtil.Long2Date(coupon.getEndTime()));

			return convertView;
		}

		/**
		 * Holds the views looked up once when a row is inflated.
		 */
		class ViewHolder {
			ImageView ivCouponLeftIcon;
			RelativeLayout rlCouponAmount;
			TextView tvAmount, tvCouponName, tvExpense, tvCouponShop, tvLifeSpan, tvEndTime, tvBeginTime;
			ImageView ivCouponStatus;
		}

	}

	/**
	 * Renders expiredCoupons with the same row layout but a grey style and a status icon.
	 */
	class ExpiredCouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return expiredCoupons != null ? expiredCoupons.size() : 0;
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

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.coupon_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ivCouponLeftIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_left_icon);
				viewHolder.rlCouponAmount = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_amount);
				viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
				viewHolder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
				viewHolder.tvCouponShop = (TextView) convertView.findViewById(R.id.tv_coupon_shop);
				viewHolder.tvLifeSpan = (TextView) convertView.findViewById(R.id.tv_lifespan);
				viewHolder.ivCouponStatus = (ImageView) convertView.findViewById(R.id.iv_coupon_status);
				convertView.setTag(viewHolder); // 通过setTag将convertView与viewHolder关联
			} else {
				viewHolder = (ViewHolder) convertView.getTag();// 通过getTag将convertView与viewHolder关联
			}

			Coupon coupon = expiredCoupons.get(position);
			viewHolder.tvAmount.setText(FormatUtil.formatAmount(coupon.getAmount()));

			// The grey icon and background are applied to every expired row whatever its
			// createType.
			viewHolder.ivCouponLeftIcon.setImageResource(R.drawable.coupon_white_left);
			viewHolder.rlCouponAmount.setBackgroundColor(Color.parseColor("#E4E4E4"));

			if (coupon.isCreateType()) { // 1 平台红包
				viewHolder.tvCouponName.setText("厂集网红包");
			} else { // 0 优惠券
				viewHolder.tvCouponName.setText("满" + FormatUtil.formatAmount(coupon.getExpense()) + "元使用");
				viewHolder.tvCouponShop.setText(coupon.getFactoryName());
			}

			// Only non-zero statuses reach this list; status 1 gets the expired drawable and any
			// other value, for example 2, gets the used drawable.
			if (coupon.getStatus() == 1) {
				viewHolder.ivCouponStatus.setImageResource(R.drawable.icon_expired);
			} else {
				viewHolder.ivCouponStatus.setImageResource(R.drawable.icon_used);
			}
			viewHolder.tvLifeSpan.setText(
					FormatUtil.Long2Date(coupon.getBeginTime()) + "至" + FormatUtil.Long2Date(coupon.getEndTime()));

			return convertView;
		}

		class ViewHolder {
			ImageView ivCouponLeftIcon;
			RelativeLayout rlCouponAmount;
			TextView tvAmount, tvCouponName, tvExpense, tvCouponShop, tvLifeSpan, tvEndTime, tvBeginTime;
			ImageView ivCouponStatus;
		}
	}

}
