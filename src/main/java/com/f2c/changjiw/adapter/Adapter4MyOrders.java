/*
 * Binds a list of ResOrdersBean orders to rows that each show a state label, price totals, one
 * child view per order item and up to two action buttons chosen by the order state. Each button
 * stores what its click handler needs (the order id or a ModelOrdersRefrenceId) as the view's tag,
 * so handlers read the tag rather than a row position. Pay, cancel and confirm-receipt clicks send
 * requests through U4HttpData. Their responses come back on one of two Handlers, told apart by the
 * message "what" code. A successful cancel removes the order from the shared list and redraws it.
 */
package com.f2c.changjiw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.PayOrderActivity;
import com.f2c.changjiw.comment.CommentActivity;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.trade.ModelOrdersItem;
import com.f2c.changjiw.entity.trade.ModelOrdersRefrenceId;
import com.f2c.changjiw.entity.trade.ReqCancelOrderBean;
import com.f2c.changjiw.entity.trade.ReqOrderBean;
import com.f2c.changjiw.entity.trade.ResOrderDetail;
import com.f2c.changjiw.entity.trade.ResOrderDetailBean;
import com.f2c.changjiw.entity.trade.ResOrdersBean;
import com.f2c.changjiw.entity.trade.ResOrdersItem;
import com.f2c.changjiw.my.MyLogisticsActivity;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Adapter4MyOrders extends ArrayAdapter{
	
	/**
	 * Used for inflating, dialogs, starting activities and reading preferences, so it must be an
	 * activity-capable context.
	 */
	private Context mContext;
	/**
	 * The same list passed to the superclass; deleteOrderById removes from it directly before
	 * notifyDataSetChanged.
	 */
	private List mList;
	private LayoutInflater mInflater;
	/**
	 * One loading dialog, passed to every U4HttpData request this adapter sends.
	 */
	private LoadingDialog waitDialog;

	public Adapter4MyOrders(Context context, int resource, List list) {
		super(context, resource, list);
		
		mContext = context;
		this.mList = list;
		mInflater =LayoutInflater.from(mContext);
		waitDialog=new LoadingDialog(mContext);
		// Read once here, with an empty string when no uid is stored; the cancel and receipt
		// requests and the pay bundle all use this value.
		uid=mContext.getSharedPreferences("user", Context.MODE_PRIVATE).
				getString("uid", "");	
	}
	
	public int getCount() {
		// Returns 0 for a null list so an adapter built without data shows no rows.
		return mList != null ? mList.size() : 0;
	}
	
	/**
	 * A single-slot array: each pay response overwrites slot 0 before the array is put in the
	 * bundle.
	 */
	private String[] orderIds= new String[1];
	private String uid;
	/**
	 * Set just before a cancel request is sent and read when its 101 response arrives, so the
	 * handler knows which order to remove.
	 */
	private String deleteId="";
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their subviews cached in a ViewHolder tag; recycled rows skip
		// the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_orders,null);
			holder.comNameView=(TextView) convertView.findViewById(R.id.Adapter_comNameView);
			holder.orderStateView=(TextView) convertView.findViewById(R.id.Adapter_orderStateView);
			holder.layoutView=(LinearLayout) convertView.findViewById(R.id.Adapter_layoutView);
			holder.projectNumView=(TextView) convertView.findViewById(R.id.Adapter_projectNumView);
			holder.allPriceView=(TextView) convertView.findViewById(R.id.Adapter_allPriceView);
			holder.postFeeView=(TextView) convertView.findViewById(R.id.Adapter_postFeeView);
			holder.buttonView=(LinearLayout) convertView.findViewById(R.id.ll_btn_view);
			holder.click0View=(TextView) convertView.findViewById(R.id.Adapter_click0View);
			holder.click1View=(TextView) convertView.findViewById(R.id.Adapter_click1View);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ResOrdersBean beanResp=(ResOrdersBean)mList.get(position);
		int itemSize=beanResp.getItems().size();
		
		holder.comNameView.setText(beanResp.getComName());
		int state=beanResp.getOrderState();
		// Final so the case 2 logistics listener can capture it.
		final String orderId=beanResp.getRefrenceId();
		switch(state){		
			// State 0 shows both buttons: the left one cancels and the right one pays, each tagged
			// with the order's reference id.
			case 0:
				holder.orderStateView.setText("待付款");
				
				holder.buttonView.setVisibility(View.VISIBLE);
				holder.click0View.setVisibility(View.VISIBLE);
				holder.click0View.setText("取消订单");
				holder.click0View.setTag(beanResp.getRefrenceId());
				holder.click0View.setOnClickListener(cancelOrderOnClick);
				
				holder.click1View.setVisibility(View.VISIBLE);
				holder.click1View.setText("付款");
				holder.click1View.setTag(beanResp.getRefrenceId());
				holder.click1View.setOnClickListener(payOrderOnClick);
				break;
			// State 1 hides the whole button bar, leaving no actions.
			case 1:
				holder.orderStateView.setText("待发货");
				
				holder.buttonView.setVisibility(View.GONE);
				holder.click0View.setVisibility(View.GONE);
				holder.click1View.setVisibility(View.GONE);
				break;			
			case 2:
				holder.orderStateView.setText("待收货");
				
				holder.buttonView.setVisibility(View.VISIBLE);
				holder.click0View.setText("查看物流");
				holder.click0View.setVisibility(View.VISIBLE);
				// A new listener is made per bind because it captures this row's orderId instead
				// of reading a tag.
				holder.click0View.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(mContext,MyLogisticsActivity.class);
						intent.putExtra("order_id", orderId);
						mContext.startActivity(intent);
					}
				});
				holder.click1View.setVisibility(View.VISIBLE);
				holder.click1View.setText("确认收货");
				holder.click1View.setTag(beanResp.getRefrenceId());
				holder.click1View.setOnClickListener(receiptOrderOnClick);
				break;
			// State 3 hides the left button and turns the right one into a comment button whose
			// tag is a model holding the order id and each item's id and image.
			case 3:
				holder.orderStateView.setText("已完成");
				
				holder.buttonView.setVisibility(View.VISIBLE);
				holder.click0View.setVisibility(View.GONE);
				holder.click1View.setVisibility(View.VISIBLE);
				holder.click1View.setText("评价");
				ModelOrdersRefrenceId model=new ModelOrdersRefrenceId();
				model.setOrderId(beanResp.getRefrenceId());
				
				// With no items, the model keeps only the order id and no item list is set on it.
				if (itemSize>0) {
					List<ModelOrdersItem> list=new ArrayList<ModelOrdersItem>();
					for(int i=0;i<itemSize;i++){
						ResOrdersItem itemBean=beanResp.getItems().get(i);
						ModelOrdersItem item=new ModelOrdersItem();
						item.setOrderItemId(itemBean.getRefrenceId());
						item.setProductImage(itemBean.getProductImage());
						list.add(i, item);
					}
					model.setOrderItem(list);
				}
				
				holder.click1View.setTag(model);
				holder.click1View.setOnClickListener(commentOnClick);
				break;			
			// States 4 and 5 hide the button bar and the left button.
			case 4:
				holder.orderStateView.setText("交易关闭");
				
				holder.buttonView.setVisibility(View.GONE);
				holder.click0View.setVisibility(View.GONE);
				break;
			case 5:
				holder.orderStateView.setText("已删除");
				
				holder.buttonView.setVisibility(View.GONE);
				holder.click0View.setVisibility(View.GONE);
				break;
		}
		
		holder.projectNumView.setText("共"+beanResp.getQuantity()+"个项目");
		holder.allPriceView.setText("￥"+beanResp.getAmount());
		holder.postFeeView.setText("(含运费￥"+beanResp.getPostFee()+")");
		
		// Child item views are rebuilt when the order has items, and cleared when it has none.
		if (itemSize>0) {
			otherLoadChildViews(holder.layoutView,beanResp.getItems());
		} else {
			holder.layoutView.removeAllViews();
		}

		holder.comNameView.setTag(beanResp.getRefrenceId());
		
		return convertView;
	}
	/**
	 * Requests the order's detail using the id from the button tag, with what code 0 so the
	 * response reaches handler.
	 */
	private OnClickListener payOrderOnClick=new OnClickListener(){
		@Override
		public void onClick(View v) {
			String orderId=v.getTag().toString();
			ReqOrderBean bean=new ReqOrderBean();
			bean.setId(orderId);
			U4HttpData.reqHttpData(mContext, waitDialog, handler,
					0, R.string.trade_getOrder,bean);
		}
	};
	/**
	 * Handles the detail response for payment: what 0 opens PayOrderActivity, what 99 logs the
	 * message object as a string.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			    case 0:
			        // Continues only when filterErrorMsg returns a model; the JSON in its respData
			        // is then parsed into ResOrderDetailBean.
			        BaseResp4Root model=U4HttpData.filterErrorMsg(mContext, msg);
			        if (model!=null) {
			        	ResOrderDetailBean beanResp=JSON.parseObject(model.getRespData(), ResOrderDetailBean.class);
			        	if (beanResp!=null) {
							ResOrderDetail data=beanResp.getData();
							if (data!=null) {
								Intent intent = new Intent(mContext, PayOrderActivity.class); 
			                    Bundle bundle = new Bundle();
			                    // Takes the product name from the first item and, further down,
			                    // the content of the first log entry, so both lists must be
			                    // non-empty.
			                    bundle.putString("productName", data.getItems().get(0).getProductName());
			                    // Balance payment starts checked, with the order's balance fee and
			                    // total amount passed alongside.
			                    bundle.putBoolean("isBalancePayChecked", true);
			                    bundle.putDouble("balanceAmount", data.getBalanceFee());
			                    bundle.putDouble("totalAmount", data.getAmount());
			                    bundle.putString("uid", uid);
			                    bundle.putString("userName", data.getReceiverName());
			                    bundle.putString("phone", data.getReceiverMobile());
			                    bundle.putString("address",data.getReceiverAddress());
			                    bundle.putString("order_content_id", data.getLogs().get(0).getContent());
			                    
			                    orderIds[0]=data.getRefrenceId();
			                    bundle.putStringArray("orderIds",orderIds);
			                    intent.putExtras(bundle);
			                    mContext.startActivity(intent);
							}
			        	}
			        }			        
			        break;
			    case 99:
			        String result=(String)msg.obj;
			        Log.e("result:",result);
			        break;
			}
		}			
	};
	/**
	 * Asks for confirmation before cancelling. The positive button only dismisses; the negative
	 * button sends the cancel request with what code 101 to handle.
	 */
	private OnClickListener cancelOrderOnClick=new OnClickListener(){
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("确定取消订单吗？");
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The view is final so this inner callback can read its tag, the order
						// reference id set in getView.
						String id=v.getTag().toString();
				        ReqCancelOrderBean reqBean=new ReqCancelOrderBean();
				        reqBean.setUid(uid);
				        reqBean.setId(id);
				        
				        deleteId=id;
				        U4HttpData.reqHttpData(mContext, waitDialog, handle, 101, R.string.trade_cancelOrder,reqBean);
				      }
			    });
			builder.show();
		}			
	};
	/**
	 * Receives the cancel (101) and receipt (102) responses; 99 logs the message object. A
	 * response acts only when filterErrorMsg returns a model whose code is 0.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				String result = (String) msg.obj;
				Log.e("result:", result);
				break;
			case 101:
				BaseResp4Root cancelModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (cancelModel!=null) {
				    int code=cancelModel.getCode();
				    if (code==0) {
						// Removes the order from mList first, then notifies so the list redraws
						// without the cancelled row.
						deleteOrderById(deleteId);
						notifyDataSetChanged();
						
						Toast.makeText(mContext, "成功取消订单", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 102:
				BaseResp4Root receiptModel = U4HttpData.filterErrorMsg(mContext, msg);
				if (receiptModel!=null) {
				    int code=receiptModel.getCode();
				    if (code==0) {						
						// On success it only shows a toast; the list data and row state are left
						// as they were.
						Toast.makeText(mContext, "成功确认收货", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	/**
	 * Same confirmation layout as cancel, but sends a receipt request with what code 102, reusing
	 * ReqCancelOrderBean for the uid and order id.
	 */
	private OnClickListener receiptOrderOnClick=new OnClickListener(){
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("温馨提示");
			builder.setMessage("确认收货吗？");
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String id=v.getTag().toString();
				        ReqCancelOrderBean reqBean=new ReqCancelOrderBean();
				        reqBean.setUid(uid);
				        reqBean.setId(id);
				        
				        U4HttpData.reqHttpData(mContext, waitDialog, handle, 102, R.string.trade_receiptOrder,reqBean);
				      }
			    });
			builder.show();
		}			
	};
	private OnClickListener commentOnClick=new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the ModelOrdersRefrenceId built in getView's state 3 case; it is passed
			// to CommentActivity under "RefrenceId" with "come" set to true.
			ModelOrdersRefrenceId model=(ModelOrdersRefrenceId)v.getTag();
				        
			Intent intent=new Intent(mContext,CommentActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("RefrenceId", model);
			bundle.putBoolean("come", true);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}			
	};
	/**
	 * Clears the container, then inflates one item_orders view per item and fills it. Views are
	 * not reused across binds.
	 */
	private void otherLoadChildViews(LinearLayout layout,List list){
		layout.removeAllViews();
		if(list != null && list.size() >0){
			for(int i=0;i<list.size();i++){
				ResOrdersItem itemBean=(ResOrdersItem) list.get(i);
				
				OtherViewHolder otherHolder = new OtherViewHolder();
				View view = mInflater.inflate(R.layout.item_orders, null);
				otherHolder.imgView=(ImageView) view.findViewById(R.id.Adapter_imgView);
				otherHolder.productNameView=(TextView) view.findViewById(R.id.Adapter_productNameView);
				otherHolder.colorSizeView=(TextView) view.findViewById(R.id.Adapter_colorSizeView);
				otherHolder.salePriceView=(TextView) view.findViewById(R.id.Adapter_salePriceView);
				otherHolder.saleNumView=(TextView) view.findViewById(R.id.Adapter_saleNumView);
				otherHolder.productStatceView=(TextView) view.findViewById(R.id.Adapter_productStatceView);

				view.setTag(otherHolder);
			
				otherHolder.productNameView.setText(itemBean.getProductName());
				otherHolder.colorSizeView.setText(itemBean.getColorSize());
				otherHolder.salePriceView.setText("￥"+itemBean.getSalePrice());
				otherHolder.saleNumView.setText("x"+itemBean.getSaleNumber());
				// The image is loaded only when a URL is present, so an item without one keeps
				// whatever the inflated layout shows.
				if (itemBean.getProductImage()!=null) {					
					UILUtils.displayImage(mContext, itemBean.getProductImage(), otherHolder.imgView);	
				}

				layout.addView(view);
			}
		}
	}
	/**
	 * Linear scan that removes the first order whose reference id equals id and then stops;
	 * nothing changes when none matches. The id must be non-null since equals is called on it.
	 */
	private void deleteOrderById(String id){
		for(int i=0;i<mList.size();i++){
			ResOrdersBean beanResp=(ResOrdersBean)mList.get(i);
			if (id.equals(beanResp.getRefrenceId())) {
				mList.remove(i);
				break;
			}
		}
	}
	
	public static class ViewHolder {
		public TextView comNameView;
		public TextView orderStateView;
		public LinearLayout layoutView;
		public TextView projectNumView;
		public TextView allPriceView;
		public TextView postFeeView;
		public LinearLayout buttonView;
		public TextView click0View;
		public TextView click1View;
	}
	public static class OtherViewHolder {
		public ImageView imgView;
		public TextView productNameView;
		public TextView colorSizeView;
		public TextView salePriceView;
		public TextView saleNumView;
		public TextView productStatceView;
	}
	
}
