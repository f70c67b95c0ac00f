package com.f2c.changjiw.entity.product;

/**
 * An entry of ProductsHotRes.data. No screen parses that reply, so no fields are kept.
 */
public class ProductsHot {
}
