/*
 * Adds nothing to BaseResp; the type exists only as a distinct response class.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResDeleteCart extends BaseResp {

}
