/*
 * Reply wrapper whose postage comes in under data.postFee through the nested holder below.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

/**
 * Reply of trade_getPostFee: the postage of one shop's lines.
 */
public class ResGetPostFee extends BaseResp {
	private PostFee data;

	public PostFee getData() {
		return data;
	}

	public void setData(PostFee data) {
		this.data = data;
	}

	/**
	 * Static, so it can be built without an outer ResGetPostFee instance; postFee is 0.0 until
	 * set.
	 */
	public static class PostFee {
		private double postFee;

		public double getPostFee() {
			return postFee;
		}

		public void setPostFee(double postFee) {
			this.postFee = postFee;
		}
	}

}
