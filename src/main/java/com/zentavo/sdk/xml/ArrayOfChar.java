/*
 * Holds characters for XStream as an ArrayOfChar element with one char child per item, and accepts
 * char[] or Character[]; main serializes a two-character sample and prints it.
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
@XStreamAlias("ArrayOfChar")
public class ArrayOfChar extends ArrayOf{
	
	/**
	 * No element wraps the list; each Character is written as a char element under the root.
	 */
	@XStreamImplicit(itemFieldName="char")
	private List<Character> arrayOfChar;

	@Override
	public void setArray(Object arr) {
		Character[] arr1 = null;
		// A char[] is boxed into a new Character[]; a Character[] becomes the list's backing
		// array, so later changes to it show in the list.
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((char[])arr);
		}else{
			arr1 = (Character[])arr;
		}
		arrayOfChar = Arrays.asList(arr1);
	}

	@Override
	public Character[] getArray() {
		// null if neither setArray nor deserialization filled the list.
		return arrayOfChar==null ? null:arrayOfChar.toArray(new Character[0]);
	}

	public static void main(String[] args) {
		ArrayOfChar arrayOfChar = new ArrayOfChar();
		arrayOfChar.setArray(new Character[]{'c','c'});
		String s = SerializerUtility.write(arrayOfChar);
		System.out.println(s);
	}
}
