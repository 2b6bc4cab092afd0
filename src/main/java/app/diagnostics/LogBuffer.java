package app.diagnostics;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import app.axis.label.LabelSeriesModel;
import app.chart.base.Resettable;
import app.util.Size;

/**
 * Collects message and warning strings in thread-safe lists, plus a set of label series observers.
 * Reset notifies each observer that data changed, then rebuilds the text buffer from all messages
 * followed by all warnings.
 */
public final class LogBuffer extends Resettable
{
 public Size level;
 
 public final CopyOnWriteArraySet observers;
 public final CopyOnWriteArrayList messages;
 public final CopyOnWriteArrayList warnings;

 // Output Buffer
 public final StringBuilder str;

 public LogBuffer() {
  super();
  this.level = Size.ZERO;
  this.observers = new CopyOnWriteArraySet<>();
  this.messages = new CopyOnWriteArrayList<>();
  this.warnings = new CopyOnWriteArrayList<>();
  this.str = new StringBuilder();
 }

 @Override
 public final void reset() {
  // The cast holds because addObserver only ever inserts LabelSeriesModel instances.
  for (LabelSeriesModel child : (CopyOnWriteArraySet<LabelSeriesModel>) observers) {
   child.onDataChanged();
  }

  // Works on a copy so that neither list is altered: messages [a] with warnings [w] yield
  // "a\nw\n".
  CopyOnWriteArrayList lines = new CopyOnWriteArrayList<>(messages);
  lines.addAll(warnings);
  appendLines(lines);
 }

 public final void addMessage(String message) {
  messages.add(message);
 }

 // Rebuilds the output buffer from the given lines, one per line.
 public final void appendLines(CopyOnWriteArrayList deck) {
  // Clearing first means each call replaces the buffer instead of accumulating, and an empty list
  // leaves it empty.
  str.setLength(0);
  for (int i = 0, size = deck.size(); i < size; ++i) {
   str.append((String) deck.get(i)).append("\n");
  }
 }

 public final void addObserver(LabelSeriesModel observer) {
  if (observer != null) {
   observers.add(observer);
  }
 }
}
