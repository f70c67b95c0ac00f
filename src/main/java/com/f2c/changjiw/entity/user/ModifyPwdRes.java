package com.f2c.changjiw.entity.user;

import com.f2c.changjiw.entity.BaseResp;

/**
 * Reply of a password change; it carries only code and msg.
 */
public class ModifyPwdRes extends BaseResp {
}
