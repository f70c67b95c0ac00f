// Stand-in for the vendor SDK core (not served by any registry): XML (de)serialisation over XStream,
// honouring the XStream annotations on the classes.
package com.zentavo.sdk.core.oxm;

import com.thoughtworks.xstream.XStream;

public class SerializerUtility {

    private static XStream xstream(Class<?> type) {
        XStream xs = new XStream();
        xs.allowTypesByWildcard(new String[] {"com.zentavo.**", "com.f2c.**"});
        xs.processAnnotations(type);
        return xs;
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(Class<T> type, String xml) {
        return (T) xstream(type).fromXML(xml);
    }

    public static String write(Object value) {
        return xstream(value.getClass()).toXML(value);
    }
}
