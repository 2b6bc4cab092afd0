/*
 * Lets callers read a CoordinateSystem without knowing the holder's class.
 */
package chart.layers;

public interface CoordinateHolder
{
   CoordinateSystem getCoordinateSystem();
}
