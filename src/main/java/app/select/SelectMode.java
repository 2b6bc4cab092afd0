package app.select;

public enum SelectMode {
  /**
   * None has no row layout, so holders built in this mode have no root.
   */
  None,
  Single, //1つ
  Double, //2つ
}
