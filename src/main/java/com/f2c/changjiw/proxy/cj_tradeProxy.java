/*
 * Client stubs for the "cj_trade" service. Every operation method takes one String, passes it
 * through esbClientTools.boxingParameters into a Parameters entry named "data", and hands a
 * one-element list to the inherited invoke. The call also carries an operation name identical to
 * the method's own name and String.class. Results come back cast to String, and any exception from
 * boxing or invoke reaches the caller unchanged. getInstance returns a lazily created shared
 * instance, while the public constructors build independent proxies that never touch that cached
 * field.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_tradeProxy extends ClientProxyBase{
	
	/**
	 * Cached proxy, set by the first successful getInstance call; it stays null for as long as
	 * construction keeps failing.
	 */
	private static cj_tradeProxy instance = null;
	
	public cj_tradeProxy() throws Exception{
		// Passes the service name "cj_trade" to the superclass; the Protocol constructor repeats
		// the same literal, so a change here must be made there too.
		super("cj_trade");
	}

	public cj_tradeProxy(Protocol protocol) throws Exception {
		// Uses the same service name as the no-argument constructor and also hands the caller's
		// Protocol to the superclass.
		super(protocol, "cj_trade");
	}
	
	public static cj_tradeProxy getInstance(){
		// Only a call that finds the field null builds the proxy; later calls return the cached
		// object without constructing again.
		if(instance == null){
			try {
				instance = new cj_tradeProxy();
			} catch (Exception e) {
				// A constructor failure is printed and swallowed. getInstance then returns null
				// and the next call tries construction again, so callers must handle a null
				// result.
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * 获取订单列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getOrders(String data) throws Exception{
		// The list always holds exactly one entry, and the superclass receives no other request
		// arguments.
		List<Parameters> param = new ArrayList<Parameters>();
		// data is forwarded as given; no null or empty check happens before boxingParameters
		// receives it.
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// The operation name string is the only thing that separates this call from its sibling
		// methods, and a mistyped string would still compile. The cast succeeds for a String or
		// null result and throws ClassCastException for any other type.
		return (String) super.invoke("getOrders", param, String.class);
	}
	
	
	/**
	 * 创建订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String createOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("createOrder", param, String.class);
	}

	/**
	 * 支付订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String payOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("payOrder", param, String.class);
	}

	/**
	 * 取消订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String cancelOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("cancelOrder", param, String.class);
	}

	/**
	 * 购物车中的商品添加到订单中
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String addCar(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// The parameter key is "data" in every method of this class; renaming it in one method
		// alone would make that request differ from all the others.
		return (String) super.invoke("addCar", param, String.class);
	}

	/**
	 * 根据订单ID，获取订单信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getOrder", param, String.class);
	}

	/**
	 * 申请取消订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String applyRefund(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("applyRefund", param, String.class);
	}

	/**
	 * 取消申请取消订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String cancelRefund(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// cancelRefund, applyRefund and modifyRefund build identical requests, and only the
		// operation name tells them apart.
		return (String) super.invoke("cancelRefund", param, String.class);
	}

	/**
	 * 修改退款
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyRefund(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyRefund", param, String.class);
	}

	/**
	 * 提交退货物流信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String refundProduct(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("refundProduct", param, String.class);
	}

	/**
	 * 获取退款列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getRefunds(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getRefunds", param, String.class);
	}

	/**
	 * 确认收货
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String receiptOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("receiptOrder", param, String.class);
	}

	/**
	 * 获取退款信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getRefund(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getRefund", param, String.class);
	}

	/**
	 * 获取运费
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getPostFee(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getPostFee", param, String.class);
	}

	/**
	 * 删除订单
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String deleteOrder(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("deleteOrder", param, String.class);
	}

	/**
	 * 获取购物车列表
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getCars(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getCars", param, String.class);
	}

	/**
	 * 修改购物车中商品
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String modifyCar(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("modifyCar", param, String.class);
	}

	/**
	 * 从购物车中删除商品
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String deleteCar(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("deleteCar", param, String.class);
	}

	/**
	 * 获取支付提交订单的时支付渠道和优惠费用
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getPayCharge(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getPayCharge", param, String.class);
	}

	/**
	 * 余额支付
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String balancePay(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// Checked exceptions from invoke are declared rather than caught, so a failed balancePay
		// call surfaces as an exception instead of returning a value.
		return (String) super.invoke("balancePay", param, String.class);
	}

	/**
	 * Differs from upMemberForOnions below only in the operation name given to invoke.
	 */
	public String upMemberForBank(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("upMemberForBank", param, String.class);
	}

	public String upMemberForOnions(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("upMemberForOnions", param, String.class);
	}


	/**
	 * The returned String is passed back without parsing; interpreting its content is left to the
	 * caller.
	 */
	public String getLogistics(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		return (String) super.invoke("getLogistics", param, String.class);
	}


	/**
	 * 获取服务商申请取消订单信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public String getApplyRefund(String data) throws Exception{
		List<Parameters> param = new ArrayList<Parameters>();
		Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data)); 
		param.add(param_data);
		// getApplyRefund and applyRefund are distinct operation names; swapping them would compile
		// yet invoke the other operation.
		return (String) super.invoke("getApplyRefund", param, String.class);
	}
}
