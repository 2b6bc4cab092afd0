/*
 * Declares an item that supplies a label and a Formatter and can refresh itself.
 */
package ui;

import logapi.Formatter;

public interface Renderable {

    String getLabel();

    Formatter getRenderer();

    void refresh();

}
