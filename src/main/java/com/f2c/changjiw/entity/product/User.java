package com.f2c.changjiw.entity.product;

import cn.bmob.v3.BmobUser;

/**
 * bmob登录保存用户信息
 */
public class User extends BmobUser{

}
