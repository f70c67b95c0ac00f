/*
 * Client-side stub for the remote service named cj_activity, built on ClientProxyBase. Each public
 * method wraps its string argument with esbClientTools.boxingParameters into a single Parameters
 * entry called "data". It then hands the operation name and that list to the inherited invoke,
 * asking for a String back. Callers normally reach it through getInstance, which lazily creates
 * and caches one shared instance; the Protocol constructor builds separate instances that are not
 * cached.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_activityProxy extends ClientProxyBase {
		
	/**
	 * Cached shared instance; stays null until getInstance succeeds in constructing one.
	 */
	private static cj_activityProxy instance = null;
	
	/**
	 * Binds the proxy to the service name cj_activity; the second constructor does the same with
	 * an explicit Protocol.
	 */
	public cj_activityProxy() throws Exception {
		super( "cj_activity");
	}
	
	public cj_activityProxy(Protocol protocol) throws Exception {
		super( protocol, "cj_activity");
	}

	/**
	 * If construction throws, the exception is only printed and null is returned, so callers must
	 * check for null; the next call tries again because the field is still null.
	 */
	public static cj_activityProxy getInstance() {
		if( instance==null ) {
			try {
				instance = new cj_activityProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

		/**
		 * The string passed to invoke selects the remote operation; getProducts here goes to
		 * cj_activity, whereas the same-named methods in the other proxies go to their own
		 * services.
		 */
		public String getProducts(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			// The cast throws ClassCastException if invoke yields a non-String object; a null
			// result passes through as null.
			return (String) super.invoke( "getProducts", param, String.class);
		}

		public String getActivity(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getActivity", param, String.class);
		}

		public String getCouponsFct(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getCouponsFct", param, String.class);
		}

		public String drawCoupon(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "drawCoupon", param, String.class);
		}

		public String getCouponsUsr(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getCouponsUsr", param, String.class);
		}

		public String getSubjectCtg(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getSubjectCtg", param, String.class);
		}

		public String getSubjectList(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getSubjectList", param, String.class);
		}

		public String getSubjectDetail(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getSubjectDetail", param, String.class);
		}

		public String getActivityDetail(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getActivityDetail", param, String.class);
		}

		public String getAdSingleImg(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getAdSingleImg", param, String.class);
		}

		/**
		 * Every remaining method repeats this shape, differing only in the operation name, so a
		 * new operation is added by copying one and changing that string.
		 */
		public String getAdListImgName(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getAdListImgName", param, String.class);
		}
		
}
