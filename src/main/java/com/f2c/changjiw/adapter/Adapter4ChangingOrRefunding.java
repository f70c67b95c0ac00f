/*
 * Lists refund and exchange requests: getView fills one recycled row per ResGetRefunds, and the
 * refund state decides the status label and which of the two action buttons show and what they do.
 * Each button's tag carries what its listener needs, the refund id or the whole record. A cancel
 * goes through a confirm dialog, then a request whose answer reaches the handler. On success the
 * handler marks the cancelled row closed and refreshes the list. The other buttons open an edit or
 * return-shipping screen, or dial customer service.
 */
package com.f2c.changjiw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ReqCancelRefund;
import com.f2c.changjiw.entity.trade.ResGetRefunds;
import com.f2c.changjiw.my.ApplicationRefundHarvestedAct;
import com.f2c.changjiw.my.ReturnGoodActivity;
import com.f2c.changjiw.util.Common;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.List;

public class Adapter4ChangingOrRefunding extends ArrayAdapter {

	private LayoutInflater mInflater;
	private List mList;
	private Context mContext;

	/**
	 * Sent as the user id in each cancel request.
	 */
	private String uid;
	/**
	 * Handed to every request sent from this adapter.
	 */
	private LoadingDialog waitDialog;
	// The refund whose cancel was last sent.
	private String cancelling;

	public Adapter4ChangingOrRefunding(Context context, int resource,
			List list, String uid) {
		// mList is the same list the superclass holds, so the handler's in-place state change is
		// what the next getView reads.
		super(context, resource, list);
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);

		waitDialog = new LoadingDialog(mContext);

