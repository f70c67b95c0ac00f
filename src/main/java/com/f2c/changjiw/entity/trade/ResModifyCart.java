/*
 * No extra fields; only the contents inherited from BaseResp travel with it.
 */
package com.f2c.changjiw.entity.trade;

import com.f2c.changjiw.entity.BaseResp;

public class ResModifyCart extends BaseResp {

}
