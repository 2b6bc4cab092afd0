/*
 * Selection modes: two-point cell, one point, two points, or none.
 */
package app.ui2;

public enum SelectionMode {
    
    TwoPointCell, 

    OnePoint, 

    TwoPoint, 
    
    None;
}
