/*
 * Maps the four membership levels between a letter code, a display name and a rank number from 1
 * to 4, with static lookups in each direction.
 */
package com.f2c.changjiw.util;

public enum LevelModel {

	a("a", "洋葱会员", 1), b("b", "大葱会员", 2), c("c", "小葱会员", 3),d("d", "普通用户", 4);

	private String code;
	private String name;
	private Integer number;
	
	private LevelModel(String code, String name, Integer number) {
		this.code = code;
		this.name = name;
		this.number = number;
	}

	public static String getNameByCode(String code) {
		for (LevelModel levelModel : LevelModel.values()) {
			// A null code throws NullPointerException here; an unknown code falls through and
			// gives an empty name.
			if (code.equals(levelModel.getCode())) {
				return levelModel.getName();
			}
		}
		return "";
	}

	public static String getNameByNumber(int number) {
		for (LevelModel levelModel : LevelModel.values()) {
			// getNumber is unboxed for this comparison, so number 3 returns c's name; numbers
			// outside 1 to 4 give "".
			if (number == levelModel.getNumber()) {
				return levelModel.getName();
			}
		}
		return "";
	}
	
	public static int getNumberByCode(String code) {
		for (LevelModel levelModel : LevelModel.values()) {
			if (code.equals(levelModel.getCode())) {
				return levelModel.getNumber();
			}
		}
		// An unknown code defaults to 4, the same number as d, so it ranks the same as d.
		return 4;
	}
	
	
	/**
	 * 获取 code
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置 code
	 * @param code 
	 */
	public void setCode(String code) {
		// Setters change the single shared constant, so a new value shows up in every later lookup
		// in the process.
		this.code = code;
	}

	/**
	 * 获取 name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置 name
	 * @param name 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取 number
	 * @return number
	 */
	public Integer getNumber() {
		return number;
	}

	/**
	 * 设置 number
	 * @param number 
	 */
	public void setNumber(Integer number) {
		this.number = number;
	}
	 
}
