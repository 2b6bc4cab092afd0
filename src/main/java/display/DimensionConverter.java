/*
 * Contract for turning a float measurement into a whole pixel count.
 */
package display;

public interface DimensionConverter
{
	int toPixels(float measurement);
}
