/*
 * Adds a single string value to the FilterSource contract.
 */
package config.filter;

public interface ValueFilter extends FilterSource {
    String getValue();
}
