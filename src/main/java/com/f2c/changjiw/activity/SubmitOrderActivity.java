/*
 * Drives the order confirmation screen: it loads the buyer's default address, fetches fresh prices
 * for the cart lines it was handed, rebuilds one block per shop, requests each shop's postage, and
 * then creates the order and takes payment. Every network call goes through U4HttpData and returns
 * on one of four Handlers, and the message "what" code picks the branch, so the screen advances by
 * chaining replies: default address leads to prices, prices lead to postage requests and account
 * extras. Payment has three routes: balance or mall coupon behind a pay-password popup, or a
 * Ping++ charge for the chosen channel. All of these share the amount fields (totalAmount,
 * totalPostage, couponOff, balanceAmount, couponAmount), whose values depend on which replies have
 * already arrived.
 */
package com.f2c.changjiw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.product.ProductPrice;
import com.f2c.changjiw.entity.product.ProductPriceRes;
import com.f2c.changjiw.entity.product.ReqGoodPrice;
import com.f2c.changjiw.entity.trade.Coupon;
import com.f2c.changjiw.entity.trade.Product;
import com.f2c.changjiw.entity.trade.ReqBalancePay;
import com.f2c.changjiw.entity.trade.ReqCreateOrder;
import com.f2c.changjiw.entity.trade.ReqGetDefaultAddress;
import com.f2c.changjiw.entity.trade.ReqGetPayCharge;
import com.f2c.changjiw.entity.trade.ReqGetPostFee;
import com.f2c.changjiw.entity.trade.ReqGetUserCouponList;
import com.f2c.changjiw.entity.trade.ReqOrderItem;
import com.f2c.changjiw.entity.trade.ResBalancePay;
import com.f2c.changjiw.entity.trade.ResCreateOrder;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.entity.trade.ResGetDefaultAddress;
import com.f2c.changjiw.entity.trade.ResGetPayCharge;
import com.f2c.changjiw.entity.trade.ResGetPostFee;
import com.f2c.changjiw.entity.trade.ResGetUserCouponList;
import com.f2c.changjiw.entity.user.Address;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserExtReq;
import com.f2c.changjiw.entity.user.UserExtRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.entity.user.UserReq;
import com.f2c.changjiw.entity.user.UserRes;
import com.f2c.changjiw.my.AddShipAddressActivity;
import com.f2c.changjiw.my.ChooseShipAddressActivity;
import com.f2c.changjiw.my.CouponActivity;
import com.f2c.changjiw.my.MyOrderDetailActivity;
import com.f2c.changjiw.my.MyOrdersListActivity;
import com.f2c.changjiw.my.PayPassModActivity;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.NetUtil;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Handles clicks for the top-level views and for the password popup's close and confirm views,
 * telling them apart by view id in onClick.
 */
public class SubmitOrderActivity extends Activity implements OnClickListener {
    private SubmitOrderActivity mContext;
    private LoadingDialog waitDialog;
	private static final int REQUEST_CODE_PAYMENT = 1;
    private ImageView ivBack,ivClose;
	private LinearLayout chooseAddressView,addAddressView,layoutView,promptView,inputPayPwdView,couponView;
	private EditText etPayPwd,etNote;
	private RelativeLayout topView;
	private TextView tvSubmitOrder,tvContact,tvPhone,tvAddress,balanceView,tvRealPayment,tvPostage,postageView,tvCouponAmount,tvShopCoupon,tvBalance,tvConfirm;
	private TextView explainView,couponsView,tvPayPwdTip;
    private ImageView closeBtn;
	private CheckBox chkBalance, chkCoupon, chkAliPay, chkWechatPay;
	private LinearLayout submitOrderView,payPwdView,payPwdTipView,btnShopCoupon;
	private PopupWindow popupWindow;

	/**
	 * Passed through as-is to the create-order request's fromCar flag.
	 */
	private Boolean fromCart;
	private String productName;
	/**
	 * Set to "alipay" or "wx" by the two third-party check boxes. Unchecking a box does not clear
	 * it, so it keeps the last channel picked.
	 */
	private String channel;
	/**
	 * Charge string from the pay-charge reply. PaymentTask hands it to Ping++.
	 */
	private String charge;
	/**
	 * Member level read from preferences. It defaults to 4 when unset. Any level other than 4 is
	 * priced at the vip price.
	 */
	private int level;
	/**
	 * Amount still owed after a balance or coupon payment. When it is above zero it replaces
	 * totalAmount in the payment request.
	 */
	private double toAmount = 0.00;
	/**
	 * One entry per shop, each holding its cart lines. It comes from the launching intent and may
	 * be null.
	 */
	private List<ResGetCars> cartItemList = new ArrayList<ResGetCars>();
	/**
	 * One request item per shop that has lines. It is rebuilt on each price reply, in the same
	 * order as the shop views in layoutView.
	 */
	private List<ReqOrderItem> orderItemList = new ArrayList<ReqOrderItem>();
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private UserInfo user;
	private UserExtInfo userExt;
	private Address address;
	private double balanceAmount = 0.00;
	private double couponAmount = 0.00;
	/**
	 * Sum of the shop subtotals less the chosen coupon. This is what verification compares and
	 * what the order's payment field carries.
	 */
	private double totalAmount = 0.00;
	/**
	 * Sum of the postage replies. It is reset on each price reply and sent as the order's post
	 * fee.
	 */
	private double totalPostage = 0.00;
	private double postFee;
	/**
	 * Id of the one coupon chosen, or null. It is sent with the create-order request.
	 */
	private String couponId;
	// The amount of the coupon couponId names, as it is taken off totalAmount.
	private double couponOff = 0.00;
	private SharedPreferences preferences;
	private String uid;
	/**
	 * Product ids of every cart line. They are sent to the coupon screen so it can offer coupons
	 * that fit these goods.
	 */
	private String[] pids;
	/**
	 * Ids returned by create-order. When non-null they let a later submit skip order creation and
	 * go straight to payment.
	 */
	private String[] orderIds = null;

