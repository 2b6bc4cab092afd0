/*
 * Plain holder of references to the views of an order row: a header with four titled cells and
 * dividers, a body with buttons, a detail area with summary and status items, and label, value and
 * divider groups for price, quantity, amount, time, match, user, void and numbered extra items. It
 * has no logic; every field is public and mutable.
 */
package app.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;

public final class OrderRowViews {

	/**
	 * headerLayout and bodyLayout have no initializer but, as fields, still start null like the
	 * rest.
	 */
	public RelativeLayout headerLayout;
	public RelativeLayout cell1Layout = null;
	public RelativeLayout cell2Layout = null;
	public TextView cell1Title = null;
	public TextView cell2Title = null;
	public View cell1Divider = null;
	public TextView cell3Title = null;
	public View cell2Divider = null;
	public TextView cell4Title = null;
	public View cell3Divider = null;
	public RelativeLayout bodyLayout;
	public Button actionButton = null;
	public CustImageButton imageButton = null;
	/**
	 * Container of the detail items below the header and body.
	 */
	public RelativeLayout detailLayout = null;
	public CustLinearLayout summaryLayout = null;
	public View summaryDivider = null;
	public CustTextView summaryText = null;
	public TextView summaryValue = null;
	public ImageView statusIcon = null;
	public CustTextView statusText = null;
	public TextView statusValue = null;
	public View statusDivider = null;
	public View footerDivider = null;
	public TextView footerLabel = null;
	public TextView footerValue = null;
	public View footerSeparator = null;
	/**
	 * Price, quantity, amount and time each have a label, a value and a trailing divider, in that
	 * order.
	 */
	public TextView priceLabel = null;
	public TextView priceValue = null;
	public View priceDivider = null;
	public TextView qtyLabel = null;
	public TextView qtyValue = null;
	public View qtyDivider = null;
	public TextView amountLabel = null;
	public TextView amountValue = null;
	public View amountDivider = null;
	public TextView timeLabel = null;
	public TextView timeValue = null;
	public View timeDivider = null;
	/**
	 * The match, user and void groups follow the same label, value and divider pattern.
	 */
	public RelativeLayout matchLayout = null;
	public TextView matchLabel = null;
	public TextView matchValue = null;
	public View matchDivider = null;
	public TextView userLabel = null;
	public TextView userValue = null;
	public View userDivider = null;
	public TextView voidLabel = null;
	public TextView voidValue = null;
	public View voidDivider = null;
	/**
	 * The numbered extras do not all follow the pattern: some lack a divider, extraLabel4 pairs
	 * with extraButton instead of a value, and extraDivider7 stands alone before extraLayout.
	 */
	public TextView extraLabel1 = null;
	public TextView extraValue1 = null;
	public View extraDivider1 = null;
	public TextView extraLabel2 = null;
	public TextView extraValue2 = null;
	public TextView extraLabel3 = null;
	public TextView extraValue3 = null;
	public TextView extraLabel4 = null;
	public CustImageButton extraButton = null;
	public View extraDivider2 = null;
	public TextView extraLabel5 = null;
	public TextView extraValue5 = null;
	public View extraDivider3 = null;
	public TextView extraLabel6 = null;
	public TextView extraValue6 = null;
	public View extraDivider4 = null;
	public TextView extraLabel7 = null;
	public TextView extraValue7 = null;
	public View extraDivider5 = null;
	public TextView extraLabel8 = null;
	public TextView extraValue8 = null;
	public View extraDivider6 = null;
	public View extraDivider7 = null;
	public RelativeLayout extraLayout = null;
	public TextView extraLabel9 = null;
	public TextView extraValue9 = null;
	public View extraDivider8 = null;
	public TextView extraLabel10 = null;
	public TextView extraValue10 = null;
	public View extraDivider9 = null;
	public TextView extraLabel11 = null;
	public TextView extraValue11 = null;
	public View extraDivider10 = null;
	public TextView extraLabel12 = null;
	public TextView extraValue12 = null;
	public View extraDivider11 = null;
	public TextView extraLabel13 = null;
	public TextView extraValue13 = null;
	public TextView extraLabel14 = null;
	public TextView extraValue14 = null;
	public View extraDivider12 = null;

	/**
	 * Leaves every reference null, so any code reading a field must handle null until it has been
	 * assigned.
	 */
	public OrderRowViews() {
	}

}
