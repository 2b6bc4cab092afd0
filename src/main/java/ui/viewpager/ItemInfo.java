/*
 * A mutable record of one page: its adapter object, position, scrolling flag, offset and
 * widthFactor.
 */
package ui.viewpager;

public final class ItemInfo {
	public Object object;
	public int position;
	public boolean scrolling;
	public float offset;
	public float widthFactor;
}
