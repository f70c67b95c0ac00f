/*
 * Holds Date values for XStream as an ArrayOfDateTime element with dateTime children; only Date[]
 * is accepted, and main prints two current dates.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 和.NET/java XML序列化反序列化的时候对应的java对象。
 *  
 *
 */
@XStreamAlias("ArrayOfDateTime")
public class ArrayOfDateTime extends ArrayOf{

	/**
	 * Items sit directly under the root as dateTime elements.
	 */
	@XStreamImplicit(itemFieldName="dateTime")
	private List<Date> arrayOfDateTime;

	public void setArray(Object arr) {
		// Any argument other than a Date[] fails the cast; the list stays backed by the given
		// array.
		arrayOfDateTime = Arrays.asList((Date[])arr);
	}

	public Date[] getArray() {
		// Gives null when unset, otherwise a fresh Date[].
		return arrayOfDateTime==null ? null:arrayOfDateTime.toArray(new Date[0]);
	}
	
	public static void main(String[] args) {
		ArrayOfDateTime arrayOfDateTime = new ArrayOfDateTime();
		arrayOfDateTime.setArray(new Date[]{new Date(),new Date()});
		String s = SerializerUtility.write(arrayOfDateTime);
		System.out.println(s);
	}
}
