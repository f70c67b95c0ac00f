/*
 * Client-side stub for the remote service cj_factory, following the same pattern as the other
 * proxies. Each method wraps its string argument in a single Parameters entry named "data" and
 * returns the String from the inherited invoke for the named operation. getInstance caches one
 * lazily built instance.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_factoryProxy extends ClientProxyBase {
		
	private static cj_factoryProxy instance = null;
	
	public cj_factoryProxy() throws Exception {
		super( "cj_factory");
	}
	
	public cj_factoryProxy(Protocol protocol) throws Exception {
		super( protocol, "cj_factory");
	}

	/**
	 * Yields null if the constructor throws, after printing the stack trace; the still-null field
	 * lets a later call retry.
	 */
	public static cj_factoryProxy getInstance() {
		if( instance==null ) {
			try {
				instance = new cj_factoryProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

		public String getFactory(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getFactory", param, String.class);
		}

		public String getCatalogs(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getCatalogs", param, String.class);
		}

		public String getBrands(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getBrands", param, String.class);
		}

		public String getFactoryExt(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getFactoryExt", param, String.class);
		}

		/**
		 * getProducts here reaches cj_factory, while same-named methods in other proxies reach
		 * their own services, so callers must pick the right proxy.
		 */
		public String getProducts(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			// Cast to String fails with ClassCastException if invoke returns another type.
			return (String) super.invoke( "getProducts", param, String.class);
		}

		/**
		 * Last operation; adding another means copying this body and changing only the operation
		 * literal.
		 */
		public String getSendTypes(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getSendTypes", param, String.class);
		}
		
}
