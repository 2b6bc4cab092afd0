/*
 * Adds its render work to a pass by registering with the given channel groups.
 */
package app.axis.label;

import app.diagnostics.ChannelGroups;
import paint.DelegatingCanvas;
import paint.PaintFactory;

public interface RenderPassContributor {
	void contributeRenderPass(DelegatingCanvas delegate, PaintFactory factory, ChannelGroups channels);
}
