/*
 * Shows quote-limit usage counts on a settings screen and keeps them live. L1 moves this listener
 * from any earlier PositionTracker to the connection's current one and registers it for the eight
 * columns in subscribedKeys. Each change then reaches onChanged and is formatted into one label by
 * updateQuoteField, while refreshQuote rewrites all subscribed columns at once. updateHint
 * combines the tracker's counters with the size of the account received through onExtraData to
 * choose a guidance message. F1 fills viewHolder, so the view-dependent methods find labels only
 * after it has run, and K1 detaches the listener.
 */
package galratix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;

import app.cell.QuoteRequester;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;

import app.language.Language;

import app.model6.ModelBase;

import app.quote3.PositionTracker;

import app.ui.ViewActionListener;
import app.ui.actions.ClickDispatcher;

import app.ui2.ObserverRegistry;

import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ProfileRow;
import app.types.Theme;

/**
 * 시세정책에서 시세제한 현황을 표시하는 Controller
 */
public class GalraTixFragment extends WorkspaceFragment {

	public static final int DEFAULT_TYPE = 0;

	/**
	 * 실시간 갱신을 구독하는 컬럼 목록
	 */
	public final ArrayList subscribedKeys;
	/**
	 * 현재 구독 중인 시세제한 정보
	 */
	public PositionTracker quoteData;
	/**
	 * 추가 데이터로 전달받은 사용자 정보
	 */
	public ModelBase account;
	/**
	 * 시세정책에서 표시하는 모든 View
	 */
	public final GalraTixViews viewHolder;
	public QuoteRequester presenter;

	/**
	 * Keys are filled here already, so refreshQuote finds the eight columns even before any
	 * tracker is attached.
	 */
	public GalraTixFragment() {
		viewHolder = new GalraTixViews();
		subscribedKeys = new ArrayList();
		quoteData = null;
		account = null;
		mainType = FlowAction.GalraTix;
		subscribeKeys();
	}


	/**
	 * 항목별 구독 정보를 초기화한다.
	 */
	public final void subscribeKeys() {
		// The list is rebuilt under its lock, so it holds the same eight columns after any number
		// of calls, and refreshQuote, which iterates under the same lock, never sees it half
		// filled.
		synchronized (subscribedKeys) {
			if (subscribedKeys.size() > 0) {
				subscribedKeys.clear();
			}
			subscribedKeys.add(ColumnType.MaxCount);
			subscribedKeys.add(ColumnType.Accumulate);
			subscribedKeys.add(ColumnType.FreeTotal);
			subscribedKeys.add(ColumnType.FreeRemind1);
			subscribedKeys.add(ColumnType.FreeRemind2);
			subscribedKeys.add(ColumnType.FreeLeft);
			subscribedKeys.add(ColumnType.ChargeTotal);
			subscribedKeys.add(ColumnType.ChargeUsed);
		}
	}

	/**
	 * 시세제한 정보를 갱신한다.
	 */
	public final void refreshQuote() {
		allowAnimation = false;

		// Without a tracker, a fresh PositionTracker(0) supplies the values, so the labels are
		// still written instead of being left as they were.
		final PositionTracker qm = quoteData != null ? quoteData : new PositionTracker(0);
		synchronized (subscribedKeys) {
			for (ColumnType key : (ArrayList<ColumnType>) subscribedKeys) {
				updateQuoteField(key, qm);
			}
		}
		// After every field has been queued, a task built with code 19 and this fragment is posted
		// to the UI thread.
		final UiActionTask updated = new UiActionTask(19, this);
		MarketUtils.postToUi(updated);
	}

