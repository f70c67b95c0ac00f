/*
 * Holds BigDecimal values for XStream as an ArrayOfDecimal element with decimal children; main
 * writes two sample values and prints the XML.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 和.NET/java XML序列化反序列化的时候对应的java对象。
 *  
 *
 */
@XStreamAlias("ArrayOfDecimal")
public class ArrayOfDecimal extends ArrayOf{

	/**
	 * decimal is the name of each item element; the list itself has no element.
	 */
	@XStreamImplicit(itemFieldName="decimal")
	private List<BigDecimal> arrayOfDecimal;

	public void setArray(Object arr) {
		// Only BigDecimal[] is accepted; the resulting list has a fixed size and is backed by that
		// array.
		arrayOfDecimal = Arrays.asList((BigDecimal[])arr);
	}

	public BigDecimal[] getArray() {
		// null before any set or deserialization, otherwise a new array.
		return arrayOfDecimal==null ? null:arrayOfDecimal.toArray(new BigDecimal[0]);
	}

	
	public static void main(String[] args) {
		ArrayOfDecimal arrayOfDecimal = new ArrayOfDecimal();
		arrayOfDecimal.setArray(new BigDecimal[]{new BigDecimal(9),new BigDecimal(9)});
		String s = SerializerUtility.write(arrayOfDecimal);
		System.out.println(s);
	}
}
