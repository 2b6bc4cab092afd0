/*
 * Abstract selection panel with a left and a right list. Subclasses supply counts, texts, checked
 * flags and the reactions to selection and removal, while this base builds both SelectAdapters,
 * themes the buttons, separators and visible rows, and sizes the container. Adapters exist only
 * after setMode has been called with a mode different from the current one, which starts as None.
 * Redraws are not done inline: refresh and attachment post tasks instead. The static
 * pendingRefresh flag is shared by every instance and switches both the theming branch and the
 * reset on attach.
 */
package app.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cell.UiActionTask;
import app.delegate.ColorKey;
import app.dialog.RefreshCallback;
import app.dialog.ViewHelper;
import app.dispatch.RunnableDispatcher;
import app.equity.hk.ViewRefs;
import app.types.Theme;

public abstract class SelectBaseView extends RelativeLayout {
  /**
   * When true, applyTheme only paints the root with the panel color and skips the shadow,
   * separators and rows, and onAttachedToWindow posts a reset.
   */
  public static boolean pendingRefresh = false;
  public static boolean useDarkTheme = false;

  public final ViewRefs views;
  public final DisplaySettings resources;

  public Activity activity;

  public SelectMode mode;

  /**
   * 内部利用
   */
  public SelectAdapter leftAdapter;
  public SelectAdapter rightAdapter;

  public SelectBaseView(final Context context) {
    super(context);

    this.views = new ViewRefs(null);
    this.resources = DisplaySettings.getInstance();

    this.activity = null;
    this.mode = SelectMode.None;

    this.leftAdapter = null;
    this.rightAdapter = null;

    // collapsed is read by ViewUpdater kind 0, which drops the root's margins and hides the shadow
    // while it is true.
    this.collapsed = false;

    // The context is cast to Activity, so constructing with any other kind of context throws
    // ClassCastException.
    this.activity = (Activity) context;
  }

  //collapse

  public boolean collapsed;

  //内部メソッド

  public abstract void onItemSelected(View item);

  public abstract void onRowSelected(final int position);

  public abstract void onRowRemoved(final int position);

  //幅
  public abstract float getLeftWidthRatio();

  public abstract int getLeftSize();

  public abstract int getRightSize();

  public abstract String getLeftText(final int position);

  public abstract String getRightText(final int position);

  public abstract boolean isLeftChecked(final int position);

  public abstract boolean isRightChecked(final int position);

  public abstract void reloadData();

  /**
   * 色更新

   * @param theme
   */
  public void applyTheme(final Theme theme) {
    //buttons

    if (null != this.views.cancelButton) {
      android.support.v4.media.session.g_2.setStateImages(this.views.cancelButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CANCEL_TR_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CANCEL_TR_H), 0);
    }

    if (null != this.views.confirmButton) {
      android.support.v4.media.session.g_2.setStateImages(this.views.confirmButton, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CONFIRM_TR_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_CONFIRM_TR_H), 0);
    }

    if (SelectBaseView.pendingRefresh) {
      if (null != this.views.rootLayout) {
        this.views.rootLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL));
      }
    } else {
      if (null != this.views.rootLayout) {
        this.views.rootLayout.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_DROPDOWN_ITEM));
      }

      if (null != this.views.shadow) {
        this.views.shadow.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_SHADOW_RIGHT_DOWN));
      }
      if (null != this.views.separatorH) {
        this.views.separatorH.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
      }
      if (null != this.views.separatorV) {
        this.views.separatorV.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
      }

      //選択リスト

      {
        final ListView view = this.views.leftList;
        if (null != view) {
          // Only the rows currently attached as children are re-themed here; rows that come back
          // later are themed again because SelectAdapter calls applyTheme on every row it returns.
          for (int i = 0, count = view.getChildCount(); i < count; i++) {
            final Object tag = this.views.leftList.getChildAt(i).getTag();
            if (null != tag && tag instanceof SelectHolder) {
              ((SelectHolder) tag).applyTheme();
            }
          }
        }
      }

      {
        final ListView view = this.views.rightList;
        if (null != view) {
          for (int i = 0, count = view.getChildCount(); i < count; i++) {
            final Object tag = this.views.rightList.getChildAt(i).getTag();
            if (null != tag && tag instanceof SelectHolder) {
              ((SelectHolder) tag).applyTheme();
            }
          }
        }
      }
    }
  }

  /**
   * 設定のセット

   * @param mode
   */
  public void setMode(final SelectMode mode) {
    // Setting the same mode again is a no-op, so the existing adapters survive repeated calls; the
    // first call with Single or Double after None creates them.
    if (this.mode != mode) {
      this.mode = mode;

      //左側を更新

      this.leftAdapter = new SelectAdapter(this.activity);
      this.leftAdapter.mode = mode;
      // The left adapter gets the left-hand row variant (mxStyle false) and the right adapter the
      // right-hand one; SelectHolder receives this as its right flag.
      this.leftAdapter.mxStyle = false;
      this.leftAdapter.notifyDataSetChanged();
      // Each adapter reads its rows through an ItemSource bound to this view.
      this.leftAdapter.source = new ViewHelper(11, this);

      //右側を更新

      this.rightAdapter = new SelectAdapter(this.activity);
      this.rightAdapter.mode = mode;
      this.rightAdapter.mxStyle = true;
      this.rightAdapter.notifyDataSetChanged();
      this.rightAdapter.source = new RefreshCallback(12, this);

      //ビューのリセット

      MarketUtils.postToActivity(new UiActionTask(this, mode, 10), this.activity);
    }
  }

  /**
   * 画面サイズを更新

   * @param width
   * @param height
   */
  public final void setSize(final int width, final int height) {
    // Positive sizes are converted through MarketUtils.getSettingIndex, and zero or negative ones
    // fall back to MATCH_PARENT; for example, setSize(0, 300) fills the width and uses the
    // converted 300 for the height.
    final int modeWidth = (width > 0) ? (MarketUtils.getSettingIndex(width)) : (LayoutParams.MATCH_PARENT);
    final int modeHeight = (height > 0) ? (MarketUtils.getSettingIndex(height)) : (LayoutParams.MATCH_PARENT);

    if (null != this.views.container) {
      ((RelativeLayout) this.views.container).setLayoutParams(new RelativeLayout.LayoutParams(modeWidth, modeHeight));
    }
  }

  //update view

  public void refresh() {
    // refresh hands a UiActionTask to MarketUtils.postToActivity instead of redrawing here; both
    // click listeners call it after changing rows.
    MarketUtils.postToActivity(new app.delegate.UiActionTask(29, this), this.activity);
  }

  //////////////////////////////////////
  // 	    android.view.View		//
  //////////////////////////////////////

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    //ビューのリセット

    if (SelectBaseView.pendingRefresh) {
      // While pendingRefresh is set, each attach posts a RunnableDispatcher to this view's message
      // queue, so the reset runs after the current attach pass finishes.
      this.post(new RunnableDispatcher(26, this));
    }
  }
}
