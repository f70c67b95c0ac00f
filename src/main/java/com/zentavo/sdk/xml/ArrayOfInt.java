/*
 * Holds ints for XStream as an ArrayOfInt element with int children, and accepts either int[] or
 * Integer[]; main serializes two sample values and prints the XML.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 和.NET/java XML序列化反序列化的时候对应的java对象。
 *  
 *
 */
@XStreamAlias("ArrayOfInt")
public class ArrayOfInt extends ArrayOf{
	
	/**
	 * Each value appears as an int element directly under the root.
	 */
	@XStreamImplicit(itemFieldName="int")
	private List<Integer> arrayOfInt;

	@Override
	public void setArray(Object arr) {
		Integer[] arr1 = null;
		// int[] is boxed by ArrayUtils.toObject; Integer[] is cast and becomes the list's backing
		// array. A null argument throws at getClass().
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((int[])arr);
		}else{
			arr1 = (Integer[])arr;
		}
		arrayOfInt = Arrays.asList(arr1);
	}

	@Override
	public Integer[] getArray() {
		// null when unset, otherwise a new Integer[].
		return arrayOfInt==null ? null:arrayOfInt.toArray(new Integer[0]);
	}

	public static void main(String[] args) {
		ArrayOfInt arrayOfInt = new ArrayOfInt();
		arrayOfInt.setArray(new Integer[]{9,9});
		String s = SerializerUtility.write(arrayOfInt);
		System.out.println(s);
	}
}
