/*
 * Measurable paint object that can be cleared and reports its scale.
 */
package paint;

public interface Scalable extends Measurable {
    void clear();

    float getScale();
}
