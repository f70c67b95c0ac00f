/*
 * Shared constants: map keys for a parsed response's code, message and data; message codes 100 to
 * 104; and codes 0 to 3 for the load, refresh and load-more states.
 */
package com.f2c.changjiw.util;

/**
 * U4Const 接口常量
 * <br>
 * HTTP_CODE 解析json时使用<br>
 * HTTP_MSG   解析json时使用<br>
 */
public class U4Const {
	
	public static final String HTTP_CODE = "HTTP_CODE";
	public static final String HTTP_MSG = "HTTP__MSG";
	public static final String HTTP_RESP_DATA = "HTTP_RESP_DATA";
	public static final int WHAT4MSG = 100;
	public static final int WHAT4MSG01 = 101;
	public static final int WHAT4MSG02 = 102;
	public static final int WHAT4MSG03 = 103;
	public static final int WHAT4MSG04 = 104;

	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;
	public static final int WHAT_DID_MORE = 2;
	public static final int WHAT_DID_MORE_DATA = 3;

}
