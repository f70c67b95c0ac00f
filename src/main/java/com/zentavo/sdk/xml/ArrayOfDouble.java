/*
 * Holds doubles for XStream as an ArrayOfDouble element with double children, and accepts either
 * double[] or Double[]; main serializes two sample values and prints the XML.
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
@XStreamAlias("ArrayOfDouble")
public class ArrayOfDouble extends ArrayOf{

	/**
	 * Each value becomes a double element directly under the root.
	 */
	@XStreamImplicit(itemFieldName="double")
	private List<Double> arrayOfDouble;

	@Override
	public void setArray(Object arr) {
		Double[] arr1 = null;
		// The simple name "double[]" starts in lowercase, so primitive arrays are boxed;
		// "Double[]" starts in uppercase and is cast directly. A null argument throws at
		// arr.getClass().
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((double[])arr);
		}else{
			arr1 = (Double[])arr;
		}
		arrayOfDouble = Arrays.asList(arr1);
	}

	@Override
	public Double[] getArray() {
		// null if unset, otherwise a new Double[].
		return arrayOfDouble==null ? null:arrayOfDouble.toArray(new Double[0]);
	}

	public static void main(String[] args) {
		ArrayOfDouble arrayOfDouble = new ArrayOfDouble();
		arrayOfDouble.setArray(new Double[]{9.9,9.9});
		String s = SerializerUtility.write(arrayOfDouble);
		System.out.println(s);
	}
}
