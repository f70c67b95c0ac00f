/*
 * Holds strings for XStream as an ArrayOfString element with string children; main writes a
 * two-element sample and prints the XML.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.Arrays;
import java.util.List;

/**
 * 和.NET/java XML序列化反序列化的时候对应的java对象。
 * 
 *
 */
@XStreamAlias("ArrayOfString")
public class ArrayOfString extends ArrayOf{

	/**
	 * Each string is written as a string element directly under the root.
	 */
	@XStreamImplicit(itemFieldName="string")
	private List<String> arrayOfString;

	public void setArray(Object str) {
		// Only String[] is accepted; the list is fixed-size and backed by the caller's array.
		arrayOfString = Arrays.asList((String[])str);
	}

	public String[] getArray() {
		// null when unset, otherwise a new String[].
		return arrayOfString==null ? null:arrayOfString.toArray(new String[0]);
	}

	
	public static void main(String[] args) {
		ArrayOfString arrayOfString = new ArrayOfString();
		arrayOfString.setArray(new String[]{"哈哈","哈哈"});
		String s = SerializerUtility.write(arrayOfString);
		System.out.println(s);
	}
}
