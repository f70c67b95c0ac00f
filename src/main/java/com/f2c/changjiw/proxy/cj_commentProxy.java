/*
 * Client-side stub for the remote service cj_comment, with the same structure as the other proxies
 * in this package. Every operation method takes one string, boxes it into a Parameters entry named
 * "data", and calls the inherited invoke with the operation name, expecting a String result. A
 * lazily created instance is shared through getInstance.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_commentProxy extends ClientProxyBase {
		
	/**
	 * Shared instance, created on the first successful getInstance call.
	 */
	private static cj_commentProxy instance = null;
	
	public cj_commentProxy() throws Exception {
		super( "cj_comment");
	}
	
	/**
	 * Instances built with an explicit Protocol are independent of the cached singleton.
	 */
	public cj_commentProxy(Protocol protocol) throws Exception {
		super( protocol, "cj_comment");
	}

	/**
	 * Returns null when the constructor throws; the stack trace is printed and no exception
	 * reaches the caller, and a later call retries construction.
	 */
	public static cj_commentProxy getInstance() {
		if( instance==null ) {
			try {
				instance = new cj_commentProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

		public String getComments(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getComments", param, String.class);
		}

		public String getLikeUsers(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getLikeUsers", param, String.class);
		}

		public String getProducts(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProducts", param, String.class);
		}

		/**
		 * The operation name "add" is forwarded as written; any error thrown by invoke propagates
		 * to the caller through the throws clause.
		 */
		public String add(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			// The key "data" is the only parameter name used by any method in this class.
			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "add", param, String.class);
		}

		public String getReplies(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getReplies", param, String.class);
		}

		public String addReply(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "addReply", param, String.class);
		}

		/**
		 * Like the other methods, this one carries no state between calls; each invocation builds
		 * a fresh parameter list.
		 */
		public String modifyLike(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "modifyLike", param, String.class);
		}

		public String getAssesses(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getAssesses", param, String.class);
		}

		public String modifyAssessLike(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "modifyAssessLike", param, String.class);
		}

		/**
		 * Last operation of the service; the content of data is not interpreted here and is passed
		 * through as a single boxed string.
		 */
		public String assessOrder(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "assessOrder", param, String.class);
		}
		
}
