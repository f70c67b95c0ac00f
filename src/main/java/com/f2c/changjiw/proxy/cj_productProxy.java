/*
 * Client-side stub for the remote service cj_product. Most methods wrap one string argument as a
 * Parameters entry named "data" and return the String from the inherited invoke. getCategories
 * differs by sending an empty parameter list. getInstance lazily builds and caches a shared
 * instance.
 */
package com.f2c.changjiw.proxy;

import com.zentavo.sdk.esb.client.ClientProxyBase;
import com.zentavo.sdk.esb.client.entity.Parameters;
import com.zentavo.sdk.esb.client.entity.Protocol;
import com.zentavo.sdk.esb.client.esbClientTools;

import java.util.ArrayList;
import java.util.List;

public class cj_productProxy extends ClientProxyBase {
		
	/**
	 * Shared instance; remains null until a construction succeeds.
	 */
	private static cj_productProxy instance = null;
	
	public cj_productProxy() throws Exception {
		super( "cj_product");
	}
	
	/**
	 * Uncached alternative that supplies a Protocol together with the fixed service name
	 * cj_product.
	 */
	public cj_productProxy(Protocol protocol) throws Exception {
		super( protocol, "cj_product");
	}

	/**
	 * When construction throws, the stack trace is printed and null is returned instead of an
	 * exception, so callers must handle null; the next call retries.
	 */
	public static cj_productProxy getInstance() {
		if( instance==null ) {
			try {
				instance = new cj_productProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

		/**
		 * Takes no argument and sends an empty list, so the operation receives no "data" entry at
		 * all.
		 */
		public String getCategories() throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			// The list stays empty, but an ArrayList is still passed rather than null.
			return (String) super.invoke( "getCategories", param, String.class);
		}

		/**
		 * From here on each method uses the one-parameter shape; getProducts here targets
		 * cj_product rather than the same-named operations of the other services.
		 */
		public String getProducts(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProducts", param, String.class);
		}

		public String getProduct(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProduct", param, String.class);
		}

		public String getProductExt(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProductExt", param, String.class);
		}

		public String getAttributes(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getAttributes", param, String.class);
		}

		public String getProductsHot(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProductsHot", param, String.class);
		}

		public String getProductsPrice(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "getProductsPrice", param, String.class);
		}

		public String addDeserve(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "addDeserve", param, String.class);
		}

		public String deleteDeserve(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			return (String) super.invoke( "deleteDeserve", param, String.class);
		}

		/**
		 * Final operation; the literal getCategoriesBykeyword, not this method's name, is what
		 * invoke receives.
		 */
		public String getCategoriesBykeyword(String data) throws Exception {
			List<Parameters> param = new ArrayList<Parameters>();

			Parameters param_data = new Parameters("data", esbClientTools.boxingParameters(data));		
			param.add(param_data);
			
			// Result is cast to String, so a non-String reply throws ClassCastException while null
			// passes through.
			return (String) super.invoke( "getCategoriesBykeyword", param, String.class);
		}
		
}
