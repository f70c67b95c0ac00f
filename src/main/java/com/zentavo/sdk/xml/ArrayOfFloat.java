/*
 * Holds floats for XStream as an ArrayOfFloat element with float children, and accepts either
 * float[] or Float[]; main serializes two sample values and prints the XML.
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
@XStreamAlias("ArrayOfFloat")
public class ArrayOfFloat extends ArrayOf{

	/**
	 * Each value is written as a float element under the root, with no wrapping element.
	 */
	@XStreamImplicit(itemFieldName="float")
	private List<Float> arrayOfFloat;

	@Override
	public void setArray(Object arr) {

		Float[] arr1 = null;
		// float[] gives 'f', so it is boxed into a new Float[]; Float[] gives 'F' and is cast. Any
		// other array type fails its cast.
		if (isPrimitiveArray(arr.getClass())){
			arr1 = ArrayUtils.toObject((float[])arr);
		}else{
			arr1 = (Float[])arr;
		}
		arrayOfFloat = Arrays.asList(arr1);
	}

	@Override
	public Float[] getArray() {
		// null when nothing was set, otherwise a new Float[].
		return arrayOfFloat==null ? null:arrayOfFloat.toArray(new Float[0]);
	}

	public static void main(String[] args) {
		ArrayOfFloat arrayOfFloat = new ArrayOfFloat();
		arrayOfFloat.setArray(new Float[]{(float) 9.9,(float) 9.9});
		String s = SerializerUtility.write(arrayOfFloat);
		System.out.println(s);
	}
}