	/**
	 * These two flags mirror the balance and coupon check boxes, which the listeners keep mutually
	 * exclusive.
	 */
	private boolean isBalancePayChecked = false;
	private boolean isCouponPayChecked = false;
	private boolean isFirst = true;
	private List<String> shopId = new ArrayList<String>();
	private double vipTotlePrice = 0.00;
	/**
	 * Price-query payload, one entry per cart line across all shops. It is rebuilt by
	 * getNewGoodPrice.
	 */
	private List<ReqGoodPrice> lists = new ArrayList<>();
	/**
	 * Counts postage replies received. When it reaches the shop count, the total is shown and the
	 * counter resets to zero.
	 */
	private Integer index = 0;
	/**
	 * Each shop's postage label, by position. A postage reply's what code indexes into this list.
	 */
	private List<TextView> postageList = new ArrayList<TextView>();
	/**
	 * Address the current orderIds were created for. It starts empty, so the first submit always
	 * creates an order.
	 */
	private String addressId = "";
    /**
     * Binds the views and wires the mutually exclusive check boxes, then starts the load chain.
     * The user-info request and the default-address request are both sent from here, and their
     * replies may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
		mContext = this;
        waitDialog = new LoadingDialog(mContext);
        // 开启 Ping++ Debug 模式
		PingppLog.DEBUG = true;

		// Preferences file "user" supplies the member level here, and later the hasPayPwd flag
		// that the password checks fall back on.
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		level = preferences.getInt("level", 4);

		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			fromCart = intent.getBooleanExtra("fromCart", false);
			// This unchecked cast trusts the sender to have put a List of ResGetCars under
			// "cartItemList".
			cartItemList = (List<ResGetCars>) intent.getSerializableExtra("cartItemList");
		}
		// Sent before the views are bound. The reply is only handled later on the main thread, so
		// the fields it fills are ready by then.
		getUserInfo();

		topView = (RelativeLayout)findViewById(R.id.rl_submit_order_top);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		explainView = (TextView)findViewById(R.id.explain);
		closeBtn = (ImageView)findViewById(R.id.btn_close);
		chooseAddressView = (LinearLayout) findViewById(R.id.ll_choose_address);
		chooseAddressView.setOnClickListener(this);
		addAddressView = (LinearLayout) findViewById(R.id.ll_add_address);
		addAddressView.setOnClickListener(this);
		layoutView = (LinearLayout) findViewById(R.id.ll_order_detail);

		balanceView = (TextView) findViewById(R.id.tv_balance);
		tvRealPayment = (TextView) findViewById(R.id.tv_real_payment);
		tvPostage = (TextView) findViewById(R.id.tv_postage);
		promptView = (LinearLayout) findViewById(R.id.prompt);
		tvSubmitOrder = (TextView) findViewById(R.id.tv_submit_order);
		submitOrderView = (LinearLayout) findViewById(R.id.layout_submit_order);
		couponsView = (TextView) findViewById(R.id.tv_coupon_amount);

		ivBack.setOnClickListener(this);
		tvSubmitOrder.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		explainView.setOnClickListener(this);

		chkCoupon = (CheckBox) findViewById(R.id.chk_use_coupon);
		chkBalance = (CheckBox) findViewById(R.id.chk_use_balance);

		// Checking coupon unchecks balance, and the reverse, so at most one of the two in-app
		// funds is chosen at a time.
		chkCoupon.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				isCouponPayChecked = isChecked;
				if (isChecked) {
					chkBalance.setChecked(false);
				}
			}
		});
		tvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
		chkAliPay = (CheckBox) findViewById(R.id.chk_use_alipay);
		chkBalance.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				isBalancePayChecked = isChecked;
				if (isChecked) {
					chkCoupon.setChecked(false);
				}
			}
		});
		// chkWechatPay is assigned a few lines below. This listener only reads it once a check
		// change fires, which is after onCreate has finished.
		chkAliPay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					channel = "alipay";
					chkWechatPay.setChecked(false);
				}
			}
		});

		chkWechatPay = (CheckBox) findViewById(R.id.chk_use_wechatpay);
		chkWechatPay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					channel = "wx";
					chkAliPay.setChecked(false);
				}
			}
		});
		// Starts the chain: default address, then prices, then postage and account extras.
		loadOrderData();
    }

    /**
     * The reply arrives on userHandler with what 0 and fills user. That object decides whether a
     * pay password exists and is passed to the address screens.
     */
    private void getUserInfo() {
		UserReq reqBean = new UserReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, userHandler, 0, R.string.user_getUserInfo, reqBean);
	}

	//查询商品价格
	private void getGoodPrice() {
		// The reply arrives on priceHandler with what 0 and drives the full rebuild of the shop
		// list.
		U4HttpData.reqHttpData(mContext, waitDialog, priceHandler, 0, R.string.product_getProductsPrice, lists);
	}

	/**
	 * The reply arrives on userHandler with what 100 and fills balanceAmount and couponAmount. It
	 * runs from the price reply and again on every onResume.
	 */
	private void getUserExtInfo() {
		UserExtReq reqBean = new UserExtReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, userHandler, 100, R.string.user_getExt, reqBean);
	}

	/**
	 * Only the address request starts here. The price query waits for its reply, so postage can be
	 * asked for with a known address.
	 */
	private void loadOrderData() {
		getDefaultAddress();
		submitOrderView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	//查询商品价格
    private Handler priceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if (baseModel != null) {
						ProductPriceRes beanResp = JSON.parseObject(baseModel.getRespData(), ProductPriceRes.class);
						if (beanResp != null) {
							List<ProductPrice> priceList = beanResp.getData();
							int code = baseModel.getCode();
							String dmsg = baseModel.getMsg();
							// Only a zero code rebuilds the screen. Any other code just shows the
							// server message.
							if (code==0){
								List<String> pidList = new ArrayList<String>();
								LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								// Everything derived from the previous reply is dropped here, so
								// repeated replies do not double the totals or the views.
								layoutView.removeAllViews();
								postageList.clear();
								totalPostage = 0.00;
								totalAmount = 0.00;
								// The shops' coupon labels are made anew, blank: so is the coupon.
								couponId = null;
								couponOff = 0.00;
								orderItemList.clear();

								// If there are no cart lines, control goes to the else branch,
								// which shows the add-address view instead of the choose-address
								// view.
								if (cartItemList != null && cartItemList.size() > 0) {
									for (int j = 0; j < cartItemList.size(); j++) {
										ResGetCars shopItem = cartItemList.get(j);
										List<Product> products = new ArrayList<Product>();
										ReqOrderItem orderItem = new ReqOrderItem();
										orderItem.setFactoryId(shopItem.getRefrenceId());
										List<ResGetCarsItem> list = shopItem.getItems();
										// num counts the shop's cart lines, not the units. A shop
										// with two lines of three units each shows "共2件商品".
										int num = 0;
										double subTotalAmount = 0.00;
										if (list!=null && list.size()>0){
											productName = list.get(0).getProductName();
											num = list.size();
											for (ResGetCarsItem item :list){
												if (priceList!=null && priceList.size()>0){
													for (int m = 0; m < priceList.size();m++){
														ProductPrice price = priceList.get(m);
														// A price belongs to a cart line only when both the
														// product id and the sku id match.
														// StringUtils.equals lets two null sku ids match.
														if (price.getRefrenceId().equals(item.getRefrenceId()) && StringUtils.equals(price.getProductSkuId(), item.getSkuId())){
															Product product = new Product();
															product.setRefrenceId(item.getRefrenceId());
															// Example: with vip price 80, product price 100 and
															// quantity 2, a member whose level is not 4 adds 160
															// to the subtotal, and level 4 adds 200.
															if (level != 4){
																product.setPrice(price.getVipPrice());
																subTotalAmount = subTotalAmount + price.getVipPrice() * item.getNumber();
															}else{
																product.setPrice(price.getProductPrice());
																subTotalAmount = subTotalAmount + price.getProductPrice() * item.getNumber();
															}
															product.setSkuId(item.getSkuId());
															product.setCount(item.getNumber());
															products.add(product);
														}
													}
												}
											}
										}
										// Postage is only asked for once an address is known.
										// Without one, the postage labels stay blank and
										// totalPostage stays zero.
										if (address != null){
											ReqGetPostFee bean = new ReqGetPostFee();
											bean.setAddrId(address.getRefrenceId());
											bean.setFactoryId(shopItem.getRefrenceId());
											bean.setProducts(products);
											bean.setSendtype(1);
											// The what code is postageList.size() taken before
											// this shop's label is added, so it equals the shop's
											// position j. postFeeHandle uses it to find the right
											// label.
											U4HttpData.reqHttpData(mContext, waitDialog, postFeeHandle, postageList.size(), R.string.trade_getPostFee, bean);
										}

										View view = LayoutInflater.from(mContext).inflate(R.layout.item_submit_order_shop, null);
										TextView shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
										shopNameView.setText(shopItem.getComName());

										LinearLayout itemLayoutView = (LinearLayout) view.findViewById(R.id.ll_product_view);

										// Each shop has its own coupon button, but all of them
										// open the same coupon picker with type 0.
										LinearLayout btnShopCoupon =  (LinearLayout) view.findViewById(R.id.ll_shop_coupon);
										btnShopCoupon.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The coupon chosen shows on this shop's label.
												tvShopCoupon = (TextView) v.findViewById(R.id.tv_shop_coupon);
												selectCoupon(0);
											}
										});

										// Until a shop's button is clicked, tvShopCoupon points at
										// the label of the last shop inflated.
										tvShopCoupon = (TextView)view.findViewById(R.id.tv_shop_coupon);
										postageView = (TextView) view.findViewById(R.id.tv_postage);
										// A label is added for every shop, including shops with no
										// lines, so the positions stay aligned with cartItemList.
										postageList.add(postageView);
										totalAmount = totalAmount + subTotalAmount;
										TextView goodsNumView = (TextView) view.findViewById(R.id.tv_goods_num);
										if (num > 0){
											goodsNumView.setText("共" + num +"件商品");
										}
										TextView subTotalView = (TextView) view.findViewById(R.id.tv_subtotal);
										subTotalView.setText("￥" + FormatUtil.formatPrice(subTotalAmount));


										// The products listed here carry the cart's own price for
										// each line, while the subtotal above uses the fetched
										// price.
										List<Product> productList = new ArrayList<>();
										if (shopItem != null && shopItem.getItems().size() > 0) {

											for (int i = 0; i < shopItem.getItems().size(); i++) {
												ResGetCarsItem item = shopItem.getItems().get(i);
												Product product = new Product();
												product.setRefrenceId(item.getRefrenceId());
												product.setSkuId(item.getSkuId());
												product.setPrice(item.getPrice());
												product.setCount(item.getNumber());
												productList.add(product);

												View subView = LayoutInflater.from(mContext).inflate(R.layout.item_submit_order_product, null);
												ImageView productImgView = (ImageView) subView.findViewById(R.id.iv_product_image);
												UILUtils.displayImage(mContext, item.getProductImage(), productImgView);

												TextView productNameView = (TextView) subView.findViewById(R.id.tv_product_name);
												productNameView.setText(item.getProductName());

												TextView colorSizeView = (TextView) subView.findViewById(R.id.tv_color_size);
												colorSizeView.setText(item.getColorSize());

												TextView saleNumView = (TextView) subView.findViewById(R.id.tv_num);
												saleNumView.setText("x" + item.getNumber());

												TextView salePriceView = (TextView) subView.findViewById(R.id.tv_price);

												salePriceView.setText("￥" + item.getPrice());

												pidList.add(item.getRefrenceId());
												itemLayoutView.addView(subView);
											}

											// A shop's view and its order item are added together,
											// and only when the shop has lines. submitOrder relies
											// on this when it reads notes with getChildAt(i).
											layoutView.addView(view, params);
											orderItem.setProducts(productList);
											orderItemList.add(orderItem);
										}
									}

									// Level 4 buyers see the prompt view, which links to the
									// explanation screen.
									if (level == 4) {
										promptView.setVisibility(View.VISIBLE);
										promptView.setOnClickListener(SubmitOrderActivity.this);
									}
									tvRealPayment.setText("￥" + FormatUtil.formatPrice(totalAmount));
									// Collected across all shops, in cart order. It may contain
									// repeats when one product appears under several skus.
									pids = pidList.toArray(new String[0]);

									//查询账户余额和商城券
									getUserExtInfo();
								} else {
									// An empty cart shows the add-address view here.
									chooseAddressView.setVisibility(View.GONE);
									addAddressView.setVisibility(View.VISIBLE);
								}
							}else{
								Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
							}

						}
					}
					break;
				case 99:
					// For what 99, obj is a String, which is only logged.
					String result = (String) msg.obj;
					Log.e("result:", result);
					break;
				default:
					break;
			}
		}
	};

    //查询商品运费
	private Handler postFeeHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				default: // what is the shop's position: the replies may come back in any order
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if (baseModel != null) {
						ResGetPostFee beanResp = JSON.parseObject(baseModel.getRespData(), ResGetPostFee.class);
						if (beanResp != null) {
							// postFee is a shared field that holds only the latest reply. The
							// running total is kept in totalPostage.
							postFee = beanResp.getData().getPostFee();
							// If a new price reply cleared postageList before this answer arrived,
							// this lookup depends on the new list's size.
							postageList.get(msg.what).setText(postFee + "");
							index++;
							totalPostage  = totalPostage + postFee;
							// Example: with three shops, the third reply brings index to 3. The
							// sum is then shown, and both the counter and the label list are
							// reset.
							if (index == cartItemList.size()){
								index = 0;
								postageList.clear();
								tvPostage.setText("￥" + totalPostage);
							}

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

    /**
     * Serves four requests by what code: 0 user info, 1 default address, 2 coupon list, and 100
     * account balance and mall coupons.
     */
    private Handler userHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
			String result = null;
            switch (msg.what){
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if (baseModel != null) {
						int code = baseModel.getCode();
						String dmsg = baseModel.getMsg();
						UserRes beanResp = JSON.parseObject(baseModel.getRespData(), UserRes.class);
						if (code == 0) {
							// The user is kept only on a zero code. Other codes show the server
							// message and leave user null.
							user = beanResp.getData();

						} else {
							Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
						}
					}
					break;
                case 1:
                    BaseResp4Root baseModel2 = U4HttpData.filterErrorMsg(mContext, msg);
                    if (baseModel2 != null) {
                        ResGetDefaultAddress beanResp = JSON.parseObject(baseModel2.getRespData(), ResGetDefaultAddress.class);
                        if (beanResp != null) {
							// A null address still moves on to the price query. The shop blocks
							// are then built without any postage requests.
							address = beanResp.getData();
							if (address != null){
								chooseAddressView.setVisibility(View.VISIBLE);
								addAddressView.setVisibility(View.GONE);
								tvContact.setText(address.getUserName());
								tvPhone.setText(address.getUserMobile());
								tvAddress.setText(address.getProvinceName()+address.getCityName()+address.getAreaName()+address.getUserAddress());
							}
							// The price query is sent only after the address reply, so the postage
							// requests made from the price reply can carry the address id.
							getNewGoodPrice();
						}
                    }
                    break;
				case 2:
					BaseResp4Root resp = U4HttpData.filterErrorMsg(mContext, msg);
					if (resp != null) {
						ResGetUserCouponList beanResp = JSON.parseObject(resp.getRespData(), ResGetUserCouponList.class);
						if (beanResp != null) {
							// Stored in coupons, which nothing else on this screen reads.
							coupons = beanResp.getData();
						}
					}
					break;
                case 99:
                    result = (String) msg.obj;
                    Log.e("result:", result);
                    break;
				case 100:
					BaseResp4Root res = U4HttpData.filterErrorMsg(mContext, msg);
					if (res != null) {
						int code2 = res.getCode();
						String dmsg2 = res.getMsg();
						UserExtRes bean = JSON.parseObject(res.getRespData(), UserExtRes.class);
						if (bean != null){
							userExt = bean.getData();
							if (code2 == 0){
								// These two amounts are what verification and startToPay test
								// against. They stay zero until this reply arrives.
								balanceAmount = userExt.getAmount();
								balanceView.setText("￥" + balanceAmount);
								couponAmount = userExt.getMallCoupons();
								couponsView.setText(String.valueOf(userExt.getMallCoupons()));
							}else{
								Toast.makeText(mContext, dmsg2, Toast.LENGTH_SHORT).show();
							}

						}
					}
					break;
            }
        }
    };

    /**
     * Dispatches on the view id for the activity's own views and for the popup's close and confirm
     * views. Popup ids only fire after submitPay has built the popup.
     */
    @Override
    public void onClick(View v) {
    	int viewId = v.getId();
    	Intent intent = null;
    	Bundle bundle = null;
        switch (viewId) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_confirm:
				// A pay password counts as missing only when both the user record and the
				// preference flag say so. In that case confirm opens the password setup screen
				// instead of paying.
				if (user != null && !user.isHasPayPwd() && !preferences.getBoolean("hasPayPwd", false)) {
					Intent intent4 = new Intent(this, PayPassModActivity.class);
					Bundle bundle4 = new Bundle();
					bundle4.putString("uid", uid);
					bundle4.putString("userName", user.getUserName());
					bundle4.putString("phone", user.getUserMobile());
					intent4.putExtras(bundle4);
					startActivity(intent4);
				} else {
					String payPwd = etPayPwd.getText().toString();
					if (StringUtils.isBlank(payPwd)) {
						Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show();
						// This break leaves the switch before the dismiss below, so the popup
						// stays open for another try.
						break;
					} else {
						if (isBalancePayChecked) {
							ReqBalancePay reqBean = new ReqBalancePay();
							reqBean.setUid(uid);
							reqBean.setOrderIds(orderIds);
							reqBean.setPayPwd(payPwd);
							reqBean.setBalanceFee(balanceAmount);
							// The pay type tells the server which fund to draw on: 1 for account
							// balance and 2 for mall coupons. The whole available amount is
							// offered as the fee.
							reqBean.setPayType(1);
							U4HttpData.reqHttpData(mContext, waitDialog, payHandle, 0, R.string.trade_balancePay, reqBean);
						}else if (isCouponPayChecked){
							ReqBalancePay reqBean = new ReqBalancePay();
							reqBean.setUid(uid);
							reqBean.setOrderIds(orderIds);
							reqBean.setPayPwd(payPwd);
							reqBean.setBalanceFee(couponAmount);
							reqBean.setPayType(2);
							U4HttpData.reqHttpData(mContext, waitDialog, payHandle, 0, R.string.trade_balancePay, reqBean);
						} else {
							getPayCharge();
						}
					}
				}
				// Reached after every path except the blank-password case, so popupWindow must
				// already exist. That holds because tv_confirm only lives in the popup.
				popupWindow.dismiss();
				break;
			case R.id.ll_full_coupon:
				selectCoupon(1);
				break;
			case R.id.ll_choose_address:
				intent = new Intent(this, ChooseShipAddressActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("user", user);
				intent.putExtras(bundle);
				// Request code 30000 expects result 30001 with an "address" extra. See
				// onActivityResult.
				startActivityForResult(intent, 30000);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.ll_add_address:
				intent = new Intent(this, AddShipAddressActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("user", user);
				intent.putExtras(bundle);
				// Request code 70000 expects result 70001, after which the default address is
				// fetched again.
				startActivityForResult(intent, 70000);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.btn_close:
				promptView.setVisibility(View.GONE);
				break;
			case R.id.explain:
				Intent intent2 = new Intent(this, ExplainActivity.class);
				startActivity(intent2);
				break;
			case R.id.iv_close:
				popupWindow.dismiss();
				break;
			case R.id.tv_submit_order:
				// Orders are created or paid only when verification passes. Otherwise verification
				// has already shown a toast.
				if (verification())
					submitOrder();
				break;
			default:
				break;
		}
    }


    /**
     * Flattens every cart line of every shop into one price query. Nothing is sent when the cart
     * is null or empty.
     */
    private void getNewGoodPrice(){
		lists.clear();
		if (cartItemList != null && cartItemList.size() > 0) {
			for (int j = 0; j < cartItemList.size(); j++) {
				ResGetCars resGetCars = cartItemList.get(j);
				List<ResGetCarsItem> item = resGetCars.getItems();
				ReqGoodPrice reqBean;
				// Each line becomes one request entry carrying product id, sku id and quantity.
				for (int k = 0; k < item.size(); k++) {
					reqBean = new ReqGoodPrice();
					reqBean.setId(item.get(k).getRefrenceId());
					reqBean.setSkuId(item.get(k).getSkuId());
					reqBean.setNumber(item.get(k).getNumber());
					lists.add(reqBean);
				}
			}
			getGoodPrice();
		}
	}

	/**
	 * Returns true at once when a third-party channel is checked. Otherwise the checked fund must
	 * cover totalAmount.
	 */
	private boolean verification() {
		boolean valid = false;
		// Example: with totalAmount 120, balance 100 and only the balance box checked, this shows
		// the shortfall toast and returns false. With a balance of 120 it returns true.
		if (!chkAliPay.isChecked() && !chkWechatPay.isChecked()) {
			if (!chkCoupon.isChecked() && !chkBalance.isChecked()) {
				Toast.makeText(mContext, "请选择支付方式!", Toast.LENGTH_SHORT).show();
			} else if (chkCoupon.isChecked()) {
				if (couponAmount < totalAmount) {
					Toast.makeText(mContext, "您的商城劵不足!", Toast.LENGTH_SHORT).show();
				} else {
					valid = true;
				}

			} else {
				if (balanceAmount < totalAmount) {
					Toast.makeText(mContext, "您的账户余额不足!", Toast.LENGTH_SHORT).show();
				} else {
					valid = true;
				}
			}
		} else {
			valid = true;
		}
		return valid;
	}


	/**
	 * Asks the server for a Ping++ charge for the chosen channel and the current orderIds. The
	 * reply returns on payHandle with what 1.
	 */
	private void getPayCharge() {
		ReqGetPayCharge reqBean = new ReqGetPayCharge();
		reqBean.setUid(uid);
		reqBean.setChannel(channel);
		reqBean.setOrderIds(orderIds);
		// The device's local IP address goes into the charge request.
		reqBean.setIp(NetUtil.getLocalIpAddress());
		U4HttpData.reqHttpData(this, waitDialog, payHandle, 1, R.string.trade_getPayCharge, reqBean);
    }

    //支付请求
    private Handler payHandle = new Handler(){
    	// Handles payment replies: what 0 is a balance or coupon payment, what 1 is a charge, and
    	// what 99 is a failure string that opens the failure screen.
    	@Override
    	public void handleMessage(Message msg) {
    		String result = null;
			switch (msg.what){
				case 0:
					BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
					if (model != null) {
						ResBalancePay beanResp = JSON.parseObject(model.getRespData(), ResBalancePay.class);
						if (beanResp != null){
							// amount is what is still owed after drawing on the fund. Zero means
							// the orders are fully paid.
							double amount = beanResp.getData().getAmount();
							// Example: a 150 order paid with 100 of balance gets 50 back. That
							// value goes to toAmount, and the rest is charged through the chosen
							// channel.
							if (amount == 0){
								Toast.makeText(mContext, "订单已经成功支付！", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(mContext, PaySuccessActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("uid", uid);
								bundle.putString("userName", tvContact.getText().toString());
								bundle.putString("phone", tvPhone.getText().toString());
								bundle.putString("address", tvAddress.getText().toString());
								bundle.putDouble("totalAmount", totalAmount);
								bundle.putStringArray("orderIds", orderIds);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								toAmount = amount;
								getPayCharge();
							}
						}
					}
					break;
				case 1:
					BaseResp4Root model2 = U4HttpData.filterErrorMsg(mContext, msg);
					if (model2 != null) {
						ResGetPayCharge resp = JSON.parseObject(model2.getRespData(), ResGetPayCharge.class);
						if (resp != null){
							charge = resp.getData().getCharge();
							// A leftover from a partial fund payment takes precedence over the
							// full total.
							if (toAmount > 0){
								new PaymentTask().execute(new PaymentRequest(channel, toAmount));
							} else {
								new PaymentTask().execute(new PaymentRequest(channel, totalAmount));
							}
						}
					}
					break;
				case 99:
					result = (String) msg.obj;
					// For what 99, obj is the failure text. It is passed to the failure screen as
					// failReason.
					Intent intent = new Intent(mContext, PayFailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("failReason", result);
					intent.putExtras(bundle);
					startActivity(intent);
					Log.e("result:", result);
					break;
			}
    	}
    	
    };

    /**
     * Runs on a background thread, and its result is handed to Ping++ on the main thread. The
     * charge was already fetched by getPayCharge before this task started.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected String doInBackground(PaymentRequest... params) {
			// Returns the charge field as it stands. The request arguments play no part in the
			// result.
			return charge;
		}

		@Override
		protected void onPostExecute(String data) {
			// A null charge only shows a toast, and no payment screen opens.
			if (data == null) {
				Toast.makeText(mContext, "请检查URL", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("charge", data);
				Pingpp.createPayment(mContext, data);
			}
		}
	}
    
	/**
	 * Holds the channel and amount picked in payHandle for one payment.
	 */
	class PaymentRequest {
		String channel;
		double amount;

		public PaymentRequest(String channel, double amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a matching code pair with a chosen address changes the address. The new address
    	// then triggers a full price reload, so postage is fetched again.
    	if (requestCode == 30000 && resultCode == 30001){
    		address = (Address) data.getSerializableExtra("address");
    		tvContact.setText(address.getUserName());
    		tvPhone.setText(address.getUserMobile());
    		tvAddress.setText(address.getProvinceName()+address.getCityName()+address.getAreaName()+address.getUserAddress());
			lists.clear();
			getNewGoodPrice();
    	}
    	
    	// After an address is added, the default address is reloaded, which in turn reloads
    	// prices.
    	if (resultCode == 70001 && requestCode == 70000) {
    		getDefaultAddress();
    	}
    	
        if (requestCode == 100000 && resultCode == 100001) {
        	Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
        	int type = data.getIntExtra("type", 0);
        	// A coupon with no positive amount is ignored, which leaves the earlier choice in
        	// place.
        	if (coupon != null && coupon.getAmount() > 0){
        		double couponAmount = coupon.getAmount();
				// Type 0 writes to the last clicked shop label, and type 1 writes to the
				// full-order coupon label.
				couponId = coupon.getRefrenceId();
        		if (type == 0){
					tvShopCoupon.setText("-￥" + couponAmount);
				}else if (type == 1){
					tvCouponAmount.setText("-￥" + couponAmount);
				}
        		// One coupon at a time: it takes the place of the one chosen before.
        		totalAmount = totalAmount + couponOff - couponAmount;
				// Example: with totalAmount 200, choosing a 20 coupon gives 180. Then choosing a
				// 30 coupon gives 180 + 20 − 30 = 170.
				couponOff = couponAmount;
				tvRealPayment.setText("￥" + FormatUtil.formatPrice(totalAmount));
        	}
        }
        
        /** 支付页面返回处理 */
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// On RESULT_OK, Ping++ reports "success", "cancel" or another result string under
			// "pay_result".
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if ("success".equals(result)) {
					Toast.makeText(mContext, "订单已经成功支付！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, PaySuccessActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("userName", tvContact.getText().toString());
					bundle.putString("phone", tvPhone.getText().toString());
					bundle.putString("address", tvAddress.getText().toString());
					bundle.putDouble("totalAmount", totalAmount);
					bundle.putStringArray("orderIds", orderIds);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("cancel".equals(result)) {
					// When the buyer cancels, a single order opens its detail screen, and several
					// orders open the order list with ORDER "1".
					if (orderIds.length == 1){
						Intent intent=new Intent(mContext, MyOrderDetailActivity.class);
						intent.putExtra("ORDERID", orderIds[0]);
						mContext.startActivity(intent);
					}else{
						Intent intent=new Intent(mContext, MyOrdersListActivity.class);
						intent.putExtra("ORDER", "1");
						intent.putExtra("uid", uid);
						startActivity(intent);
					}

				} else {
					// For any other result, the error and extra messages are shown in a dialog,
					// and the failure screen opens as well.
					String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
					String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
					showMsg(result, errorMsg, extraMsg);
					Intent intent = new Intent(mContext, PayFailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", uid);
					bundle.putString("failReason", result);
					bundle.putStringArray("orderIds", orderIds);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// RESULT_CANCELED only shows a dialog. The buyer stays on this screen with the
				// same orderIds.
				showMsg("用户已取消支付", "", "");
			}
		}
    }
    
    /**
     * Opens the coupon picker for these product ids. Type 0 is a shop coupon and type 1 is a
     * full-order coupon, and the choice returns through request code 100000.
     */
    private void selectCoupon(int type) {
    	Intent intent = new Intent(mContext, CouponActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putStringArray("pids", pids);
		bundle.putInt("status", 0);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivityForResult(intent, 100000);
	}
    
    /**
     * Fetches the user's coupons with status and type both set to -1. The reply lands in
     * userHandler case 2.
     */
    private void getConpons() {
    	ReqGetUserCouponList reqBean = new ReqGetUserCouponList();
    	reqBean.setStatus(-1);
    	reqBean.setType(-1);
    	reqBean.setPids(pids);
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, userHandler, 2, R.string.activity_getUserCoupons, reqBean);
    }
    
    /**
     * The reply arrives on userHandler with what 1, which then starts the price query.
     */
    private void getDefaultAddress() {
    	ReqGetDefaultAddress bean = new ReqGetDefaultAddress();
    	bean.setUid(uid);
		U4HttpData.reqHttpData(this, waitDialog, userHandler, 1, R.string.user_getDefAddress, bean);
    }

    /**
     * Creates the orders only when needed. Otherwise it goes straight to payment with the existing
     * orderIds.
     */
    private void submitOrder() {
		if (address != null){
			// A new order is created when none exists yet or when the address has changed since
			// the last one was created.
			if (!addressId.equals(address.getRefrenceId()) || orderIds == null) {
				ReqCreateOrder reqBean = new ReqCreateOrder();
				reqBean.setUid(uid);
				// Notes are read from the shop views by position, which matches orderItemList
				// because both are filled together.
				for (int i = 0; i < orderItemList.size(); i++) {
					etNote = (EditText) layoutView.getChildAt(i).findViewById(R.id.et_note);
					orderItemList.get(i).setNote(etNote.getText().toString());
				}
				addressId = address.getRefrenceId();
				reqBean.setAddrId(address.getRefrenceId());
				reqBean.setCouponId(couponId);
				// The total goes through formatPrice's text and is parsed back into a number
				// before it is sent.
				reqBean.setPayment(Double.valueOf(FormatUtil.formatPrice(totalAmount)));
				reqBean.setFromCar(fromCart);
				reqBean.setPostFee(totalPostage);
				reqBean.setOrderResource(1);
				reqBean.setItems(orderItemList);
				U4HttpData.reqHttpData(mContext, waitDialog, orderHandler, 0, R.string.trade_createOrder, reqBean);
			}else {
				// If the address is unchanged and orderIds already exist, for example after a
				// cancelled payment, the same orders are paid again.
				startToPay();
			}
		} else {
			Toast.makeText(mContext, "请选择收货地址!", Toast.LENGTH_SHORT).show();
		}
    }
    
    /**
     * A fund with a positive amount opens the password popup. A checked fund that is empty, or no
     * fund at all, falls back to a third-party charge.
     */
    private void startToPay() {
		if (isCouponPayChecked) {
			if (couponAmount > 0){
				submitPay();
			} else {
				getPayCharge();
			}
		} else {
			if (isBalancePayChecked) {
				if (balanceAmount > 0){
					submitPay();
				} else {
					getPayCharge();
				}
			} else {
				getPayCharge();
			}
		}
    }
    
    /**
     * Handles the create-order reply. orderIds is stored before the code is checked, and payment
     * starts only on a zero code.
     */
    private Handler orderHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		String result = null;
			switch (msg.what){
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if (baseModel != null) {
						int code = baseModel.getCode();
						String dmsg = baseModel.getMsg();
						ResCreateOrder beanResp = JSON.parseObject(baseModel.getRespData(), ResCreateOrder.class);
						if (beanResp != null) {
							// These ids are used by every payment request, and by the success and
							// failure screens.
							orderIds = beanResp.getData().getOrderIds();
							if (code == 0) {
								startToPay();
							} else {
								Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				case 99:
					result = (String) msg.obj;
					Log.e("result:", result);
					break;
			}
    	}
    };
    
    /**
     * Builds a fresh full-screen password popup on each call. Its close and confirm views report
     * back to onClick.
     */
    private void submitPay() {
		View popView = LayoutInflater.from(mContext).inflate(R.layout.input_pay_password, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		inputPayPwdView = (LinearLayout) popView.findViewById(R.id.ll_input_pay_password);
		// 点击密码输入区域上方时关闭弹窗
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: if the input panel's top is at 900 px and a tap is released at y = 400,
				// the popup closes. Taps at or below 900 do not close it.
				int height = inputPayPwdView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}
				// Every touch on the popup's root is consumed, so taps on the dimmed area above
				// the panel never reach the screen behind it.
				return true;
			}
		});
		ivClose = (ImageView) popView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);
		tvConfirm = (TextView) popView.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);

		etPayPwd = (EditText) popView.findViewById(R.id.et_pay_password);

		payPwdView = (LinearLayout) popView.findViewById(R.id.layout_pay_password);
		payPwdTipView = (LinearLayout) popView.findViewById(R.id.layout_paypwd_tip);
		tvPayPwdTip = (TextView) popView.findViewById(R.id.tv_paypwd_tip);
		// The password check matches the one in onClick. Without a password, the popup shows a
		// tip, and confirm leads to the setup screen.
		if (user != null && !user.isHasPayPwd() && !preferences.getBoolean("hasPayPwd", false)) {
			payPwdView.setVisibility(View.GONE);
			payPwdTipView.setVisibility(View.VISIBLE);
			tvPayPwdTip.setText("您当前未设置支付密码！");
			tvConfirm.setText("去支付");
		} else {
			payPwdView.setVisibility(View.VISIBLE);
			payPwdView.setBackgroundColor(getResources().getColor(R.color.white));
			payPwdTipView.setVisibility(View.GONE);
			tvConfirm.setText("确定");
		}
        popupWindow.setAnimationStyle(R.style.contextMenuAnim);
		// Anchored to the submit button's window and placed at the bottom, centred.
		popupWindow.showAtLocation((View) findViewById(R.id.tv_submit_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
    
    /**
     * Joins the title with any non-empty messages, one per line. For example, ("fail", "timeout",
     * "") shows "fail\ntimeout".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

	/**
	 * Runs after onCreate and again after each return from another screen, so balance and mall
	 * coupons are fetched again, for example after a payment.
	 */
	@Override
	protected void onResume() {
		// 刷新账户余额和商城券
		getUserExtInfo();
		super.onResume();
	}
}
