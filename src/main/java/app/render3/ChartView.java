/*
 * A software-layer View that draws a chart. onDraw points its CanvasRenderContext at the given
 * canvas and passes it, with the PaintFactory, to the driver. The driver is a PreviewSurface in
 * edit mode, otherwise another Renderable built with this view. A RenderHandler set through
 * setRenderer is linked back to this view, and onDraw draws only while one is set. Size changes
 * invalidate the handler, and detaching from the window disposes the context and paint factory.
 */
package app.render3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import app.diagnostics.ChartRenderer;
import paint.RenderHandler;
import paint.RenderView;
import paint.Renderable;
import preview.PreviewSurface;

public final class ChartView extends View implements RenderView {
	public final CanvasRenderContext renderContext;
	public final PaintFactory resourceHolder;
	public final Renderable driver;
	public RenderHandler renderer;

	public ChartView(Context context) {
		super(context);
		this.renderContext = new CanvasRenderContext();
		this.resourceHolder = new PaintFactory();
		this.driver = this.isInEditMode() ? new PreviewSurface(this) :
				new android.support.v4.media.session.TargetHolder(21, this);
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		CanvasRenderContext renderContext = this.renderContext;
		// The canvas and its size are set on the context just before rendering, and the finally
		// block clears them.
		if (this.renderer != null) try {
			renderContext.canvas = canvas;
			renderContext.width = canvas.getWidth();
			renderContext.height = canvas.getHeight();
			this.driver.renderTo(renderContext, resourceHolder);
		} catch (Exception ex) {
			// Exceptions from rendering are logged and swallowed, so a failing frame leaves the
			// view drawable for the next one.
			Log.e("Exception", null, ex);
		} finally {
			renderContext.reset();
		}
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.renderer != null) {
			((ChartRenderer) this.renderer)
					.invalidateSink.invalidate();
		}
	}

	@Override
	public final boolean containsPoint(float x, float y) {
		return android.support.v4.media.ChartValueUtils.containsPoint(this, x, y);
	}

	@Override
	public final void setBitmap(Bitmap bitmap) {
		// Renders the view into the given bitmap through a new canvas; the bitmap is drawn into,
		// not stored.
		this.draw(new Canvas(bitmap));
	}

	@Override
	public final void requestRedraw() {
		this.postInvalidate();
	}

	@Override
	public void setRenderer(RenderHandler renderer) {
		RenderHandler old = this.renderer;
		// Setting the same handler again does nothing. Otherwise the old handler's back-reference
		// is cleared before the new one is linked, so the old handler no longer points at this
		// view.
		if (old == renderer) return;
		if (old != null) {
			ChartRenderer aux = (ChartRenderer) old;
			if (aux.view != null) aux.view = null;
		}
		this.renderer = renderer;
		if (renderer != null) {
			ChartRenderer aux = (ChartRenderer) renderer;
			aux.view = this;
		}
	}

	@Override
	@NonNull
	public final View getView() {
		return this;
	}

	@Override
	public final void onDetachedFromWindow() {
		this.renderContext.dispose();
		this.resourceHolder.dispose();
		super.onDetachedFromWindow();
	}
}
