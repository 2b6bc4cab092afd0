package app.chart4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import app.chart.core.Property;
import app.chart.core.ViewSource;
import app.theme.ChartTheme;
import paint.StrokeStyle;

/**
 * Базовый класс линейной аннотации.
 */
public abstract
class LineAnnotationView
    extends AnnotationView
{
    public final PointF startPoint;
    public final PointF endPoint;

    public final Property<StrokeStyle> strokeHolder;

    /**
     * Создаёт линейную аннотацию.
     * @param context  Контекст.
     */
    public
    LineAnnotationView(Context context)
    {
        super(context);

        this.startPoint = new PointF();
        this.endPoint = new PointF();

        // Any stroke change re-applies the current stroke through applyStroke.
        this.strokeHolder = new Property<>( (owner, property, oldValue, newValue) -> this.applyStroke( this.getStroke() ), null );

        // ViewGroup skips onDraw by default; without this, drawShape would never be called.
        this.setWillNotDraw( false );
    }


    /**
     * Создаёт интерактив для взаимодействия с аннотацией.
     * @return Интерактив.
     */
    @Override
    public
    AnnotationRenderer createInteraction()
    {
        return new BaseAnnotationRenderer( this );
    }


    /**
     * Возвращает стиль линии аннотации.
     * @return Стиль линии аннотации.
     */
    public final
    StrokeStyle getStroke()
    {
        return this.strokeHolder.value;
    }


    /**
     * Устанавливает координаты точки аннотации.
     * @param x1  Координата точки аннотации по OX.
     * @param y1  Координата точки аннотации по OY.
     * @param index  Номер координаты.
     */
    @Override
    public final
    void setPointAt(Comparable x1, Comparable y1, int index)
    {
        // Index 0 sets the start point; every other index, negatives included, sets the end point.
        switch (index)
        {
            case 0:
                this.setX1(x1);
                this.setY1(y1);
                break;

            default:
                this.setX2(x1);
                this.setY2(y1);
                break;
        }
    }

    /**
     * Позволяет определить, попадает ли указанная точка в контур аннотации.
     * @param x X-координата проверяемой точки.
     * @param y Y-координата проверяемой точки.
     * @return Значение, указывающее, попадает ли точка в контур аннотации.
     */
    @Override
    public final
    boolean hitTest(float x, float y)
    {
        // Uses pt1 and pt2 from the last computeBounds pass. A hit needs the value to be strictly
        // below 14.0F.
        final AnnotationCoordinates geometryValue = this.geometry;

        // Проверяем близость точки к линии аннотации.
        return android.support.v4.media.CacheKey.distanceToSegment( x, y, geometryValue.pt1.x, geometryValue.pt1.y, geometryValue.pt2.x, geometryValue.pt2.y ) < 14.0F;
    }

    @Override
    public final
    boolean hitTestView(float x, float y, ViewSource ref)
    {
        // A new point is used so the conversion never changes the caller's coordinates.
        final PointF pt = new PointF( x, y );

        // Переводим точку в координаты этой аннотации.
        android.support.v4.media.ChartValueUtils.convertPoint( ref.getView(), pt, this );

        return this.hitTest( pt.x, pt.y );
    }

    public abstract
    void drawShape(Canvas canvas, PointF pt1, PointF pt2);

    @Override
    public final
    void onDraw(Canvas canvas)
    {
        super.onDraw( canvas );

        // The points are copied into fields that are reused every frame. drawShape can change them
        // without altering geometry, and no PointF is allocated per draw.
        this.startPoint.set( this.geometry.pt1 );
        this.endPoint.set( this.geometry.pt2 );

        this.drawShape( canvas, this.startPoint, this.endPoint );
    }


    public abstract
    void applyStroke(StrokeStyle stroke);

    /**
     * Обрабатывает событие применения темы.
     * @param theme  Применяемая тема.
     */
    @Override
    public
    void useTheme(ChartTheme theme)
    {
        super.useTheme( theme );

        this.strokeHolder.setDefault( theme.getLineAnnotationStyle() );
    }


    @Override
    public
    void setBackgroundColor(@ColorInt int color)
    {
        // don't care
    }


    /**
     * Присваивает новое значение стиля линии аннотации.
     * @param stroke  Новое значение стиля линии аннотации.
     */
    public final
    void setStroke(StrokeStyle stroke)
    {
        this.strokeHolder.setValue( stroke );
    }
}