	/**
	 * 실시간 정보를 분석하여 뷰로 매핑한다.
	 *
	 * @param field 파싱할 컬럼
	 * @param quote 현재 GalraTix 정보
	 */
	public final void updateQuoteField(final ColumnType field, final PositionTracker quote) {
		// A null tracker or ColumnType.None leaves every label untouched.
		if (quote == null || field == ColumnType.None) {
			return;
		}
		TextView uViewSub = null;
		String cnvText = "";
		QuoteField cnvType = null;
		int cnvVal = 0;

		// ColumnType 순서값(ordinal) 기준으로 표시할 View 를 선택
		switch (field.ordinal()) {
		case 456:
			uViewSub = viewHolder.lblValAccum;
			cnvVal = quote.usedCount;
			cnvType = QuoteField.QuoteCount;
			break;
		case 462:
			uViewSub = viewHolder.lblValFreeMax;
			cnvVal = quote.totalCount;
			cnvType = QuoteField.QuoteCount;
			break;
		case 464:
			uViewSub = viewHolder.lblValFreeLeft;
			cnvVal = quote.freeLeft;
			cnvType = QuoteField.QuoteCount;
			break;
		case 465:
			uViewSub = viewHolder.lblValChargeMax;
			cnvVal = quote.chargeTotal;
			cnvType = QuoteField.QuoteCount;
			break;
		case 466:
			uViewSub = viewHolder.lblValChargeLeft;
			cnvVal = quote.chargeUsed;
			cnvType = QuoteField.QuoteCount;
			break;
		// Only five ordinals map to a label, so at least three of the eight subscribed columns
		// return here without writing any text.
		default:
			return;
		}

		// Each mapped case formats its integer as QuoteField.QuoteCount, and the text goes through
		// setTextLater instead of being set directly.
		cnvText = PriceFormatter.format(cnvType, cnvVal);
		setTextLater(uViewSub, cnvText);
	}

