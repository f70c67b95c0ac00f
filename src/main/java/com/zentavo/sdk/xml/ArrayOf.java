/*
 * Base for wrappers that hold an array as a list for XML mapping: subclasses take an array in
 * setArray and return a typed array from getArray.
 */
package com.zentavo.sdk.xml;

/**
 * 和.NET/java XML序列化反序列化的时候对应的数组对象。
 * 
 *
 */
public abstract class ArrayOf {

    /**
     * 是否为基础类型数组
     * @param c  数组的类型。
     * @return  类型简名以小写字母开头时返回true。
     */
    public boolean isPrimitiveArray(Class c){

        // The simple name of a primitive array starts in lowercase: int[] gives "int[]" with 'i'
        // (105), inside the range, while Integer[] gives 'I' (73), outside it.
        String desc = c.getSimpleName();
        //获取首位字母小写字母
        char cc = desc.charAt(0);

        return cc >= 97 && cc <= 123;
    }

	/**
	 * 将数组对象封装。
	 * @param arr  传入的必须是数组类型，例如T[]等。
	 */
	public abstract void setArray(Object arr);
	
	/**
	 * 将处理后的数组信息进行处理后返回。
	 * @return  返回传入的数组信息。
	 */
	public abstract Object[] getArray();
}
