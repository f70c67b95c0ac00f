/*
 * Sends app requests to the backend through per-area proxy singletons and returns the results to
 * the UI through an Android Handler. reqHttpData first checks connectivity with isNet and shows an
 * offline prompt through noticeNetWork when there is none; otherwise it runs the request on
 * UploadUtil.fixedThreadPool, optionally behind a LoadingDialog. The worker calls
 * gainHttpDataByProxy, turns the raw string into a BaseResp4Root with filterErrorMsg(String), and
 * packs code, message and body into a Message Bundle for the handler. On the UI side,
 * filterErrorMsg(Context, Message) rebuilds the BaseResp4Root from that Bundle and shows a toast
 * for error codes. The static ctx4NoticeNet is the only shared state, and it keeps the offline
 * prompt to one per Context.
 */
package com.f2c.changjiw.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.f2c.changjiw.R;
import com.f2c.changjiw.entity.BaseResp4Root;
import com.f2c.changjiw.proxy.cj_activityProxy;
import com.f2c.changjiw.proxy.cj_commentProxy;
import com.f2c.changjiw.proxy.cj_commonProxy;
import com.f2c.changjiw.proxy.cj_productProxy;
import com.f2c.changjiw.proxy.cj_tradeProxy;
import com.f2c.changjiw.proxy.cj_userProxy;
import com.f2c.changjiw.view.LoadingDialog;

public class U4HttpData {
    /**
     * Holds the Context that last showed the offline prompt; noticeNetWork compares against it by
     * reference, and nothing here clears it, so a screen prompts again only after another Context
     * has prompted in between.
     */
    public static Context ctx4NoticeNet;

    /**
     * 通过消息方式返回请求结果
     */
    public static void reqHttpData(final Context mContext, final LoadingDialog waitDialog,
					final Handler handler, final int msg4what, final int httpRequestCode,
					final Object reqModel) {
	// The dialog is managed only when both a Context and a dialog are given and the dialog is not
	// already showing; when an earlier request has already shown it, this call neither shows nor
	// dismisses it, and the earlier request's completion closes it.
	final boolean dialog;
	if (mContext != null && waitDialog != null && !waitDialog.isShowing()) {
	    dialog = true;
	} else {
	    dialog = false;
	}
	// Connectivity is checked before any work is queued; when offline, no task runs and no Message
	// ever reaches the handler, so the caller gets no callback at all.
	boolean isConn = isNet(mContext);
	if (!isConn) {
	    noticeNetWork(mContext);
	}else{
	    if (dialog) {
		// The dialog is shown on the calling thread before the task is queued, so it is always
		// shown before the worker can dismiss it.
		waitDialog.show();
	    }
	    // The request runs on a shared pool, and the handler delivers the result on its own looper
	    // thread, so the caller must not expect the result synchronously.
	    UploadUtil.fixedThreadPool.execute(new Runnable() {
		@Override
		public void run() {
		    try {
			// An empty body is sent when reqModel is null; otherwise fastjson serializes the
			// model's properties into a JSON string.
			String reqData = "";
			if (reqModel != null) {
			    reqData = JSON.toJSONString(reqModel);
			}
			// Logs the request code together with the serialized body for each request.
			U4Log.e("httpRequestCode", httpRequestCode, reqData);
			// This call never throws for a proxy failure; it returns an empty string on a failure
			// or an unmatched code, and the next step turns that into code 100.
			String respStr = gainHttpDataByProxy(httpRequestCode, reqData);
			// Every path through filterErrorMsg(String) yields a non-null result, so the getters
			// below are safe from a null result.
			BaseResp4Root beanResp4Root = filterErrorMsg(respStr);
			// obtainMessage reuses a pooled Message that is already targeted at this handler.
			Message message = handler.obtainMessage();
			message.what = msg4what;
			Bundle bundle = new Bundle();
			// filterErrorMsg(Context, Message) reads these keys back; a key it misses reads as
			// code 0 and null.
			bundle.putInt(U4Const.HTTP_CODE, beanResp4Root.getCode());
			bundle.putString(U4Const.HTTP_MSG, beanResp4Root.getMsg());
			bundle.putString(U4Const.HTTP_RESP_DATA, beanResp4Root.getRespData());
			message.setData(bundle);
			// The result is posted before the dialog is dismissed.
			handler.sendMessage(message);// 通知界面更新操作
			// The dialog is dismissed only if this call showed it.
			if (dialog) {
			    waitDialog.dismiss();
			}
		    } catch (Exception e) {
			U4Log.e("hl", "Http-Exception:" + e.getMessage());
			if (dialog) {
			    waitDialog.dismiss();
			}
		    }
		}
	    });
	}
    }
    
