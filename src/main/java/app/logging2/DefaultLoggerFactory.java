/*
 * A renderable that reports a fixed label, does nothing on refresh, and always returns the same
 * DefaultFormatter as its renderer.
 */
package app.logging2;

import java.util.concurrent.ConcurrentHashMap;

import formatting.DefaultFormatter;
import logapi.Formatter;
import ui.Renderable;

public final class DefaultLoggerFactory implements Renderable {

    /**
     * Created once with the factory and shared by every getRenderer call.
     */
    public final DefaultFormatter adapter  = new DefaultFormatter();

    public DefaultLoggerFactory() {
        new ConcurrentHashMap();
    }

    @Override
    public final void refresh() { }

    @Override
    public final String getLabel() {
        return "2.0.99";
    }

    @Override
    public final Formatter getRenderer() {
        return this.adapter;
    }


}
