/*
 * Declares only a serialVersionUID, so a serialized Brand carries no data beyond its class.
 */
package com.f2c.changjiw.entity.product;

import java.io.Serializable;

/**
 * An entry of Category.brands. No screen reads a brand's fields, so none are kept; it is
 * Serializable because Category is.
 */
public class Brand implements Serializable {
	private static final long serialVersionUID = 1L;
}
