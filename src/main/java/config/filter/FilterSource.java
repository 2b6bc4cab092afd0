/*
 * Declares acceptance and resolution by service ID, raw bytes and key iteration.
 */
package config.filter;

import java.util.Iterator;

public interface FilterSource {
    boolean accepts(String serviceId);

    String resolve(String serviceId);

    byte[] getBytes();

    Iterator keys();
}
