/*
 * Shows a single order, fetched from the server by the id passed in the launching intent. It fills
 * in the receiver, the totals, one row per item and a timeline of log entries. The order state
 * chooses the status text, the note and which action buttons appear. Each item's refund state
 * chooses either a refund label or an apply button. Two Handlers split the replies: handle
 * rebuilds the screen on every onResume, and handler serves the pay re-fetch and the cancel
 * result. An unpaid order runs a one-second Timer that counts surplusTime down into noteView.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.GoodsDetailActivity;
import com.f2c.changjiw.activity.PayOrderActivity;
import com.f2c.changjiw.comment.CommentActivity;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.entity.trade.ModelOrdersItem;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.entity.trade.ReqCancelOrderBean;
import com.f2c.changjiw.entity.trade.ReqOrderBean;
import com.f2c.changjiw.entity.trade.ResOrderDetail;
import com.f2c.changjiw.entity.trade.ResOrderDetailBean;
import com.f2c.changjiw.entity.trade.ResOrderDetailItem;
import com.f2c.changjiw.entity.trade.ResOrderDetailLog;
import com.f2c.changjiw.util.Common;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener only for the back view; every other clickable view gets its own
 * listener field.
 */
public class MyOrderDetailActivity extends Activity implements OnClickListener {

	/**
	 * Same object as this; ResidueTimeTask checks it for null before posting to the UI thread.
	 */
	private MyOrderDetailActivity mContext;
	private LinearLayout backBtView;
	private TextView tvUserName, tvPhone, tvAddress;
	private TextView comNameView;
	private LinearLayout layoutView;
	private TextView projectNumView;
	private TextView allPriceView;
	private TextView postFeeView, discountFeeView, balanceFeeView, paymentView;
	private LinearLayout timeLayoutView;
	private TextView tvCancel, tvPay;
	private LinearLayout btnView;
	private LinearLayout commentBtView;
	private TextView statesView;
	private TextView noteView;

