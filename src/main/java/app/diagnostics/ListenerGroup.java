package app.diagnostics;

import java.util.ArrayList;

import app.chart.base.Resettable;
import app.util.PairConsumer;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

/**
 * Keeps an ordered list of listeners and, when rendered, passes the canvas and paint factory to
 * each one in insertion order; reset empties the list.
 */
public final class ListenerGroup extends Resettable implements Renderable
{
 public final ArrayList listeners;
 
 public ListenerGroup() {
  super();
  this.listeners = new ArrayList<>();
 }

 @Override
 public final void reset() {
  listeners.clear();
 }
 
 @Override
 public final void renderTo(DrawCanvas canvas, PaintFactory paints) {
  final ArrayList deck = listeners;
  for (int i = 0, size = deck.size(); i < size; ++i) {
   ((PairConsumer) deck.get(i)).accept(canvas, paints);
  }
 }
}
