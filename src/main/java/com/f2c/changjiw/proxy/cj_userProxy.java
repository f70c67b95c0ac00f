/*
 * Client proxy for the "cj_user" service, built the same way as the trade proxy. Each public
 * operation accepts a single String, boxes it with esbClientTools.boxingParameters under the
 * parameter name "data", and hands a one-entry list plus the operation name to the inherited
 * invoke, requesting String.class. Every operation name passed to invoke matches its Java method
 * name. The String result is returned unparsed, and no method catches exceptions, so failures from
 * boxing or invoke reach the caller. getInstance supplies one lazily built shared proxy, while
 * direct construction yields separate ones.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_userProxy extends ClientProxyBase{

	/**
	 * Holds the shared proxy once getInstance has constructed it successfully; it is null until
	 * then.
	 */
	private static cj_userProxy instance = null;

	public cj_userProxy() throws Exception{
		// "cj_user" is the service name given to the superclass; it must stay in step with the
		// literal in the Protocol-taking constructor below.
		super("cj_user");
	}

	public cj_userProxy(Protocol protocol) throws Exception {
		// Lets a caller choose the Protocol while keeping the same "cj_user" service name.
		super(protocol, "cj_user");
	}

	public static cj_userProxy getInstance(){
		// The null test is the only guard, so the proxy is built on the first call and reused
		// afterwards.
		if(instance == null){
			try {
				instance = new cj_userProxy();
			} catch (Exception e) {
				// Construction errors are only printed, and the method then returns null. Because
				// the field stays null, a later call attempts construction again.
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * 获取短信验证码
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getSMSToken(String data) throws Exception{
		// A fresh list is built for every call, so apart from the inherited proxy itself, nothing
		// in this class carries over from one call to the next.
		List<Parameters> param = new ArrayList<Parameters>();
		// The argument reaches boxingParameters exactly as received; a null or empty string is not
		// rejected here.
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// Only this operation name distinguishes the request from the rest of the class. The cast
		// accepts a String or null and throws ClassCastException for any other returned type.
		return (String) super.invoke("getSMSToken", param, String.class);
	}

	/**
	 * 注册
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String register(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// register, login and modifyPwd send identically shaped requests. Any fields they need
		// must already be inside the data string, since these methods add nothing to it.
		return (String) super.invoke("register", param, String.class);
	}

	/**
	 * 登录
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String login(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("login", param, String.class);
	}

	/**
	 * 修改密码
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyPwd(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyPwd", param, String.class);
	}

	/**
	 * 获取个人资料和价格体系
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getInfo(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getInfo", param, String.class);
	}

	/**
	 * 获取个人资料扩展字段
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getExt(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// getExt and getInfo differ only in operation name; both take and return plain Strings.
		return (String) super.invoke("getExt", param, String.class);
	}

	/**
	 * 修改logo
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyLogo(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyLogo", param, String.class);
	}

	/**
	 * 修改用户信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyInfo(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyInfo", param, String.class);
	}

	/**
	 * 获取地址列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getAddresses(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getAddresses", param, String.class);
	}

	/**
	 * 添加地址
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String addAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// Every method here uses the key "data"; changing it in one place would leave that request
		// inconsistent with all the others.
		return (String) super.invoke("addAddress", param, String.class);
	}

	/**
	 * 修改地址
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyAddress", param, String.class);
	}

	/**
	 * 删除地址
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String deleteAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// A failure raised by invoke is not retried; the exception leaves deleteAddress on the
		// first attempt.
		return (String) super.invoke("deleteAddress", param, String.class);
	}

	/**
	 * 修改支付密码
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyPayPwd(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyPayPwd", param, String.class);
	}

	/**
	 * app建议反馈
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String feedBack(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("feedBack", param, String.class);
	}

	/**
	 * app中点击收藏和取消收藏
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String appFavorite(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// appFavorite is a separate operation name from addFavorite and deleteFavorite below; the
		// three are not interchangeable even though their Java signatures match.
		return (String) super.invoke("appFavorite", param, String.class);
	}

	/**
	 * 根据服务ID，判断用户是否收藏了服务
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String checkFavorite(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// The answer comes back as an unparsed String, and turning it into a yes or no is left to
		// the caller.
		return (String) super.invoke("checkFavorite", param, String.class);
	}

	/**
	 * 服务收藏
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String addFavorite(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("addFavorite", param, String.class);
	}


	/**
	 * 取消收藏
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String deleteFavorite(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("deleteFavorite", param, String.class);
	}


	/**
	 * 获取收藏产品列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getFavoriteProducts(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// getFavoriteProducts and getFavoriteFactories build the same request and differ only in
		// the operation name.
		return (String) super.invoke("getFavoriteProducts", param, String.class);
	}


	/**
	 * 获取收藏的服务列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getFavoriteFactories(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getFavoriteFactories", param, String.class);
	}


	/**
	 * 获取商品评价
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getComments(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getComments", param, String.class);
	}


	/**
	 * 根据地址ID，获取地址信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// getAddress, getAddresses and getDefAddress are three distinct operation names, and a
		// one-letter slip between them still compiles.
		return (String) super.invoke("getAddress", param, String.class);
	}


	/**
	 * 将收货地址设为默认地址
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String defaultAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("defaultAddress", param, String.class);
	}


	/**
	 * 获取账户余额
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getBalanceAmount(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// The balance is returned as the raw String from invoke. No numeric conversion happens
		// here, so formatting and precision are whatever the returned text holds.
		return (String) super.invoke("getBalanceAmount", param, String.class);
	}


	/**
	 * 获取账户提现金额列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getFinances(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getFinances", param, String.class);
	}


	/**
	 * 获取账户提现记录
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getWithdraw(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// getWithdraw and withdraw below are separate operation names; confusing them would
		// compile while calling the other operation.
		return (String) super.invoke("getWithdraw", param, String.class);
	}


	/**
	 * 获取绑定银行卡列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getBankCards(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getBankCards", param, String.class);
	}


	/**
	 * 绑定银行卡
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String addBankCards(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// This operation name is plural, while deleteBankCard and defaultBankCard are singular;
		// each string must be kept exactly as written rather than made uniform.
		return (String) super.invoke("addBankCards", param, String.class);
	}


	/**
	 * 删除绑定银行卡
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String deleteBankCard(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("deleteBankCard", param, String.class);
	}

	/**
	 * 设置默认银行卡
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String defaultBankCard(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("defaultBankCard", param, String.class);
	}

	/**
	 * 提现
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String withdraw(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// Like every method here, withdraw declares throws Exception instead of handling it, so
		// recovery from a failed call is left to the caller.
		return (String) super.invoke("withdraw", param, String.class);
	}

	/**
	 * 获取默认收货地址
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getDefAddress(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getDefAddress", param, String.class);
	}
	
	/**
	 * 绑定用户邀请码
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String bindInviteUser(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// A new operation added after this one would follow the same three steps: box data under
		// "data", put it in a one-entry list, and invoke by a name matching the method.
		return (String) super.invoke("bindInviteUser", param, String.class);
	}
}
