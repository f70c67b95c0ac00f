package com.f2c.changjiw.entity.product;

/**
 * An attribute group of RespuestGetAttributesData. Nothing reads that class, so no fields are
 * kept; ResGetAttributesAttrs is the one in use.
 */
public class RespuestGetAttributesAttrs {
}
