/*
 * Holds booleans for XStream as an ArrayOfBoolean element with boolean children, and accepts
 * either boolean[] or Boolean[]; main prints the two simple names that isPrimitiveArray tells
 * apart.
 */
package com.zentavo.sdk.xml;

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
@XStreamAlias("ArrayOfBoolean")
public class ArrayOfBoolean extends ArrayOf{

	/**
	 * Each value becomes a boolean element directly under the root.
	 */
	@XStreamImplicit(itemFieldName="boolean")
	private List<Boolean> arrayOfBoolean;

	@Override
	public void setArray(Object arr) {
		Boolean[] arr1 = null;
		// boolean[] has the simple name "boolean[]" and is boxed with ArrayUtils.toObject; a
		// Boolean[] is used as it is.
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((boolean[])arr);
		}else{
			arr1 = (Boolean[])arr;
		}
		arrayOfBoolean = Arrays.asList(arr1);
	}
	public Boolean[] getArray() {
		// null when unset, otherwise a new Boolean array.
		return arrayOfBoolean==null ? null:arrayOfBoolean.toArray(new Boolean[0]);
	}

	public static void main(String[] args) {
		System.out.println(boolean[].class.getSimpleName());
		System.out.println(Boolean[].class.getSimpleName());
	}
}
