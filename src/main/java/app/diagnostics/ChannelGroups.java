/*
 * Holds four listener groups under keys 0 to 3. Reset clears the listeners of every group, while
 * rendering hands the canvas to groups 0, 1 and 2 in that order.
 */
package app.diagnostics;

import android.util.SparseArray;

import app.chart.base.Resettable;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

public final class ChannelGroups extends Resettable implements Renderable
{
 // Rendering Lists
 public final SparseArray groups;
 
 public ChannelGroups() {
  super();
  this.groups = new SparseArray<>();
  // renderTo fetches keys 0 to 2 by number and uses the result without a null check, so these
  // entries must stay present.
  groups.put(0, new ListenerGroup());
  groups.put(1, new ListenerGroup());
  groups.put(2, new ListenerGroup());
  groups.put(3, new ListenerGroup());
 }

 @Override
 public final void reset() {
  final SparseArray deck = groups;
  // Iterates by index over every stored entry, so group 3 is cleared too.
  for (int i = 0, size = deck.size(); i < size; ++i) {
   ((ListenerGroup) deck.valueAt(i)).reset();
  }
 }
 
 @Override
 public final void renderTo(DrawCanvas canvas, PaintFactory paints) {
  final SparseArray deck = groups;
  
  // Only groups 0 to 2 are rendered; group 3 is only reset.
  ListenerGroup active = (ListenerGroup) deck.get(0);
  active.renderTo(canvas, paints);
  
  active = (ListenerGroup) deck.get(1);
  active.renderTo(canvas, paints);
  
  active = (ListenerGroup) deck.get(2);
  active.renderTo(canvas, paints);
 }
}
