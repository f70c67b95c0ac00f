/*
 * Shows one product's detail page: it takes the product passed in the launching intent, asks the
 * server for the full detail, and fills the image pager, prices, review summary, favorite state
 * and an embedded web description from the reply. Each network call goes through
 * U4HttpData.reqHttpData and names a Handler and a message code. That handler filters errors,
 * parses the JSON with fastjson and updates views on the main thread. productDetail, set only when
 * the detail reply is parsed, is the shared state most click actions read. Colour/size choice and
 * cart adding go through ModifyCarActivity under request code 40000, and login through
 * LoginActivity under 20000.
 */
package com.f2c.changjiw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.app.SysApplication;
import com.f2c.changjiw.cart.ModifyCarActivity;
import com.f2c.changjiw.category.DetailBannerItemFragment;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.index.SubjectActivity;
import com.f2c.changjiw.entity.common.UnreadMessageReq;
import com.f2c.changjiw.entity.common.UnreadMessageRes;
import com.f2c.changjiw.entity.product.Assess;
import com.f2c.changjiw.entity.product.Factory;
import com.f2c.changjiw.entity.product.InCart;
import com.f2c.changjiw.entity.product.Product;
import com.f2c.changjiw.entity.product.ProductDetail;
import com.f2c.changjiw.entity.product.ProductDetailReq;
import com.f2c.changjiw.entity.product.ProductDetailRes;
import com.f2c.changjiw.entity.product.ReqAddDeserve;
import com.f2c.changjiw.entity.product.ReqAddFavorite;
import com.f2c.changjiw.entity.product.ReqCheckFavorite;
import com.f2c.changjiw.entity.product.ReqDeleteDeserve;
import com.f2c.changjiw.entity.product.ReqDeleteFavorite;
import com.f2c.changjiw.entity.product.ResAddDeserve;
import com.f2c.changjiw.entity.product.ResAddFavorite;
import com.f2c.changjiw.entity.product.ResCheckFavorite;
import com.f2c.changjiw.entity.trade.ReqAddCart;
import com.f2c.changjiw.entity.trade.ReqGetCars;
import com.f2c.changjiw.entity.trade.ReqModifyCarBean;
import com.f2c.changjiw.entity.trade.ResGetCars;
import com.f2c.changjiw.entity.trade.ResGetCarsBean;
import com.f2c.changjiw.entity.trade.ResGetCarsItem;
import com.f2c.changjiw.jsbridge.BridgeHandler;
import com.f2c.changjiw.jsbridge.BridgeWebView;
import com.f2c.changjiw.jsbridge.CallBackFunction;
import com.f2c.changjiw.jsbridge.DefaultHandler;
import com.f2c.changjiw.my.JoinActivity;
import com.f2c.changjiw.my.LoginActivity;
import com.f2c.changjiw.my.MyMessageActivity;
import com.f2c.changjiw.onekeyshare.OnekeyShare;
import com.f2c.changjiw.onekeyshare.OnekeyShareTheme;
import com.f2c.changjiw.util.FormatUtil;
import com.f2c.changjiw.util.ImageUtils;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;
import com.f2c.changjiw.view.ScrollViewContainer;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.commons.lang.StringUtils;

