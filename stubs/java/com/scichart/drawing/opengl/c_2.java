// Stand-in for the SciChart library's OpenGL render surface (R8 short name c_2), written from the
// project's callers. A plain View that only holds its render handler; it draws nothing.
package com.scichart.drawing.opengl;

import android.content.Context;
import android.view.View;

import paint.RenderHandler;

public class c_2 extends View {
    /** The handler that renders into this surface. */
    public RenderHandler d;

    public c_2(Context context) {
        super(context);
    }
}