		this.uid = uid;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates and looks up its views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.adapter_changing_refunding, null);
			holder.comNameView = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_comNameView);
			holder.orderStateView = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_orderStateView);
			holder.allPriceView = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_allPriceView);
			holder.postFeeView = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_postFeeView);
			holder.click0View = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_click0View);
			holder.click1View = (TextView) convertView
					.findViewById(R.id.AdapterRefunding_click1View);

			holder.imgView = (ImageView) convertView
					.findViewById(R.id.Adapter_imgView);
			holder.productNameView = (TextView) convertView
					.findViewById(R.id.Adapter_productNameView);
			holder.colorSizeView = (TextView) convertView
					.findViewById(R.id.Adapter_colorSizeView);
			holder.salePriceView = (TextView) convertView
					.findViewById(R.id.Adapter_salePriceView);
			holder.saleNumView = (TextView) convertView
					.findViewById(R.id.Adapter_saleNumView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResGetRefunds beanResp = (ResGetRefunds) mList.get(position);
		holder.comNameView.setText(beanResp.getComName());
		// Refund state picks the label, colours and buttons. A state outside these branches sets
		// none of them, so a recycled row keeps whatever it showed before.
		int state = beanResp.getRefundState();
		if (state == 1) {
			holder.orderStateView.setText("退款中");
			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.orderStateView.setBackgroundResource(R.color.bg_orange);

			holder.click0View.setVisibility(View.VISIBLE);
			holder.click1View.setVisibility(View.VISIBLE);
			holder.click0View.setText("取消退款");
			holder.click0View.setTag(beanResp.getRefrenceId());
			holder.click0View.setOnClickListener(cancleRefundClick);
			// editApplyClick reads the whole record from this tag, while startRefundClick and
			// cancleRefundClick read only the id.
			holder.click1View.setTag(beanResp);
			holder.click1View.setText("修改申请");
			holder.click1View.setOnClickListener(editApplyClick);

		} else if (state == 2) {
			holder.orderStateView.setText("卖家已确认");
			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.orderStateView.setBackgroundResource(R.color.bg_orange);

			holder.click0View.setVisibility(View.VISIBLE);
			holder.click1View.setVisibility(View.VISIBLE);
			holder.click0View.setText("取消退款");
			holder.click0View.setTag(beanResp.getRefrenceId());
			holder.click0View.setOnClickListener(cancleRefundClick);

			holder.click1View.setText("填写退货物流");
			holder.click1View.setTag(beanResp.getRefrenceId());
			holder.click1View.setOnClickListener(startRefundClick);

		} else if (state == 18 || state == 3 || state == 19) {
			holder.orderStateView.setText("待厂家收货");
			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.orderStateView.setBackgroundResource(R.color.bg_orange);

			holder.click0View.setVisibility(View.GONE);
			holder.click1View.setVisibility(View.GONE);

		} else if (state == 9) {
			holder.orderStateView.setText("退款完成");
			holder.orderStateView.setBackgroundResource(R.color.lightgray);
			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.main_color));

			holder.click0View.setVisibility(View.GONE);
			holder.click1View.setVisibility(View.GONE);

		} else if (state == 10 || state == 12) {
			holder.orderStateView.setText("退款关闭");

			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.main_color));
			holder.orderStateView.setBackgroundResource(R.color.lightgray);

			holder.click0View.setVisibility(View.GONE);
			holder.click1View.setVisibility(View.GONE);

		} else if (state == 8) {// 卖家拒绝
			holder.orderStateView.setTextColor(mContext.getResources().getColor(R.color.main_color));
			holder.orderStateView.setText("卖家拒绝");
			holder.orderStateView.setBackgroundResource(R.color.lightgray);

			holder.click0View.setVisibility(View.VISIBLE);
			holder.click1View.setVisibility(View.VISIBLE);
			holder.click0View.setText("取消退款");
			holder.click0View.setTag(beanResp.getRefrenceId());
			holder.click0View.setOnClickListener(cancleRefundClick);
			// customerServiceOnClick ignores the view, so no tag is set here.
			holder.click1View.setText("客服介入");
			holder.click1View.setOnClickListener(customerServiceOnClick);

		}
		// 总共钱数
		float allPrice = Float.valueOf(beanResp.getSalePrice())
				* beanResp.getSaleNumber();

		// allPrice is the parsed unit price times the count, for example "12.5" and 2 give 25.0,
		// shown as "￥25.0". A sale price that is not a number makes Float.valueOf throw.
		holder.allPriceView.setText("￥" + allPrice);
		holder.postFeeView.setText("￥" + beanResp.getItemBackFee());
		UILUtils.displayImage(mContext, beanResp.getProductImage(),
				holder.imgView);
		holder.productNameView.setText(beanResp.getProductName());
		holder.colorSizeView.setText(beanResp.getColorSize());
		holder.saleNumView.setText("x" + beanResp.getSaleNumber());
		holder.salePriceView.setText("￥" + beanResp.getSalePrice());

		holder.comNameView.setTag(beanResp.getRefrenceId());
		return convertView;
	}

	public static class ViewHolder {
		public TextView comNameView;
		public TextView orderStateView;
		public TextView allPriceView;
		public TextView postFeeView;
		public TextView click0View;
		public TextView click1View;

		public ImageView imgView;
		public TextView productNameView;
		public TextView colorSizeView;
		public TextView salePriceView;
		public TextView saleNumView;
	}

	private OnClickListener editApplyClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the screen for editing the application, given this refund's id and the row
			// total.
			Intent intent = new Intent(mContext,
					ApplicationRefundHarvestedAct.class);

			Bundle bundle = new Bundle();
			ResGetRefunds res = (ResGetRefunds) v.getTag();
			bundle.putString("refrenceId", res.getRefrenceId());

			// Passes the row total (unit sale price times count), the most that may be asked back.
			bundle.putString("totle_amount", FormatUtil.formatPrice(Double.valueOf(res.getSalePrice()) * res.getSaleNumber()));

			intent.putExtras(bundle);

			mContext.startActivity(intent);
		}
	};

	private OnClickListener startRefundClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ReturnGoodActivity.class);
			// The tag was set to the refund id in getView's state 2 branch.
			intent.putExtra("refrenceId", (String) v.getTag());

			mContext.startActivity(intent);
		}

	};

	private OnClickListener cancleRefundClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The id comes from the tag set in getView; the request is only sent once the user
			// confirms.
			final String refrenceId = (String) v.getTag();

			new AlertDialog.Builder(mContext).setTitle("温馨提示")
					.setMessage("您确定要取消退款？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ReqCancelRefund beanReq = new ReqCancelRefund();
							beanReq.setUid(uid);
							beanReq.setId(refrenceId);
							// Recorded before sending so the handler knows which row to close;
							// only the latest cancel is kept, so a second one sent before the
							// first answer replaces it.
							cancelling = refrenceId;
							// The what code 0 passed here is the one handleMessage's first case
							// reads.
							U4HttpData.reqHttpData(mContext, waitDialog,
									handler, 0, R.string.trade_cancelRefund,
									beanReq);
						}
					}).create().show();
		}

	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// A null result leaves the list and rows as they were.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,
						msg);
				if (baseModel != null) {
					int code = baseModel.getCode();
					String dmsg = baseModel.getMsg();
					// Code 0 means success; any other code shows the server's message instead.
					if (code == 0) {
						// The cancelled row shows as closed.
						Toast.makeText(mContext, "取消退款成功", Toast.LENGTH_SHORT).show();
						// Every row with the cancelled id gets state 10, so the refresh draws it
						// as closed with both buttons hidden.
						for (Object row : mList) {
							if (((ResGetRefunds) row).getRefrenceId().equals(cancelling)) {
								((ResGetRefunds) row).setRefundState(10);
							}
						}
						Adapter4ChangingOrRefunding.this.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;

			// Case 99 only logs the text carried in msg.obj.
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
		};
	};

	private OnClickListener customerServiceOnClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The dialog's message is the customer service number, so the user sees it before
			// choosing to call.
			new AlertDialog.Builder(mContext).setMessage(Common.customerServiceNumber)
					.setNegativeButton("取消", null)
					.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// ACTION_DIAL opens the dialer with the number filled in; the user
							// still places the call.
							call(Intent.ACTION_DIAL);
						}
					}).create().show();
		}
	};

	private void call(String action) {
		// The number is used as it stands in a tel: URI.
		Intent intent = new Intent(action, Uri.parse("tel:" + Common.customerServiceNumber));
		mContext.startActivity(intent);
	}

}
