package com.f2c.changjiw.entity.activity;

/**
 * ResAdSingleImg.data (activity_getAdSingleImg). No screen reads its fields.
 */
public class AdSingleImg {
}
