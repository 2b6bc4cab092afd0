/*
 * Object factory that returns a new PooledLabel on every create call.
 */
package app.axis.label;

import app.util.ObjectFactory;

public final class ItemFactory implements ObjectFactory {
    @Override
    public final Object create() {
        return new PooledLabel();
    }
}
