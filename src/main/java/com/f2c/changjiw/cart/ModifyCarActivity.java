/*
 * Lets the user change the colour, size and quantity of one product line, then saves the change to
 * the cart, adds the product to the cart, hands the choice back to the caller, or goes on to order
 * submission. onCreate reads the item and the mode from the intent extras, fills the header views,
 * then requests the product's attributes. The handler builds a grid of selectable attribute items
 * from that reply and pre-highlights the ones matching the item's current colour and size. Taps
 * update the attr list and the shown colour and size; submit matches the selected item ids against
 * the price entries to pick a SKU, then sends or passes on beanReq.
 */
package com.f2c.changjiw.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.activity.SubmitOrderActivity;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.ModelAttributesBean;
import com.f2c.changjiw.entity.product.RequestGetAttributes;
import com.f2c.changjiw.entity.product.ResGetAttributesAttrs;
import com.f2c.changjiw.entity.product.ResGetAttributesAttrsItem;
import com.f2c.changjiw.entity.product.ResGetAttributesBean;
import com.f2c.changjiw.entity.product.ResGetAttributesData;
import com.f2c.changjiw.entity.product.ResGetAttributesPrice;
import com.f2c.changjiw.entity.trade.ReqAddCart;
import com.f2c.changjiw.entity.trade.ReqModifyCarBean;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ModifyCarActivity extends Activity implements View.OnClickListener{
	private ModifyCarActivity mContext;
	private String totalPrice;
	private List<ResGetAttributesPrice> priceList;
	private ResGetCarsItem data;
	private LinearLayout modifyCartView;
	private TextView tvProductName;
	private TextView saleNumView;
	private TextView salePriceView;
	private LinearLayout layoutView;
	private TextView numView;
	private LoadingDialog waitDialog;
	private String skuId = "";
	private int count = 1;
	/**
	 * Selected attribute items: the id is the group's index in the attribute list and refrenceId
	 * is the item's id. itemOnClick removes a group's entries before adding the new pick, and
	 * submitBtAction compares these ids with each price entry's item ids.
	 */
	private List<ModelAttributesBean> attr = new ArrayList<ModelAttributesBean>();
	/**
	 * Scratch list used by the SKU match in submitBtAction; it is emptied after each price entry
	 * is checked.
	 */
	private List<String> tagsAtts = new ArrayList<String>();
	private ReqModifyCarBean beanReq = new ReqModifyCarBean();
	/**
	 * Current colour and size names. They start from the cart item's colorSize, change on taps,
	 * and are joined with a space into the colorSize extra handed back to the caller.
	 */
	private String comingSize = "";
	private String comingColor = "";
	private TextView tvColor;
	private TextView tvSize;
	/**
	 * Chooses what submit does for items not from the cart: 0 returns the selection, 1 adds the
	 * item to the cart, 2 opens order submission. It is 0 when the extra is absent.
	 */
	private int kind = 0;
	private String factoryId;
	private String factoryName;
	/**
	 * Highlighted item TextView for group 0; lastView1 serves every other group. Each is cleared
	 * when another item in its slot is picked.
	 */
	private TextView lastView0;
	private TextView lastView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.act_modify_car);
		waitDialog = new LoadingDialog(mContext);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			kind = bundle.getInt("kind");
			data = (ResGetCarsItem) bundle.getSerializable("ResGetCarsItem");
			// skuId starts as the item's current SKU and keeps it unless submit finds a matching
			// price entry; count is seeded from the item's number.
			skuId = data.getSkuId();
			count = data.getNumber();
			calculatePrice(data.getNumber());
			factoryId = bundle.getString("factory_id");
			factoryName = bundle.getString("factory_name");
		}
		initView();
		loadDataView();
	}
	
	private void initView() {
		modifyCartView = (LinearLayout) findViewById(R.id.ll_modify_cart);
		modifyCartView.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout backBtView = (LinearLayout) findViewById(R.id.ModifyCar_backBtView);
		ImageView imgView = (ImageView) findViewById(R.id.ModifyCar_imgView);
		tvProductName = (TextView) findViewById(R.id.ModifyCar_productNameView);
		tvColor = (TextView) findViewById(R.id.tv_color);
		tvSize = (TextView) findViewById(R.id.tv_size);
		salePriceView = (TextView) findViewById(R.id.ModifyCar_salePriceView);
		saleNumView = (TextView) findViewById(R.id.ModifyCar_saleNumView);
		layoutView = (LinearLayout) findViewById(R.id.ModifyCar_layoutView);
		TextView reduceView = (TextView) findViewById(R.id.ModifyCar_reduceView);
		numView = (TextView) findViewById(R.id.ModifyCar_numView);
		TextView addView = (TextView) findViewById(R.id.ModifyCar_addView);
		TextView submitBtView = (TextView) findViewById(R.id.ModifyCar_submitBtView);
		
		tvProductName.setText(data.getProductName());
		if(StringUtils.isNotBlank(data.getColorSize())){
			// "colour size", as the cart shows it.
			String[] colorSize = data.getColorSize().trim().split("\\s+");
			comingColor = colorSize[0];
			// A single word gives a colour with an empty size, which submit rejects until a size
			// is tapped.
			comingSize = colorSize.length > 1 ? colorSize[1] : "";
			tvColor.setText(comingColor);
			tvSize.setText(comingSize);
		}
		SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
		int level =sp.getInt("level", 4);
		// Level 4 is also the default when no level is stored, and it always shows the regular
		// price. Other levels show the VIP price unless it is 0.0.
		if (level == 4) {
			salePriceView.setText("￥" + data.getPrice());
		} else {
			if(data.getVipPrice() == 0.0){
				salePriceView.setText("￥" + data.getPrice());
			}else{
				salePriceView.setText("￥" + data.getVipPrice());
			}
		}

		saleNumView.setText("x" + data.getNumber());
		if (data.getProductImage() != null
				&& data.getProductImage().length() > 0) {
			UILUtils.displayImage(mContext, data.getProductImage(), imgView);
		}
		numView.setText(data.getNumber() + "");
		backBtView.setOnClickListener(this);
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		submitBtView.setOnClickListener(this);
	}
	
	private void loadDataView() {
		RequestGetAttributes beanReq = new RequestGetAttributes();
		beanReq.setId(data.getRefrenceId());
		// The reply returns to the handler as message 1, which builds the attribute grid.
		U4HttpData.reqHttpData(mContext, waitDialog, handler,
				1, R.string.product_getAttributes, beanReq);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			    BaseResp4Root model = null;
			    int code;
			    String dmsg;
			switch (msg.what) {
			case 0:
				// Reply to the modifyCar request that submit sends for items from the cart. On
				// code 0 the activity returns result code 40001 with the request bean and the
				// "colour size" string. Any other code shows the server message and keeps the
				// screen open.
				BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
				code = baseModel.getCode();
				dmsg = baseModel.getMsg();
				if(code == 0){
					Toast.makeText(mContext, "选择成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// beanReq here is the field filled in submitBtAction, not the local request in
					// loadDataView.
					bundle.putSerializable("ReqModifyCarBean", beanReq);
					bundle.putString("colorSize", comingColor + " " + comingSize);
					intent.putExtras(bundle);
					setResult(40001, intent);
					finish();
				}else{
					Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				// When filterErrorMsg gives null, the grid is not built.
				model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model != null) {
					getAttributesData(model.getRespData());
				}
				break;
//添加购物车
			case 101:
				// Add-to-cart reply for kind 1; it works like case 0 but also returns kind.
				model = U4HttpData.filterErrorMsg(mContext, msg);
				if (model != null) {
					code = model.getCode();
					dmsg = model.getMsg();
					if(code == 0){
						Toast.makeText(mContext, "成功添加至购物车！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ReqModifyCarBean", beanReq);
						bundle.putString("colorSize", comingColor + " " + comingSize);
						bundle.putInt("kind", kind);
						intent.putExtras(bundle);
						setResult(40001, intent);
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
			default:
				break;
			}

		};
	};
	
	private View.OnClickListener itemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener sits on each item's wrapper layout, whose tag is the item bean. The
			// wrapper's first child is the TextView tagged "group:row:column" by
			// getAttributesData, so "1:0:2" is the third item of the first row in the second
			// group.
			LinearLayout layout = (LinearLayout) v;
			TextView textView = (TextView) layout.getChildAt(0);
			String tag_S = textView.getTag().toString().trim();
			String[] tagSplit = tag_S.split(":");
			int groupIndex = Integer.valueOf(tagSplit[0]);
			int rowIndex = Integer.valueOf(tagSplit[1]);
			int columnIndex = Integer.valueOf(tagSplit[2]);
			ResGetAttributesAttrsItem itemBean = (ResGetAttributesAttrsItem) layout.getTag();
			// Earlier picks from the same group are dropped so that the new pick replaces them.
			if(attr.size()>0){
				for(int i=0;i<attr.size();i++){
					ModelAttributesBean at = attr.get(i);
					if(groupIndex == at.getId()){
						attr.remove(at);
					}
				}
				}
			
			// Walks the tree built in getAttributesData. layoutView holds one view per group,
			// child 1 of that view is taken as the row container, and each row's child 0 holds the
			// item wrappers. Each wrapper's child 0 is the TextView.
			for (int i = 0; i < layoutView.getChildCount(); i++) {
				LinearLayout view = (LinearLayout) layoutView.getChildAt(i);
				LinearLayout child = (LinearLayout) view.getChildAt(1);
				if(groupIndex ==i){
					for (int j = 0; j < child.getChildCount(); j++) {
						LinearLayout lays = (LinearLayout) child.getChildAt(j);
						LinearLayout lay1 = (LinearLayout) lays.getChildAt(0);
						if(rowIndex ==j){
							for(int k=0;k<lay1.getChildCount();k++){
								LinearLayout lay = (LinearLayout) lay1.getChildAt(k);
								TextView tv = (TextView) lay.getChildAt(0);
								if(columnIndex == k){
									// Group 0 keeps its highlight in lastView0 and every other
									// group shares lastView1, so only the previous highlight in
									// the matching slot is cleared.
									if(i==0){
										if(lastView0 !=null){
											lastView0.setSelected(false);
											lastView0.setTextColor(mContext.getResources().getColor(R.color.gray));
									        lastView0.setBackgroundResource(R.drawable.bt_gray_stroke);
										}
										lastView0 = tv;
									}else{
										if(lastView1 !=null){
											lastView1.setSelected(false);
											lastView1.setTextColor(mContext.getResources().getColor(R.color.gray));
									        lastView1.setBackgroundResource(R.drawable.bt_gray_stroke);
										}
										lastView1 = tv;
									}
									tv.setSelected(true);
									tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
									tv.setBackgroundResource(R.drawable.bt_red_stroke);
									ModelAttributesBean bean = new ModelAttributesBean();
									bean.setId(groupIndex);
									bean.setRefrenceId(itemBean.getRefrenceId());
									attr.add(bean);
									
									// Group 0 is treated as colour and group 1 as size; picks in
									// any further group only change attr.
									if(groupIndex ==0){
										tvColor.setText(itemBean.getName());
										comingColor = itemBean.getName();
									}else if(groupIndex == 1){
										tvSize.setText(itemBean.getName());
										comingSize = itemBean.getName();
									}
								}
							}
						}
					}
					// Only one group index can match, so the scan stops after it.
					break;
				}
				}
		}
	};
	
	private void getAttributesData(String respData) {
		try {
			// A parse failure or a null in the reply falls into the catch and shows a toast,
			// leaving any groups already added in place.
			ResGetAttributesBean beanResp = JSON.parseObject(respData,
					ResGetAttributesBean.class);
			ResGetAttributesData beanData = beanResp.getData();
			// Kept for the SKU match in submitBtAction.
			priceList = beanData.getPrices();
			List<ResGetAttributesAttrs> attrsList = beanData.getAttrs();
			if (attrsList.size() > 0) {
				LinearLayout.LayoutParams layoutParams = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				for (int i = 0; i < attrsList.size(); i++) {
					ResGetAttributesAttrs attrs = attrsList.get(i);
					View attrsView = LayoutInflater.from(mContext).inflate(
							R.layout.item_modify_attrs, null);
					TextView itemAttrsView = (TextView) attrsView
							.findViewById(R.id.ItemAttrsView);
					LinearLayout itemLayoutView = (LinearLayout) attrsView
							.findViewById(R.id.ItemLayoutView);
					itemAttrsView.setText(attrs.getName());

					List<ResGetAttributesAttrsItem> items = attrs.getItems();
					if (items.size() > 0) {
						// Minimum item width is a third of the screen width after 55 pixels are
						// taken off: a width of 1080 gives (1080 - 55) / 3 = 341.
						int width = (this.getWindowManager().getDefaultDisplay()
								.getWidth() - 55) / 3;

						// three items per row
						int rowNum = (items.size() + 2) / 3;
						for (int k = 0; k < rowNum; k++) {
							View attrs1View = LayoutInflater
									.from(mContext)
									.inflate(R.layout.item_modify_attrs_items, null);
							LinearLayout itemLayout1View = (LinearLayout) attrs1View
									.findViewById(R.id.item_layout_view_items);
							// Row k covers items 3k to 3k+2, and the bound check leaves the last
							// row short: row 2 of 7 items holds only item 6.
							for (int j = k * 3; j < k * 3 + 3; j++) {
								if (j < items.size()) {
									ResGetAttributesAttrsItem itemsBean = items.get(j);
									LayoutInflater inflater = (LayoutInflater) this
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View convertView = inflater.inflate(
											R.layout.items_attrs, null);
									TextView AttrsView = (TextView) convertView.findViewById(R.id.AttrsView);
									// Each name is checked against both the current colour and the
									// current size, in every group. Matches take over lastView0 or
									// lastView1, so the grid opens showing the cart item's current
									// choice.
									if(comingColor.equals(itemsBean.getName())){
										lastView0 = AttrsView;
										AttrsView.setSelected(true);
										AttrsView.setTextColor(mContext.getResources().getColor(R.color.main_color));
										AttrsView.setBackgroundResource(R.drawable.bt_red_stroke);
									}
									if(comingSize.equals(itemsBean.getName())){
										lastView1 = AttrsView;
										AttrsView.setSelected(true);
										AttrsView.setTextColor(mContext.getResources().getColor(R.color.main_color));
										AttrsView.setBackgroundResource(R.drawable.bt_red_stroke);
									}
									// A highlighted item also counts as picked for the SKU match.
									if(AttrsView.isSelected()){
										ModelAttributesBean picked = new ModelAttributesBean();
										// The group index is stored as the id so that a later tap
										// in the same group can remove this entry.
										picked.setId(i);
										picked.setRefrenceId(itemsBean.getRefrenceId());
										attr.add(picked);
									}
									AttrsView.setText(itemsBean.getName());
									AttrsView.setMinimumWidth(width);
									convertView.setPadding(0, 3, 15, 3);
									// The wrapper carries the item bean that itemOnClick reads
									// back.
									convertView.setTag(itemsBean);
									// attribute index : row : column
									String tag = i + ":" + k + ":" + (j - k * 3);
									AttrsView.setTag(tag);
									itemLayout1View.addView(convertView);
								}
							}
							// Listeners go on the wrappers, not on the TextViews, which matches
							// the cast in itemOnClick.
							for (int m = 0; m < itemLayout1View.getChildCount(); m++) {
								itemLayout1View.getChildAt(m).setOnClickListener(itemOnClick);
							}
							itemLayoutView.addView(attrs1View);
						}
					}
					layoutView.addView(attrsView,layoutParams);
				}
			} 
		} catch (Exception e) {
			Toast.makeText(mContext, "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ModifyCar_backBtView:
			finish();
			break;
		case R.id.ModifyCar_reduceView:
			reduceBtAction();
			break;
		case R.id.ModifyCar_addView:
			addBtAction();
			break;
		case R.id.ModifyCar_submitBtView:
			submitBtAction();
			break;

		default:
			break;
		}
	}
	
	private void submitBtAction(){
		SharedPreferences sp = mContext.getSharedPreferences("user",
				MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		// Both a colour name and a size name are required; nothing is sent otherwise.
		if (StringUtils.isBlank(comingColor) || StringUtils.isBlank(comingSize)) {
			Toast.makeText(mContext, "请选择颜色和尺码!", Toast.LENGTH_SHORT).show();
		}else{
			// For each price entry, tagsAtts collects the selected ids found among that entry's
			// item ids, at most once per entry id. The entry matches when that count equals attr's
			// size: picks {A,B} against [A,B] give 2 of 2, but against [A,C] only 1. A later match
			// overwrites an earlier one.
			if(priceList.size()>0){
				for(int i=0;i<priceList.size();i++){
					List<String> aiList = priceList.get(i).getAttrItemIds();
					for(int j=0;j<aiList.size();j++){
						String attrIds = aiList.get(j);
						for(int k=0;k<attr.size();k++){
							String id = attr.get(k).getRefrenceId();
							if(id.equals(attrIds)){
								tagsAtts.add(id);
								break;
							}
						}
					}
					if(tagsAtts.size() == attr.size() && tagsAtts.size()!=0){
						skuId = priceList.get(i).getSkuId();
					}
					// Cleared for each entry so that counts do not carry over.
					tagsAtts.clear();
				}
			}
			beanReq.setUid(uid);
			beanReq.setPid(data.getRefrenceId());
			beanReq.setCarId(data.getCarId());
			beanReq.setSkuId(skuId);
			// The number is first set from the count field, then replaced by the quantity shown in
			// numView, read into a local that shadows the field.
			beanReq.setNumber(count);
			// The regular price is sent as a string here, whatever the user's level.
			beanReq.setPrice(String.valueOf(data.getPrice()));
			int count = Integer.valueOf(numView.getText().toString());
			beanReq.setNumber(count);
			// Cart items are saved on the server, with the reply arriving as message 0; all other
			// items follow kind.
			if(data.isFromCart()){
				U4HttpData.reqHttpData(mContext, waitDialog, handler,
						0, R.string.trade_modifyCar, beanReq);
			}else{
				if(kind==0){
				// Kind 0 sends nothing and hands the selection straight back with result code
				// 40001.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ReqModifyCarBean", beanReq);
				bundle.putString("colorSize", comingColor + " " + comingSize);
				bundle.putInt("kind", kind);
				intent.putExtras(bundle);
				setResult(40001, intent);
				finish();
				}else if(kind == 1){
					ReqAddCart reqBean = new ReqAddCart();
					reqBean.setUid(uid);
					reqBean.setPid(data.getRefrenceId());
					reqBean.setSkuId(skuId);
					int level = sp.getInt("level", 4);
					// The price shown: a VIP price of 0.0 stands for none.
					if (level == 4 || data.getVipPrice() == 0.0) {
						reqBean.setPrice(data
								.getPrice());
					} else {
						reqBean.setPrice(data.getVipPrice());
					}
					reqBean.setCount(Integer.valueOf(numView.getText().toString()));
					// The reply arrives as message 101.
					U4HttpData.reqHttpData(this, waitDialog, handler, 101, R.string.trade_addCar, reqBean);
				}else if(kind == 2){
					// Kind 2 wraps the item in a list holding one factory with one item and passes
					// it as "cartItemList". It starts SubmitOrderActivity without finishing this
					// screen.
					Intent intent = new Intent(this, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putBoolean("fromCart", false);
					List<ResGetCars> cartItemList =new ArrayList<ResGetCars>();
					ResGetCars cartItem = new ResGetCars();
					cartItem.setRefrenceId(factoryId);
					cartItem.setComName(factoryName);
					ResGetCarsItem productItem = new ResGetCarsItem();
					productItem.setRefrenceId(data.getRefrenceId());
					productItem.setProductName(data.getProductName());
					productItem.setProductImage(data.getProductImage());
					productItem.setColorSize(comingColor + " " + comingSize);
					productItem.setSkuId(skuId);
					productItem.setNumber(Integer.valueOf(numView.getText().toString()));
					int level = sp.getInt("level", 4);
					if (level == 4 || data.getVipPrice() == 0.0) {
						productItem.setPrice(data.getPrice());
					} else {
						productItem.setPrice(data.getVipPrice());
					}
					
					List<ResGetCarsItem> productItemList = new ArrayList<ResGetCarsItem>();
					productItemList.add(productItem);
					cartItem.setItems(productItemList);
					cartItemList.add(cartItem);
					bundle.putSerializable("cartItemList", (Serializable) cartItemList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	private void reduceBtAction() {
		count =  Integer.valueOf(numView.getText().toString());
		// The quantity never goes below 1, while adding has no upper bound.
		if(count == 1){
			Toast.makeText(mContext, "亲，您的数量不能再少咯!", Toast.LENGTH_SHORT).show();
		}else{
			count--;
			numView.setText(count + "");
			saleNumView.setText("x" + count);
			calculatePrice(count);
		}
	}
	
	private void addBtAction() {
		count =  Integer.valueOf(numView.getText().toString());
		count++;
		numView.setText(count + "");
		saleNumView.setText("x" + count);
		calculatePrice(count);
	}
	
	private void calculatePrice(int count){
		// totalPrice is the regular unit price times count, kept as a string: 2 × 10.5 gives
		// "21.0". The VIP price is not used.
		double price = data.getPrice();
		totalPrice = count*price + "";
	}
}
