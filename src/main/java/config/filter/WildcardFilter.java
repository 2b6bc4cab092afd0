/*
 * Adds a wildcard string to the FilterSource contract.
 */
package config.filter;

public interface WildcardFilter extends FilterSource {
    String getWildcard();
}
