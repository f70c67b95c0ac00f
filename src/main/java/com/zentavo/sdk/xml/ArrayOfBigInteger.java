/*
 * Wraps a BigInteger array as a list that XStream writes as an ArrayOfBigInteger element with one
 * BigInteger child per item; main writes a two-element sample and prints the XML.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * 和.NET/java XML序列化反序列化的时候对应的java对象。
 *  
 *
 */
@XStreamAlias("ArrayOfBigInteger")
public class ArrayOfBigInteger extends ArrayOf{

	/**
	 * Implicit collection: the items sit directly under the root, with no element for the list
	 * itself.
	 */
	@XStreamImplicit(itemFieldName="BigInteger")
	private List<BigInteger> arrayOfBigInteger;

	public void setArray(Object bis) {
		// Arrays.asList keeps the caller's array as backing store, so later changes to that array
		// show through; any argument that is not a BigInteger[] throws ClassCastException.
		arrayOfBigInteger = Arrays.asList((BigInteger[])bis);
	}

	public BigInteger[] getArray() {
		// Returns null when nothing was set or deserialized, otherwise a new array.
		return arrayOfBigInteger==null ? null:arrayOfBigInteger.toArray(new BigInteger[0]);
	}

	public static void main(String[] args) {
		BigInteger[] bis = new BigInteger[]{new BigInteger("1"),new BigInteger("1")};
		ArrayOfBigInteger abis = new ArrayOfBigInteger();
		abis.setArray(bis);
		
		String s = SerializerUtility.write(abis);
		System.out.println(s);
		
	}
}
