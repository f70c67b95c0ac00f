/*
 * Client-side stub for the remote service cj_common. Each public method builds a fresh one-element
 * parameter list holding its argument, boxed by esbClientTools.boxingParameters under the key
 * "data". It returns the String produced by the inherited invoke for that operation name.
 * getInstance lazily creates and caches one shared instance, while the Protocol constructor gives
 * uncached instances.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_commonProxy extends ClientProxyBase {
		
	/**
	 * Holds the shared instance; null until construction first succeeds.
	 */
	private static cj_commonProxy instance = null;
	
	/**
	 * Passes the fixed service name cj_common to ClientProxyBase; the Protocol overload below
	 * passes the same name.
	 */
	public cj_commonProxy() throws Exception {
		super( "cj_common");
	}
	
	public cj_commonProxy(Protocol protocol) throws Exception {
		super( protocol, "cj_common");
	}

	/**
	 * Lazy creation: the first call constructs the proxy; on an exception the trace is printed and
	 * null is returned, and the next call tries again.
	 */
	public static cj_commonProxy getInstance() {
		if( instance==null ) {
			try {
				instance = new cj_commonProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

		/**
		 * The string literal, not the Java method name, picks the operation; renaming this method
		 * leaves the call unchanged, while editing the literal changes which operation is
		 * requested.
		 */
		public String getMsgCountUn(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getMsgCountUn", param, String.class);
		}

		public String getMsges(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getMsges", param, String.class);
		}

		public String getMsg(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getMsg", param, String.class);
		}

		/**
		 * Shape is identical to the other methods; nothing in the proxy distinguishes one kind of
		 * operation from another, so any difference lies in the data string and the operation
		 * name.
		 */
		public String setMsgReaded(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "setMsgReaded", param, String.class);
		}

		public String getAreaes(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getAreaes", param, String.class);
		}

		public String getMsgCatgories(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getMsgCatgories", param, String.class);
		}

		/**
		 * Errors from invoke are not caught here and reach the caller as the declared Exception.
		 */
		public String deleteMsg(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "deleteMsg", param, String.class);
		}

		public String getBanks(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getBanks", param, String.class);
		}

		public String getPaperTypes(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getPaperTypes", param, String.class);
		}

		public String getHotWords(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getHotWords", param, String.class);
		}

		/**
		 * The result is cast to String; a non-String result would throw ClassCastException, and a
		 * null result is returned as null.
		 */
		public String getLatestVersion(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getLatestVersion", param, String.class);
		}

		/**
		 * Final operation of this service; like the others it builds its own list, so concurrent
		 * calls share no parameter list.
		 */
		public String getFreightCompanies(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getFreightCompanies", param, String.class);
		}
		
}
