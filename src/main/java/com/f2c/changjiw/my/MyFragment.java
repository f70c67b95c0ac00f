/*
 * Shows the account screen: a header that switches between logged-out and logged-in layouts, asset
 * figures, order-count badges and a membership prompt, plus tap targets that open other screens.
 * Login state comes from the uid in the "user" SharedPreferences. onCreateView and onResume both
 * re-read it and call initLogin, which, when a uid is present, sends two requests through
 * U4HttpData whose replies reach the handle Handler as what 0 (user info) and what 1 (assets).
 * Those replies fill the user and userExt fields, which most tap handlers check before opening a
 * screen, sending the user to login otherwise. LoginActivity and SetActivity are started for a
 * result with request codes 20000 and 60000, and onActivityResult refreshes state from what they
 * return.
 */
package com.f2c.changjiw.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.MainActivity;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.entity.user.PeddingOrder;
import com.f2c.changjiw.entity.user.UserExtInfo;
import com.f2c.changjiw.entity.user.UserExtReq;
import com.f2c.changjiw.entity.user.UserExtRes;
import com.f2c.changjiw.entity.user.UserInfo;
import com.f2c.changjiw.entity.user.UserReq;
import com.f2c.changjiw.entity.user.UserRes;
import com.f2c.changjiw.util.LevelModel;
import com.f2c.changjiw.util.U4HttpData;
import com.f2c.changjiw.util.UILUtils;
import com.f2c.changjiw.view.LoadingDialog;

import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * "我的"-Fragment
 */
