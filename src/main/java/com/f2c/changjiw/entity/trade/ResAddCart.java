/*
 * Declares no fields of its own; it carries only what BaseResp holds.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResAddCart extends BaseResp {

}
