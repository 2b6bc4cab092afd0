package chart.layers;

/**
 * Defines the coordinate system in which a layer should lay its graph.
 */
public enum CoordinateSystem
{
   /**
    * A cartesian plane.
    */
   Cartesian,
   /**
    * A polar plane.
    */
   Polar;

}
