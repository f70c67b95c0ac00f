package com.f2c.changjiw.entity.product;

/**
 * Only lets the unused RespuestGetAttributesData compile; ResGetAttributesAttrs is the class in
 * use.
 */
public class RespuestGetAttributesAttrs {
}
