package chart.state;

import chart.render.PointState;

/**
 * Render data of a line: its points and whether the line is smoothed and closed.
 */
public final class LineState extends PointState {
    public boolean smooth;
    public boolean closed;
}
