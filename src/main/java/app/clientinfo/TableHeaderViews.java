/*
 * Holds references to the views of one table screen: two VScrollView containers, an action button,
 * five plain views and eighty text labels. It has no behaviour. Every field is public and mutable
 * and starts as null, and nothing here assigns them, so code that reads a field must cope with
 * null until a caller has stored a view in it. The labels are separate fields rather than an
 * array, so they cannot be reached by index in a loop.
 */
package app.clientinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

public final class TableHeaderViews {
	/**
	 * Typed as the library's VScrollView, so only that control or a subclass of it can be stored
	 * in these two fields.
	 */
	public VScrollView toolbarScroll = null;
	public VScrollView bodyScroll = null;
	public Button actionButton = null;
	/**
	 * These fields are plain View, so any view subtype fits and a caller that needs a specific
	 * type must cast it.
	 */
	public View headerView = null;
	public View toolbarView = null;
	public View footerView = null;
	public View emptyView = null;
	public View bodyView = null;
	/**
	 * Eighty labels numbered 1 to 80 with no gaps. Adding one means adding a field, and a caller
	 * picks a label by name, not by position.
	 */
	public TextView label1 = null;
	public TextView label2 = null;
	public TextView label3 = null;
	public TextView label4 = null;
	public TextView label5 = null;
	public TextView label6 = null;
	public TextView label7 = null;
	public TextView label8 = null;
	public TextView label9 = null;
	public TextView label10 = null;
	public TextView label11 = null;
	public TextView label12 = null;
	public TextView label13 = null;
	public TextView label14 = null;
	public TextView label15 = null;
	public TextView label16 = null;
	public TextView label17 = null;
	public TextView label18 = null;
	public TextView label19 = null;
	public TextView label20 = null;
	public TextView label21 = null;
	public TextView label22 = null;
	public TextView label23 = null;
	public TextView label24 = null;
	public TextView label25 = null;
	public TextView label26 = null;
	public TextView label27 = null;
	public TextView label28 = null;
	public TextView label29 = null;
	public TextView label30 = null;
	public TextView label31 = null;
	public TextView label32 = null;
	public TextView label33 = null;
	public TextView label34 = null;
	public TextView label35 = null;
	public TextView label36 = null;
	public TextView label37 = null;
	public TextView label38 = null;
	public TextView label39 = null;
	public TextView label40 = null;
	public TextView label41 = null;
	public TextView label42 = null;
	public TextView label43 = null;
	public TextView label44 = null;
	public TextView label45 = null;
	public TextView label46 = null;
	public TextView label47 = null;
	public TextView label48 = null;
	public TextView label49 = null;
	public TextView label50 = null;
	public TextView label51 = null;
	public TextView label52 = null;
	public TextView label53 = null;
	public TextView label54 = null;
	public TextView label55 = null;
	public TextView label56 = null;
	public TextView label57 = null;
	public TextView label58 = null;
	public TextView label59 = null;
	public TextView label60 = null;
	public TextView label61 = null;
	public TextView label62 = null;
	public TextView label63 = null;
	public TextView label64 = null;
	public TextView label65 = null;
	public TextView label66 = null;
	public TextView label67 = null;
	public TextView label68 = null;
	public TextView label69 = null;
	public TextView label70 = null;
	public TextView label71 = null;
	public TextView label72 = null;
	public TextView label73 = null;
	public TextView label74 = null;
	public TextView label75 = null;
	public TextView label76 = null;
	public TextView label77 = null;
	public TextView label78 = null;
	public TextView label79 = null;
	public TextView label80 = null;
}
