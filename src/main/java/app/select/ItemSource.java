package app.select;

public interface ItemSource {

  /**
   * text値を取得

   * @param position
   * @return
   */
  public String getText(final int position);

  /**
   * Per-row flag. The adapter shows the row's notation view only when this returns true.
   */
  public boolean isEnabledAt(final int position);

  /**
   * アイテム数を取得

   * @return
   */
  public int getCount();
}
