package chart.render;

/**
 * Point render data of a bar series: the pixel width of a bar and the pixel position its bars
 * start from. resize recomputes the coordinates of the first size points.
 */
public abstract class SeriesRenderState extends PointState {
    public float barWidth;
    public float borderWidth;

    public abstract void resize(int size);
}
