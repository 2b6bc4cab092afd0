package app.chart4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.axis.label.AnnotationLayer;
import app.axis.label.AxisLabelHost;
import app.axis.label.LabelSeriesModel;
import chart.options.AxisRenderParams;
import app.property.BoolProperty;
import app.chart.core.EditTransaction;
import app.chart.base.Hittable;
import app.properties.IntProperty;
import app.timeseries.Invalidatable;
import app.chart.base.InvalidateSink;
import app.chart.core.LayerContainer;
import app.chart.core.Property;
import app.chart.core.ViewSource;
import app.chart3.ChartSurface;
import app.dialog.DispatchRunnable;
import app.dispatch.ConfigTask;
import app.annotation.LabelLayoutBuilder;
import app.observable.CollectionChangedEventArgs;
import app.services.AnnotationServices;
import app.service.ServiceAware;
import app.services.ServiceContainer;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import app.theme.ThemeManager;
import app.ui.update.UpdateRunnable;
import chart.axes.EmptyAxisGroup;
import chart.axes.AxisCollection;
import chart.layers.CoordinateHolder;
import charting.AxisScale;
import util.MainThread;

/**
 * Базовый класс аннотации, размещённой над поверхностью отображения диаграммы.
 */
public abstract
class AnnotationView
    extends FrameLayout
    implements ChartLayerHost, Hittable, ServiceAware, InvalidateSink, ThemeConsumer, AnnotationLayer
{
    public ChartSurface parentSurface;
    public final Property<ResizingGrip> resizingGrip;

    public AxisLabelHost xAxis;

    public AxisLabelHost yAxis;

    public final ServiceContainer serviceRegistry;

    public final AnnotationCoordinates geometry;

    //region Layout props
    public final LabelLayoutBuilder layoutParams;

    public final Property<Comparable> x1;

    public final Property<Comparable> y1;

    public final Property<Comparable> x2;

    public final Property<Comparable> y2;

    public final Property<AnnotationSurface> annotationSurface;
    public final Property<CoordinateMode> coordinateMode;
    public final Property<AxisRenderParams> dragDirections;
    public final Property<AxisRenderParams> resizeDirections;

    // ID оси по оси OX, на которой размещена аннотация.
    public final Property<String> xAxisId;

    // ID оси по оси OY, на которой размещена аннотация.
    public final Property<String> yAxisId;

    public boolean attached;

    //endregion

    //region Actions
    public final UpdateRunnable removeAction;

    public final ConfigTask hideAction;
    public final DispatchRunnable relayoutAction;

    //endregion

    public final BoolProperty isEditable;

    public final BoolProperty isSelectedFlag;

    public final IntProperty zIndex;

    public final BoolProperty isHiddenFlag;

    public AnnotationRenderer interaction;
    public AnnotationInteraction activeInteraction;

    public final Property<SelectionDrawable> annotationSelectionDrawable;

    /**
     * Создаёт аннотацию.
     * @param context  Контекст.
     */
    public
    AnnotationView(Context context)
    {
        super(context);

        // Properties that affect position or visibility call clearSelection, which is a full
        // recompute. Purely visual ones only invalidate.
        this.isEditable = new BoolProperty((owner, property, oldValue, newValue) -> this.clearSelection(), false);
        this.isSelectedFlag = new BoolProperty((owner, property, oldValue, newValue) -> this.invalidate(), false);
        this.isHiddenFlag = new BoolProperty((owner, property, oldValue, newValue) -> this.clearSelection(), false);

        this.xAxisId = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), "DefaultAxisId");
        this.yAxisId = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), "DefaultAxisId");

        final Property.Callback coordinateValuePropertyChangedCallback =
            (owner, property, oldValue, newValue) -> clearSelection();

        this.x1 = new Property<>(coordinateValuePropertyChangedCallback, null);
        this.y1 = new Property<>(coordinateValuePropertyChangedCallback, null);
        this.x2 = new Property<>(coordinateValuePropertyChangedCallback, null);
        this.y2 = new Property<>(coordinateValuePropertyChangedCallback, null);

        this.annotationSurface = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), AnnotationSurface.AboveChart);
        this.coordinateMode = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), CoordinateMode.Absolute);
        this.dragDirections = new Property<>((owner, property, oldValue, newValue) -> this.invalidate(), AxisRenderParams.XyDirection);
        this.resizeDirections = new Property<>((owner, property, oldValue, newValue) -> this.invalidate(), AxisRenderParams.XyDirection);
        this.resizingGrip = new Property<>((owner, property, oldValue, newValue) -> this.invalidate());
        this.annotationSelectionDrawable = new Property<>((owner, property, oldValue, newValue) -> this.invalidate(), new HighlightPathRenderer());
        this.zIndex = new IntProperty((owner, property, oldValue, newValue) -> this.clearSelection(), 0);

        this.removeAction = new UpdateRunnable(24, this);
        this.hideAction = new ConfigTask(24, this);
        this.relayoutAction = new DispatchRunnable(17, this);

        this.serviceRegistry = new ServiceContainer();
        this.geometry = new AnnotationCoordinates();

        this.layoutParams = new LabelLayoutBuilder(
            LabelLayoutBuilder.WRAP_CONTENT,
            LabelLayoutBuilder.WRAP_CONTENT
        );

        // The annotation registers itself, so lookups of ChartLayerHost and AnnotationLayer
        // through its services return this annotation.
        this.serviceRegistry.register(ChartLayerHost.class, this);
        this.serviceRegistry.register(AnnotationLayer.class, this);

        this.setLayoutParams(this.layoutParams);
    }


    /**
     * Событие прикреплено к окну отображения.
     */
    @Override
    public final
    void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // attached must be true before clearSelection, which does nothing while detached.
        this.attached = true;

        this.clearSelection();
    }


    /**
     * Событие открепления от окна отображения.
     */
    @Override
    public final
    void onDetachedFromWindow()
    {
        // Cleared before super, so any recompute triggered during detachment is skipped.
        this.attached = false;

        super.onDetachedFromWindow();
    }


    /**
     * Обрабатывает касание: у редактируемой аннотации снимает выделение с остальных аннотаций
     * и выделяет эту.
     * @param event  Событие касания.
     * @return True, если событие обработано.
     */
    @Override
    public final
    boolean onTouchEvent(MotionEvent event)
    {
        boolean selectedByTouch = false;

        if ( this.getIsEditable() )
        {
            final ChartSurface parentSurface = this.parentSurface;
            if ( parentSurface != null )
            {
                final EmptyAxisGroup annotations = parentSurface.getAnnotations();

                // Selection happens only when the annotation is not already selected and its
                // services are ready. Otherwise the event goes to FrameLayout.
                if ( this.getIsEditable() && !this.isSelectedFlag.value && this.serviceRegistry.attached )
                {
                    // Every annotation on the surface, this one included, is deselected first, so
                    // at most one stays selected after a touch. Every element must implement
                    // ChartLayerHost or the cast throws.
                    for ( int i = 0; i < annotations.size(); i++ )
                    {
                        ((ChartLayerHost) annotations.get( i )).setSelected( false );
                    }

                    this.setSelected( true );
                    selectedByTouch = true;
                }
            }
        }

        // Short-circuit: super.onTouchEvent is skipped when this touch selected the annotation.
        return selectedByTouch || super.onTouchEvent( event );
    }


    @Override
    public final
    boolean dispatchGenericPointerEvent(MotionEvent event)
    {
        // Same rule as for touches: pointer events outside hitTest are not dispatched.
        return this.hitTest( event.getX(), event.getY() ) && super.dispatchGenericPointerEvent( event );
    }


    @Override
    public final
    boolean dispatchTouchEvent(MotionEvent event)
    {
        // Touches outside hitTest are not dispatched and report false, so they can reach views
        // below the annotation.
        return this.hitTest( event.getX(), event.getY() ) && super.dispatchTouchEvent( event );
    }


    /**
     * Создаёт интерактив для взаимодействия с аннотацией.
     * @return Интерактив.
     */
    public abstract
    AnnotationRenderer createInteraction();


    /**
     * Возвращает отрисовщик выделения аннотации.
     * @return Отрисовщик выделения аннотации.
     */
    @NonNull
    public final
    SelectionDrawable getAnnotationSelectionDrawable()
    {
        return this.annotationSelectionDrawable.value;
    }


    /**
     * Возвращает поверхность отображения аннотации.
     * @return Поверхность отображения аннотации.
     */
    public final
    AnnotationSurface getAnnotationSurface()
    {
        return this.annotationSurface.value;
    }


    /**
     * Возвращает режим вычисления координат аннотации.
     * @return Режим вычисления координат аннотации.
     */
    public final
    CoordinateMode getCoordinateMode()
    {
        return this.coordinateMode.value;
    }


    /**
     * Возвращает допустимые направления перетаскивания.
     * @return Допустимые направления перетаскивания.
     */
    public final
    AxisRenderParams getDragDirections()
    {
        return this.dragDirections.value;
    }


    /**
     * Возвращает допустимые направления изменения размера.
     * @return Допустимые направления изменения размера.
     */
    public final
    AxisRenderParams getResizeDirections()
    {
        return this.resizeDirections.value;
    }


    @NonNull
    public final
    ResizingGrip getResizingGrip()
    {
        return this.resizingGrip.value;
    }


    /**
     * Возвращает координату X1 аннотации.
     * @return Координата X1 аннотации.
     */
    public final
    Comparable getX1()
    {
        return this.x1.value;
    }


    /**
     * Возвращает координату X2 аннотации.
     * @return Координата X2 аннотации.
     */
    public final
    Comparable getX2()
    {
        return this.x2.value;
    }


    /**
     * Возвращает ось OX.
     * @return Ось OX.
     */
    public
    AxisLabelHost getXAxis()
    {
        // A cached axis wins. Otherwise the axis is looked up on every call and not stored. The
        // cache is filled by setAxes, addMarker and addOverlay.
        if ( this.xAxis != null )
        {
            return this.xAxis;
        }

        return this.findXAxis( this.getXAxisId() );
    }


    /**
     * Возвращает ID оси OX.
     * @return ID оси OX.
     */
    @Override
    public final
    String getXAxisId()
    {
        return this.xAxisId.value;
    }


    /**
     * Возвращает координату Y1 аннотации.
     * @return Координата Y1 аннотации.
     */
    public final
    Comparable getY1()
    {
        return this.y1.value;
    }


    /**
     * Возвращает координату Y2 аннотации.
     * @return Координата Y2 аннотации.
     */
    public final
    Comparable getY2()
    {
        return this.y2.value;
    }


    /**
     * Возвращает ось OY.
     * @return Ось OY.
     */
    public
    AxisLabelHost getYAxis()
    {
        if ( this.yAxis != null )
        {
            return this.yAxis;
        }

        return this.findYAxis( this.getYAxisId() );
    }


    /**
     * Возвращает ID оси OY.
     * @return ID оси OY.
     */
    @Override
    public final
    String getYAxisId()
    {
        return this.yAxisId.value;
    }


    public final
    TouchListenerHolder getAdornerLayer()
    {
        // Returns null while not placed on a surface.
        final ChartSurface parentSurface = this.parentSurface;
        return (parentSurface != null) ? parentSurface.getAdornerLayer() : null;
    }


    /**
     * Возвращает значение флага возможности редактирования аннотации.
     * @return Значение флага возможности редактирования аннотации.
     */
    public final
    boolean getIsEditable()
    {
        return this.isEditable.value;
    }


    /**
     * Возвращает значение подавления операции редактирования.
     * @return Значение подавления операции редактирования.
     */
    public final
    boolean getIsSuspended()
    {
        return EditTransaction.isSuspended( this );
    }


    /**
     * Возвращает контейнер, на поверхности которого была размещена аннотация.
     * @return Контейнер, на поверхности которого была размещена аннотация.
     */
    public final
    ChartSurface getParentSurface()
    {
        return this.parentSurface;
    }


    /**
     * Возвращает службы аннотаций.
     * @return Службы аннотаций.
     */
    @Override
    public final
    AnnotationServices getServices()
    {
        return this.serviceRegistry;
    }


    /**
     * Возвращает поверхность отображения аннотации.
     * @return Поверхность отображения аннотации.
     */
    public final
    LabelOptions getSurface()
    {
        return this.getSurfaceFor( this.getAnnotationSurface() );
    }


    /**
     * Возвращает значение z-индекса.
     * @return Значение z-индекса.
     */
    public final
    int getZIndex()
    {
        return this.zIndex.value;
    }


    /**
     * Возвращает значение, указывающее, выбрана ли аннотация.
     * @return True, если аннотация выбрана, иначе - false.
     */
    @Override
    public final
    boolean isSelected()
    {
        return this.isSelectedFlag.value;
    }


    /**
     * Возвращает значение, указывающее, подключены ли службы аннотации.
     * @return True, если службы подключены.
     */
    @Override
    public final
    boolean isAttached()
    {
        return this.serviceRegistry.attached;
    }


    /**
     * Обновляет ось OX по её ID.
     * @param surface  Поверхность диаграммы.
     */
    @Override
    public final
    void addMarker(ChartSurface surface)
    {
        this.xAxis = this.findXAxis( this.getXAxisId() );
    }


    /**
     * Обновляет ось OY по её ID.
     * @param surface  Поверхность диаграммы.
     */
    @Override
    public final
    void removeMarker(ChartSurface surface)
    {
        this.yAxis = this.findYAxis( this.getYAxisId() );
    }


    /**
     * Находит ось OX по ID.
     * @param axisId  ID искомой оси.
     * @return Найденная по заданному ID ось или null, если ось не найдена.
     */
    public final
    AxisLabelHost findXAxis(String axisId)
    {
        // Пока службы не подключены, осей ещё нет.
        if ( !this.serviceRegistry.attached )
        {
            return null;
        }

        // This relies on ready implying parentSurface is set; onAttach sets it right after
        // attaching the registry. A null axis collection gives null.
        final AxisCollection xAxes = this.parentSurface.getXAxes();
        return xAxes != null
            ? xAxes.getAxisById( axisId )
            : null;
    }


    /**
     * Находит ось OY по ID.
     * @param axisId  ID искомой оси.
     * @return Найденная по заданному ID ось или null, если ось не найдена.
     */
    public final
    AxisLabelHost findYAxis(String axisId)
    {
        // Пока службы не подключены, осей ещё нет.
        if ( !this.serviceRegistry.attached )
        {
            return null;
        }

        final AxisCollection yAxes = this.parentSurface.getYAxes();
        return null != yAxes
            ? yAxes.getAxisById( axisId )
            : null;
    }


    /**
     * Обновляет ось OY при изменении коллекции осей.
     * @param e  Аргументы изменения коллекции.
     */
    @Override
    public final
    void removeOverlay(CollectionChangedEventArgs e)
    {
        this.yAxis = this.findYAxis( this.getYAxisId() );
    }


    /**
     * Обновляет ось OX при изменении коллекции осей.
     * @param e  Аргументы изменения коллекции.
     */
    @Override
    public final
    void addOverlay(CollectionChangedEventArgs e)
    {
        this.xAxis = this.findXAxis( this.getXAxisId() );
    }


    /**
     * Позволяет определить, попадает ли указанная точка в контур аннотации.
     * @param x X-координата проверяемой точки.
     * @param y Y-координата проверяемой точки.
     * @return Значение, указывающее, попадает ли точка в контур аннотации.
     */
    public
    boolean hitTest(float x, float y)
    {
        return android.support.v4.media.ChartValueUtils.containsPoint( this, x, y );
    }


    /**
     * Возвращает значение, указывающее, попадает ли точка в указанное представление.
     * @param x    X-координата точки.
     * @param y    Y-координата точки.
     * @param ref  Проверяемое представление.
     * @return Значение, указывающее, попадает ли точка в указанное представление.
     */
    public
    boolean hitTestView(float x, float y, ViewSource ref)
    {
        return android.support.v4.media.ChartValueUtils.containsPointFrom( this, x, y, ref );
    }


    public void onBeforeRender() { }
    public void onAfterRender()  { }

    @Override
    public
    void onAttach(@NonNull AnnotationServices services)
    {
        // Services are attached before the registry is queried for CoordinateHolder below.
        this.serviceRegistry.attach( services );

        // parentSurface comes from the services without a null check. It must be set before
        // getTheme and getSurface are used below.
        final ChartSurface parentSurface =
                this.parentSurface =
                        services.getService( ChartSurface.class );

        // The interaction is created here, before the layer is added, so drawLayer and updateRange
        // have a renderer.
        this.setChartListener( this.serviceRegistry.getService( CoordinateHolder.class ) );

        // A theme is applied only when a cached one exists for the surface's theme.
        final ChartTheme theme = ThemeManager.getCachedTheme( parentSurface.getTheme() );
        if ( theme != null )
        {
            this.useTheme( theme );
        }

        final LayerContainer container = this.getSurface();
        if ( container != null )
        {
            // onRemoved is posted before the annotation is added as a layer.
            this.onRemoved();
            container.addLayer( this );
        }

        if ( this.isSelectedFlag.value )
        {
            final TouchListenerHolder touchListenerHolder = this.getAdornerLayer();
            if ( touchListenerHolder != null )
            {
                touchListenerHolder.addTouchListener( this );
            }
        }
    }

    /**
     * Извещает аннотацию об отсоединении от поверхности отображения.
     */
    @Override
    public
    void onDetach()
    {
        if ( this.isSelectedFlag.value )
        {
            final TouchListenerHolder touchListenerHolder = this.getAdornerLayer();
            if ( touchListenerHolder != null )
            {
                touchListenerHolder.removeTouchListener( this );
            }
        }


        {
            // The layer must be removed while parentSurface is still set. Afterwards getSurface
            // returns null and this removal would be skipped.
            final LayerContainer container = this.getSurface();
            if ( container != null )
            {
                container.removeLayer( this );
            }
        }
        // This drops the renderer. From here on updateRange returns early, because getSurface is
        // null.
        this.setChartListener( null );
        this.parentSurface = null;
        this.serviceRegistry.detach();
    }

    /**
     * Обновляет расположение аннотации по шкалам осей.
     * @param scaleX Шкала оси OX.
     * @param scaleY Шкала оси OY.
     */
    public
    void updateRange(AxisScale scaleX, AxisScale scaleY)
    {
        LabelOptions surface = this.getSurface();
        // The surface is null while there is no parent surface, or when the axis for the chosen
        // surface does not resolve. Returning here also avoids touching interaction, which
        // onDetach sets to null.
        if ( surface == null )
        {
            // Ещё не проинициализировали эту вьюху, дело пустое.
            return;
        }
        // Расчитываем текущие координаты поверхности для текущего состояния аннотации.
        this.geometry.clear();

        // Geometry was cleared just before this, so values from the previous pass cannot affect
        // the hit test.
        this.computeBounds( this.geometry, surface, scaleX, scaleY );

        // Out of range always calls onRemoved, whatever the hidden flag says. In range but hidden
        // calls onRemoved too, so setting the flag hides a shown annotation.
        if ( this.interaction.isHit( this.geometry, surface ) )
        {
            if ( !this.isHiddenFlag.value )
            {
                this.interaction.setAlignment( this.geometry, this.layoutParams );

                // postInvalidate is the View call that may be used off the main thread.
                final TouchListenerHolder adornerLayer = this.getAdornerLayer();
                if ( adornerLayer != null )
                {
                    adornerLayer.postInvalidate();
                }

                // Сообщим, что показались
                this.onShown();
            }
            else
            {
                this.onRemoved();
            }
        }
        else
        {
            // Аннотация не попадает в область отображения.
            this.onRemoved();
        }
    }

    /**
     * Расчитывает координаты расположения аннотации.
     *
     * @param geometry Поверхность положения аннотации.
     * @param surface Область отображения аннотации.
     * @param scaleX Шкала оси OX.
     * @param scaleY Шкала оси OY.
     */
    public
    void computeBounds(
        AnnotationCoordinates geometry,
        LabelOptions          surface,
        AxisScale             scaleX,
        AxisScale             scaleY
    )
    {
        // Фиксируем исходную область окна для отрисовки аннотаций,
        geometry.annotationsSurfaceBounds.set( surface.getLayoutRect() );

        // Прочитываем исходные координаты аннотации.
        final Comparable x1Value = this.getX1();
        final Comparable y1Value = this.getY1();
        final Comparable x2Value = this.getX2();
        final Comparable y2Value = this.getY2();

        // pt1 and pt2 are written in place; the geometry object passed in carries the result.
        final PointF pt1 = geometry.pt1;
        final PointF pt2 = geometry.pt2;

        final AxisRenderParams xAxisDirection = AxisRenderParams.XDirection;
        final AxisRenderParams yAxisDirection = AxisRenderParams.YDirection;

        // Определяем размер поверхности и направление для шкалы.
        final float x1 = (scaleX == null) ? 0f : this.toPixels(
            x1Value,
            scaleX.isLogScale()
                ? surface.getLayoutWidth()
                : surface.getLayoutHeight(),
            scaleX,
            scaleX.isLogScale()
                ? xAxisDirection
                : yAxisDirection
        );

        // Определяем размер поверхности и направление для шкалы.
        final float y1 = (scaleY == null) ? 0f : this.toPixels(
            y1Value,
            scaleY.isLogScale()
                ? surface.getLayoutWidth()
                : surface.getLayoutHeight(),
            scaleY,
            scaleY.isLogScale()
                ? xAxisDirection
                : yAxisDirection
        );

        // When scaleX is null or a log scale, pt1 takes (x1, y1) as computed; otherwise the two
        // values go into pt1 swapped. A null scale gives 0 for its coordinates.
        if ( (scaleX == null) || scaleX.isLogScale() )
        {
            pt1.set( x1, y1 );
        }
        else
        {
            pt1.set( y1, x1 );
        }

        // Определяем размер поверхности и направление для шкалы.
        final float x2 = (scaleX == null) ? 0f : this.toPixels(
            x2Value,
            scaleX.isLogScale()
                ? surface.getLayoutWidth()
                : surface.getLayoutHeight(),
            scaleX,
            scaleX.isLogScale()
                ? xAxisDirection
                : yAxisDirection
        );

        // Определяем размер поверхности и направление для шкалы.
        final float y2 = (scaleY == null) ? 0f : this.toPixels(
            y2Value,
            scaleY.isLogScale()
                ? surface.getLayoutWidth()
                : surface.getLayoutHeight(),
            scaleY,
            scaleY.isLogScale()
                ? xAxisDirection
                : yAxisDirection
        );

        if ( (scaleX == null) || scaleX.isLogScale() )
        {
            pt2.set( x2, y2 );
        }
        else
        {
            pt2.set( y2, x2 );
        }

        // Both scales are dereferenced here, so callers must pass two non-null scales.
        // updateIfReady ensures this.
        geometry.offset.set( scaleX.getCount(), scaleY.getCount() );
    }

    /**
     * Трансформирует координату на оси в пикселы с учётом заданных параметров диаграммы.
     *
     * @param coord     Координата.
     * @param typicalSize Размер поверхности для относительных координат.
     * @param scale     Шкала оси.
     * @param direction Направление оси.
     * @return Расчитанное значение в пикселах.
     */
    public
    float toPixels(
        Comparable     coord,
        int           typicalSize,
        AxisScale     scale,
        AxisRenderParams direction
    )
    {
        // An unset coordinate gives NaN, not 0, so an annotation with a missing point gets NaN
        // pixel positions.
        if ( null == coord )
        {
            return Float.NaN;
        }

        final CoordinateMode coordinateMode = this.getCoordinateMode();
        // Only three cases are relative: Relative in either direction, RelativeX on XDirection,
        // and RelativeY on YDirection. Every other combination, including Absolute, goes through
        // the axis scale.
        if ( coordinateMode != CoordinateMode.Relative
            && (coordinateMode != CoordinateMode.RelativeX || direction != AxisRenderParams.XDirection)
            && (coordinateMode != CoordinateMode.RelativeY || direction != AxisRenderParams.YDirection) )
        {
            return scale.toPixels( android.support.v4.media.ChartValueUtils.toDouble( coord ) );
        }

        // In relative mode the converted coordinate is scaled by typicalSize instead of the axis
        // scale.
        return (float)(android.support.v4.media.ChartValueUtils.toDouble( coord ) * typicalSize);
    }

    /**
     * Обновляет расположение аннотации на поверхности,
     * если обе шкалы уже известны.
     *
     * @param scaleX Шкала оси OX на поверхности измерений.
     * @param scaleY Шкала оси OY на поверхности измерений.
     */
    public
    void updateIfReady(AxisScale scaleX, AxisScale scaleY)
    {
        // Both scales are required; with one missing, the layout is left as it was.
        if ( null != scaleX && null != scaleY )
        {
            this.updateRange( scaleX, scaleY );
        }
    }

    /**
     * Возвращает поверхность, на которую выводится аннотация.
     *
     * @param annotationSurface Поверхность отображения аннотации.
     * @return Поверхность, на которую выводится аннотация.
     */
    public final
    LabelOptions getSurfaceFor(@NonNull AnnotationSurface annotationSurface)
    {
        // Returns null without a parent surface. For the axis surfaces it also returns null when
        // the axis ID does not resolve.
        if ( this.parentSurface == null )
        {
            return null;
        }

        // 0 — поверхность диаграммы, 1 — поверхность оси OX, 2 — поверхность оси OY.
        switch ( annotationSurface.ordinal() )
        {
        case 0:
            return this.parentSurface.getAnnotationSurface();

        case 1:
        {
            final AxisLabelHost xAxis = this.getXAxis();
            return (xAxis != null)
                ? xAxis.getSurface()
                : null;
        }

        case 2:
        {
            final AxisLabelHost yAxis = this.getYAxis();
            return (yAxis != null)
                ? yAxis.getSurface()
                : null;
        }

        // Dispatch is by ordinal, so reordering AnnotationSurface constants changes which surface
        // is used. Any constant past the third throws.
        default:
            throw new IllegalArgumentException( String.format(
                "Cannot get an annotation surface for %s",
                annotationSurface.name()
            ) );
        }

    }

    /**
     * Слушатель выбора аннотации.
     */
    public
    void setOnAnnotationSelectionChangeListener(AnnotationSelectionListener listener)
    {
    }

    /**
     * Задаёт оси аннотации и обновляет её расположение.
     */
    @Override
    public final
    void setAxes(AxisLabelHost xAxis, AxisLabelHost yAxis)
    {
        this.xAxis = xAxis;
        this.yAxis = yAxis;

        // Both hosts must be non-null. This recomputes at once and bypasses the suspension check
        // in clearSelection.
        this.updateRange( xAxis.getScale(), yAxis.getScale() );
    }


    /**
     * Открывает транзакцию для редактирования аннотации.
     *
     * @return Редактируемая транзакция аннотации.
     */
    @Override
    public final
    EditTransaction beginUpdate()
    {
        return new EditTransaction( this );
    }


    /**
     * Задаёт слушатель перетаскивания аннотации.
     * @param listener Слушатель перетаскивания аннотации.
     */
    public
    void setOnAnnotationDragListener(AnnotationDragListener listener)
    {
    }

    /**
     * Задаёт слушатель изменения скрытости аннотации.
     * @param listener Слушатель изменения скрытости аннотации.
     */
    public
    void setOnAnnotationIsHiddenChangeListener(AnnotationHiddenListener listener)
    {
    }

    /**
     * Начинает взаимодействие с аннотацией при касании.
     *
     * @return Значение, указывающее, принято ли касание к обработке.
     * @param x X-координата стартовой точки.
     * @param y Y-координата стартовой точки.
     * @param touchListenerHolder Слой, на котором произошло касание.
     */
    @Override
    public final
    boolean onTouchDown(float x, float y, TouchListenerHolder touchListenerHolder)
    {
        // The renderer may decline by returning null. The touch is then not taken and later moves
        // are ignored.
        this.activeInteraction = this.interaction.createDragHandler( x, y, touchListenerHolder );
        if ( this.activeInteraction != null )
        {
            this.activeInteraction.onTouchDown( x, y );

            return true;
        }

        return false;
    }

    /**
     * Передаёт перемещение касания текущему взаимодействию.
     *
     * @param offsetX Смещение по X.
     * @param offsetY Смещение по Y.
     * @return Значение, указывающее, есть ли текущее взаимодействие.
     */
    @Override
    public final
    boolean onHitTest(float offsetX, float offsetY)
    {
        // Moves are forwarded only between an accepted down and the following up.
        if ( null != this.activeInteraction )
        {
            this.activeInteraction.onTouchMove( offsetX, offsetY );

            return true;
        }
        return false;
    }

    /**
     * Завершает текущее взаимодействие с аннотацией.
     */
    @Override
    public final
    void onLayerClick()
    {
        try
        {
            if ( null != this.activeInteraction )
            {
                this.activeInteraction.onTouchUp();
            }
        }
        finally
        {
            // Cleared in finally, so a throwing onTouchUp cannot leave a stale gesture.
            this.activeInteraction = null;
        }
    }

    /**
     * Обновляет расположение аннотации.
     */
    @Override
    public final
    void refresh()
    {
        this.clearSelection();
    }

    /**
     * Рисует аннотацию на слое.
     *
     * @param canvas Графический контекст вывода аннотации.
     */
    @Override
    public final
    void drawLayer(Canvas canvas)
    {
        this.interaction.draw( canvas );
    }


    @Override
    public final
    void onReset()
    {
        // пустой обработчик
    }

    /**
     * Обрабатывает событие скрытия объекта.
     */
    public
    void onRemoved()
    {
        MainThread.runOnMainThread( this.removeAction );
    }

    /**
     * Обрабатывает событие показа объекта.
     */
    public
    void onShown()
    {
        MainThread.runOnMainThread( this.hideAction );
    }

    /**
     * Пересчитывает расположение аннотации по текущим осям.
     */
    @Override
    public final
    void clearSelection()
    {
        // Skipped while an EditTransaction for this annotation is open.
        if ( this.getIsSuspended() )
        {
            return;
        }

        // Needs both window attachment and ready services. If either is missing, the geometry
        // stays as it was.
        if ( this.attached && this.serviceRegistry.attached )
        {
            final LabelSeriesModel xAxis = this.getXAxis();
            final LabelSeriesModel yAxis = this.getYAxis();

            final AxisScale scaleX = (xAxis != null) ? xAxis.getScale() : null;
            final AxisScale scaleY = (yAxis != null) ? yAxis.getScale() : null;
            // The layout is updated only when both axes resolve to scales.
            this.updateIfReady( scaleX, scaleY );
        }
    }

    public final
    void dragBy(float dx, float dy)
    {
        final AnnotationCoordinates geometryValue = this.geometry;

        // A drag on a non-editable annotation is ignored.
        if ( !this.isEditable.value )
        {
            return;
        }

        // The transaction stays open while bounds are recomputed and the drag is applied. finish
        // runs in finally, so the transaction closes even if either step throws.
        final EditTransaction transaction = new EditTransaction( this );
        try
        {
            // Both axes must resolve; there is no null check.
            final AxisScale scaleX = this.getXAxis().getScale();
            final AxisScale scaleY = this.getYAxis().getScale();

            final LabelOptions surface = this.getSurface();

            // Bounds are recomputed from the current scales, so the drag starts from up-to-date
            // pixel positions.
            this.computeBounds( geometryValue, surface, scaleX, scaleY );

            interaction.applyDrag( geometryValue, dx, dy, surface );
        }
        finally
        {
            transaction.end();
        }
    }


    /**
     * Создаёт интерактив, если задан держатель координат, иначе сбрасывает его.
     * @param chartListener Держатель координат.
     */
    @Override
    public final
    void setChartListener(CoordinateHolder chartListener)
    {
        final AnnotationRenderer renderer;
        if ( chartListener != null )
        {
            // prepare runs before a renderer is created for the holder. A null holder drops the
            // renderer.
            chartListener.getCoordinateSystem();
            renderer = this.createInteraction();
        }
        else
        {
            renderer = null;
        }

        this.interaction = renderer;
    }


    /**
     * Обрабатывает событие применения темы.
     * @param theme  Применяемая тема.
     */
    @Override
    public
    void useTheme(ChartTheme theme)
    {
        this.resizingGrip.setDefault(theme.getAnnotationGripsStyle());
    }


    /**
     * Присваивает значение стиля области выбора для аннотации.
     * @param annotationSelectionDrawable  Новое значение стиля области выбора для аннотации.
     */
    public final
    void setAnnotationSelectionDrawable(@NonNull SelectionDrawable annotationSelectionDrawable)
    {
        this.annotationSelectionDrawable.setValue(annotationSelectionDrawable);
    }


    /**
     * Присваивает новое значение поверхности отображения аннотации.
     * @param surface  Новое значение поверхности отображения аннотации.
     */
    public final
    void setAnnotationSurface(AnnotationSurface surface)
    {
        this.annotationSurface.setValue(surface);
    }


    /**
     * Присваивает новое значение режима расчёта координат аннотации.
     * @param mode  Новое значение режима расчёта координат аннотации.
     */
    public final
    void setCoordinateMode(CoordinateMode mode)
    {
        this.coordinateMode.setValue(mode);
    }


    /**
     * Присваивает значение, указывающее на допустимые направления перетаскивания.
     * @param directions  Новое значение, указывающее на допустимые направления перетаскивания.
     */
    public final
    void setDragDirections(AxisRenderParams directions)
    {
        this.dragDirections.setValue(directions);
    }


    /**
     * Присваивает значение, указывающее на допустимые направления изменения размера аннотации.
     * @param directions  Новое значение, указывающее на допустимые направления изменения размера аннотации.
     */
    public final
    void setResizeDirections(AxisRenderParams directions)
    {
        this.resizeDirections.setValue(directions);
    }


    /**
     * Присваивает маркер изменения размера аннотации.
     * @param grip  Новый маркер изменения размера аннотации.
     */
    public final
    void setResizingGrip(@NonNull ResizingGrip grip)
    {
        this.resizingGrip.setValue(grip);
    }


    /**
     * Присваивает новое значение первой точки аннотации по оси OX.
     * @param x1  Новое значение первой точки аннотации по оси OX.
     */
    public final
    void setX1(Comparable x1)
    {
        this.x1.setValue(x1);
    }


    /**
     * Присваивает новое значение второй точки аннотации по оси OX.
     * @param x2  Новое значение второй точки аннотации по оси OX.
     */
    public final
    void setX2(Comparable x2)
    {
        this.x2.setValue(x2);
    }


    /**
     * Присваивает ID оси OX.
     * @param xAxisId  ID оси OX.
     */
    public final
    void setXAxisId(String xAxisId)
    {
        this.xAxisId.setValue(xAxisId);
    }
    /**
     * Присваивает новое значение первой точки аннотации по оси OY.
     * @param y1  Новое значение первой точки аннотации по оси OY.
     */
    public final
    void setY1(Comparable y1)
    {
        this.y1.setValue(y1);
    }


    /**
     * Присваивает новое значение второй точки аннотации по оси OY.
     * @param y2  Новое значение второй точки аннотации по оси OY.
     */
    public final
    void setY2(Comparable y2)
    {
        this.y2.setValue(y2);
    }


    /**
     * Присваивает ID оси OY.
     * @param yAxisId  ID оси OY.
     */
    public final
    void setYAxisId(String yAxisId)
    {
        this.yAxisId.setValue(yAxisId);
    }


    /**
     * Устанавливает координаты точки аннотации.
     * @param x1  Координата точки аннотации по OX.
     * @param y1  Координата точки аннотации по OY.
     * @param index  Номер координаты.
     */
    public final
    void setPoints(float x1, float y1, int index, @NonNull AxisLabelHost xAxis, @NonNull AxisLabelHost yAxis)
    {
        final Comparable point1Coord;
        final Comparable point2Coord;

        // When xAxis is not an X axis, the pixel components are swapped. The screen y value is
        // converted on xAxis and the screen x value on yAxis.
        if (xAxis.isAnimated())
        {
            point1Coord = this.toCoordinate(x1, xAxis);
            point2Coord = this.toCoordinate(y1, yAxis);
        }
        else
        {
            point1Coord = this.toCoordinate(y1, xAxis);
            point2Coord = this.toCoordinate(x1, yAxis);
        }

        this.setPointAt(point1Coord, point2Coord, index);
    }


    /**
     * Устанавливает заданной точке аннотации заданные координаты.
     * @param point1Coord  Первая координата заданной точки.
     * @param point2Coord  Вторая координата заданной точки.
     * @param index  Номер точки.
     */
    public
    void setPointAt(Comparable point1Coord, Comparable point2Coord, int index)
    {
        // Index picks a corner of the X1/X2 by Y1/Y2 rectangle: 0 sets (X1, Y1), 1 sets (X2, Y1),
        // 2 sets (X2, Y2), 3 sets (X1, Y2). Any other index changes nothing. Each setter runs its
        // property callback, so one call can recompute the layout twice unless an EditTransaction
        // is open.
        switch (index)
        {
            case 0:
                this.setX1(point1Coord);
                this.setY1(point2Coord);
                break;

            case 1:
                this.setX2(point1Coord);
                this.setY1(point2Coord);
                break;

            case 2:
                this.setX2(point1Coord);
                this.setY2(point2Coord);
                break;

            case 3:
                this.setX1(point1Coord);
                this.setY2(point2Coord);
                break;

            default:
                break;
        }
    }


    /**
     * Возвращает относительную или абсолютную координату по заданной координате в пикселях.
     * @param px  Значение координаты в пикселях.
     * @param axis  Ось, на которой лежит точка.
     * @return Относительная или абсолютная координата.
     */
    public final
    Comparable toCoordinate(float px, @NonNull AxisLabelHost axis)
    {
        final AxisRenderParams xDirection = AxisRenderParams.XDirection;
        final AxisRenderParams yDirection = AxisRenderParams.YDirection;

        // The direction comes from isXAxis, not from the axis orientation.
        final AxisRenderParams axisDirection = (axis.isAnimated()) ? xDirection : yDirection;

        final CoordinateMode coordinateMode = this.getCoordinateMode();
        // This relative test is the same as the one in toPixels. Keep the two in step, or a stored
        // coordinate will be read back in a different mode than it was written in.
        if (coordinateMode == CoordinateMode.Relative ||
            (coordinateMode == CoordinateMode.RelativeX && axisDirection == xDirection) ||
            (coordinateMode == CoordinateMode.RelativeY && axisDirection == yDirection))
        {
            final LabelOptions surface = this.getSurface();
            final int surfaceSize = axis.isAnimated() ? surface.getLayoutWidth() : surface.getLayoutHeight();
            // Float division, widened to double and boxed as a Double. For example, 150 px on a
            // 600 px wide surface gives 0.25. A zero-sized surface gives Infinity, or NaN for 0
            // px.
            return (double)(px / surfaceSize);
        }

        return axis.toValue(px);
    }


    /**
     * Устанавливает доступность аннотации для редактирования.
     * @param value  Новое значение доступности аннотации для редактирования.
     */
    public final
    void setIsEditable(boolean value)
    {
        this.isEditable.setValue(value);
    }


    public final
    void setIsHidden(boolean value)
    {
        this.isHiddenFlag.setValue(value);
    }


    /**
     * Присваивает новое значение z-индекса аннотации.
     * @param zIndex  Новое значение z-индекса аннотации.
     */
    public final
    void setZIndex(int zIndex)
    {
        this.zIndex.setValue(zIndex);
    }


    /**
     * Присваивает значение выделения аннотации.
     * @param selected  Новое значение выделения аннотации.
     */
    @Override
    public final void setSelected(boolean selected)
    {
        this.isSelectedFlag.setValue(selected);
    }
}
