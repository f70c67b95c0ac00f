/*
 * Holds longs for XStream as an ArrayOfLong element with long children, and accepts either long[]
 * or Long[]; main serializes two sample values and prints the XML.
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
@XStreamAlias("ArrayOfLong")
public class ArrayOfLong extends ArrayOf{

	/**
	 * Each value appears as a long element directly under the root.
	 */
	@XStreamImplicit(itemFieldName="long")
	private List<Long> arrayOfLong;

	@Override
	public void setArray(Object arr) {
		Long[] arr1 = null;
		// long[] starts with 'l' and is boxed into a new Long[]; Long[] starts with 'L' and is
		// cast, so that array backs the list.
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((long[])arr);
		}else{
			arr1 = (Long[])arr;
		}
		arrayOfLong = Arrays.asList(arr1);
	}

	@Override
	public Long[] getArray() {
		// null when nothing was set, otherwise a new Long[].
		return arrayOfLong==null ? null:arrayOfLong.toArray(new Long[0]);
	}

	public static void main(String[] args) {
		ArrayOfLong arrayOfLong = new ArrayOfLong();
		arrayOfLong.setArray(new Long[]{new Long(9),new Long(9)});
		String s = SerializerUtility.write(arrayOfLong);
		System.out.println(s);
	}
}