	@Override
	public final View F1(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false, so the root comes back detached from container.
		final View uViewMain = inflater.inflate(LayoutRes.tc_setting_quote_meter_view_ctrl, container, false);

		// onTitleUpdate paints the root held in GalraTixRoot. Each inflate replaces the previous
		// one.
		views.bodyView = (ViewGroup) uViewMain;
		viewHolder.viewTitle = (RelativeLayout) uViewMain.findViewById(ViewIds.viewTitle);
		viewHolder.viewAccum = (RelativeLayout) uViewMain.findViewById(ViewIds.viewAccum);
		viewHolder.viewFree = (RelativeLayout) uViewMain.findViewById(ViewIds.viewFree);
		viewHolder.viewCharge = (RelativeLayout) uViewMain.findViewById(ViewIds.viewCharge);
		viewHolder.viewDialog = (RelativeLayout) uViewMain.findViewById(ViewIds.viewDialog);
		viewHolder.viewRemark = (RelativeLayout) uViewMain.findViewById(ViewIds.viewRemark);
		viewHolder.btnBack = (CustImageButton) uViewMain.findViewById(ViewIds.btnBack);
		viewHolder.btnConfirm = (Button) uViewMain.findViewById(ViewIds.btnConfirm);
		viewHolder.viewSepH1 = uViewMain.findViewById(ViewIds.viewSepH1);
		viewHolder.viewSepH2 = uViewMain.findViewById(ViewIds.viewSepH2);
		viewHolder.viewSepH3 = uViewMain.findViewById(ViewIds.viewSepH3);
		viewHolder.viewSepH4 = uViewMain.findViewById(ViewIds.viewSepH4);
		viewHolder.viewSepH5 = uViewMain.findViewById(ViewIds.viewSepH5);
		viewHolder.lblTitle = (TextView) uViewMain.findViewById(ViewIds.lbl_Title);
		viewHolder.imgTitleTop = (ImageView) uViewMain.findViewById(ViewIds.imgTitleTop);
		viewHolder.lblCapAccum = (TextView) uViewMain.findViewById(ViewIds.lblCap_Accum);
		viewHolder.lblValAccum = (TextView) uViewMain.findViewById(ViewIds.lblVal_Accum);
		viewHolder.lblCapFreeLeft = (TextView) uViewMain.findViewById(ViewIds.lblCap_FreeLeft);
		viewHolder.lblValFreeLeft = (TextView) uViewMain.findViewById(ViewIds.lblVal_FreeLeft);
		final TextView lblCap_FreeOp = (TextView) uViewMain.findViewById(ViewIds.lblCap_FreeOp);
		final TextView lblCap_FreeEd = (TextView) uViewMain.findViewById(ViewIds.lblCap_FreeEd);
		viewHolder.lblCapFreeMax = (TextView) uViewMain.findViewById(ViewIds.lblCap_FreeMax);
		viewHolder.lblValFreeMax = (TextView) uViewMain.findViewById(ViewIds.lblVal_FreeMax);
		viewHolder.lblCapChargeLeft = (TextView) uViewMain.findViewById(ViewIds.lblCap_ChargeLeft);
		viewHolder.lblValChargeLeft = (TextView) uViewMain.findViewById(ViewIds.lblVal_ChargeLeft);
		final TextView lblCap_ChargeOp = (TextView) uViewMain.findViewById(ViewIds.lblCap_ChargeOp);
		final TextView lblCap_ChargeEd = (TextView) uViewMain.findViewById(ViewIds.lblCap_ChargeEd);
		viewHolder.lblCapChargeMax = (TextView) uViewMain.findViewById(ViewIds.lblCap_ChargeMax);
		viewHolder.lblValChargeMax = (TextView) uViewMain.findViewById(ViewIds.lblVal_ChargeMax);
		viewHolder.lblQuestion = (TextView) uViewMain.findViewById(ViewIds.lblQuestion);
		viewHolder.lblCalc = (TextView) uViewMain.findViewById(ViewIds.lblCalc);
		viewHolder.txtRemark = (TextView) uViewMain.findViewById(ViewIds.txtRemark);

		return uViewMain;
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void H1() {
		super.H1();
	}

	@Override
	public final void I1() {
		E = true;
	}

	/**
	 * Only the listener is removed; quoteData stays set, so a later L1 removes this listener from
	 * it again before replacing it.
	 */
	@Override
	public final void K1() {
		super.K1();
		if (quoteData != null) {
			quoteData.removeListener(this);
		}
	}

	@Override
	public final void N1() {
		super.N1();
	}

	@Override
	public final void O1() {
		super.O1();
	}

	@Override
	public final void P1(final View view, final Bundle args) {
		super.P1(view, args);
		if (viewHolder.btnBack != null) {
			// Back and confirm buttons get listeners only if the layout provided them; each
			// listener is bound to this fragment with its own code.
			viewHolder.btnBack.setOnClickListener(new ViewActionListener(21, this));
		}
		if (viewHolder.btnConfirm != null) {
			viewHolder.btnConfirm.setOnClickListener(new ClickDispatcher(14, this));
		}
	}

	@Override
	public final void onDataChanged(final Language loc) {
		// Fills the captions with the current language's strings; both maximum captions share
		// LBL_MAX_QUOTE, and the remark shows the connection's info time as date and time without
		// seconds.
		updateTitle();
		final TextView vTitle = viewHolder.lblTitle;
		if (vTitle != null) {
			final ProfileRow flow = ProfileRow.GalraTix;
			vTitle.setText(PriceFormatter.settingLabel(flow));
		}
		TextView uTextView = viewHolder.lblCapAccum;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_ACCUMULATED_USAGE));
		}
		uTextView = viewHolder.lblCapFreeLeft;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_FREE_LEFT));
		}
		uTextView = viewHolder.lblCapFreeMax;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_MAX_QUOTE));
		}
		uTextView = viewHolder.lblCapChargeLeft;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_CHARGE_USAGE));
		}
		uTextView = viewHolder.lblCapChargeMax;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_MAX_QUOTE));
		}
		uTextView = viewHolder.lblCalc;
		if (uTextView != null) {
			uTextView.setText(MarketUtils.getStringRes(StringRes.LBL_GALRATIX_DISCLAIMER));
		}
		if (viewHolder.btnConfirm != null) {
			viewHolder.btnConfirm.setText(MarketUtils.getStringRes(StringRes.BTN_CONFIRM));
		}
		if (viewHolder.txtRemark != null) {
			viewHolder.txtRemark.setText(PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, connectionState.getInfoScsTime()));
		}
		// The hint also comes from string resources, so it is rebuilt for the new language too.
		updateHint();
	}

	/**
	 * 시세제한 정보 구독을 다시 등록하고 화면을 갱신한다.
	 */
	@Override
	public final void L1() {
		super.L1();
		// The connection's current tracker replaces any earlier one, and the listener is removed
		// from the old tracker first.
		final PositionTracker srcData = connectionState.positionTracker;
		if (quoteData != null) {
			quoteData.removeListener(this);
			quoteData = null;
		}
		if (srcData != null) {
			subscribeKeys();
			quoteData = srcData;
			quoteData.registerAll(this, subscribedKeys);
		}
		/* 실시간정보 갱신 */
		refreshQuote();
		updateHint();
		final AccountType subCat = subType;
		final AccountType usage2 = AccountType.Detail;
		// With subType Detail, useDetail is true and detailDialogRelease becomes true, so the
		// dialog area is hidden and the remark shown. Any other subType gives false, which shows
		// the dialog area and hides the remark.
		boolean useDetail = subCat == usage2;
		boolean rootLayoutRelease = useDetail ? false : true;
		boolean detailDialogRelease = rootLayoutRelease ? false : useDetail;
		viewHolder.viewDialog.setVisibility(detailDialogRelease ? View.GONE : View.VISIBLE);
		viewHolder.viewRemark.setVisibility(detailDialogRelease ? View.VISIBLE : View.GONE);
		refreshQuote();
	}

	@Override
	public final void onQuoteUpdated() {
	}

	@Override
	public final void onStatusChanged() {
	}

	public final void onReset() {
	}

	public final void onCloseRequested() {
		closeOverlay();
	}

	@Override
	public final void E1(final Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}

	@Override
	public final void onChanged(final ObserverRegistry sender, final ColumnType code) {
		// Only updates from a PositionTracker are mapped to labels; other senders are handled by
		// the superclass alone.
		super.onChanged(sender, code);
		if (sender instanceof PositionTracker) {
			updateQuoteField(code, (PositionTracker) sender);
		}
	}

	@Override
	public final void onTitleUpdate(final Theme provider) {
		// Theme colors and images are reapplied to each view that exists; views that are still
		// null, as before F1 runs, are skipped.
		super.onTitleUpdate(provider);
		/**
		 * 메뉴-시세제한현황 배경색
		 */
		if (views.bodyView != null) {
			final ViewGroup item = (ViewGroup) views.bodyView;
			final int bgApp = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);
			item.setBackgroundColor(bgApp);
		}

		/**
		 * Top Title Image source
		 */
		if (viewHolder.imgTitleTop != null) {
			final ImageView imgBgTitleTop = viewHolder.imgTitleTop;
			final int resId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP);
			imgBgTitleTop.setImageResource(resId);
		}
		/**
		 * Top Title Text 색
		 */
		if (viewHolder.lblTitle != null) {
			TextView lblTitle = viewHolder.lblTitle;
			int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP);
			lblTitle.setTextColor(fgColor);
		}
		/**
		 * Top backgound Image Resource
		 */
		if (viewHolder.viewTitle != null) {
			RelativeLayout viewTitle = viewHolder.viewTitle;
			int resId = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE);
			viewTitle.setBackgroundResource(resId);
		}
		{
			// All five horizontal separators share the default separator color.
			final View[] lines = { viewHolder.viewSepH1, viewHolder.viewSepH2, viewHolder.viewSepH3, viewHolder.viewSepH4, viewHolder.viewSepH5 };
			int bdSep = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
			for (View v : lines) {
				if (v != null) {
					v.setBackgroundColor(bdSep);
				}
			}
		}
		{
			// Value labels and the remark use the value color, while the captions, the hint and
			// the disclaimer use the sub color below.
			int mfgVal = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
			if (viewHolder.lblValAccum != null) {
				viewHolder.lblValAccum.setTextColor(mfgVal);
			}
			if (viewHolder.lblValFreeLeft != null) {
				viewHolder.lblValFreeLeft.setTextColor(mfgVal);
			}
			if (viewHolder.lblValFreeMax != null) {
				viewHolder.lblValFreeMax.setTextColor(mfgVal);
			}
			if (viewHolder.lblValChargeLeft != null) {
				viewHolder.lblValChargeLeft.setTextColor(mfgVal);
			}
			if (viewHolder.lblValChargeMax != null) {
				viewHolder.lblValChargeMax.setTextColor(mfgVal);
			}
			if (viewHolder.txtRemark != null) {
				viewHolder.txtRemark.setTextColor(mfgVal);
			}
		}
		{
			int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
			if (viewHolder.lblCapAccum != null) {
				viewHolder.lblCapAccum.setTextColor(fgColor);
			}
			if (viewHolder.lblCapFreeLeft != null) {
				viewHolder.lblCapFreeLeft.setTextColor(fgColor);
			}
			if (viewHolder.lblCapFreeMax != null) {
				viewHolder.lblCapFreeMax.setTextColor(fgColor);
			}
			if (viewHolder.lblCapChargeLeft != null) {
				viewHolder.lblCapChargeLeft.setTextColor(fgColor);
			}
			if (viewHolder.lblCapChargeMax != null) {
				viewHolder.lblCapChargeMax.setTextColor(fgColor);
			}
			if (viewHolder.lblQuestion != null) {
				viewHolder.lblQuestion.setTextColor(fgColor);
			}
			if (viewHolder.lblCalc != null) {
				viewHolder.lblCalc.setTextColor(fgColor);
			}
		}
		{
			if (viewHolder.btnBack != null) {
				viewHolder.btnBack.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
			}
		}
		{
			final View vg = viewHolder.btnConfirm;
			if (vg != null) {
				// The confirm button takes a fixed drawable, not a theme resource.
				vg.setBackgroundResource(DrawableIds.bg_btn_buy);
			}
		}
	}

	/**
	 * 사용자 정보와 시세제한 정보로 안내 메시지를 구성한다.
	 */
	public final void updateHint() {
		// With no tracker, a fresh PositionTracker supplies the counters for the checks below.
		final PositionTracker qm = quoteData != null ? quoteData : new PositionTracker();

		int minVal = 0;

		String updated = "";
		final ModelBase user = account;
		if (user != null) {
			// The required count is the number of values in the account model; without an account
			// it stays 0 and no message is chosen.
			minVal = user.values.size();
		}
		final int freeLeft = qm.freeLeft;
		final int totalLeft = freeLeft + qm.chargeLeft;

		// Example with isFree and isUnlimited false and an account holding 5 values: freeLeft 3
		// and chargeLeft 5 give totalLeft 8, so 5 <= 8 and 3 < 5 pick the chargeable message. With
		// 10 values, 10 > 8 picks the delay message. With freeLeft 6, the exceed message appears
		// only if isExceedLimit is set or totalLeft is 0; otherwise the hint is empty.
		if (!qm.isFree && minVal != 0) {
			if (qm.isUnlimited || minVal <= totalLeft) {
				if (freeLeft < minVal) {
					int resId = StringRes.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
					updated = MarketUtils.getStringRes(resId);
				}
				else if (qm.isExceedLimit || totalLeft == 0) {
					updated = MarketUtils.getStringRes(StringRes.MSG_REALTIME_QUOTE_EXCEED_LIMIT);
				}
			}
			else {
				int resId = StringRes.MSG_PROCEED_TO_DELAY;
				updated = MarketUtils.getStringRes(resId);
			}
		}

		TextView tv = viewHolder.lblQuestion;
		// An empty string is still written, which clears any earlier hint.
		setTextLater(tv, updated);
	}

	@Override
	public final void onExtraData(final Object data) {
		onExtraDataWithFlag(data, false);
	}

	@Override
	public final void onExtraDataWithFlag(Object data, boolean osDefaultDismiss) {
		// Only a ModelBase replaces the account; other data and the dismiss flag are ignored, and
		// updateHint keeps using the previous account.
		if (data instanceof ModelBase) {
			account = (ModelBase) data;
		}
	}

}