public class MyFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set to the host activity in onCreateView and used for intents, the loading dialog, toasts
	 * and image loading.
	 */
	private Context mContext;
	private View view;
	private Button levelUpView;
	private TextView vipExplainView;
	private TextView promptView;
	private TextView levelView;
	private TextView mTvUid; // 用户名
	private TextView balanceView;
	private TextView couponView;
	private TextView onionView;

	private LinearLayout mViewNotLogined, mViewLogined;///不同状态下，布局的显示隐藏

	private String userName;
	private String level;
	private String useleave;
	private String password;
	/**
	 * Filled by the what-0 reply and cleared by initLogin when there is no uid; most tap handlers
	 * treat user != null with a non-null uid as the logged-in test.
	 */
	private UserInfo user;
	/**
	 * Filled by the what-1 reply and cleared on logout; showPrompt and toPersionInfo read it.
	 */
	private UserExtInfo userExt;
	/**
	 * Re-read from preferences in onCreateView, onResume and after settings, taken from the login
	 * result, and overwritten by the uid in the user-info reply.
	 */
	private String uid;//用户uid
	private String Usericon;
	private String userIcon;

	private ImageView mIvMyAsset;

	/**
	 * Shared by every getInstance caller; it outlives any single inflated view.
	 */
	private static MyFragment instance;
	private ImageView mIvSet;
	private ImageView mIvMyCoupon;
	private ImageView mIvMyShareOrder;
	private ImageView miv_Usericon;
	private LinearLayout ll_myassert;
	private LinearLayout ll_coupon;
	private LinearLayout mllonion;
	private LinearLayout mfriend;


	/**
	 * The "user" preferences: source of uid and token, and where the asset reply stores level,
	 * onions and inviteCode.
	 */
	private SharedPreferences preferences;
	private TextView tvPendingPaymentNum;// 待付款
	private TextView tvTobeShippedNum; // 待发货数量
	private TextView tvReceiptGoodsNum;// 待收货数量
	private TextView tvEvaluatedNum; // 待评价数量
	private TextView tvReturnGoodsNum; // 退换货数量
	private ImageView ivShareOrderMsg;///晒单消息提示的小红点
	private ImageView mIvUserIcon;

	/**
	 * These counts keep the last asset reply's values so that initView can restore the badges when
	 * the view is inflated again; they start at 0, which keeps badges hidden.
	 */
	private int pendingPaymentNum; // 待付款数量
	private int tobeShippedNum; // 待发货数量
	private int receiptGoodsNum; // 待收货数量
	private int evaluatedNum; // 待评价数量
	private int returnGoodsNum; // 退换货数量

	private LinearLayout mrlusericon;
	/**
	 * Avatar address taken from MainActivity when the stored login type is 2.
	 */
	private String icon;

	private ImageView mIvHead;
	private LinearLayout vipShow;
	/**
	 * Handed to every request made through U4HttpData.
	 */
	private LoadingDialog waitDialog;

	/**
	 * 单例模式返回Fragment的实例对象
	 */
	public static MyFragment getInstance() {
		// Created on the first call; every later call returns this same object, even after its
		// view has been destroyed.
		if (instance == null) {
			instance = new MyFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// uid has to be read before initView, which uses it to decide whether vipShow is visible.
		preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		// Inflated without attaching, since the fragment system adds the returned view;
		// onDestroyView detaches it again.
		view = inflater.inflate(R.layout.my, container, false);
		mContext = getActivity();
		waitDialog = new LoadingDialog(mContext);
		// initView must run first, because setOnListener and initLogin use the views it finds.
		initView();
		setOnListener();
		// 填充数据
		initLogin();
		return view;
	}

	/**
	 * 根据登录状态来填充显示数据
	 */
	private void initLogin() {
		// Assumes the host is MainActivity, which supplies the icon and user name used below.
		MainActivity activity = (MainActivity) getActivity();

		if (StringUtils.isNotBlank(uid)) {
			SharedPreferences sp = activity.getSharedPreferences("login_type",Context.MODE_PRIVATE);
			// Login type lives in a separate "login_type" preferences file with default 0; only
			// type 2 loads the avatar from MainActivity into mIvHead, while the what-0 reply loads
			// the server avatar into mIvUserIcon.
			int loginType = sp.getInt("login_type", 0);
			switch (loginType) {
				case 2:
					icon = activity.getIcon();
					//加载头像
					UILUtils.displayImage(mContext, icon,mIvHead);
					break;
			}
			// 请求个人信息及个人资产
			getUserInfo();
			getUserExtInfo();

			// The name from MainActivity is shown at once; the what-0 reply later replaces it with
			// the server's value.
			userName = activity.getUserName();
			mTvUid.setText(userName);
			mViewNotLogined.setVisibility(View.GONE);
			mViewLogined.setVisibility(View.VISIBLE);

		} else {
			// Clearing both fields makes the guarded tap handlers open login and makes
			// toPersionInfo do nothing.
			user = null;
			userExt = null;
			mViewNotLogined.setVisibility(View.VISIBLE);
			mViewLogined.setVisibility(View.GONE);

			// GONE collapses the badges here, while loadNum only makes a zero badge INVISIBLE.
			tvPendingPaymentNum.setVisibility(View.GONE);
			tvTobeShippedNum.setVisibility(View.GONE);
			tvReceiptGoodsNum.setVisibility(View.GONE);
			tvEvaluatedNum.setVisibility(View.GONE);
			tvReturnGoodsNum.setVisibility(View.GONE);
			// 晒单提示
			ivShareOrderMsg.setVisibility(View.GONE);
			// Asset figures are reset to zero; the level text and prompt keep whatever they last
			// showed.
			balanceView.setText("0");
			couponView.setText("0");
			onionView.setText("0");
		}
	}

	/**
	 * 点击事件设置
	 *
	 */
	private void setOnListener() {
		// 用户登录
		view.findViewById(R.id.tv_login).setOnClickListener(this);
		// 头像点击
		view.findViewById(R.id.iv_head).setOnClickListener(this);
		// 全部订单
		view.findViewById(R.id.myallorder).setOnClickListener(this);
		// 我的收藏
		view.findViewById(R.id.layout_mycollect).setOnClickListener(this);
		// 我的优惠劵
		view.findViewById(R.id.mycomments).setOnClickListener(this);
		// 消息通知
		view.findViewById(R.id.layout_myMessage).setOnClickListener(this);
		// 我的优惠劵
		view.findViewById(R.id.mycomments).setOnClickListener(this);
		// 待付款
		view.findViewById(R.id.pendingpayment).setOnClickListener(this);
		// 待发货
		view.findViewById(R.id.tobeshipped).setOnClickListener(this);
		// 待收货
		view.findViewById(R.id.receiptgoods).setOnClickListener(this);
		// 待评价
		view.findViewById(R.id.evaluated).setOnClickListener(this);
		// 退换货/售后
		view.findViewById(R.id.returngoods).setOnClickListener(this);
		// 我的晒单
		view.findViewById(R.id.myshyorder).setOnClickListener(this);

	}

	/**
	 * 初始化控件(findViewById())
	 */
	private void initView() {
		// Hidden when there is no uid at inflation; after a successful login onActivityResult
		// makes it visible.
		vipShow = (LinearLayout) view.findViewById(R.id.vip_show);
		if(StringUtils.isBlank(uid)){
			vipShow.setVisibility(View.GONE);
		}else{
			vipShow.setVisibility(View.VISIBLE);
		}
		// 会员升级
		levelUpView = (Button) view.findViewById(R.id.level_up);
		levelUpView.setOnClickListener(this);
		// 会员说明
		vipExplainView = (TextView) view.findViewById(R.id.vip_explain);
		vipExplainView.setOnClickListener(this);
		// 升级提示语
		promptView = (TextView) view.findViewById(R.id.prompt);
		// 未登录/已登录布局
		mViewNotLogined = (LinearLayout) view.findViewById(R.id.layout_not_logined);
		mViewLogined = (LinearLayout) view.findViewById(R.id.layout_logined);
		mViewLogined.setOnClickListener(this);
		// 会员级别
		levelView = (TextView) view.findViewById(R.id.tv_level);
		// 用户名
		mTvUid = (TextView) view.findViewById(R.id.tv_uid);
		// 用户头像
		mIvHead = (ImageView) view.findViewById(R.id.iv_head);

		// 账户余额
		balanceView = (TextView) view.findViewById(R.id.tv_balance);
		// 优惠卷
		couponView = (TextView) view.findViewById(R.id.tv_coupon);
		// 洋葱数量
		onionView = (TextView) view.findViewById(R.id.tv_onion);
		// 用户头像
		mIvUserIcon = (ImageView) view.findViewById(R.id.iv_usericon);
		ll_myassert = (LinearLayout) view.findViewById(R.id.ll_myassert);
		ll_myassert.setOnClickListener(this);
		mrlusericon = (LinearLayout) view.findViewById(R.id.rl_usericon);
		ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
		ll_coupon.setOnClickListener(this);
		mllonion = (LinearLayout) view.findViewById(R.id.ll_onion);
		mllonion.setOnClickListener(this);
		mfriend = (LinearLayout) view.findViewById(R.id.friend);
		mfriend.setOnClickListener(this);
		// 设置
		mIvSet = (ImageView) view.findViewById(R.id.iv_set);
		mIvSet.setOnClickListener(this);

		// 待付款数量
		tvPendingPaymentNum = (TextView) view.findViewById(R.id.tv_pendingpayment_num);
		// On the first inflation the count is 0 and the badge stays hidden; on a later inflation
		// the stored count is shown again.
		loadNum(tvPendingPaymentNum, pendingPaymentNum);

		// 待发货数量
		tvTobeShippedNum = (TextView) view.findViewById(R.id.tv_tobeshipped_num);
		loadNum(tvTobeShippedNum, tobeShippedNum);

		// 待收货数量
		tvReceiptGoodsNum = (TextView) view.findViewById(R.id.tv_receiptgoods_num);
		loadNum(tvReceiptGoodsNum, receiptGoodsNum);

		// 待评价数量
		tvEvaluatedNum = (TextView) view.findViewById(R.id.tv_evaluated_num);
		loadNum(tvEvaluatedNum, evaluatedNum);

		// 退换货数量
		tvReturnGoodsNum = (TextView) view.findViewById(R.id.tv_returngoods_num);
		loadNum(tvReturnGoodsNum, returnGoodsNum);

		// 晒单提示
		ivShareOrderMsg = (ImageView) view.findViewById(R.id.iv_shareorder_msg);

	}

	/**
	 * Shows a positive count as text, e.g. 3 shows "3"; zero or a negative count hides the badge
	 * but keeps its layout space.
	 */
	public void loadNum(TextView tv, int num) {
		if (num > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(num + "");
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the inflated view from its container once the base class has finished tearing
		// down.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20000 is the request code used by login(); the Intent extras are read only when the
		// result code is 20001.
		if (requestCode == 20000) {//登录
			if (resultCode == 20001) {
				// The login type comes from preferences, not from the returned Intent.
				int loginType = getActivity().getSharedPreferences("login_type", Context.MODE_PRIVATE).getInt("login_type", 0);
				// The returned uid is stored in the field that getUserInfo and getUserExtInfo
				// send.
				uid = data.getStringExtra("uid");
				userIcon = data.getStringExtra("icon");
				userName = data.getStringExtra("userName");
				useleave = data.getStringExtra("useLeave");
				vipShow.setVisibility(View.VISIBLE);
				// Type 1 fetches the profile from the server. Type 2 fills the header from the
				// result's data and informs MainActivity without making a request.
				switch (loginType) {
					case 1:
						getUserInfo();
						getUserExtInfo();
						break;
					case 2:
						//加载头像
						UILUtils.displayImage(mContext, userIcon, mIvUserIcon);
						mTvUid.setText(userName);
						mViewNotLogined.setVisibility(View.GONE);
						mViewLogined.setVisibility(View.VISIBLE);
						MainActivity activity = (MainActivity) getActivity();
						activity.setIsLogined(true, uid, userName, userIcon);
						break;
				}

			}

		} else if (requestCode == 60000) { // 设置页返回

			// Returning from settings re-reads uid from preferences, so a logout made there sends no
			// request for the old user; onResume then refreshes the display again.
			uid = preferences.getString("uid", "");
			initLogin();

		}else if(requestCode == 10000){
				// A 10000 request that comes back with 10001 opens the login screen.
				if(resultCode == 10001){
					login();
				}

		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Sends the current uid; the reply arrives on handle as what 0.
		UserReq reqBean = new UserReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 0, R.string.user_getUserInfo, reqBean);
	}

	/**
	 * Picks the prompt from the level code and the onion points: "a" hides it, and "b", "c" and
	 * "d" show either the points still needed or that an upgrade is available. For example, level
	 * "c" with 25000 onions shows the 30000 text, while 30000 or more shows the upgrade text; any
	 * other code leaves the prompt unchanged. userExt must be non-null, which holds because only
	 * the what-1 reply calls this.
	 */
	private void showPrompt() {
		if("a".equals(userExt.getLevel())) {
			promptView.setVisibility(View.GONE);
		}else if("b".equals(userExt.getLevel())) {
			if(userExt.getOnions()<70000) {
				promptView.setText("升到洋葱会员需要70000洋葱点");
			}else {
				promptView.setText("您可升级为洋葱会员，享受奖励");
			}
		}else if("c".equals(userExt.getLevel())) {
			if(userExt.getOnions()<30000) {
				promptView.setText("升到大葱会员需要30000洋葱点");
			}else {
				promptView.setText("您可升级为大葱会员，享受奖励");
			}
		}else if("d".equals(userExt.getLevel())) {
			if(userExt.getOnions()<1000) {
				promptView.setText("升到小葱会员需要1000洋葱点");
			}else {
				promptView.setText("您可升级为小葱会员，享受奖励");
			}
		}
	}

	/**
	 * 获取用户资产信息
	 */
	private void getUserExtInfo() {

		// Sends the current uid; the reply arrives on handle as what 1.
		UserExtReq reqBean = new UserExtReq();
		reqBean.setUid(uid);
		U4HttpData.reqHttpData(mContext, waitDialog, handle, 1, R.string.user_getExt, reqBean);
	}

	@Override
	public void onClick(View v) {
		// Shared by the order-list cases below, each of which builds its own Intent.
		Intent intent;
		switch (v.getId()) {
			//用户登录,回调机制ActivityResult()
			case R.id.tv_login:
				login();
				break;
			// 点击设置
			case R.id.iv_set:
				Intent it = new Intent(mContext, SetActivity.class);
				Bundle bundle1 =new Bundle();
				// The current user, null when logged out, is handed to settings; returning with
				// request code 60000 makes onActivityResult re-read the uid.
				bundle1.putSerializable("user", user);
				it.putExtras(bundle1);

				startActivityForResult(it, 60000);
				break;
			// 头像点击登录
			case R.id.iv_head:
				login();
				break;
			// 当用户登录时，click效果
			case R.id.layout_logined:
				toPersionInfo();

				break;
			// 会员升级
			case R.id.level_up:
				// Opens the upgrade screen without the login check the other entries use.
				Intent intent1 = new Intent(getActivity(), UpgradeActivity.class);
				startActivity(intent1);
				break;
			case R.id.vip_explain:

				// The token is URL-encoded so it can travel as the t parameter; "&os=1" is
				// appended after the inner page address is encoded, so it becomes a parameter of
				// the outer URL, giving h5_token_url?t=<token>&url=<encoded page>&os=1.
				String encodeToken = URLEncoder.encode(preferences.getString("token", ""));
				String encodeUrl = URLEncoder.encode(getString(R.string.h5_introduce)) + "&os=1";
				String url11 = getString(R.string.h5_token_url) + "?t="+encodeToken+"&url=" + encodeUrl;
				Intent ind = new Intent(mContext, MyDescriptionActivity.class);
				ind.putExtra("url", url11);
				startActivity(ind);
				break;
			// 我的资产
			case R.id.ll_myassert:
				// Same guard as the following cases: open the screen only with a loaded user,
				// otherwise start login.
				if(user != null && user.getUid() != null   ){
					String url = getString(R.string.h5_url) + "/My/Finances";
					Intent in1 = new Intent(mContext,MyFinanceActivity.class);
					in1.putExtra("url", url);
					startActivity(in1);
				}else{
					login();
				}
				break;
			// 点击优惠卷进入界面
			case R.id.ll_coupon:
				if(user != null && user.getUid() != null   ){
					String url1 = getString(R.string.h5_url) + "/My/MallCoupons";
					Intent in2 = new Intent(mContext,MyCouponActivity.class);
					in2.putExtra("status", -1);
					in2.putExtra("type", -1);
					in2.putExtra("url", url1);
					startActivity(in2);
				}else{
					login();
				}
				break;
			// 我的洋葱点
			case R.id.ll_onion:
				if(user != null && user.getUid() != null   ){
					Intent in = new Intent(mContext,MyOnionActivity.class);
					Bundle bundle8 =new Bundle();
					bundle8.putString("uid", user.getUid());
					bundle8.putString("token",user.getToken());
					in.putExtras(bundle8);
					startActivity(in);
				}else{
					login();
				}
				break;
			// 全部订单
			case R.id.myallorder:
				if(user != null && user.getUid() != null   ){
					intent = new Intent(mContext, MyOrdersListActivity.class);
					// ORDER "0" to "4" selects the list: all, pending payment, to ship, to
					// receive, to evaluate. It is one higher than the PeddingOrder status used for
					// the badge, e.g. pending payment is status 0 but ORDER "1".
					intent.putExtra("ORDER", "0");
					intent.putExtra("uid", user.getUid());
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 待付款
			case R.id.pendingpayment:
				if(user != null && user.getUid() != null   ){
					intent = new Intent(mContext, MyOrdersListActivity.class);
					intent.putExtra("ORDER", "1");
					intent.putExtra("uid", user.getUid());
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 待发货
			case R.id.tobeshipped:
				if(user != null && user.getUid() != null   ){
					intent = new Intent(mContext, MyOrdersListActivity.class);
					intent.putExtra("ORDER", "2");
					intent.putExtra("uid", user.getUid());
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 待收货
			case R.id.receiptgoods:
				if(user != null && user.getUid() != null   ){
					intent = new Intent(mContext, MyOrdersListActivity.class);
					intent.putExtra("ORDER", "3");
					intent.putExtra("uid", user.getUid());
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 待评价
			case R.id.evaluated:
				if(user != null && user.getUid() != null   ){
					intent = new Intent(mContext, MyOrdersListActivity.class);
					intent.putExtra("ORDER", "4");
					intent.putExtra("uid", user.getUid());
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 退换货
			case R.id.returngoods:
				if(user != null && user.getUid() != null   ){

					intent = new Intent(mContext, ChangingOrRefundingListActivity.class);
					startActivity(intent);
				}else{
					login();
				}
				break;
			// 我的好友
			case R.id.friend:
				if(user != null && user.getUid() != null   ){
					Intent inf = new Intent(mContext, RecommedFriend.class);
					// Builds the same token-wrapped address as the membership explanation, with
					// "&os=1" kept outside the encoded inner page.
					inf.putExtra("url", getString(R.string.h5_token_url) + "?t=" + URLEncoder.encode(preferences.getString("token", ""))
							+ "&url=" + URLEncoder.encode(getString(R.string.h5_my_friend)) + "&os=1");
					inf.putExtra("title", "我的好友");
					startActivity(inf);
				}else{
					login();
				}
				break;
			// 我的优惠劵
			case R.id.mycomments:
				if(user != null && user.getUid() != null   ){
					Intent in2 = new Intent(mContext, CouponActivity.class);
					in2.putExtra("uid", user.getUid());
					in2.putExtra("status", -1);
					in2.putExtra("type", -1);
					startActivity(in2);
				}else{
					login();
				}

				break;
			// 我的收藏
			case R.id.layout_mycollect:
				if(user != null && user.getUid() != null   ){
					Intent intent8 = new Intent( mContext,MyFavoriteActivity.class);
					Bundle bundle8 =new Bundle();
					bundle8.putString("uid", user.getUid());
					bundle8.putString("token",user.getToken());
					intent8.putExtras(bundle8);
					startActivity(intent8);
				}else{
					login();
				}
				break;

			// 我的晒单
			case R.id.myshyorder:
				if(user != null && user.getUid() != null   ){
					Intent inshy = new Intent(mContext, MyShareOrderActivity.class);
					startActivity(inshy);
					Bundle bundle3 = new Bundle();
					bundle3.putString("uid", user.getUid());
					bundle3.putString("token",user.getToken());
					// Opening the share-order screen also hides its red-dot hint until a later
					// view shows it again.
					ivShareOrderMsg.setVisibility(View.GONE);
				}else{
					login();
				}

				break;

			// 消息通知
			case R.id.layout_myMessage:
				if(user != null && user.getUid() != null   ){
					Intent inm = new Intent(mContext, MyMessageActivity.class);
					Bundle bundle6 = new Bundle();
					bundle6.putString("uid",user.getUid());
					inm.putExtras(bundle6);
					startActivity(inm);
				}else{
					login();
				}

				break;

			default:
				break;
		}
	}
	/**
	 * Opens the profile once both the user-info (what 0) and asset (what 1) replies have arrived;
	 * before that, or after one of them failed, a tap does nothing.
	 */
	private void toPersionInfo(){
		if (user == null || userExt == null) {
			return;
		}
		Intent i = new Intent(mContext, PersonalFileActivity.class);
		Bundle bundle =new Bundle();
		// Only the user object and four asset fields are passed on, so both replies must have
		// arrived first.
		bundle.putSerializable("user", user);
		bundle.putInt("my_onions", userExt.getOnions());
		bundle.putString("my_level", userExt.getLevel());
		bundle.putString("my_inviteCode", userExt.getInviteCode());
		bundle.putString("inviteUserCode", userExt.getInviteUserCode());
		i.putExtras(bundle);
		startActivity(i);
	}

	private void login(){
		Intent intent = new Intent(mContext, LoginActivity.class);
		// Uses request code 20000, so a successful login comes back through onActivityResult.
		startActivityForResult(intent, 20000);
	}
	/**
	 * Receives request replies tagged by what: 0 for user info, 1 for assets, 99 for a raw string
	 * result. filterErrorMsg turns each message into a BaseResp4Root, and a null result skips the
	 * case.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					BaseResp4Root baseModel = U4HttpData.filterErrorMsg(mContext, msg);
					if (null != baseModel) {
						int code = baseModel.getCode();
						String dmsg = baseModel.getMsg();
						// The payload is parsed before the code is checked; only code 0 uses it,
						// and any other code shows the server message in a toast.
						UserRes beanResp = JSON.parseObject(baseModel.getRespData(), UserRes.class);
						switch (code) {
							case 0:
								user = beanResp.getData();
								// The server uid replaces the stored one, and MainActivity is told
								// about the login with the server name and avatar.
								uid = user.getUid();
								userName = user.getUserName();
								mTvUid.setText(userName);
								mViewNotLogined.setVisibility(View.GONE);
								mViewLogined.setVisibility(View.VISIBLE);
								UILUtils.displayImage(getActivity(), user.getUserImage(), mIvUserIcon);//加载个人头像
								MainActivity activity = (MainActivity) getActivity();
								// getActivity can be null if the reply arrives after the fragment
								// has left its activity.
								if(activity !=null) {
									activity.setIsLogined(true, uid, userName, user.getUserImage());
								}

								break;
							default:
								Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
								break;
						}
					}
					break;
				case 1:
					BaseResp4Root model = U4HttpData.filterErrorMsg(mContext, msg);
					if (null != model) {
						int code = model.getCode();
						String dmsg = model.getMsg();
						UserExtRes beanRes = JSON.parseObject(model.getRespData(), UserExtRes.class);
						if(beanRes!=null) {
							// userExt is assigned before the code is checked, so it holds the
							// reply's data whatever the code.
							userExt = beanRes.getData();
							switch (code) {
								case 0:
									showPrompt();

									// Level is stored as a number mapped by LevelModel, beside
									// onions and inviteCode, each with its own synchronous commit.
									preferences.edit().putInt("level", LevelModel.getNumberByCode(userExt.getLevel())).commit();
									preferences.edit().putInt("onions", userExt.getOnions()).commit();
									preferences.edit().putString("inviteCode", userExt.getInviteCode()).commit();

									levelView.setText(LevelModel.getNameByCode(userExt.getLevel()));
									balanceView.setText(userExt.getAmount() + "");
									couponView.setText(userExt.getMallCoupons() + "");
									onionView.setText(userExt.getOnions() + "");

									// Each order entry with status 0 to 4 sets one stored count
									// and its badge, e.g. status 2 with unCount 5 shows "5" on the
									// to-receive badge. Statuses missing from the list keep their
									// earlier count and badge.
									List<PeddingOrder> orders = userExt.getOrders();
									if (orders != null && orders.size() > 0) {
										for (int i = 0; i < orders.size(); i++) {
											PeddingOrder order = orders.get(i);
											if (order.getStatus() == 0) {
												// 待付款
												pendingPaymentNum = order.getUnCount();
												loadNum(tvPendingPaymentNum, order.getUnCount());
											} else if (order.getStatus() == 1) {
												// 待发货
												tobeShippedNum = order.getUnCount();
												loadNum(tvTobeShippedNum, order.getUnCount());
											} else if (order.getStatus() == 2) {
												// 待收货
												receiptGoodsNum = order.getUnCount();
												loadNum(tvReceiptGoodsNum, order.getUnCount());
											} else if (order.getStatus() == 3) {
												// 待评价
												evaluatedNum = order.getUnCount();
												loadNum(tvEvaluatedNum, order.getUnCount());
											} else if (order.getStatus() == 4) {
												// 退换货
												returnGoodsNum = order.getUnCount();
												loadNum(tvReturnGoodsNum, order.getUnCount());
											}
										}
									}

									break;
								default:
									Toast.makeText(mContext, dmsg, Toast.LENGTH_SHORT).show();
									break;
							}
						}
					}
					break;
				case 99:
					String result = (String) msg.obj;
					// Logs the string carried in msg.obj under the tag "result:".
					Log.e("result:", result);
					break;
				default:
					break;
			}
		};
	};

	@Override
	public void onResume() {
		// Re-reads uid and redraws on every resume, so changes made while another screen was open
		// appear here; this runs before super.onResume.
		preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		initLogin();
		super.onResume();
	}

}
