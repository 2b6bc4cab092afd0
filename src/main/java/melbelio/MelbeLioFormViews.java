/*
 * A plain holder of public, mutable view references for the order panel, with no constructor or
 * logic; each field is null until assigned, which is why the updater Runnables check every view
 * before touching it.
 */
package melbelio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Holds the view references of the order panel.
 */
public final class MelbeLioFormViews {
	public CustImageButton menuImageButton;
	public UCOrderQueueView queueView;
	public CustImageButton backImageButton;
	public View bottomDivider;
	public CustImageButton nextImageButton;
	public RelativeLayout rootLayout;
	public TextView titleText;
	public TextView subtitleText;
	public TextView amountText;
	public TextView totalText;
	public CustTextView infoText;
	/**
	 * priceLabel and quantityLabel take ThemeApplier's primary visibility; pinLabel and
	 * descriptionLabel take its secondary visibility.
	 */
	public TextView priceLabel;
	public TextView quantityLabel;
	public TextView pinLabel;
	public TextView descriptionLabel;
	public TextView secondaryLabel;
	public TextView tertiaryLabel;
	public TextView pinHintLabel;
	public TextView errorLabel;
	public TextView summaryText;
	public TextView statusText;
	public TextView noteText;
	public TextView hintText;
	public TextView valueText;
	public TextView warningText;
	public TextView extraText;
	public TextView zoneLabel;
	public TextView unitText;
	/**
	 * footerPanel and middlePanel are hidden with INVISIBLE, not GONE, so they keep their layout
	 * space.
	 */
	public ViewGroup footerPanel;
	public TextView footerTitleText;
	/**
	 * leftPanel and rightPanel are shown only while secondButton or fourthButton, respectively, is
	 * disabled.
	 */
	public ViewGroup leftPanel;
	public TextView footerSubtitleText;
	public PricePadView pricePadView;
	public TextView footerNoteText;
	public QtyPadView qtyPadView;
	public TextView footerAmountText;
	public ViewGroup middlePanel;
	public TextView accentView;
	public ViewGroup rightPanel;
	public TextView accentLabel;
	public ViewGroup topPanel;
	public TextView accentIcon;
	public ViewGroup headerPanel;
	public CustLinearLayout headerLayout;
	public ViewGroup bottomPanel;
	public CustLinearLayout firstLinearLayout;
	public ViewGroup extraPanel;
	public TextView firstRowLabel;
	/**
	 * firstRowPanel and secondRowPanel are swapped by the locked flag and take ThemeApplier's left
	 * background, one per mode.
	 */
	public ViewGroup firstRowPanel;
	public TextView secondRowLabel;
	public ViewGroup secondRowPanel;
	public TextView thirdRowLabel;
	public View divider;
	public TextView fourthRowLabel;
	public ProgressBar progressBar;
	public TextView fifthRowLabel;
	/**
	 * The three edit cells are highlighted, and ended when unedited, by HighlightUpdater.
	 */
	public CustEditText firstEditText;
	public TextView sixthRowLabel;
	public CustEditText secondEditText;
	public TextView seventhRowLabel;
	public CustEditText thirdEditText;
	public TextView eighthRowLabel;
	/**
	 * The first to fourth buttons are enabled or disabled from the fragment's inputMode.
	 */
	public Button firstButton;
	public UCFlexiblePadView flexiblePadView;
	public Button secondButton;
	/**
	 * The number pad receives an InputMode and a character limit of 6 or 12.
	 */
	public NumPadView numPadView;
	public Button thirdButton;
	public View firstSeparator;
	public Button fourthButton;
	public View secondSeparator;
	/**
	 * fifthButton is styled in ThemeApplier's normal mode and sixthButton in its secondary mode.
	 */
	public Button fifthButton;
	public View thirdSeparator;
	public Button sixthButton;
	public RelativeLayout overlayLayout;
	public Button seventhButton;
	public CustLinearLayout secondLinearLayout;
	public Button eighthButton;
	public CustLinearLayout bottomLayout;
	public CustImageButton cancelImageButton;
	public UCOrderQueueView orderQueueView;
}
