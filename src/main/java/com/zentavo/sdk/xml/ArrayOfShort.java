/*
 * Holds shorts for XStream as an ArrayOfShort element with short children, and accepts either
 * short[] or Short[]; main serializes two sample values and prints the XML.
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
@XStreamAlias("ArrayOfShort")
public class ArrayOfShort extends ArrayOf{

	/**
	 * Each value appears as a short element under the root, with no list element.
	 */
	@XStreamImplicit(itemFieldName="short")
	private List<Short> arrayOfShort;

	@Override
	public void setArray(Object arr) {

		Short[] arr1 = null;
		// short[] starts with 's' and is boxed; Short[] starts with 'S' and is cast directly. A
		// null argument throws at getClass().
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((short[])arr);
		}else{
			arr1 = (Short[])arr;
		}
		arrayOfShort = Arrays.asList(arr1);
	}
	
	@Override
	public Short[] getArray() {
		// null if unset, otherwise a new Short[].
		return arrayOfShort==null ? null:arrayOfShort.toArray(new Short[0]);
	}
	
	public static void main(String[] args) {
		ArrayOfShort arrayOfShort = new ArrayOfShort();
		arrayOfShort.setArray(new Short[]{1,2});
		String s = SerializerUtility.write(arrayOfShort);
		System.out.println(s);
	}
}
