package com.f2c.changjiw.entity.activity;

/**
 * One entry of ResAdListImgName.data (activity_getAdListImgName). No screen reads its fields.
 */
public class AdListImgName {
}
