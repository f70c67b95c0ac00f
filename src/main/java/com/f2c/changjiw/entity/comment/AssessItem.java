/*
 * Mutable bean sent inside ReqAssessOrder.items; each one ties an order line, by orderItemId, to
 * its text, score and image keys.
 */
package com.f2c.changjiw.entity.comment;

/**
 * The review of one order line: score, text and uploaded image keys.
 */
public class AssessItem {
	private String orderItemId;
	private String content;
	private int score;
	/**
	 * The setter keeps the caller's array itself, so later changes to that array show up in the
	 * request.
	 */
	private String[] images;

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
}
