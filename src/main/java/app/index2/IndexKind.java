/*
 * Names the index categories a screen can switch between, plus a None placeholder.
 */
package app.index2;

public enum IndexKind {
	LOCAL_INDEX,
    WORLD_INDEX_DELAY,
    WORLD_INDEX_LTD,
    HSI_INDUSTRY,
    None;

	IndexKind() {}

}
