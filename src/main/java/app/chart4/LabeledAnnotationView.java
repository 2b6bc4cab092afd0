/*
 * Extends a stroked annotation with a value label on one axis and a list of child label
 * annotations. After the inherited placement, updateRange picks the annotation's first coordinate
 * on the used axis, then reuses or creates a cursor label there, formats its text into labelHolder
 * and passes the same scales on to every child. Attach, detach, both render hooks and theme
 * changes reach only the first child. Show, hide and stroke changes reach all children.
 */
package app.chart4;

import android.content.Context;
import android.support.annotation.NonNull;

import app.axis.label.AxisCursorLabel;
import app.axis.label.AxisLabelHost;
import app.chart.core.Property;
import app.chart3.SurfaceActionRunner;
import app.services.AnnotationServices;
import app.theme.ChartTheme;
import charting.AxisScale;
import paint.StrokeStyle;
import util.MainThread;

/**
 * Базовый класс аннотации с меткой значения на используемой оси.
 */
public abstract
class LabeledAnnotationView
    extends StrokedAnnotationView
{
    /**
     * Index of the one child that is re-bound to services and given the theme's label style; the
     * check size() > DEFAULT_INDEX only asks whether the list has any child.
     */
    public static final int DEFAULT_INDEX = 0;

    public final Property<LabelValueFormatter> formatterHolder;

    public final Property<CharSequence> labelHolder;

    //region Children
    public final AxisLabelList subComponents;

    //endregion
    public AxisCursorLabel lastLabel;

    /**
     *
     * @param context Контекст.
     */
    public
    LabeledAnnotationView(Context context)
    {
        super(context);

        // A new formatter calls clearSelection, which recomputes placement through updateRange
        // unless edits are suspended or the view or its services are not attached, so the label
        // text is reformatted.
        this.formatterHolder = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), new AxisInfoValueFormatter());
        // A change here only invalidates; updateRange writes this holder through setValueInternal,
        // while setLabelValue goes through setValue.
        this.labelHolder = new Property<>((owner, property, oldValue, newValue) -> this.invalidate());
        this.subComponents = new AxisLabelList();
        this.subComponents.addObserver( new SurfaceActionRunner( this, 1 ) );
    }

    /**
     * Создаёт стиль для подписи значения.
     * @return Стиль для подписи значения.
     */
    public abstract
    LabelStyle createLabelStyle();

    /**
     * Возвращает форматировщик метки аннотации.
     * @return Форматировщик метки аннотации.
     */
    public final
    LabelValueFormatter getFormattedLabelValueProvider()
    {
        return this.formatterHolder.value;
    }

    public final
    CharSequence getLabelValue()
    {
        return this.labelHolder.value;
    }

    /**
     * Возвращает ось, по которой отображается метка аннотации.
     * @return Ось, по которой отображается метка аннотации.
     */
    public abstract
    AxisLabelHost getUsedAxis();

    @Override
    public final
    void onBeforeRender()
    {
        // Переподключаем дочернюю метку к службам аннотации.
        if ( this.serviceRegistry.attached )
        {
            // Detach runs before attach so the first child is re-bound to whatever getServices
            // returns at this moment.
            if ( this.subComponents.size() > DEFAULT_INDEX )
            {
                this.subComponents.get( DEFAULT_INDEX ).onDetach();
            }

            final AnnotationServices services = this.getServices();
            if ( this.subComponents.size() > DEFAULT_INDEX )
            {
                this.subComponents.get( DEFAULT_INDEX ).onAttach( services );
            }
        }
    }


    /**
     * Repeats the onBeforeRender re-binding, so the first child is bound again after rendering as
     * well.
     */
    @Override
    public final
    void onAfterRender()
    {
        // Переподключаем дочернюю метку к службам аннотации.
        if ( this.serviceRegistry.attached )
        {
            if ( this.subComponents.size() > DEFAULT_INDEX )
            {
                this.subComponents.get( DEFAULT_INDEX ).onDetach();
            }

            final AnnotationServices services = this.getServices();
            if ( this.subComponents.size() > DEFAULT_INDEX )
            {
                this.subComponents.get( DEFAULT_INDEX ).onAttach( services );
            }
        }
    }

    @Override
    public final
    void updateRange(AxisScale scaleX, AxisScale scaleY)
    {
        super.updateRange( scaleX, scaleY );

        // Определим ось, на которой выводится метка аннотации.
        final AxisLabelHost usedAxis = this.getUsedAxis();

        // The label follows the first point only: a horizontal used axis shows X1, any other axis
        // shows Y1. X2 and Y2 are never labelled.
        final Comparable labelValue = usedAxis.isHorizontal()
            ? this.getX1()
            : this.getY1();

        // A label is reused only while it belongs to the same axis host; if getUsedAxis now
        // returns a different axis, a new cursor label replaces the old one.
        if (this.lastLabel != null && this.lastLabel.host == usedAxis)
        {
            this.lastLabel.updateCursor(labelValue);
        }
        else
        {
            // Создаём новую метку, обозначающую значение курсора.
            this.lastLabel = usedAxis.createCursorLabel(labelValue);
        }

        // Расчитываем текст метки.
        final LabelValueFormatter formatter = this.getFormattedLabelValueProvider();
        // With a null formatter the previous label text stays as it was.
        if (formatter != null)
        {
            final CharSequence labelText = formatter.format(this.lastLabel);
            this.labelHolder.setValueInternal(labelText);
        }

        // Children are updated after the label text is set and receive the same scales as this
        // annotation.
        for (AxisLabelAnnotation subComponent : (Iterable<AxisLabelAnnotation>) this.subComponents)
        {
            subComponent.updateRange(scaleX, scaleY);
        }
    }

    @Override
    public final
    void useTheme(ChartTheme theme)
    {
        // Inherited theme defaults come first; then only the first child, if there is one, gets
        // the theme's text annotation style.
        super.useTheme( theme );

        if ( this.subComponents.size() > DEFAULT_INDEX )
        {
            this.subComponents.get( DEFAULT_INDEX ).useLabelStyle( theme.getTextAnnotationStyle() );
        }
    }

    /**
     * Обрабатывает событие скрытия объекта.
     */
    @Override
    public final
    void onRemoved()
    {
        super.onRemoved();

        // After this annotation's own hide step, each child's relayoutTask is posted to the main
        // thread.
        for ( AxisLabelAnnotation subComponent : (Iterable<AxisLabelAnnotation>) this.subComponents )
        {
            MainThread.runOnMainThread( subComponent.relayoutTask );
        }
    }

    /**
     * Обрабатывает событие показа объекта.
     */
    @Override
    public final
    void onShown()
    {
        super.onShown();

        // After this annotation's own show step, each child's clearSelectionTask is posted to the
        // main thread.
        for ( AxisLabelAnnotation subComponent : (Iterable<AxisLabelAnnotation>) this.subComponents )
        {
            MainThread.runOnMainThread( subComponent.clearSelectionTask );
        }
    }

    /**
     * Устанавливает форматировщик метки аннотации.
     * @param formattedLabelValueProvider  Форматировщик метки аннотации.
     */
    public final
    void setFormattedLabelValueProvider(LabelValueFormatter formattedLabelValueProvider)
    {
        this.formatterHolder.setValue(formattedLabelValueProvider);
    }

    /**
     * Задаёт значение.
     * @param value  Значение.
     */
    public final
    void setLabelValue(CharSequence value)
    {
        this.labelHolder.setValue(value);
    }

    /**
     * Извещает аннотацию об отсоединении от поверхности отображения.
     */
    @Override
    public final
    void onDetach()
    {
        final AxisLabelList subComponents = this.subComponents;
        // The child is detached before super.onDetach, which clears parentSurface and detaches the
        // shared service registry.
        if ( subComponents.size() > DEFAULT_INDEX )
        {
            subComponents.get( DEFAULT_INDEX ).onDetach();
        }

        super.onDetach();
    }

    @Override
    public final
    void onAttach(@NonNull AnnotationServices services)
    {
        super.onAttach( services );

        // super.onAttach has already attached the registry, so the child is bound to this
        // annotation's own services rather than the argument passed in.
        final AnnotationServices annotationServices = this.getServices();

        final AxisLabelList subComponents = this.subComponents;
        if ( subComponents.size() > DEFAULT_INDEX )
        {
            subComponents.get( DEFAULT_INDEX ).onAttach( annotationServices );
        }
    }



    /**
     * Устанавливает стиль линии аннотации.
     * @param stroke  Стиль линии аннотации.
     */
    @Override
    public final
    void applyStroke(StrokeStyle stroke)
    {
        super.applyStroke( stroke );

        // Unlike the theme, the stroke reaches every child by index.
        for ( int i = 0; i < this.subComponents.size(); i++ )
        {
            this.subComponents.get( i ).useStroke( stroke );
        }
    }
}
