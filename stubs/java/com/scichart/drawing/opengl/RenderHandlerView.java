// Stand-in for the SciChart library's OpenGL render surface, written from the project's callers.
// A plain View that only holds its render handler; it draws nothing.
package com.scichart.drawing.opengl;

import android.content.Context;
import android.view.View;

import paint.RenderHandler;

public class RenderHandlerView extends View {
    /** The handler that renders into this surface. */
    public RenderHandler d;

    public RenderHandlerView(Context context) {
        super(context);
    }
}
