/*
 * Runs the screen where a user applies for a refund or after-sales service, or edits an existing
 * application, and posts the form to the server. onCreate reads the user id, the amount cap and
 * the order or application data, then wires two mutually exclusive checkboxes that set refundType.
 * The reason dialog reads refundType to pick a reason list. submitBtAction validates the form and
 * sends either an apply or a modify request. Every reply comes back through the single handle,
 * which switches on the request code passed to U4HttpData.reqHttpData.
 */
package com.f2c.changjiw.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.GetApplyRefundReq;
import com.f2c.changjiw.entity.trade.GetApplyRefundRes;
import com.f2c.changjiw.entity.trade.ModelRefundBean;
import com.f2c.changjiw.entity.trade.RefundInfo;
import com.f2c.changjiw.entity.trade.ReqApplyRefund;
import com.f2c.changjiw.entity.trade.ReqModifyRefund;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.view.LoadingDialog;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * 申请退款页面
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class ApplicationRefundHarvestedAct extends Activity implements
		View.OnClickListener {
	// Points at the most recently created instance, since onCreate assigns it each time.
	public static ApplicationRefundHarvestedAct act;
	private ApplicationRefundHarvestedAct mContext;
	private EditText extistPriceView, instructionsView;
	public static TextView reasonView;
	private String uid;
	private CheckBox onlyRefundView, notOnlyRefundView;

	private int type;// 1 :申请售后，0：申请退款 ,2:修改申请
	// 退款类型 
	private int refundType = 1;
	// 退款原因 
	private int reason = -1;

	// 退款原因list_1
	private String[] refundReasons = { "卖家未及时发货", "协商一致退款", "缺货", "拍错/多拍/不想要", "其他" };
	// 退款原因_list_2
	private String[] returnReasons = { "7天无理由退换货", "退运费", "收到商品破损", "商品错发/漏发",
			"收到的商品与描述不符", "商品质量问题", "未按约定时间发货" };

	private ModelRefundBean data;
private String refrenceId = "";
	// Upper bound for the refund amount, used both in the input hint and in the over-limit check
	// in submitBtAction.
	private double totleAmount=0.00;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		act = this;
		setContentView(R.layout.act_application_refund_harvested);
		waitDialog = new LoadingDialog(mContext);
		uid = getSharedPreferences("user", Context.MODE_PRIVATE).getString(
				"uid", "");

		// With no extras at all, type keeps its default 0. With extras but no ModelRefundBean,
		// type ends as 2 (modify). A ModelRefundBean overrides both type and totleAmount, so its
		// sale price wins over totle_amount.
		Bundle bundle=getIntent().getExtras();
		if (bundle != null) {
			refrenceId =bundle.getString("refrenceId");
			String amount = bundle.getString("totle_amount");
			if (StringUtils.isNotBlank(amount)) {
				totleAmount= Double.valueOf(amount);
			}
			// 1：申请售后，0：申请退款
			type =  2;
			data = (ModelRefundBean) bundle.get("ModelRefundBean");
			if (data != null) {
				type = data.getType();
				totleAmount = data.getSalePrice();
				
			}
		}

		ImageView backBtView = (ImageView) findViewById(R.id.iv_back);
		TextView titleView = (TextView) findViewById(R.id.RefundHarvested_titleView);
		LinearLayout reasonBtView = (LinearLayout) findViewById(R.id.RefundHarvested_reasonBtView);
		reasonView = (TextView) findViewById(R.id.RefundHarvested_reasonView);
		extistPriceView = (EditText) findViewById(R.id.RefundHarvested_extistPriceView);
		instructionsView = (EditText) findViewById(R.id.RefundHarvested_instructionsView);
		onlyRefundView = (CheckBox) findViewById(R.id.only_refund);
		notOnlyRefundView = (CheckBox) findViewById(R.id.not_only_refund);
		// A non-blank refrenceId means an existing application is loaded and the screen fills in
		// from the reply. Otherwise return-and-refund is locked in as the starting choice. Both
		// setChecked calls run before the listeners below are attached, so they do not fire, and
		// refundType keeps its default 1.
		if(StringUtils.isNotBlank(refrenceId)){
			notOnlyRefundView.setChecked(false);
			getApplyRefund();
		}else{
			notOnlyRefundView.setChecked(true);
			notOnlyRefundView.setClickable(false);
		}
		// Each listener acts only on becoming checked. It unchecks the other box and makes itself
		// unclickable, so exactly one box stays selected and the user can only switch, never
		// clear. Switching also clears reason and restores the placeholder, because reason indexes
		// a different list per refundType.
		onlyRefundView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 仅退款
							refundType = 0;
							
							// 默认退款原因为空
							reason = -1;
							reasonView.setText("选择退款原因");
							notOnlyRefundView.setChecked(false);

							onlyRefundView.setClickable(false);
							notOnlyRefundView.setClickable(true);
						}

					}
				});
		notOnlyRefundView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// 退货退款
							refundType = 1;
							// 默认退款原因为空
							reason = -1;
							reasonView.setText("选择退款原因");
							onlyRefundView.setChecked(false);

							notOnlyRefundView.setClickable(false);
							onlyRefundView.setClickable(true);
						}

					}
				});

		TextView submitBtView = (TextView) findViewById(R.id.RefundHarvested_submitBtView);

		// Any other type value leaves the layout's own title in place.
		if (type == 1) {
			titleView.setText("申请售后");
		} else if (type == 0) {
			titleView.setText("申请退款");
		} else if (type == 2) {
			titleView.setText("修改申请");
		}
		
		// The cap is concatenated as a double, so a total of 50 shows as 最多可退款￥50.0.
		extistPriceView.setHint("最多可退款￥"+totleAmount);
		backBtView.setOnClickListener(this);
		reasonBtView.setOnClickListener(this);
		submitBtView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			ApplicationRefundHarvestedAct.this.finish();
			break;
		case R.id.RefundHarvested_reasonBtView:
			reasonBtAction();
			break;
		case R.id.RefundHarvested_submitBtView:
			// Submission goes through a confirm dialog, and only its positive button reaches
			// submitBtAction.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle("温馨提示").setMessage("是否确认申请")
					.setNegativeButton("取消", null)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitBtAction();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	// 私有成员

	private LoadingDialog waitDialog;
	
	// Asks for the stored application under refrenceId, and the reply is handled as code 2 in
	// handle.
	private void getApplyRefund(){
		GetApplyRefundReq req = new GetApplyRefundReq() ;
		req.setUid(uid);
		req.setId(refrenceId);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 2, R.string.trade_getApplyRefund, req);
	}

	// 确认申请事件
	private void submitBtAction() {
		// A missing reason is detected by comparing the label with its placeholder text, which
		// both checkbox listeners restore.
		if (reasonView.getText().toString().equals("选择退款原因")) {
			Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
		}
		else if (StringUtils.isBlank(extistPriceView.getText().toString()
				.trim())) {
			Toast.makeText(mContext, "请输入退款金额", Toast.LENGTH_SHORT).show();
		} else if (NumberUtils.toDouble(extistPriceView.getText().toString().trim(), 0) > totleAmount) {
			Toast.makeText(mContext, "退款金额超出总额", Toast.LENGTH_SHORT).show();
		}else if (!(NumberUtils.toDouble(extistPriceView.getText().toString().trim(), 0) > 0)) {
			Toast.makeText(mContext, "退款金额必须大于0", Toast.LENGTH_SHORT).show();
		} 
		
		else {
			// New applications (types 0 and 1) are keyed by the order's refrenceId from data.
			// Edits (type 2) are keyed by the application id from the extras. The replies arrive
			// as codes 0 and 1 respectively.
			if(type !=2){
				ReqApplyRefund reqBean = new ReqApplyRefund();
				reqBean.setUid(uid);
				reqBean.setAmount(Double.valueOf(FormatUtil.formatPrice(Double
						.valueOf(extistPriceView.getText().toString().trim()))));
				reqBean.setContent(instructionsView.getText().toString());
				reqBean.setRefrenceId(data.getRefrenceId());
				// reason is a position in refundReasons when refundType is 0 or in returnReasons when it is 1.
				// For example, refundType 1 with index 2 means 收到商品破损.
				reqBean.setReason(reason);
				reqBean.setRefundType(refundType);
				U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.trade_applyRefund, reqBean);
			}else{
				ReqModifyRefund req = new ReqModifyRefund();
				req.setUid(uid);
				req.setId(refrenceId);
				req.setAmount(Double.valueOf(FormatUtil.formatPrice(Double.valueOf(extistPriceView.getText().toString().trim()))));
				req.setContent(instructionsView.getText().toString());
				req.setReason(reason);
				req.setRefundType(refundType);
				U4HttpData.reqHttpData(mContext, waitDialog, handle, 1, R.string.trade_modifyRefund, req);
			}
		}
		
	}

	// 显示退款原因按钮事件
	private void reasonBtAction() {
		// refundType 0 picks from refundReasons and any other value from returnReasons. The tapped position
		// becomes reason.
		if (refundType == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.AlertDialogCustom));
			builder.setItems(refundReasons, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					reasonView.setText(refundReasons[which]);
					reason = which;
				}
			});
			builder.show();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.AlertDialogCustom));
			builder.setItems(returnReasons, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					reasonView.setText(returnReasons[which]);
					reason = which;
				}
			});
			builder.show();
		}
	}

	// 消息处理事件
	private Handler handle = new Handler() {
		// For every code except 99, U4HttpData.filterErrorMsg runs first, and a null result skips
		// that case's handling entirely.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// An accepted apply closes the screen, while a rejected one keeps the form open with a
			// generic failure toast.
			case 0: {
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null) {
					int code = baseModel.getCode();
					if(code ==0) {
						Toast.makeText(mContext, "提交申请成功!", Toast.LENGTH_SHORT).show();	
						finish();
					}else {
						Toast.makeText(mContext, "提交申请失败!", Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			}
			// An accepted edit only shows a toast and leaves the screen open. A rejection shows
			// the server's message.
			case 1: {
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				if(baseModel != null) {
					int code = baseModel.getCode();
					if(code ==0) {
						Toast.makeText(mContext, "修改申请成功", Toast.LENGTH_SHORT).show();	
					}else {
						Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();	
					}
				}
				// The raw reply string is logged whatever the outcome, including when
				// filterErrorMsg returned null.
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			}
			// Fills the form from a stored application and then locks both checkboxes so the
			// refund type cannot change during the edit.
			case 2: {
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);

				if(baseModel != null) {
					int code = baseModel.getCode();
					GetApplyRefundRes beanResp = JSON.parseObject(baseModel.getRespData(), GetApplyRefundRes.class);
					if(code == 0) {
						RefundInfo info = beanResp.getData();
						refundType = info.getRefundType();
						if(refundType == 1) { // 退货退款
							// Checking a box fires its listener, which resets reason and the
							// label. The label and reason are therefore set only after setChecked,
							// or the loaded reason would be wiped.
							notOnlyRefundView.setChecked(true);
							// info.getReason() is used as an index into the list matching the
							// loaded refundType, as in reasonBtAction.
							reasonView.setText(returnReasons[info.getReason()]);
						}else { // 仅退款
							onlyRefundView.setChecked(true);
							reasonView.setText(refundReasons[info.getReason()]);
						}
						reason = info.getReason();
						notOnlyRefundView.setClickable(false);
						onlyRefundView.setClickable(false);
						extistPriceView.setText(String.valueOf(info.getAmount()));
						instructionsView.setText(info.getContent());
					}else {
						Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Code 99 only logs the raw reply string and touches no views.
			case 99: {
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