    /**
     * 通过消息方式返回请求结果
     */
    public static void reqHttpData(final Context mContext, final LoadingDialog waitDialog,
					final Handler handler, final int msg4what, final int httpRequestCode,
					final String reqData) {
	// Same flow as the Object overload, except that the caller supplies the body as a ready
	// string; it is passed to the proxy unchanged, without serialization and without the request
	// log line.
	final boolean dialog;
	if (mContext != null && waitDialog != null && !waitDialog.isShowing()) {
	    dialog = true;
	} else {
	    dialog = false;
	}
	boolean isConn = isNet(mContext);
	if (!isConn) {
	    noticeNetWork(mContext);
        }else{
            if (dialog) {
                waitDialog.show();
            }
            UploadUtil.fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                	// Failures and unmatched codes come back as an empty string here, just as in
                	// the Object overload.
                	String respStr = gainHttpDataByProxy(httpRequestCode, reqData);
                	BaseResp4Root beanResp4Root = filterErrorMsg(respStr);
                	Message message = handler.obtainMessage();
                	message.what = msg4what;
                	Bundle bundle = new Bundle();
                	// Uses the same Bundle keys as the Object overload, so the UI can read both
                	// overloads' results with one filterErrorMsg(Context, Message).
                	bundle.putInt(U4Const.HTTP_CODE, beanResp4Root.getCode());
                	bundle.putString(U4Const.HTTP_MSG, beanResp4Root.getMsg());
                	bundle.putString(U4Const.HTTP_RESP_DATA, beanResp4Root.getRespData());
                	message.setData(bundle);
                	handler.sendMessage(message);// 通知界面更新操作
                	// The dialog is dismissed only when this call was the one that showed it.
                	if (dialog) {
                	    waitDialog.dismiss();
                	}
                    } catch (Exception e) {
                	// On an exception, only a log line is written and no Message is sent, so the
                	// caller must not wait for a result in this case.
                	U4Log.e("hl", "Http-Exception:" + e.getMessage());
                	if (dialog) {
                	    waitDialog.dismiss();
                	}
                    }
                }
            });
        }
    }

    /**
     * 根据请求代码的不同，分别执行不同代理类的方法
     * 
     * @param reqCode 请求代码
     * @param reqData 请求参数
     * @return 请求结果
     */
    public static String gainHttpDataByProxy(int reqCode, String reqData) {
        // Stays empty when reqCode matches no case or when the chosen proxy call throws; since the
        // exception is only printed, callers cannot tell these two outcomes apart.
        String respData = "";
        // Each case label is an Android string resource id, used here only as a distinct int key;
        // the resource text is never read, and each case ends with break, so case order has no
        // effect.
        switch (reqCode) {
        // common
	    case R.string.common_getMsgCountUn:
	        try {
	            respData = cj_commonProxy.getInstance().getMsgCountUn(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getMsges:
	        try {
	            respData = cj_commonProxy.getInstance().getMsges(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getMsg:
	        try {
	            respData = cj_commonProxy.getInstance().getMsg(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getMsgCatgories:
	        try {
	            respData = cj_commonProxy.getInstance().getMsgCatgories(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_setMsgReaded:
	        try {
	            respData = cj_commonProxy.getInstance().setMsgReaded(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_deleteMsg:
	        try {
	            respData = cj_commonProxy.getInstance().deleteMsg(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getAreaes:
	        try {
	            respData = cj_commonProxy.getInstance().getAreaes(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getHotWords:
	        try {
	            respData = cj_commonProxy.getInstance().getHotWords(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getLatestVersion:
	        try {
	            respData = cj_commonProxy.getInstance().getLatestVersion(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.common_getFreightCompanies:
	        try {
	            respData = cj_commonProxy.getInstance().getFreightCompanies(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
        // product
	    case R.string.product_getCategories:
	        try {
	            // The only case that calls its proxy without reqData; any body sent with this code
	            // is ignored.
	            respData = cj_productProxy.getInstance().getCategories();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_getProducts:
	        try {
	            respData = cj_productProxy.getInstance().getProducts(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_getProduct:
	        try {
	            respData = cj_productProxy.getInstance().getProduct(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_getAttributes:
	        try {
	            respData = cj_productProxy.getInstance().getAttributes(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_getProductsHot:
	        try {
	            respData = cj_productProxy.getInstance().getProductsHot(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_addDeserve:
	        try {
	            respData = cj_productProxy.getInstance().addDeserve(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_deleteDeserve:
	        try {
	            respData = cj_productProxy.getInstance().deleteDeserve(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.product_getProductsPrice:
	        try {
	            respData = cj_productProxy.getInstance().getProductsPrice(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
        // trade
	    case R.string.trade_getOrders:
	        try {
	            respData = cj_tradeProxy.getInstance().getOrders(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getOrder:
	        try {
	            respData = cj_tradeProxy.getInstance().getOrder(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getRefunds:
	        try {
	            respData = cj_tradeProxy.getInstance().getRefunds(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_applyRefund:
	        try {
	            respData = cj_tradeProxy.getInstance().applyRefund(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_cancelOrder:
	        try {
	            respData = cj_tradeProxy.getInstance().cancelOrder(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_receiptOrder:
	        try {
	            respData = cj_tradeProxy.getInstance().receiptOrder(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getCars:
	        try {
	            respData = cj_tradeProxy.getInstance().getCars(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_addCar:
	        try {
	            respData = cj_tradeProxy.getInstance().addCar(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_modifyCar:
	        try {
	            respData = cj_tradeProxy.getInstance().modifyCar(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_deleteCar:
	        try {
	            respData = cj_tradeProxy.getInstance().deleteCar(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getRefund:
	        try {
	            respData = cj_tradeProxy.getInstance().getRefund(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_cancelRefund:
	        try {
	            respData = cj_tradeProxy.getInstance().cancelRefund(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_modifyRefund:
	        try {
	            respData = cj_tradeProxy.getInstance().modifyRefund(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_createOrder:
	        try {
	            respData = cj_tradeProxy.getInstance().createOrder(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getPostFee:
	        try {
	            respData = cj_tradeProxy.getInstance().getPostFee(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getPayCharge:
	        try {
	            respData = cj_tradeProxy.getInstance().getPayCharge(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_balancePay:
	        try {
	            respData = cj_tradeProxy.getInstance().balancePay(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_upMemberForBank:
	        try {
	            respData = cj_tradeProxy.getInstance().upMemberForBank(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_upMemberForOnions:
	        try {
	            respData = cj_tradeProxy.getInstance().upMemberForOnions(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getLogistics:
	        try {
	            respData = cj_tradeProxy.getInstance().getLogistics(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_refundProduct:
	        try {
	            respData = cj_tradeProxy.getInstance().refundProduct(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.trade_getApplyRefund:
	        try {
	            respData = cj_tradeProxy.getInstance().getApplyRefund(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
        // comment
	    case R.string.comment_getProducts:
	        try {
	            respData = cj_commentProxy.getInstance().getProducts(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.comment_getComments:
	        try {
	            respData = cj_commentProxy.getInstance().getComments(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.comment_addComment:
	        try {
	            // The add-comment code calls the proxy's add method.
	            respData = cj_commentProxy.getInstance().add(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.comment_assessOrder:
	        try {
	            respData = cj_commentProxy.getInstance().assessOrder(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.comment_modifyAssessLike:
	        try {
	            respData = cj_commentProxy.getInstance().modifyAssessLike(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
        // user
	    case R.string.user_getVerifyCode:
	        try {
	            // The verify-code request calls getSMSToken on the user proxy.
	            respData = cj_userProxy.getInstance().getSMSToken(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_register:
	        try {
	            respData = cj_userProxy.getInstance().register(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_login:
	        try {
	            respData = cj_userProxy.getInstance().login(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_modifyPwd:
	        try {
	            respData = cj_userProxy.getInstance().modifyPwd(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getUserInfo:
	        try {
	            // The user-info request calls the proxy's getInfo.
	            respData = cj_userProxy.getInstance().getInfo(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getExt:
	        try {
	            respData = cj_userProxy.getInstance().getExt(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_modifyInfo:
	        try {
	            respData = cj_userProxy.getInstance().modifyInfo(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getAddresses:
	        try {
	            respData = cj_userProxy.getInstance().getAddresses(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getDefAddress:
	        try {
	            respData = cj_userProxy.getInstance().getDefAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_addAddress:
	        try {
	            respData = cj_userProxy.getInstance().addAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_modifyAddress:
	        try {
	            respData = cj_userProxy.getInstance().modifyAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_deleteAddress:
	        try {
	            respData = cj_userProxy.getInstance().deleteAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_feedBack:
	        try {
	            respData = cj_userProxy.getInstance().feedBack(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_modifyLogo:
	        try {
	            respData = cj_userProxy.getInstance().modifyLogo(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_modifyPayPwd:
	        try {
	            respData = cj_userProxy.getInstance().modifyPayPwd(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_appFavorite:
	        try {
	            respData = cj_userProxy.getInstance().appFavorite(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_checkFavorite:
	        try {
	            respData = cj_userProxy.getInstance().checkFavorite(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_addFavorite:
	        try {
	            respData = cj_userProxy.getInstance().addFavorite(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_deleteFavorite:
	        try {
	            respData = cj_userProxy.getInstance().deleteFavorite(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getFavoriteProducts:
	        try {
	            respData = cj_userProxy.getInstance().getFavoriteProducts(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getFavoriteFactories:
	        try {
	            respData = cj_userProxy.getInstance().getFavoriteFactories(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getComments:
	        try {
	            respData = cj_userProxy.getInstance().getComments(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getAddress:
	        try {
	            respData = cj_userProxy.getInstance().getAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_defaultAddress:
	        try {
	            respData = cj_userProxy.getInstance().defaultAddress(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getBalanceAmount:
	        try {
	            respData = cj_userProxy.getInstance().getBalanceAmount(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getFinances:
	        try {
	            respData = cj_userProxy.getInstance().getFinances(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getWithdraw:
	        try {
	            respData = cj_userProxy.getInstance().getWithdraw(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_getBankCards:
	        try {
	            respData = cj_userProxy.getInstance().getBankCards(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_addBankCards:
	        try {
	            respData = cj_userProxy.getInstance().addBankCards(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_deleteBankCard:
	        try {
	            respData = cj_userProxy.getInstance().deleteBankCard(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_defaultBankCard:
	        try {
	            respData = cj_userProxy.getInstance().defaultBankCard(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_withdraw:
	        try {
	            respData = cj_userProxy.getInstance().withdraw(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.user_bindInviteUser:
                try {
                    respData = cj_userProxy.getInstance().bindInviteUser(reqData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        // activity
	    case R.string.activity_getShopCoupons:
	        try {
	            // Shop coupons and user coupons go to two separate activity-proxy methods,
	            // getCouponsFct here and getCouponsUsr below.
	            respData = cj_activityProxy.getInstance().getCouponsFct(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.activity_getUserCoupons:
	        try {
	            respData = cj_activityProxy.getInstance().getCouponsUsr(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.activity_getAdSingleImg:
	        try {
	            respData = cj_activityProxy.getInstance().getAdSingleImg(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    case R.string.activity_getAdListImgName:
	        try {
	            respData = cj_activityProxy.getInstance().getAdListImgName(reqData);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        break;
	    // Although it sits after the activity cases, this code is served by the product proxy's
	    // keyword-based category lookup.
	    case R.string.get_recommend_categoties:
		try {
		    respData = cj_productProxy.getInstance().getCategoriesBykeyword(reqData);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		break;
	}
        // The return value is a raw response string, or empty; judging its format is left to
        // filterErrorMsg(String).
        return respData;
    }

    /** 是否存在可用网络 */
    public static boolean isNet(Context mContext) {
	// Only the mobile and Wi-Fi network types are inspected, so a device connected only through
	// another type reports no network.
	boolean isConn = false;
	ConnectivityManager conMan = (ConnectivityManager) 
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	State mobile = null;
	// getNetworkInfo returns null for a network type the device lacks, such as mobile on a
	// Wi-Fi-only tablet; the null check keeps that case from throwing, and that type then counts
	// as not connected.
	if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
	    mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	}
	State wifi = null;
	if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
	    wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	}
	// CONNECTING counts as available, so a request can start while the link is still coming up and
	// may then fail, reaching the UI as code 100.
	if (mobile != null && (mobile == State.CONNECTED || mobile == State.CONNECTING)) {
	    isConn = true;
	}
	// Either network being up is enough; the flag is only ever set to true, never reset.
	if (wifi != null && (wifi == State.CONNECTED || wifi == State.CONNECTING)) {
	    isConn = true;
	}
	return isConn;
    }

    /**
     * 请求提示网络不可用
     */
    public static void noticeNetWork(final Context mContext) {
	// The prompt appears only when mContext is a different object from the one recorded last;
	// repeated offline requests from the same screen show the dialog once.
	if (ctx4NoticeNet == null || ctx4NoticeNet != mContext) {
	    // The Context is recorded before the dialog is built.
	    ctx4NoticeNet = mContext;
	    // Builds the dialog on mContext, so it appears over that screen.
	    new AlertDialog.Builder(mContext).setTitle("提示").setMessage("网络不可用，是否设置联网？")
		.setPositiveButton("设置",new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Opens the system wireless settings screen, started from the same Context that showed
			// the prompt.
			mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		    }
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Cancel needs no action because a button click already closes the dialog; the
			// recorded Context is kept, so the same screen stays silent on later offline requests.
			return;
		    }
		}).show();
	}
    }

    /**
     * 过滤消息
     */
    public static BaseResp4Root filterErrorMsg(Context mContext, Message msg) {
	// Meant for the handler's callback, applied to a Message built by reqHttpData; a Bundle
	// without these keys yields code 0 and null strings.
	Bundle bundle = msg.getData();
	BaseResp4Root baseModel = new BaseResp4Root(bundle.getInt(U4Const.HTTP_CODE), bundle.getString(U4Const.HTTP_MSG),
					     bundle.getString(U4Const.HTTP_RESP_DATA));
	// Code 0 means success; any other code with a non-empty message shows that message as a toast,
	// for example code 100 shows the format-error text set by filterErrorMsg(String).
	if (baseModel.getCode() != 0) {
	    //有错显示消息
	    if (!U4Java.isEmpty(baseModel.getMsg())) {
		Tool.showToast(mContext, baseModel.getMsg());
	    }
	}
	// Returned whether or not a toast was shown, so the caller still has to check getCode before
	// using getRespData.
	return baseModel;
    }
    
    /**
     * 过滤消息
     */
    public static BaseResp4Root filterErrorMsg(String respStr) {
	// Turns the proxy's raw string into a BaseResp4Root, using code 100 for each local failure;
	// the two-argument constructor used for those failures leaves respData unset.
	BaseResp4Root resModel = null;
	// This catches the empty string that gainHttpDataByProxy returns on a failure or an unknown
	// code.
	if (U4Java.isEmpty(respStr)) {
	    resModel = new BaseResp4Root(100, "网络连接异常，未能获取服务器应答消息");
	}else{
	    // Only the first character is tested, so a body with leading whitespace, such as " {...}",
	    // is reported as a format error even when it is valid JSON.
	    String firstChar = respStr.substring(0, 1);
	    if (!firstChar.equals("{") && !firstChar.equals("[")) {
		U4Log.e("hl", "数据格式:"+respStr);
		resModel = new BaseResp4Root(100, "服务器应答消息格式有误");
	    }else{
		// A body that does not parse as one object gets the same code 100, whether the parse
		// throws or, as for an empty array, returns null.
		try {
		    // fastjson maps the JSON fields onto BaseResp4Root's properties, including code and
		    // msg.
		    resModel = JSON.parseObject(respStr, BaseResp4Root.class);
		} catch (Exception e) {
		    resModel = null;
		}
		if (resModel == null) {
		    resModel = new BaseResp4Root(100, "服务器应答消息格式有误");
		}
		// Only on code 0 is respData replaced by the whole raw response, not a sub-field, so the
		// UI parses the full body again; for example, a body of {"code":0,"msg":"ok"} becomes
		// respData unchanged, while for a nonzero code respData stays as parsing left it.
		if (resModel.getCode() == 0) {
		    resModel.setRespData(respStr);
		}
	    }
	}
	// Never null here: each branch above either builds a code-100 result or keeps a non-null parse
	// result.
	return resModel;
    }

}