public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener {
	protected static final String LENGTH_SHORT = null;

	/**
	 * Set to this activity in onCreate before any request is sent; every handler and helper passes
	 * it as the Context for toasts, requests and new intents.
	 */
	protected GoodsDetailActivity context;

	private MenuDrawer mDrawer;

	/**
	 * True while the drop-down menuView is shown; nearly every click case hides the menu first and
	 * resets this flag, so the two stay in step.
	 */
	private boolean menuShow = false;
	private LinearLayout menuView;
	private LinearLayout messageView;
	private LinearLayout shareView;
	private LinearLayout returnView;
	private ScrollView mLayout;

	private Button btnBack;
	private Button btnCart;
	private Button btnMenu;
	private TextView btnjoin;
	private Button btnAddCart;
	private Button btnBuyNow;
	private Button btnComment;
	private RelativeLayout btnCollect;
	private RelativeLayout btnShop;
	private RelativeLayout btnSetColorSize;

	private TextView mTvInCartNum;
	private TextView mTvCount;
	private TextView mTvAllPage;
	private TextView mTvCollect;
	private ViewPager mPager;
	private HistoryAdapter mAdapter;
	private ImageView mImgFavor;
	private TextView tvTitle;
	private TextView tvPrice;
	private TextView tvOldPrice;
	private TextView tvPostFee;
	private TextView tvSaleNum;
	private TextView tvArea;
	private TextView tvColorSize;
	private TextView tvNum;
	private TextView tvNumLabel;
	private TextView tvReviewerName;
	private TextView tvCommNum;
	private TextView tvCommContent;
	private TextView tvDetail;
	private TextView tvFavorableRate;
	private ImageView ivReviewerImage;
	private ImageView ivZan;
	private TextView tvLikeCount;
	private RelativeLayout commentLayoutView;
	private RelativeLayout commentContentLayoutView;

	private View mContent;
	private View navBar;
	private View lineNavBar;
	private Drawable bgBackDrawable;
	private Drawable bgCartDrawable;
	private Drawable bgMoreDrawable;
	private Drawable bglineNavBarDrawable;
	private int alphaMax = 180;

	/**
	 * Backs HistoryAdapter; its contents are swapped wholesale in HistoryTask.onPostExecute, never
	 * edited item by item.
	 */
	private List<Product> historyList = new ArrayList<Product>();

	/**
	 * Last list received from the cart request; only its size is used here, to drive the cart
	 * badge.
	 */
	private List<ResGetCars> cartList;

	private InCart mInCart;

	private MyPagerAdapter pageAdapter;

	/**
	 * Starts as an empty array so MyPagerAdapter.getCount returns 0 and the pager shows nothing
	 * until getProductDetailData replaces it with the product's images.
	 */
	private String[] imageUrls = new String[] {};

	private Product product;
	private Factory factory;
	private ProductDetail productDetail;

	/**
	 * Empty string when the "user" preferences hold no uid; StringUtils.isNotBlank(uid) is the
	 * logged-in test that gates cart, favorite, message and colour/size actions.
	 */
	private String uid;

	/**
	 * Defaults to 4 when the preference is missing; add2Cart and buyNow send the VIP price for any
	 * level other than 4, e.g. level 2 sends getVipPrice(), level 4 sends getProductPrice().
	 */
	private int level;

	private PopupWindow popupWin;

	// 微信
	private IWXAPI api;
	private Assess assess;

	private View topView;
	private LinearLayout btnMoments;
	private LinearLayout btnFriends;
	private long surplusTime = 0L;

	private Timer timer = null;

	private String overTime = "";

	private PopupWindow popupWindow;

	/**
	 * Becomes true only after ModifyCarActivity returns a kind 0 result; while false, add-to-cart
	 * and buy-now open the chooser instead of acting, and getProductDetailData resets the
	 * colour/size row to its placeholder.
	 */
	private boolean colorChoiced = false;

	/**
	 * Shared loading dialog handed to most requests; the product-detail request passes null in its
	 * place.
	 */
	private LoadingDialog waitDialog;

	private String productDetailUrl;

	private BridgeWebView wvProductDetail;

	/**
	 * Filled from the unread-message reply in handle case 2.
	 */
	private int unReadMsgNum;

	private TextView tvUnReadMsgNum;

	/**
	 * Built once in onCreate from the h5_url and h5_product_detail strings, the product's
	 * refrenceId and the stored inviteCode; showShare uses it both as the title link and the
	 * shared link.
	 */
	private String productUrl;// 产品分享信息地址

	private ScrollViewContainer svContainer;

	private View bottomView;

	/**
	 * Receives favorite replies: what 0 is the check request from loadFavorite, 1 the delete and 2
	 * the add sent by favorite(), and 99 carries a raw string that is only logged. Each case stops
	 * quietly when filterErrorMsg returns null.
	 */
	private Handler favoriteHandle = new Handler() {
		public void handleMessage(Message msg) {
			BaseResp4Root model;
			switch (msg.what) {
			case 0:// get check favorite data
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {
					ResCheckFavorite beanResp = JSON.parseObject(model.getRespData(), ResCheckFavorite.class);
					if (beanResp != null) {
						String refrenceId = beanResp.getData().getRefrenceId();
						// A non-null refrenceId in the check reply means the product is already in
						// the user's favorites; null means it is not.
						if (refrenceId != null) {
							mTvCollect.setText("已收藏");
							mImgFavor.setImageResource(R.drawable.icon_fav1);
						} else {
							mTvCollect.setText("收藏");
							mImgFavor.setImageResource(R.drawable.icon_fav0);
						}
					}
				}
				break;
			case 1:// 删除收藏
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					int code = model.getCode();
					String dmsg = model.getMsg();
					if (code == 0) {
						Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
						// Clearing favoriteId to "" makes the next favorite() call see a blank id
						// and send an add rather than another delete.
						productDetail.setFavoriteId("");
						mTvCollect.setText("收藏");
						mImgFavor.setImageResource(R.drawable.icon_fav0);
					} else {
						Toast.makeText(context, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:// 增加收藏
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					ResAddFavorite beanResp = JSON.parseObject(model.getRespData(), ResAddFavorite.class);
					if (beanResp != null) {
						String refrenceId = beanResp.getData().getRefrenceId();
						if (refrenceId != null) {
							Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT).show();
							// Storing the new record id is what lets the next tap on the favorite
							// button send a delete for this exact record.
							productDetail.setFavoriteId(refrenceId);
							mTvCollect.setText("已收藏");
							mImgFavor.setImageResource(R.drawable.icon_fav1);
						}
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
		}
	};

	/**
	 * Receives the cart list for the badge: what 0 is the trade_getCars reply and 99 a logged raw
	 * string.
	 */
	private Handler cartHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseResp4Root model;
			ResGetCarsBean beanResp;
			switch (msg.what) {
			case 0:// get cart data
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {
					beanResp = JSON.parseObject(model.getRespData(), ResGetCarsBean.class);
					if (beanResp != null) {
						cartList = beanResp.getData();
						// The badge counts top-level ResGetCars entries, not the items inside
						// each; e.g. three entries show "3". An empty or null list hides the badge
						// with INVISIBLE, which keeps its layout space.
						if (cartList != null && cartList.size() > 0) {
							mTvInCartNum.setVisibility(View.VISIBLE);
							mTvInCartNum.setText("" + cartList.size());
						} else {
							mTvInCartNum.setVisibility(View.INVISIBLE);
						}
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
		}
	};

	/**
	 * Receives replies sent by pointValue: what 0 for an add, 1 for a delete, 99 for a logged raw
	 * string.
	 */
	private Handler deserveHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseResp4Root model;
			switch (msg.what) {
			case 0:// add deserve
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					ResAddDeserve beanResp = JSON.parseObject(model.getRespData(), ResAddDeserve.class);
					if (beanResp != null) {
						String refrenceId = beanResp.getData().getRefrenceId();
						if (refrenceId != null) {
							Toast.makeText(context, "点值成功！", Toast.LENGTH_SHORT).show();
							// Saving the returned id makes pointValue take its delete branch on
							// the next call, because it tests getDeserveId() for null.
							productDetail.setDeserveId(refrenceId);
						}
					}
				}
				break;
			case 1:// delete deserve
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					int code = model.getCode();
					String dmsg = model.getMsg();
					if (code == 0) {
						Toast.makeText(context, "取消点值成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, dmsg, Toast.LENGTH_SHORT).show();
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
		}
	};

	/**
	 * Receives like/unlike replies from modifyAssessLike. The icon and assess.isChecked were
	 * already flipped in onClick before the request, so these cases only move the local like count
	 * by one and toast the result.
	 */
	private Handler modifyAssessHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// set like
				BaseResp4Root model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {
					ResAddDeserve beanResp = JSON.parseObject(model.getRespData(), ResAddDeserve.class);
					if (beanResp != null) {
						if (beanResp.getCode() == 0) {
							// Count is kept locally rather than reloaded, e.g. 7 likes become "8人"
							// after a successful like.
							assess.setLikeCount(assess.getLikeCount() + 1);
							tvLikeCount.setText(assess.getLikeCount() + "人");
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, beanResp.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case 1:// cancel like
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					if (model.getCode() == 0) {
						assess.setLikeCount(assess.getLikeCount() - 1);
						tvLikeCount.setText(assess.getLikeCount() + "人");
						Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Main reply handler: what 0 is the product detail, 1 an add-to-cart result, 2 the
	 * unread-message count and 99 a logged raw string.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BaseResp4Root model;
			switch (msg.what) {
			case 0:// get product detail data
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {
					// productDetail is set only once this response arrives. Until then the click
					// handlers that read it do nothing.
					getProductDetailData(model.getRespData());
				}
				break;
			case 1:// add to cart
				model = U4HttpData.filterErrorMsg(context, msg);
				if (model != null) {// process result
					int code = model.getCode();
					String dmsg = model.getMsg();
					if (code == 0) {
						Toast.makeText(context, "成功添加至购物车！", Toast.LENGTH_SHORT).show();
						// After a successful add the cart is reloaded so the badge count reflects
						// the new entry; this needs a logged-in uid.
						if (StringUtils.isNotBlank(uid)) {
							loadCartData();
						}
					} else {
						Toast.makeText(context, dmsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:// get unread msg num
				BaseResp4Root baseRes = U4HttpData.filterErrorMsg(context, msg);
				if (baseRes != null) {
					UnreadMessageRes beanResp = JSON.parseObject(baseRes.getRespData(), UnreadMessageRes.class);
					if (beanResp != null) {
						unReadMsgNum = beanResp.getData().getCount();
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
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将activity添加到SysApplication中
		SysApplication.getInstance().addDetailActivity(this);
		SysApplication.getInstance().removeExtraActivity();

		// A window feature must be requested before setContentView, otherwise Android throws when
		// the content has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_goods_detail);
		// context must be set before the first request below, since every handler reads it when a
		// reply arrives.
		context = GoodsDetailActivity.this;
		waitDialog = new LoadingDialog(this);
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		// uid and level are read here once and then re-read on every click, so a login made
		// elsewhere is picked up without recreating the activity.
		uid = share.getString("uid", "");
		level = share.getInt("level", 4);

		Intent intent = getIntent();
		if (intent != null) {
			// The product passed under "goodsinfo_to_detail" supplies the refrenceId used for both
			// the share link and the detail request.
			product = (Product) intent.getSerializableExtra("goodsinfo_to_detail");
			// 组装产品分享信息地址
			StringBuilder builder = new StringBuilder(getString(R.string.h5_url));
			// Example shape: h5_url + h5_product_detail + refrenceId + "?inviteCode=" + stored
			// code; with no stored code the link ends in "?inviteCode=".
			builder.append(getString(R.string.h5_product_detail)).append(product.getRefrenceId());
			builder.append("?inviteCode=").append(share.getString("inviteCode", ""));
			productUrl = builder.toString();
		}
		// initView must run before any reply is handled because the handlers write into the views
		// it binds; initPager must also run before the detail reply, which calls
		// pageAdapter.notifyDataSetChanged.
		initView();
		loadGoodsDetailData();

		// Cart badge and unread count are only fetched for a logged-in user; otherwise the badge
		// keeps its layout state.
		if (StringUtils.isNotBlank(uid)) {
			loadCartData();
			loadUnreadMsgNum();
		}

		initPager();
	}

	/**
	 * 获取商品详细
	 */
	private void loadGoodsDetailData() {
		// Sends the product id and uid; the reply comes back on handle as what 0 and is parsed by
		// getProductDetailData. No loading dialog object is passed for this request.
		ProductDetailReq productDetailReq = new ProductDetailReq();
		productDetailReq.setId(product.getRefrenceId());
		productDetailReq.setUid(uid);
		U4HttpData.reqHttpData(context, null, handle, 0, R.string.product_getProduct, productDetailReq);
	}

	// 获取未读消息的数量
	private void loadUnreadMsgNum() {
		// The reply comes back on handle as what 2, which stores the count in unReadMsgNum.
		UnreadMessageReq reqBean = new UnreadMessageReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(this, waitDialog, handle, 2, R.string.common_getMsgCountUn, reqBean);
	}

	// 查询商品是否已收藏
	private void loadFavorite() {
		// Needs productDetail to be set, since the id comes from it; the reply arrives on
		// favoriteHandle as what 0.
		ReqCheckFavorite reqBean = new ReqCheckFavorite();
		reqBean.setUid(uid);
		reqBean.setType(0);// type 0:product
		reqBean.setId(productDetail.getRefrenceId());
		U4HttpData.reqHttpData(this, waitDialog, favoriteHandle, 0, R.string.user_checkFavorite, reqBean);
	}

	/**
	 * 获取购物车数据，准备显示购物车内产品数量
	 */
	private void loadCartData() {
		// The reply arrives on cartHandle as what 0 and sets the badge from the list size.
		ReqGetCars cartReq = new ReqGetCars();
		cartReq.setUid(uid);
		U4HttpData.reqHttpData(this, waitDialog, cartHandle, 0, R.string.trade_getCars, cartReq);
	}

	/**
	 * Binds the page's views and registers this activity as click listener for the buttons;
	 * onClick tells them apart by view id, so a new button needs both a listener here and a case
	 * there.
	 */
	private void initView() {
		menuView = (LinearLayout) findViewById(R.id.show_menu);
		messageView = (LinearLayout) findViewById(R.id.message);
		messageView.setOnClickListener(this);
		shareView = (LinearLayout) findViewById(R.id.share);
		shareView.setOnClickListener(this);
		returnView = (LinearLayout) findViewById(R.id.return_main);
		returnView.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btn_back);
		btnCart = (Button) findViewById(R.id.btn_cart);
		btnMenu = (Button) findViewById(R.id.more_menu);
		btnjoin = (Button) findViewById(R.id.btn_join);
		btnjoin.setOnClickListener(this);
		btnAddCart = (Button) findViewById(R.id.btn_add_cart);
		btnBuyNow = (Button) findViewById(R.id.btn_buy_now);
		btnCollect = (RelativeLayout) findViewById(R.id.btn_collect);
		btnShop = (RelativeLayout) findViewById(R.id.btn_shop);
		btnComment = (Button) findViewById(R.id.btn_comment);
		btnSetColorSize = (RelativeLayout) findViewById(R.id.layout_detail_goods_colorsize);

		mContent = findViewById(R.id.layout_detail_content);
		lineNavBar = findViewById(R.id.line_nav_bar);

		tvDetail = (TextView) findViewById(R.id.tv_detail);
		commentContentLayoutView = (RelativeLayout) findViewById(R.id.layout_detail_goods_comment_content);
		commentLayoutView = (RelativeLayout) findViewById(R.id.layout_detail_goods_comment);
		mLayout = (ScrollView) findViewById(R.id.scrollView1);

		btnBack.setOnClickListener(this);
		btnAddCart.setOnClickListener(this);
		btnBuyNow.setOnClickListener(this);
		btnCart.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		btnShop.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		btnSetColorSize.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		mTvInCartNum = (TextView) findViewById(R.id.tv_incart);
		mTvCount = (TextView) findViewById(R.id.tv_count_page);
		mTvAllPage = (TextView) findViewById(R.id.tv_all_page);
		mTvCollect = (TextView) findViewById(R.id.tv_collect);
		mImgFavor = (ImageView) findViewById(R.id.img_favor);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvOldPrice = (TextView) findViewById(R.id.tv_oldPrice);
		tvPostFee = (TextView) findViewById(R.id.tv_postFee);
		tvSaleNum = (TextView) findViewById(R.id.tv_saleNum);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvColorSize = (TextView) findViewById(R.id.tv_colorSize);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvReviewerName = (TextView) findViewById(R.id.tv_comment_username);
		ivReviewerImage = (ImageView) findViewById(R.id.iv_comment_head);
		ivZan = (ImageView) findViewById(R.id.iv_comm_num);
		ivZan.setOnClickListener(this);

		tvCommNum = (TextView) findViewById(R.id.tv_comment_person_num);
		tvCommContent = (TextView) findViewById(R.id.tv_comment_content);
		tvFavorableRate = (TextView) findViewById(R.id.tv_comment_percent);
		tvLikeCount = (TextView) findViewById(R.id.tv_favorite_num);
		tvNumLabel = (TextView) findViewById(R.id.tv_num_label);

		// Only bound here; its handler, URL and bridge callback are set in getProductDetailData
		// once the product id is known.
		wvProductDetail = (BridgeWebView) findViewById(R.id.wv_goods_detail);
	}

	private void initPager() {
		// Pages are supplied by MyPagerAdapter from imageUrls; the listener below keeps the
		// "current page" text in step with the pager.
		mPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		pageAdapter = new MyPagerAdapter(fm);
		mPager.setAdapter(pageAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Shows a 1-based page number next to the "/N" total, e.g. selecting index 2 of
				// five images reads "3" and "/5".
				mTvCount.setText("" + (position + 1));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化浏览历史列表
	 * 
	 */
	private void initListView() {
		// Binds the history list to HistoryAdapter; item clicks call mDrawer, so initMenu must
		// have created the drawer first.
		ListView listView = (ListView) findViewById(R.id.listView1);
		mAdapter = new HistoryAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the drawer before starting another GoodsDetailActivity.
				mDrawer.toggleMenu();
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initMenu() {
		// Attaches an overlay drawer at the END edge with the history menu layout, sized by the
		// value passed to setMenuSize and with no drop shadow.
		int menuSize = 260;
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.END);
		mDrawer.setMenuView(R.layout.menudrawer_history);
		mDrawer.setContentView(R.layout.activity_goods_detail);
		mDrawer.setMenuSize(menuSize);
		mDrawer.setDropShadowEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles two results: the colour/size chooser (request 40000, result 40001) and login
		// (request 20000, result 20001).
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 40001 && requestCode == 40000) {// 商品加入购物车
			int kind = data.getIntExtra("kind", 0);
			if (kind == 0) {// 商品选择颜色、尺寸、数量
				ReqModifyCarBean bean = (ReqModifyCarBean) data.getSerializableExtra("ReqModifyCarBean");
				String colorSize = data.getStringExtra("colorSize");
				// Long selections are shortened for the row: strings over 10 characters show their
				// first 9 plus "...", e.g. a 12-character string shows 9 characters and the
				// ellipsis; 10 or fewer are shown whole.
				tvColorSize.setText(colorSize.length() > 10 ? colorSize.substring(0, 9) + "..." : colorSize);
				// tvNum holds the chosen quantity as text; add2Cart and buyNow later parse it back
				// with Integer.parseInt.
				tvNum.setText(String.valueOf(bean.getNumber()));
				tvColorSize.setTextColor(getResources().getColor(R.color.main_color));
				tvNum.setVisibility(View.VISIBLE);
				tvNumLabel.setVisibility(View.VISIBLE);
				// Saving the colour/size and sku on productDetail lets add2Cart, buyNow and later
				// chooser launches send the chosen variant.
				productDetail.setColorSize(colorSize);
				productDetail.setSkuId(bean.getSkuId());
				colorChoiced = true;
			} else if (kind == 1) { // 商品确定加入购物车
				// Kind 1 means the chooser already put the item in the cart, so only the badge
				// needs refreshing.
				loadCartData();
			}
		}

		if (requestCode == 20000 && resultCode == 20001) {// 登录成功得到uid
			// Takes the uid returned by the login screen; onClick re-reads the stored preferences
			// anyway on the next tap.
			uid = data.getStringExtra("uid");
		}

	}

	/**
	 * Toggles the product's deserve mark: a non-null deserveId means one exists and is deleted,
	 * otherwise one is added; replies go to deserveHandle.
	 */
	private void pointValue() {
		if (productDetail.getDeserveId() != null) {// 已点过值
			ReqDeleteDeserve reqBean = new ReqDeleteDeserve();
			reqBean.setUid(uid);
			reqBean.setId(productDetail.getDeserveId());
			U4HttpData.reqHttpData(this, waitDialog, deserveHandle, 1, R.string.product_deleteDeserve, reqBean);
		} else {// 未点值
			ReqAddDeserve reqBean = new ReqAddDeserve();
			reqBean.setPid(productDetail.getRefrenceId());
			reqBean.setUid(uid);
			U4HttpData.reqHttpData(this, waitDialog, deserveHandle, 0, R.string.product_addDeserve, reqBean);
		}
	}

	private void modifyAssessLike() {
		// Sends the already-toggled isChecked state to one endpoint; the handler code tells the
		// reply apart, 0 when the review is now liked and 1 when it is now unliked.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("isChecked", assess.isChecked());
		params.put("assessItemId", assess.getRefrenceId());
		if (assess.isChecked()) {
			U4HttpData.reqHttpData(this, waitDialog, modifyAssessHander, 0, R.string.comment_modifyAssessLike, params);
		} else {
			U4HttpData.reqHttpData(this, waitDialog, modifyAssessHander, 1, R.string.comment_modifyAssessLike, params);
		}
	}

	@Override
	public void onClick(View v) {
		// Refreshing uid and level on each click means login state changed by another screen is
		// honored at once.
		SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
		uid = share.getString("uid", "");
		level = share.getInt("level", 4);
		switch (v.getId()) {
		case R.id.btn_join:// 成为vip会员
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				Intent in = new Intent(context, JoinActivity.class);
				startActivity(in);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				// Login is started for a result so onActivityResult can take the returned uid
				// under request 20000.
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.layout_detail_goods_colorsize:// 商品的款式颜色尺寸
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				// Kind 0 opens the chooser only to pick colour, size and quantity; kinds 1 and 2
				// below ask it to then add to cart or buy.
				choiceSizeAndColor(0);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.iv_comm_num:// 评论点赞
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			// 切换点赞状态
			if (assess == null) {// no review loaded
				break;
			}
			// The icon flips before the request is sent, and modifyAssessLike reads the new
			// isChecked value to pick like or unlike.
			if (assess.isChecked()) {
				assess.setChecked(false);
				ivZan.setImageResource(R.drawable.icon_zan);
			} else {
				assess.setChecked(true);
				ivZan.setImageResource(R.drawable.icon_zan1);
			}
			modifyAssessLike();
			break;

		case R.id.btn_comment:// 商品评论
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			// Built from the intent's product rather than productDetail, so the review page opens
			// even before the detail reply has arrived.
			String url2 = getString(R.string.h5_url) + getString(R.string.h5_product_assess) + product.getRefrenceId();
			Intent in2 = new Intent(context, SubjectActivity.class);
			in2.putExtra("url", url2);
			startActivity(in2);
			break;

		case R.id.btn_back:// 返回
			finish();
			break;

		case R.id.btn_cart:// 跳入购物车
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			gotoCart();
			break;

		case R.id.more_menu:
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			} else {
				menuView.setVisibility(View.VISIBLE);
				menuShow = true;
			}
			break;
		case R.id.btn_collect:// 收藏
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				favorite();
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.btn_shop:// 进入商店
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (productDetail == null) {// the detail has not come
				break;
			}
			// The shop id comes from the factory inside the detail reply, joined onto the h5_url
			// and h5_factory_detail strings.
			String shopId = productDetail.getFactory().getRefrenceId();
			String url = getString(R.string.h5_url) + getString(R.string.h5_factory_detail) + shopId;
			Intent in = new Intent(context, ShopActivity.class);
			in.putExtra("url", url);
			startActivity(in);
			break;
		case R.id.btn_add_cart:// 加入购物车
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				// Without a chosen colour/size the chooser opens with kind 1, so the add happens
				// from there instead of here.
				if (colorChoiced) {
					add2Cart();
				} else {
					choiceSizeAndColor(1);
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.btn_buy_now:// 立即购买
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				// Buying also needs a variant first; kind 2 passes factory details along so the
				// chooser can go straight to ordering.
				if (colorChoiced) {
					buyNow();
				} else {
					choiceSizeAndColor(2);
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.message:// 进入消息列表
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			if (StringUtils.isNotBlank(uid)) {
				Intent in1 = new Intent(context, MyMessageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				in1.putExtras(bundle);
				startActivity(in1);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 20000);
			}
			break;
		case R.id.share:// 分享
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			showShareWin(v);
			break;
		case R.id.return_main:// 返回首页
			if (menuShow) {
				menuView.setVisibility(View.GONE);
				menuShow = false;
			}
			gotoIndex();
			break;
		// These ids belong to buttons in the share popup, whose listeners are set to this activity
		// in showShareWin; each passes a platform name to showShare and keeps the edit page shown.
		case R.id.btn_moments:// 微信朋友圈分享
			showShare(this, "WechatMoments", true);
			break;
		case R.id.btn_friends:// 微信好友
			showShare(this, "Wechat", true);
			break;
		case R.id.btn_weibo:// 微博
			showShare(this, "SinaWeibo", true);
			break;
		default:
			break;
		}
	}

	private void showShareWin(View view) {
		// Full-screen focusable popup that also reacts to outside touches; it is rebuilt on each
		// share tap.
		View popView = getLayoutInflater().inflate(R.layout.share_popupwin, null);
		popupWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWin.setFocusable(true);
		popupWin.setTouchable(true);
		popupWin.setBackgroundDrawable(new BitmapDrawable());
		popupWin.setOutsideTouchable(true);

		ColorDrawable dw = new ColorDrawable(0x60000000);
		// Replaces the blank background set above with a semi-transparent black ARGB colour that
		// dims the page behind the share panel.
		popupWin.setBackgroundDrawable(dw);

		LinearLayout shareView = (LinearLayout) popView.findViewById(R.id.layout_view);
		// The panel itself gets a white background so only the area outside it looks dimmed.
		shareView.setBackgroundColor(getResources().getColor(R.color.white));
		popupWin.update();

		btnMoments = (LinearLayout) popView.findViewById(R.id.btn_moments);
		btnFriends = (LinearLayout) popView.findViewById(R.id.btn_friends);
		LinearLayout btnWeibo = (LinearLayout) popView.findViewById(R.id.btn_weibo);

		btnMoments.setOnClickListener(this);
		btnFriends.setOnClickListener(this);
		btnWeibo.setOnClickListener(this);
		// 点击空白区域可消除显示一键分享界面
		popView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWin.dismiss();
			}
		});

		popupWin.setAnimationStyle(R.style.contextMenuAnim);
		// Shown at the bottom, centered horizontally, in the window that holds the tapped view,
		// using the contextMenuAnim animation.
		popupWin.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 一键分享
	 * 
	 * @param context
	 * @param platformToShare
	 *            指定直接分享平台名称
	 * @param showContentEdit
	 *            是否显示编辑页
	 */
	public void showShare(Context context, String platformToShare, boolean showContentEdit) {
		// Title and image come from the detail reply, so sharing waits until productDetail is set.
		if (productDetail == null) {// the detail has not come: nothing to share
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		// Silent mode is the inverse of showContentEdit, so passing true shows the edit page
		// before sending.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		// 令编辑页面显示为Dialog模式
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(productDetail.getProductTitle());
		// titleUrl标题链接
		oks.setTitleUrl(productUrl);
		// text是分享文本
		oks.setText("示例商城，会员制F2C移动APP商城，推荐消费还有奖励!");
		// imageUrl是图片的网络路径
		oks.setImageUrl(ImageUtils.getCustomImageSize(imageUrls[0], 100, 100));
		// url分享链接
		oks.setUrl(productUrl);
		// comment是我对这条分享的评论
		oks.setComment("价格比主流电商更便宜，商城还给会员贴钱奖励!");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://wx.shop.example");
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Opens ModifyCarActivity with a cart-item model built from the current detail: carId "0",
	 * quantity 1, fromCart false, plus any colour/size and sku already chosen. The kind value
	 * tells the chooser what to do afterwards, and the result comes back to onActivityResult under
	 * request code 40000.
	 */
	private void choiceSizeAndColor(int kind) {
		if (productDetail == null) {// the detail has not come
			return;
		}
		ResGetCarsItem model = new ResGetCarsItem();
		model.setRefrenceId(productDetail.getRefrenceId());
		model.setCarId("0");
		model.setProductName(productDetail.getProductTitle());
		// The first image of the product stands for it in the chooser.
		model.setProductImage(productDetail.getImages()[0]);// 产品图片
		model.setPrice(productDetail.getProductPrice());
		model.setVipPrice(productDetail.getVipPrice());
		model.setColorSize(productDetail.getColorSize());
		model.setSkuId(productDetail.getSkuId());
		model.setNumber(1);
		model.setFromCart(false);
		Intent in2 = new Intent(context, ModifyCarActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putInt("kind", kind);
		bundle.putSerializable("ResGetCarsItem", model);
		// 立即购买时传递工厂信息
		if (kind == 2 && factory != null) {
			bundle.putString("factory_id", factory.getRefrenceId());
			bundle.putString("factory_name", factory.getComName());
		}
		in2.putExtras(bundle);
		startActivityForResult(in2, 40000);
	}

	/**
	 * Posts the chosen variant to the cart; the reply reaches handle as what 1. The price sent
	 * depends on level, and the count is parsed from tvNum, which onActivityResult fills with the
	 * chosen quantity.
	 */
	private void add2Cart() {
		ReqAddCart reqBean = new ReqAddCart();
		reqBean.setUid(uid);
		reqBean.setPid(productDetail.getRefrenceId());
		reqBean.setSkuId(productDetail.getSkuId());
		reqBean.setPrice(productDetail.getProductPrice());
		// 针对VIP会员
		if (level != 4) {
			reqBean.setPrice(productDetail.getVipPrice());
		}
		reqBean.setCount(Integer.parseInt(tvNum.getText().toString()));
		U4HttpData.reqHttpData(this, waitDialog, handle, 1, R.string.trade_addCar, reqBean);
	}

	/**
	 * Sends the user straight to SubmitOrderActivity with fromCart false and a list shaped like
	 * the cart data: one ResGetCars group for this product's factory holding a single item with
	 * the chosen variant, quantity and price.
	 */
	private void buyNow() {
		Intent intent = new Intent(context, SubmitOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putBoolean("fromCart", false);
		// 装配商品上送参数
		List<ResGetCars> cartItemList = new ArrayList<ResGetCars>();
		ResGetCars cartItem = new ResGetCars();
		// Factory fields stay unset on the group when the detail reply had no factory.
		if (factory != null) {
			cartItem.setRefrenceId(factory.getRefrenceId());
			cartItem.setComName(factory.getComName());
		}
		ResGetCarsItem productItem = new ResGetCarsItem();
		productItem.setRefrenceId(productDetail.getRefrenceId());
		productItem.setProductName(productDetail.getProductTitle());
		productItem.setProductImage(productDetail.getImages()[0]);// 产品图片
		productItem.setColorSize(productDetail.getColorSize());
		productItem.setSkuId(productDetail.getSkuId());
		productItem.setNumber(Integer.parseInt(tvNum.getText().toString()));
		productItem.setPrice(productDetail.getProductPrice());
		// 针对VIP会员
		if (level != 4) {
			productItem.setPrice(productDetail.getVipPrice());
		}
		List<ResGetCarsItem> productItemList = new ArrayList<ResGetCarsItem>();
		productItemList.add(productItem);
		cartItem.setItems(productItemList);
		cartItemList.add(cartItem);
		bundle.putSerializable("cartItemList", (Serializable) cartItemList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void gotoCart() {
		// Opens MainActivity, then broadcasts on "broadcast_filter" with "from_detail" so a
		// receiver for that action can tell this request apart from the index one; this page
		// closes without a transition animation.
		startActivity(new Intent(this, MainActivity.class));
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "from_detail");
		sendBroadcast(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	private void gotoIndex() {
		// Same sequence as gotoCart, but the broadcast extra is "from_detail_to_index".
		startActivity(new Intent(this, MainActivity.class));
		Intent intent = new Intent();
		intent.setAction("broadcast_filter");
		intent.putExtra("broadcast_intent", "from_detail_to_index");
		sendBroadcast(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 收藏商品<br>
	 * 判断商品是否已收藏<br>
	 * <li>已收藏，点击后变成未收藏</li> <br>
	 * <li>未收藏，点击后变成已收藏</li>
	 * 
	 */
	private void favorite() {
		if (productDetail == null) {// the detail has not come
			return;
		}
		// Blank or missing favoriteId means not yet favorited; the reply handler updates
		// favoriteId so the next tap takes the other branch.
		if (StringUtils.isNotBlank(productDetail.getFavoriteId())) {// 已收藏了，点击后，取消收藏
			ReqDeleteFavorite reqBean = new ReqDeleteFavorite();
			reqBean.setUid(uid);
			reqBean.setId(productDetail.getFavoriteId());
			U4HttpData.reqHttpData(this, waitDialog, favoriteHandle, 1, R.string.user_deleteFavorite, reqBean);
		} else {// 未收藏，点击后，增加收藏
			ReqAddFavorite reqBean = new ReqAddFavorite();
			reqBean.setUid(uid);
			reqBean.setType(0);// type 0:product
			reqBean.setId(productDetail.getRefrenceId());
			U4HttpData.reqHttpData(this, waitDialog, favoriteHandle, 2, R.string.user_addFavorite, reqBean);
		}

		// "updateFavor" goes out right after the request is sent, before the server has replied.
		sendBroadcast(new Intent().setAction("updateFavor"));

	}

	private void getProductDetailData(String respData) {
		// Parses the detail reply and copies its pieces into the shared fields (productDetail,
		// imageUrls, assess, factory) that clicks, sharing and the pager read, then fills the
		// views. Nothing changes when parsing yields null.
		ProductDetailRes beanResp = JSON.parseObject(respData, ProductDetailRes.class);
		if (beanResp != null) {
			productDetail = beanResp.getData();
			// get banner images
			imageUrls = productDetail.getImages();
			// Shows the total after the current-page number, e.g. five images give "/5".
			mTvAllPage.setText("/" + imageUrls.length);
			// get assess
			assess = productDetail.getAssess();
			// get factory info
			factory = productDetail.getFactory();
			// get product title
			tvTitle.setText(productDetail.getProductTitle());
			// get product price
			// 针对VIP会员
			tvPrice.setText("￥" + FormatUtil.formatPrice(productDetail.getVipPrice()));
			tvOldPrice.setText("￥" + FormatUtil.formatPrice(productDetail.getProductPrice()));
			// get post fee
			tvPostFee.setText(FormatUtil.formatPostFee(productDetail.getPostFee()));
			// get sale number
			tvSaleNum.setText(String.valueOf(productDetail.getSaleNum()));
			// get area
			tvArea.setText(productDetail.getArea());
			// get color and size
			if (!colorChoiced) {
				tvColorSize.setText("颜色/尺码");
				tvColorSize.setTextColor(Color.parseColor("#000000"));
				tvNum.setVisibility(View.GONE);
				tvNumLabel.setVisibility(View.GONE);
			}
			// get comment user count
			if (productDetail.getUserCount() == 0) {
				commentLayoutView.setVisibility(View.GONE);
				commentContentLayoutView.setVisibility(View.GONE);
			} else {
				commentLayoutView.setVisibility(View.VISIBLE);
				commentContentLayoutView.setVisibility(View.VISIBLE);
			}
			tvCommNum.setText("共" + productDetail.getUserCount() + "人参与评论");
			// get favorable rate
			tvFavorableRate.setText("好评率" + FormatUtil.formatPercent(productDetail.getFavorableRate()));
			// Review fields are filled only when the reply carries a review, and the like icon
			// follows its checked state.
			if (assess != null) {
				tvReviewerName.setText(productDetail.getAssess().getUserName());
				UILUtils.displayImage(context, productDetail.getAssess().getUserImage(), ivReviewerImage);
				tvCommContent.setText(productDetail.getAssess().getContent());
				tvLikeCount.setText(productDetail.getAssess().getLikeCount() + "人");
				if (assess.isChecked()) {
					ivZan.setImageResource(R.drawable.icon_zan1);
				} else {
					ivZan.setImageResource(R.drawable.icon_zan);
				}
			}
			if (StringUtils.isNotBlank(productDetail.getFavoriteId())) {
				mTvCollect.setText("已收藏");
				mImgFavor.setImageResource(R.drawable.icon_fav1);
			} else {
				mTvCollect.setText("收藏");
				mImgFavor.setImageResource(R.drawable.icon_fav0);
			}

			// 加载网址
			wvProductDetail.setDefaultHandler(new DefaultHandler());
			StringBuilder urlStr = new StringBuilder(getString(R.string.h5_url));
			urlStr.append(getString(R.string.h5_product_describe));
			// MessageFormat replaces any {0} in the combined h5_url and h5_product_describe
			// pattern with the product id; it also treats single quotes in the pattern as quoting.
			productDetailUrl = MessageFormat.format(urlStr.toString(), productDetail.getRefrenceId());
			wvProductDetail.loadUrl(productDetailUrl);
			// JavaScript in the page can call this named bridge handler; the data is toasted and
			// sent straight back through the callback.
			wvProductDetail.registerHandler("changjiwDataInteractionCallback", new BridgeHandler() {
				@Override
				public void handler(String data, CallBackFunction function) {
					Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
					function.onCallBack(data);
				}
			});

			// With getItemPosition returning POSITION_NONE this rebuilds every banner page from
			// the new imageUrls.
			pageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the share SDK for this activity before the normal teardown.
		ShareSDK.stopSDK(this);

		super.onDestroy();
	}

	/**
	 * Keeps a row's three child views so a recycled row is refilled without new findViewById
	 * calls.
	 */
	class ViewHolder {
		TextView tvGoodsName;
		TextView tvGoodsPrice;
		ImageView imgGoods;
	}

	/**
	 * Rows read historyList directly by position; a new list becomes visible only after
	 * notifyDataSetChanged.
	 */
	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyList.size();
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
			// The first row is inflated and given a ViewHolder tag; a recycled convertView reuses
			// the tag it already carries.
			View sv = convertView;
			ViewHolder viewHolder;
			if (null == sv) {
				sv = getLayoutInflater().inflate(R.layout.item_detail_menu_list, null);
				viewHolder = new ViewHolder();
				viewHolder.imgGoods = (ImageView) sv.findViewById(R.id.img_icon);
				viewHolder.tvGoodsName = (TextView) sv.findViewById(R.id.tv_title);
				viewHolder.tvGoodsPrice = (TextView) sv.findViewById(R.id.tv_price);

				sv.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) sv.getTag();
			}
			Product info = historyList.get(position);
			viewHolder.tvGoodsName.setText(info.getProductTitle());
			viewHolder.tvGoodsPrice.setText("￥" + FormatUtil.formatPrice(info.getProductPrice()));
			UILUtils.displayImage(context, info.getProductImage(), viewHolder.imgGoods);
			return sv;
		}
	}

	class HistoryTask extends AsyncTask<Void, Void, List<Product>> {

		@Override
		protected List<Product> doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			super.onPostExecute(result);
			historyList.clear();
			historyList.addAll(result);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 商品详情轮播图
	 * 
	 *
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Banner pager that builds one DetailBannerItemFragment per entry of imageUrls.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// 在notifyDataSetChanged()调用时重画界面
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment gets its own URL, the whole array and its index, read from imageUrls
			// at the time it is created.
			DetailBannerItemFragment fragment = new DetailBannerItemFragment();
			fragment.setImageUrl(imageUrls[position]);
			fragment.setImageUrls(imageUrls);
			fragment.setPosition(position);
			return fragment;
		}

		@Override
		public int getCount() {
			// Tracks the current array, so the count is 0 until the detail reply replaces the
			// initial empty array.
			return imageUrls.length;
		}
	}
}
