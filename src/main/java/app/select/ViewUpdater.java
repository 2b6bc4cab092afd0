/*
 * Runs a deferred theme or layout pass chosen by kind. The SelectBaseView branch applies the
 * collapsed state, the SettingsFragment branch re-themes the menu rows, and the MelbeLioFragment
 * branch shows, hides and sizes the alternate quote area. Each run reads the current state from
 * its target, so posting it again reapplies the latest values.
 */
package app.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melbelio.MelbeLioFragment;
import melbelio.PanelViews;
import app.api.MarketUtils;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.equity.hk.ViewRefs;
import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;

/**
 * Deferred UI update. kind 0 expects a SelectBaseView, 1 a SettingsFragment, and any other value
 * an MelbeLioFragment. target must match kind or the cast throws.
 */
public final class ViewUpdater implements Runnable {
  public final Object target;

  public final int kind;

  public ViewUpdater(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    final int kind = this.kind;

    switch (kind) {
      case 0 : {
        //SelectBaseView

        final SelectBaseView self = (SelectBaseView) this.target;
        final ViewRefs views = self.views;

        //leftView

        final ViewGroup leftView = (ViewGroup) views.rootLayout;
        if (null != leftView) {
          final ViewGroup.LayoutParams params = leftView.getLayoutParams();
          if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).setMargins(0, 0, (self.collapsed)?(0):(8), (self.collapsed)?(0):(8));
          }
        }

        //shadow

        if (null != views.shadow) {
          // The shadow is shown only while expanded, matching the margin change.
          views.shadow.setVisibility((!self.collapsed)?(View.VISIBLE):(View.GONE));
        }

        break;
      }

      case 1 : {
        //SettingsFragment

        final SettingsFragment self = (SettingsFragment) this.target;

        if (null != self.menuList) {
          final int count = self.menuList.getChildCount();

          if (0 < count) {
            for (int i = 0; i < count; i++) {
              final ViewGroup group = (ViewGroup) self.menuList.getChildAt(i);
              // Rows without children are skipped; every other row gets the themed list background
              // and, when found, the themed title color.
              if (null != group && 0 < group.getChildCount()) {
                //icon and title

                group.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_SETTING_LIST_ITEM));

                //title
                final TextView text = (TextView) group.findViewById(ViewIds.textView_SettingsOptions);
                final ImageView icon = (ImageView) group.findViewById(ViewIds.imgView_SettingsOptionsIcon);

                if (null != text) {
                  text.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_SETTING_LIST_ITEM));
                }
                if (null != icon) {
                  final SettingsItem item = (SettingsItem) group.getTag();

                  // Only the row tagged with the SettingsItem whose ordinal is 11 gets its icon
                  // swapped for the themed logout drawable; other icons are left as they are.
                  if (null != item && 11 == item.ordinal()) {
                    icon.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_LOGOUT));
                  }
                }
              }
            }
          }
        }

        break;
      }

      default : {
        //MelbeLioFragment

        final MelbeLioFragment self = (MelbeLioFragment) this.target;
        final PanelViews panelViews = self.viewHolder;

        //separator b

        if (null != panelViews.separatorB) {
          // The separator and the alternate quote view both show when the target is tradable or
          // futures, and both hide otherwise.
          panelViews.separatorB.setVisibility((self.isTradable || self.isFutures)?(View.VISIBLE):(View.GONE));
        }

        //view

        if (null != panelViews.quoteDataViewAlt) {
          panelViews.quoteDataViewAlt.setVisibility((self.isTradable || self.isFutures)?(View.VISIBLE):(View.GONE));

          if (self.isTradable || self.isFutures) {
            if (self.isFutures) {
              // futuresMode is written only when isFutures is true, so this branch never clears
              // it.
              panelViews.quoteDataViewAlt.futuresMode = self.isFutures;
            }

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelViews.quoteDataViewAlt.getLayoutParams();
            if (null != params) {
              // The height comes from getSettingIndex of 240 when tradable and 146 otherwise;
              // tradable wins when both flags are set, so a tradable futures target uses 240.
              params.height = MarketUtils.getSettingIndex((self.isTradable)?(240):(146));
            }
          }
        }

        break;
      } //end case
    }
  }
}
