package com.videogo.util;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/** Reads and writes the XML of a device's ISAPI answers and requests. */
public final class XmlUtils {

    private static final Serializer SERIALIZER = new Persister();

    private XmlUtils() {
    }

    /** The object of the given type that the XML holds; elements the type lacks are skipped. */
    public static <T> T fromXml(String xml, Class<T> type) throws Exception {
        return SERIALIZER.read(type, xml, false);
    }

    public static String toXml(Object object) throws Exception {
        StringWriter writer = new StringWriter();
        SERIALIZER.write(object, writer);
        return writer.toString();
    }
}