	private String uid; // 用户ID
	/**
	 * A one-slot array that is reused; the pay handler overwrites index 0 with the fetched
	 * refrenceId before passing it as "orderIds".
	 */
	private String[] orderIds = new String[1]; // 订单ID
	private LoadingDialog waitDialog;
	/**
	 * Read from the "ORDERID" extra and sent as the id of every detail request from loadDataView;
	 * stays null if the intent lacks the extra.
	 */
	private String orderId; // 传过来的订单ID
	/**
	 * Seconds left before an unpaid order expires; set in loadView4ResidueTime and lowered by one
	 * on each timer tick.
	 */
	private long surplusTime = 0; // 剩余时间
	/**
	 * Holds at most one running countdown; it is cancelled before a new one starts and again in
	 * onDestroy.
	 */
	private Timer timer = null;
	private String overTime = "";
	/**
	 * Content of the first log entry, forwarded to PayOrderActivity as "order_content_id"; stays
	 * "" when the order has no logs.
	 */
	private String orderContentId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);
		mContext = MyOrderDetailActivity.this;
		waitDialog = new LoadingDialog(mContext);
		Intent mIntent = getIntent();
		if (mIntent != null) {
			orderId = mIntent.getStringExtra("ORDERID");
		}
		// Empty string when no uid was saved; sent with cancel requests and in the pay bundle.
		uid = mContext.getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
		// Views must be bound before onResume, since the reply handlers write into them.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns, e.g. after the refund, comment or pay screens, so
		// states changed there show up; handle clears the old rows first.
		loadDataView();
	}

	private void initView() {
		backBtView = (LinearLayout) findViewById(R.id.OrderDetail_backBtView);
		tvUserName = (TextView) findViewById(R.id.tv_contact);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		comNameView = (TextView) findViewById(R.id.OrderDetail_comNameView);
		layoutView = (LinearLayout) findViewById(R.id.OrderDetail_layoutView);
		projectNumView = (TextView) findViewById(R.id.OrderDetail_projectNumView);
		allPriceView = (TextView) findViewById(R.id.OrderDetail_allPriceView);
		postFeeView = (TextView) findViewById(R.id.OrderDetail_postFeeView);
		discountFeeView = (TextView) findViewById(R.id.OrderDetail_discountFeeView);
		balanceFeeView = (TextView) findViewById(R.id.OrderDetail_balanceFeeView);
		paymentView = (TextView) findViewById(R.id.OrderDetail_paymentView);
		timeLayoutView = (LinearLayout) findViewById(R.id.OrderDetail_timeLayoutView);
		tvCancel = (TextView) findViewById(R.id.tv_cancel_order);
		tvPay = (TextView) findViewById(R.id.tv_pay_order);
		btnView = (LinearLayout) findViewById(R.id.ll_btn_view);
		commentBtView = (LinearLayout) findViewById(R.id.OrderDetail_commentBtView);
		statesView = (TextView) findViewById(R.id.OrderDetail_statesView);
		noteView = (TextView) findViewById(R.id.OrderDetail_noteView);

		backBtView.setOnClickListener(this);
	}

	private void loadDataView() {
		ReqOrderBean bean = new ReqOrderBean();
		bean.setId(orderId);
		// The reply reaches handle with what 101; what 99 only logs the raw string.
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 101,
				R.string.trade_getOrder, bean);
	}

	private void orderDetailData(String data) {
		// The reply is JSON wrapped in BaseResp4Root; getData() holds the order itself.
		ResOrderDetailBean beanResp = JSON.parseObject(data,
				ResOrderDetailBean.class);
		if (beanResp != null) {
			ResOrderDetail respOrderBean = beanResp.getData();
			tvUserName.setText(respOrderBean.getReceiverName());
			tvPhone.setText(respOrderBean.getReceiverMobile());
			tvAddress.setText(respOrderBean.getReceiverAddress());
			comNameView.setText(respOrderBean.getComName());
			projectNumView.setText("共" + respOrderBean.getQuantity() + "个项目");
			allPriceView.setText("￥" + respOrderBean.getAmount() + "");
			postFeeView.setText("(含运费￥" + respOrderBean.getPostFee() + ")");
			discountFeeView.setText("-￥" + respOrderBean.getDiscountFee());
			balanceFeeView.setText("-￥" + respOrderBean.getBalanceFee());
			paymentView.setText("￥" + respOrderBean.getPayment());

			// Drives the loop that inflates one row per item into layoutView; with zero items no
			// rows or status texts are set.
			final int itemSize = respOrderBean.getItems().size();
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			if (itemSize > 0) {
				for (int i = 0; i < itemSize; i++) {
					final ResOrderDetailItem itemsBean = respOrderBean
							.getItems().get(i);
					View itemView = LayoutInflater.from(mContext).inflate(
							R.layout.item_orders_detail, null);
					ImageView imgView = (ImageView) itemView
							.findViewById(R.id.Adapter_imgView);
					TextView productNameView = (TextView) itemView
							.findViewById(R.id.Adapter_productNameView);
					TextView colorSizeView = (TextView) itemView
							.findViewById(R.id.Adapter_colorSizeView);
					TextView salePriceView = (TextView) itemView
							.findViewById(R.id.Adapter_salePriceView);
					TextView saleNumView = (TextView) itemView
							.findViewById(R.id.Adapter_saleNumView);
					LinearLayout refundBtView = (LinearLayout) itemView
							.findViewById(R.id.Adapter_refundBtView);
					TextView refundingView = (TextView) itemView
							.findViewById(R.id.Adapter_refundOfBtView);
					TextView applyRefundView = (TextView) itemView
							.findViewById(R.id.tv_apply_refund);

					productNameView.setText(itemsBean.getProductName());
					colorSizeView.setText(itemsBean.getColorSize());
					salePriceView.setText("￥" + itemsBean.getSalePrice());
					saleNumView.setText("x" + itemsBean.getSaleNumber());

					// 点击子item跳转到下单商品详情
					itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the refrenceId is filled, taken from the item's productId;
							// GoodsDetailActivity gets this bare Product as "goodsinfo_to_detail".
							Product itemBean = new Product();
							itemBean.setRefrenceId(itemsBean.getProductId());
							Intent intentDetail = new Intent(mContext,
									GoodsDetailActivity.class);
							intentDetail.putExtra("goodsinfo_to_detail",
									itemBean);
							startActivity(intentDetail);
						}
					});
					UILUtils.displayImage(mContext,
							itemsBean.getProductImage(), imgView);

					// The order state is the same for every item, so the status block below runs
					// again for each row and sets the same header texts, tags and listeners each
					// time.
					final int orderState = respOrderBean.getOrderState();
					final int refundState = itemsBean.getRefundState();

					// Built per item. It mixes order-level postFee and amount with this item's
					// total (salePrice times count) and refrenceId, and is carried as the button tag.
					final ModelRefundBean model = new ModelRefundBean();
					model.setRefrenceId(itemsBean.getRefrenceId()); // 申请售后订单详情中的refrenceId
					model.setPostFee(respOrderBean.getPostFee());// 物流费
					// Example: salePrice 12.5 and saleNumber 3 give 37.5, run through
					// FormatUtil.formatPrice and parsed back into a Double.
					model.setSalePrice(Double.valueOf(FormatUtil.formatPrice(itemsBean.getSalePrice() * itemsBean.getSaleNumber())));// 商品总价（不含运费）
					model.setAmount(respOrderBean.getAmount()); // 该订单商品总价（含运费）

					// State 0 (unpaid) shows the cancel and pay buttons; both carry the order
					// refrenceId as tag for their click handlers.
					if (orderState == 0) {
						// 待付款
						commentBtView.setVisibility(View.GONE);
						statesView.setText("待付款");
						// Called once per item, but loadView4ResidueTime cancels any running timer
						// first, so only one countdown remains.
						loadView4ResidueTime(respOrderBean.getOverdueTime());
						btnView.setVisibility(View.VISIBLE);
						tvCancel.setTag(respOrderBean.getRefrenceId());
						tvCancel.setOnClickListener(cancelOrderOnClick);
						tvPay.setTag(respOrderBean.getRefrenceId());
						tvPay.setOnClickListener(payOrderOnClick);
					} else if (orderState == 1) {
						// 待发货
						commentBtView.setVisibility(View.GONE);
						statesView.setText("待发货");
						noteView.setText("厂店长时间不发货,您可以直接退货");
					} else if (orderState == 2) {
						// 待收货
						statesView.setText("待收货");
						commentBtView.setVisibility(View.GONE);
						noteView.setText("10天后,系统将自动确认收货");
					} else if (orderState == 3) {
						// 待评价
						statesView.setText("订单交易成功,待评价");
						noteView.setText("15天后系统自动好评");
						commentBtView.setVisibility(View.VISIBLE);
						// The comment screen needs every item, so the full list is rebuilt on each
						// pass of the outer loop and only the last build stays as the tag.
						ModelOrdersRefrenceId modelRefrenceId = new ModelOrdersRefrenceId();
						modelRefrenceId.setOrderId(respOrderBean
								.getRefrenceId());
						if (itemSize > 0) {
							List<ModelOrdersItem> listItems = new ArrayList<ModelOrdersItem>();
							for (int j = 0; j < itemSize; j++) {
								final ResOrderDetailItem itemBean = respOrderBean
										.getItems().get(j);
								ModelOrdersItem modelItem = new ModelOrdersItem();
								modelItem.setOrderItemId(itemBean
										.getRefrenceId());
								modelItem.setProductImage(itemBean
										.getProductImage());
								// j always equals the list's current size, so add(j, ...) appends.
								listItems.add(j, modelItem);
							}
							modelRefrenceId.setOrderItem(listItems);
						}
						commentBtView.setTag(modelRefrenceId);
						commentBtView.setOnClickListener(commentOnClick);
					} else {
						statesView.setText("已完成");
						commentBtView.setVisibility(View.GONE);
					}

					// refundState 0 means no refund yet, and the choice then depends on the order
					// state. 1, 2, 3, 9 and 10 show a fixed label. 12, 18 and 19 show a label that
					// opens the customer-service dialog. 8 hides the refund area, and any other
					// value leaves the row's layout defaults.
					switch (refundState) {
					case 0:
						// State 1 sends the untyped model to ApplicationRefundAct. States 2 and 3
						// set type 0 or 1 and both go to ApplicationRefundHarvestedAct.
						if (orderState == 1) {
							// 待发货
							refundingView.setVisibility(View.GONE);
							applyRefundView.setTag(model);
							applyRefundView
									.setOnClickListener(applicationRefundOnClick);
						} else if (orderState == 2) {
							// 待收货
							refundingView.setVisibility(View.GONE);
							applyRefundView.setVisibility(View.VISIBLE);
							model.setType(0);
							applyRefundView.setTag(model);
							applyRefundView
									.setOnClickListener(refundHarvestedOnClick);
						} else if (orderState == 3) {
							// 待评价
							refundingView.setVisibility(View.GONE);
							applyRefundView.setVisibility(View.VISIBLE);
							applyRefundView.setText("申请售后");
							model.setType(1);
							applyRefundView.setTag(model);
							applyRefundView
									.setOnClickListener(refundHarvestedOnClick);
						} else {
							// Unpaid or finished orders with no refund get no refund controls at
							// all.
							refundBtView.setVisibility(View.GONE);
						}
						break;
					case 1:
						// 待卖家确认
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("待卖家确认");
						break;
					case 2:
						// 卖家已确认
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("卖家已确认");
						break;
					case 3:
						// 买家已发货
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("买家已发货");
						break;
					case 8:
						refundBtView.setVisibility(View.GONE);
						break;
					case 9:
						// 退款成功
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("退款成功");
						break;
					case 10:
						// 退款失败
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("退款失败");
						break;
					case 12:
						// 客服介入
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("客服介入");
						// Tapping the label leads through a confirm dialog to the dialer.
						refundingView.setOnClickListener(customerServiceOnClick);
						break;
					case 18:
						// 客服介入
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("客服介入");
						refundingView.setOnClickListener(customerServiceOnClick);
						break;
					case 19:
						// 客服介入
						refundingView.setVisibility(View.VISIBLE);
						applyRefundView.setVisibility(View.GONE);
						refundingView.setText("客服介入");
						refundingView.setOnClickListener(customerServiceOnClick);
						break;
					default:
						break;
					}
					// Rows append, so without the removeAllViews in handle a reload would repeat
					// every item.
					layoutView.addView(itemView, layoutParams);
				}
			}

			// Each log entry becomes a row of its title plus a full-width colon and its content,
			// in the order the server sent them.
			int timeSize = respOrderBean.getLogs().size();
			if (timeSize > 0) {
				for (int i = 0; i < timeSize; i++) {
					ResOrderDetailLog logsBean = respOrderBean.getLogs()
							.get(i);
					LayoutInflater inflater = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout parent = (LinearLayout) inflater
							.inflate(R.layout.view_order_detail_time, null);
					TextView timeTitleView = (TextView) parent
							.findViewById(R.id.OrderDetail_timeTitleView);
					TextView createTimeView = (TextView) parent
							.findViewById(R.id.OrderDetail_createTimeView);
					timeTitleView.setText(logsBean.getTitle() + "：");
					createTimeView.setText(logsBean.getContent());
					timeLayoutView.addView(parent);
				}
				// Only the first entry's content is kept, for the pay bundle.
				orderContentId = respOrderBean.getLogs().get(0).getContent();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.OrderDetail_backBtView:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Serves replies from loadDataView only.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 101:
				// Only a non-null result clears and rebuilds the screen; otherwise the rows
				// already shown stay as they are.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,
						msg);
				if (null != baseModel) {
					layoutView.removeAllViews();
					timeLayoutView.removeAllViews();
					orderDetailData(baseModel.getRespData());
				}
				break;
			default:
				break;
			}
		};
	};

	// 联系客服
	private OnClickListener customerServiceOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog shows the service number, and the positive button hands it to call().
			new AlertDialog.Builder(mContext)
					.setMessage(Common.customerServiceNumber)
					.setNegativeButton("取消", null)
					.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_DIAL opens the dialer with the number filled in; the user
							// still has to place the call.
							call(Intent.ACTION_DIAL);
						}
					}).create().show();

		}
	};

	// 支付订单
	private OnClickListener payOrderOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the order refrenceId set in the unpaid branch. The order is fetched again
			// from the same endpoint, with the reply going to handler as what 0, so the pay screen
			// gets fresh figures.
			String orderId = v.getTag().toString();
			ReqOrderBean bean = new ReqOrderBean();
			bean.setId(orderId);
			U4HttpData.reqHttpData(mContext, waitDialog, handler, 0,
					R.string.trade_getOrder, bean);
		}
	};
	/**
	 * Kept apart from handle so pay (what 0) and cancel (what 1) replies do not trigger a screen
	 * rebuild.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 0:
				BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model != null) {
					ResOrderDetailBean beanResp = JSON.parseObject(
							model.getRespData(), ResOrderDetailBean.class);
					if (beanResp != null) {
						ResOrderDetail respOrderBean = beanResp.getData();
						if (respOrderBean != null) {
							Intent intent = new Intent(mContext,
									PayOrderActivity.class);
							Bundle bundle = new Bundle();
							// Only the first item's name is passed as the product name, even for
							// orders with several items.
							bundle.putString("productName", respOrderBean
									.getItems().get(0).getProductName());
							bundle.putBoolean("isBalancePayChecked", true);
							bundle.putDouble("balanceAmount",
									respOrderBean.getBalanceFee());
							bundle.putDouble("totalAmount",
									respOrderBean.getAmount());
							bundle.putString("uid", uid);
							bundle.putString("userName",
									respOrderBean.getReceiverName());
							bundle.putString("phone",
									respOrderBean.getReceiverMobile());
							bundle.putString("address",
									respOrderBean.getReceiverAddress());
							bundle.putString("order_content_id",
									orderContentId);

							// The single-slot orderIds field is filled here on each pay attempt.
							orderIds[0] = respOrderBean.getRefrenceId();

							bundle.putStringArray("orderIds", orderIds);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				}
				break;
			case 1:
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext,
						msg);
				// The screen closes only when the cancel reply reports code 0; any other code
				// leaves it open.
				if (baseModel != null && baseModel.getCode() == 0) {
					Toast.makeText(mContext, "成功取消订单", Toast.LENGTH_SHORT)
							.show();
					finish();
				}

				break;
			default:
				break;
			}
		}

	};

	// 取消订单
	private OnClickListener cancelOrderOnClick = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("确定取消订单吗？");
			// The positive slot is labelled "取消" and only dismisses the dialog. The negative slot,
			// labelled "确定", sends the cancel.
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// v is the cancel button, whose tag holds the order refrenceId.
							String id = v.getTag().toString();
							ReqCancelOrderBean reqBean = new ReqCancelOrderBean();
							reqBean.setUid(uid);
							reqBean.setId(id);

							// The reply goes to handler with what 1, which closes the screen on
							// success.
							U4HttpData.reqHttpData(mContext, waitDialog,
									handler, 1, R.string.trade_cancelOrder,
									reqBean);
						}
					});

			builder.show();
		}
	};

	// 申请售后
	private OnClickListener applicationRefundOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the per-item model built in orderDetailData, so each row opens the form
			// for its own item.
			ModelRefundBean model = (ModelRefundBean) v.getTag();
			Intent intent = new Intent(mContext, ApplicationRefundAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ModelRefundBean", model);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	// 待收货及交易成功后申请售后
	private OnClickListener refundHarvestedOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ModelRefundBean model = (ModelRefundBean) v.getTag();
			Intent intent = new Intent(mContext,
					ApplicationRefundHarvestedAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ModelRefundBean", model);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * 待评价
	 */
	private OnClickListener commentOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ModelOrdersRefrenceId model = (ModelOrdersRefrenceId) v.getTag();
			Intent intent = new Intent(mContext, CommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("RefrenceId", model);
			// Flag read by CommentActivity; its meaning lies outside this class.
			bundle.putBoolean("come", true);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};

	// ---------------------------------------------
	// 呼叫
	private void call(String action) {
		// The "tel:" scheme lets the dial action open the phone app with the service number.
		Intent intent = new Intent(action, Uri.parse("tel:"
				+ Common.customerServiceNumber));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 加载显示时间
	@SuppressLint("SimpleDateFormat")
	private void loadView4ResidueTime(final int overdueTime) {
		// 停止之前的倒计时，避免多个计时器同时运行
		if (timer != null) {
			timer.cancel();
		}
		// overdueTime is in seconds. A value of zero or less skips the timer, marks the order
		// expired and hides the pay and cancel buttons.
		if (overdueTime > 0) {
			surplusTime = overdueTime; // 剩余时间-单位秒
		} else {
			noteView.setText("由于您一直未支付，订单已过期失效");
			btnView.setVisibility(View.GONE);
			return;
		}
		timer = new Timer(true);
		// A daemon timer with its first tick after one second and then every second, so the
		// countdown text appears only after that first tick.
		timer.schedule(new ResidueTimeTask(), 1000, 1000);
	}

	/**
	 * 处理剩余时间
	 * 
	 * @param time
	 */
	public void residueTimeDeal(long time) {
		// Splits seconds into days, hours, minutes and seconds. Example: 90061 gives 1 day, leaves
		// 3661 for 1 hour, leaves 61 for 1 minute and 1 second, so the note reads "1天01小时01分钟01秒".
		long days = time / (60 * 60 * 24);
		long hours = (time % (24 * (60 * 60))) / 3600;
		long minutes = (time % (24 * (60 * 60)) % 3600l) / 60;
		long seconds = (time % ((60 * 60) * 24) % ((60 * 60)) % 60);
		final String resultDays = days + "";
		// Hours, minutes and seconds are zero-padded to two digits; days are not.
		final String resultHours = hours < 10 ? "0" + hours : hours + "";
		final String resultMinutes = minutes < 10 ? "0" + minutes : minutes
				+ "";
		final String resultSeconds = seconds < 10 ? "0" + seconds : seconds
				+ "";
		overTime = resultDays + "天" + resultHours + "小时" + resultMinutes + "分钟"
				+ resultSeconds + "秒";
		noteView.setText(overTime + "后,订单失效,请尽快结算");
	}

	class ResidueTimeTask extends TimerTask {
		@Override
		public void run() {
			if (null != mContext) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The decrement and the redraw run on the UI thread, so surplusTime and
						// noteView change only there. When the count reaches 0 the note shows all
						// zeros and the timer stops.
						surplusTime -= 1;
						residueTimeDeal(surplusTime);
						if (surplusTime <= 0) {
							timer.cancel();
						}
					}
				});
			}
		}
	}
}
