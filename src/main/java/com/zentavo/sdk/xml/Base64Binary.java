/*
 * Keeps a byte sequence as a Base64 string, so XStream writes a base64Binary element holding the
 * encoded text. The setters encode from boxed or primitive bytes, and the getter decodes back to
 * boxed bytes. main writes three bytes and prints the XML.
 */
package com.zentavo.sdk.xml;

import com.zentavo.sdk.core.oxm.SerializerUtility;
import com.zentavo.sdk.core.tools.Base64;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.lang.ArrayUtils;

@XStreamAlias("base64Binary")
public class Base64Binary {

	/**
	 * The only stored form; it is filled by either setter or by deserialization.
	 */
	private String base64Binary;

	/**
	 * 将Base64字符串转换为Byte[]数组。
	 * @return Byte[]
	 */
	public Byte[] getArrayOfByte() {
		Byte[] bs = null;
		try {
			// Any decoding failure is rethrown as IllegalStateException, with the original
			// exception kept as the cause.
			bs = ArrayUtils.toObject(Base64.decode(base64Binary));
		} catch (Exception e) {throw new IllegalStateException("base64Binary未设置或不是有效的Base64字符串。", e);}
		return 	bs;
	}
	
	/**
	 * 将Byte[]数组转换成Base64字符串。
	 * @param arrayOfByte Byte[]数组。
	 */
	public void setArrayOfByte(Byte[] arrayOfByte) {
		// Boxed bytes are unboxed first; ArrayUtils.toPrimitive throws on a null element.
		this.base64Binary = Base64.encode(ArrayUtils.toPrimitive(arrayOfByte));
	}
	
	public void setArrayOfByte(byte[] arrayOfByte) {
		// Encodes primitive bytes directly, e.g. {1,1,1} as in main.
		this.base64Binary = Base64.encode(arrayOfByte);
	}

	public static void main(String[] args) {
		Base64Binary base64Binary = new Base64Binary();
		
		base64Binary.setArrayOfByte(new byte[]{1,1,1});
		String s = SerializerUtility.write(base64Binary);
		System.out.println(s);
	}
}
