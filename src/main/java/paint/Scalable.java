package paint;

/**
 * Measurable paint object that carries the scale it was built for.
 */
public interface Scalable extends Measurable {
    float getScale();
}
