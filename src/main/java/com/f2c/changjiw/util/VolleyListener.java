/*
 * Combines Volley's String success listener and its error listener in one type.
 */
package com.f2c.changjiw.util;

import com.android.volley.Response;

public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {

}
