package com.f2c.changjiw.util;

/**
 * Created by the add-address screen for the address being entered. The screen sends the form's
 * fields straight in its request and reads no member of this object.
 */
public class AddressInfo {
}
