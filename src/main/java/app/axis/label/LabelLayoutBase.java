/*
 * Base for label strips that measure strings into pooled labels, lay them out as quads and draw
 * them through one reusable text layout. Subclasses fill labels and set width or height in
 * measureLabels, and fill positions in layoutLabels. indices names the labels to draw, and the
 * mode-0 LabelDrawer reads all three.
 */
package app.axis.label;

import android.graphics.Paint;
import android.support.v4.media.VerticalTickConsumer;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.view.ViewCacheUtil;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.SizedRegion;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelLayoutBase extends SizedLabelBase {

	public final TextPaint paint = new TextPaint();
	public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
	public final VerticalTickConsumer cacheKey = new VerticalTickConsumer(null);

	public final ArrayList<PooledLabel> labels = new ArrayList<>();
	public final IntegerValues indices = new IntegerValues();
	public final FloatValues positions = new FloatValues();

	public final SpannableStringBuilder text = new SpannableStringBuilder();
	/**
	 * A wrap width of Integer.MAX_VALUE keeps each label on one line. DynamicLayout reflows when
	 * text changes, which lets one layout serve every label.
	 */
	public final DynamicLayout layout = new DynamicLayout(text, paint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
	public final LabelDrawer drawer = new LabelDrawer(this, 0);

	public LabelLayoutBase() {
		super();
	}

	public abstract void measureLabels(List<CharSequence> data, TextPaint paint, Paint.FontMetricsInt metrics, LabelLayoutParams layout);

	public abstract void layoutLabels(int width, int inset, AxisLabelHost host);

	@Override
	public final void dispose() {
		// recycle all cached labels
		PooledLabel.recycleAll(labels);
		indices.disposeItems();
		positions.disposeItems();
	}

	@Override
	public void renderTo(DrawCanvas target, PaintFactory factory) {
		// Nothing is drawn while indices is empty. Otherwise a region the size of the target is
		// fetched from the factory cache by cacheKey, or created and stored under that key. The
		// drawer then paints the region.
		if (indices.size() > 0) {
			final int deviceWidth = target.getWidth();
			final int deviceHeight = target.getHeight();
			final VerticalTickConsumer cacheKey = this.cacheKey;
			SizedRegion region = ViewCacheUtil.findCachedView(factory, cacheKey, deviceWidth, deviceHeight, SizedRegion.class);
			if (region == null) {
				region = factory.createRegion(deviceWidth, deviceHeight);
				factory.putNamed(cacheKey, region);
			}
			target.drawRegion(region, drawer);
			target.clipRegion(region, 0, 0, deviceWidth, deviceHeight);
		}
	}
}
