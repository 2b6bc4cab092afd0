/*
 * A renderable whose renderer is its own LoggerRepository, so each getRenderer call returns the
 * same repository and therefore the same named loggers; refresh does nothing and getLabel always
 * throws UnsupportedOperationException.
 */
package app.logging2;

import java.util.concurrent.ConcurrentHashMap;

import logapi.Formatter;
import pooling.Pool;
import ui.Renderable;

public final class RepositoryLoggerFactory implements Renderable {

    public final LoggerRepository    repository = new LoggerRepository();

    public RepositoryLoggerFactory() {
        new ConcurrentHashMap();
        new Pool( 6 );
    }

    @Override
    public final void refresh() { }

    @Override
    public final String getLabel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Formatter getRenderer() {
        return this.repository;
    }

}
