/*
 * A stroke style built with antialiasing off and width 0, so the base `d()` is false and its own
 * `d()` returns false.
 */
package paint;

public final class DashedStroke extends StrokeStyle
{
    protected DashedStroke() {
        super(false, 0.0f);
    }

    @Override
    public final int getColor() {
        throw null;
    }

    /**
     * An instance is unequal to null and to any object of another class, even another stroke
     * subclass.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (DashedStroke.class == o.getClass()) {
                if (super.equals(o)) {
                    final DashedStroke dashedStroke = (DashedStroke)o;
                    throw null;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        super.hashCode();
        throw null;
    }

    /**
     * Width 0 from the constructor makes `super.d()` false, so this returns false.
     */
    @Override
    public final boolean d() {
        if (super.d()) {
            throw null;
        }
        return false;
    }
}
