/*
 * Holds one static method that takes two int values and a Class.
 */
package ui.compat;

public final class NativeStubs {
	public static void invokeLegacy(int first, int second, Class type) {
		throw null;
	}
}
