/*
 * Shared city constants: a key string, two request codes and two result codes, where each result
 * code is its request code plus 10.
 */
package com.f2c.changjiw.config;

public class CityConstant {

    public static final String CITY_CODE = "city";
    public static final int REQUEST_CITY = 10000;
    public static final int REQUEST_CITY_MULTY = 10001;
    public static final int RESULT_CITY = 10010;
    public static final int RESULT_CITY_MULTY = 10011;

}
