/*
 * Touch gesture states; a page selection resets CustViewPager's shared state to None.
 */
package app.ui2;

public enum TouchGesture {

    PinchIn,

    PinchOut,

    PinchOut2F,

    Slide2F,

    Slide1F,

    None,

    Done;
}
