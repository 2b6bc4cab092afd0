package app.trade2;

import java.util.ArrayList;
import java.util.Iterator;

import app.delegate.BaseDelegate;
import app.field.FieldKey;
import app.field.FieldReader;
import app.language.Language;
import app.model2.KeyedItem;
import app.model3.MarketInfo;
import app.trade3.StockPosition;
import app.types.ColumnType;
import app.types.Market;
import app.util.NumberUtils;

/**
 * Maps account push fields onto StockPosition columns, using the mode flags to decide which fields
 * apply.
 */
public final class AccountPushHandler extends TradeHandler {
   public final BaseDelegate delegate = (BaseDelegate)BaseDelegate.shared;

   /**
    * Applies one pushed field to a position and fires column notifications for whatever changed. A
    * null position, FieldKey.None and keys with no case here are ignored.
    */
   public final void applyPositionField(FieldReader reader, FieldKey fieldKey, StockPosition stockPosition) {
      if (stockPosition != null && fieldKey != FieldKey.None) {
         Language language;
         String targetText;
         double doubleValue;
         long longValue;
         // The switch is on fieldKey.ordinal(), so each case label is tied to the position of a
         // constant in the FieldKey declaration. Inserting, removing or reordering FieldKey
         // constants silently moves every mapping below.
         switch (fieldKey.ordinal()) {
            case 5:
               stockPosition.setStockCode(reader.getText(fieldKey));
               return;
            case 13:
               if (regionalMode) {
                  // This case never reads the pushed value. In regional mode it only subscribes
                  // the position's key, and it does so on every push.
                  this.subscribe(stockPosition.key);
               }

               return;
            case 17:
               if (regionalMode) {
                  // The English name is read as unicode text only in regional mode, and as plain
                  // text otherwise.
                  targetText = reader.getUnicodeText(fieldKey);
               } else {
                  targetText = reader.getText(fieldKey);
               }

               language = Language.English;
               break;
            case 22:
               // quantities are scaled by 1000 in regional mode
               if (regionalMode) {
                  doubleValue = 1000.0D;
               } else {
                  doubleValue = 1.0D;
               }

               double scale = doubleValue;
               if (doubleValue <= 0.0D) {
                  scale = 1.0D;
               }

               // The scale is applied before avgPrice is read, so cost, market value and lots are
               // recomputed with the new scale even when the price is unchanged. The scale is 1000
               // in regional mode and 1 otherwise, and it is compared with != so the recalcs run
               // only when the mode-derived value differs from the stored one.
               if (stockPosition.lotScale != scale) {
                  stockPosition.lotScale = scale;
                  stockPosition.recalcCostValue();
                  stockPosition.recalcMarketValue();
                  stockPosition.recalcLots();
               }

               doubleValue = reader.getDouble(fieldKey);
               // Each field is written and notified only when the new value differs, so repeated
               // identical pushes raise no change events. A double that is NaN never equals
               // itself, so it is rewritten and notified on every push.
               if (stockPosition.avgPrice != doubleValue) {
                  stockPosition.avgPrice = doubleValue;
                  stockPosition.recalcCostValue();
                  return;
               }

               return;
            case 24:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.marketPrice != doubleValue) {
                  stockPosition.marketPrice = doubleValue;
                  stockPosition.recalcMarketValue();
                  return;
               }

               return;
            case 42:
               targetText = reader.getText(fieldKey);
               stockPosition.setMarketId(toMarketId(targetText));
               Market market = findMarket(targetText, (String)null);
               // marketId is set from the raw text on every push, but a Market notification fires
               // only when the resolved Market object changes.
               if (stockPosition.market != market) {
                  stockPosition.market = market;
                  stockPosition.notifyChanged(ColumnType.Market);
                  return;
               }

               return;
            case 105:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.marketValue != doubleValue) {
                  stockPosition.marketValue = doubleValue;
                  stockPosition.notifyChanged(ColumnType.MarketValue);
                  return;
               }

               return;
            case 107:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.marginValue != doubleValue) {
                  stockPosition.marginValue = doubleValue;
                  stockPosition.notifyChanged(ColumnType.MarginValue);
                  return;
               }

               return;
            case 113:
               // The settlement-due quantities here and in the ledger-balance case use
               // refreshOnDueChange. The other quantity fields use refreshOnQtyChange.
               longValue = reader.getLong(fieldKey);
               if (stockPosition.underdueRecQty != longValue) {
                  stockPosition.underdueRecQty = longValue;
                  stockPosition.notifyChanged(ColumnType.UnderdueRecQty);
                  if (StockPosition.refreshOnDueChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 114:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.underduePayQty != longValue) {
                  stockPosition.underduePayQty = longValue;
                  stockPosition.notifyChanged(ColumnType.UnderduePayQty);
                  if (StockPosition.refreshOnDueChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 122:
               // The cost field applies only in costMode. The alternative cost field handled
               // further down applies only in regionalMode, and both feed applyCost.
               if (costMode) {
                  stockPosition.applyCost(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 125:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.buyQty != longValue) {
                  stockPosition.buyQty = longValue;
                  stockPosition.notifyChanged(ColumnType.BuyQty);
                  long buyNet = 0L;
                  // Long.MIN_VALUE in buyQty or sellQty means no value, and that side counts as
                  // zero. For example, buy 500 and sell 200 gives net 300, while buy 500 and sell
                  // Long.MIN_VALUE gives net 500.
                  if (stockPosition.buyQty != Long.MIN_VALUE) {
                     buyNet = 0L + stockPosition.buyQty;
                  }

                  if (stockPosition.sellQty != Long.MIN_VALUE) {
                     buyNet -= stockPosition.sellQty;
                  }

                  // NetQty is notified only when the derived net actually moves. For example,
                  // buyQty going from Long.MIN_VALUE to 0 with no sell value leaves net at 0, so
                  // only BuyQty is notified.
                  if (stockPosition.netQty != buyNet) {
                     stockPosition.netQty = buyNet;
                     stockPosition.notifyChanged(ColumnType.NetQty);
                     // Unlike the other quantity fields, an availQty change always refreshes the
                     // summary, whatever refreshOnQtyChange says. It also reruns
                     // recalcUnsettledBought before recalcAvail.
                     stockPosition.recalcNet();
                     if (StockPosition.refreshOnQtyChange) {
                        stockPosition.refreshSummary();
                     }
                  }

                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 126:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT3 != longValue) {
                  stockPosition.unsettledBoughtT3 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledBoughtT3);
                  stockPosition.recalcUnsettledBought();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 128:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.sellQty != longValue) {
                  stockPosition.sellQty = longValue;
                  stockPosition.notifyChanged(ColumnType.SellQty);
                  long sellNet = 0L;
                  // This net formula must stay identical to the one in the buy-quantity case,
                  // since either side's push recomputes netQty from both fields.
                  if (stockPosition.buyQty != Long.MIN_VALUE) {
                     sellNet = 0L + stockPosition.buyQty;
                  }

                  if (stockPosition.sellQty != Long.MIN_VALUE) {
                     sellNet -= stockPosition.sellQty;
                  }

                  if (stockPosition.netQty != sellNet) {
                     stockPosition.netQty = sellNet;
                     stockPosition.notifyChanged(ColumnType.NetQty);
                     stockPosition.recalcNet();
                     if (StockPosition.refreshOnQtyChange) {
                        stockPosition.refreshSummary();
                     }
                  }

                  // A sell-quantity change also reruns recalcUnsettledSold, which a buy-quantity
                  // change does not do for the bought side.
                  stockPosition.recalcUnsettledSold();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 129:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT3 != longValue) {
                  stockPosition.unsettledSoldT3 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledSoldT3);
                  stockPosition.recalcUnsettledSold();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 135:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.openQty != longValue) {
                  stockPosition.openQty = longValue;
                  stockPosition.notifyChanged(ColumnType.OpenQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 145:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT1 != longValue) {
                  stockPosition.unsettledBoughtT1 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledBoughtT1);
                  stockPosition.recalcUnsettledBought();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 146:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledBoughtT2 != longValue) {
                  stockPosition.unsettledBoughtT2 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledBoughtT2);
                  stockPosition.recalcUnsettledBought();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 148:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT1 != longValue) {
                  stockPosition.unsettledSoldT1 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledSoldT1);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 149:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledSoldT2 != longValue) {
                  stockPosition.unsettledSoldT2 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledSoldT2);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 151:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForTemp != longValue) {
                  stockPosition.holdForTemp = longValue;
                  stockPosition.notifyChanged(ColumnType.HoldForTemp);
                  stockPosition.recalcHold();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 152:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForBlock != longValue) {
                  stockPosition.holdForBlock = longValue;
                  stockPosition.notifyChanged(ColumnType.HoldForBlock);
                  stockPosition.recalcHold();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 153:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForSettle != longValue) {
                  stockPosition.holdForSettle = longValue;
                  stockPosition.notifyChanged(ColumnType.HoldForSettle);
                  stockPosition.recalcPending();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 154:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledQtyT1 != longValue) {
                  stockPosition.unsettledQtyT1 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledQtyT1);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 155:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unsettledQtyT2 != longValue) {
                  stockPosition.unsettledQtyT2 = longValue;
                  stockPosition.notifyChanged(ColumnType.UnsettledQtyT2);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 156:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.onHandQty != longValue) {
                  stockPosition.onHandQty = longValue;
                  stockPosition.notifyChanged(ColumnType.OnHandQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 157:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.marginQty != longValue) {
                  stockPosition.marginQty = longValue;
                  stockPosition.notifyChanged(ColumnType.MarginQty);
                  return;
               }

               return;
            case 158:
               // The stored ratio is the value returned by getPercent, so the change check
               // compares converted values, not raw field values.
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.marginRatio != doubleValue) {
                  stockPosition.marginRatio = doubleValue;
                  stockPosition.notifyChanged(ColumnType.MarginRatio);
                  return;
               }

               return;
            case 160:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.depositWithdrawal != longValue) {
                  stockPosition.depositWithdrawal = longValue;
                  stockPosition.notifyChanged(ColumnType.DepositWithdrawal);
                  return;
               }

               return;
            case 164:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.availQty != longValue) {
                  stockPosition.availQty = longValue;
                  stockPosition.notifyChanged(ColumnType.AvailQty);
                  stockPosition.recalcUnsettledBought();
                  stockPosition.recalcAvail();
                  stockPosition.refreshSummary();
                  return;
               }

               return;
            case 165:
               if (extendedMode) {
                  longValue = reader.getLong(fieldKey);
                  if (stockPosition.settledQty != longValue) {
                     stockPosition.settledQty = longValue;
                     stockPosition.notifyChanged(ColumnType.SettledQty);
                     return;
                  }

                  return;
               }

               return;
            case 166:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.unavailQty != longValue) {
                  stockPosition.unavailQty = longValue;
                  stockPosition.notifyChanged(ColumnType.UnavailQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 177:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.ledgerBalQty != longValue) {
                  stockPosition.ledgerBalQty = longValue;
                  stockPosition.notifyChanged(ColumnType.LedgerBalQty);
                  if (StockPosition.refreshOnDueChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 180:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.soldMortgage != longValue) {
                  stockPosition.soldMortgage = longValue;
                  stockPosition.notifyChanged(ColumnType.SoldMortgage);
                  return;
               }

               return;
            case 183:
               if (extendedMode) {
                  // The reference price, settled quantity and buy and sell average prices are
                  // ignored unless extendedMode is set.
                  stockPosition.setReferencePrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 190:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.availMarginQty != longValue) {
                  stockPosition.availMarginQty = longValue;
                  stockPosition.notifyChanged(ColumnType.AvailMarginQty);
                  return;
               }

               return;
            case 191:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.availStockMarginValue != doubleValue) {
                  stockPosition.availStockMarginValue = doubleValue;
                  stockPosition.notifyChanged(ColumnType.AvailStockMarginValue);
                  return;
               }

               return;
            case 213:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.creditQty != longValue) {
                  stockPosition.creditQty = longValue;
                  stockPosition.notifyChanged(ColumnType.CreditQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 215:
               doubleValue = reader.getDouble(fieldKey);
               if (stockPosition.assetValue != doubleValue) {
                  stockPosition.assetValue = doubleValue;
                  stockPosition.notifyChanged(ColumnType.AssetValue);
                  return;
               }

               return;
            case 220:
               targetText = android.support.v4.media.d_2.h(reader.getText(fieldKey));
               // The normalized text is stored as the traditional name, and the simplified name is
               // derived from it. Both names are written on every push with no change check.
               targetText = NumberUtils.normalize(targetText, 0, 0);
               String simplifiedText = NumberUtils.toSimplified(targetText);
               stockPosition.setName(Language.TraditionalChinese, targetText);
               stockPosition.setName(Language.SimplifiedChinese, simplifiedText);
               return;
            case 229:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.bonusQty != longValue) {
                  stockPosition.bonusQty = longValue;
                  stockPosition.notifyChanged(ColumnType.BonusQty);
                  stockPosition.recalcPending();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 237:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueSoldQty != longValue) {
                  stockPosition.dueSoldQty = longValue;
                  stockPosition.notifyChanged(ColumnType.DueSoldQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 238:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueBoughtQty != longValue) {
                  stockPosition.dueBoughtQty = longValue;
                  stockPosition.notifyChanged(ColumnType.DueBoughtQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 241:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.mortgageQty != longValue) {
                  stockPosition.mortgageQty = longValue;
                  stockPosition.notifyChanged(ColumnType.MortgageQty);
                  stockPosition.recalcHold();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 242:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.dueQty != longValue) {
                  stockPosition.dueQty = longValue;
                  stockPosition.notifyChanged(ColumnType.DueQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 245:
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.holdingPct != doubleValue) {
                  stockPosition.holdingPct = doubleValue;
                  stockPosition.notifyChanged(ColumnType.HoldingPct);
                  return;
               }

               return;
            case 246:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.rightsQty != longValue) {
                  stockPosition.rightsQty = longValue;
                  stockPosition.notifyChanged(ColumnType.RightsQty);
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 247:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.depositRights != longValue) {
                  stockPosition.depositRights = longValue;
                  stockPosition.notifyChanged(ColumnType.DepositRights);
               }

               longValue = reader.getLong(fieldKey);
               if (stockPosition.subscribedQty != longValue) {
                  stockPosition.subscribedQty = longValue;
                  stockPosition.notifyChanged(ColumnType.SubscribedQty);
                  stockPosition.recalcPending();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 248:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.holdForTrade != longValue) {
                  stockPosition.holdForTrade = longValue;
                  stockPosition.notifyChanged(ColumnType.HoldForTrade);
                  stockPosition.recalcPending();
                  if (StockPosition.refreshOnQtyChange) {
                     stockPosition.refreshSummary();
                     return;
                  }

                  return;
               }

               return;
            case 258:
               language = Language.Vietnam;
               // This case reads STOCK_LNAME rather than fieldKey, so the Vietnamese name comes
               // from that field whatever key triggered it.
               targetText = reader.getUnicodeText(FieldKey.STOCK_LNAME);
               break;
            case 341:
               doubleValue = reader.getPercent(fieldKey, 0.0, true);
               if (stockPosition.loanRatio != doubleValue) {
                  stockPosition.loanRatio = doubleValue;
                  stockPosition.notifyChanged(ColumnType.LoanRatio);
                  return;
               }

               return;
            case 401:
               if (regionalMode) {
                  stockPosition.applyCost(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 405:
               if (extendedMode) {
                  stockPosition.setBuyAvgPrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 406:
               if (extendedMode) {
                  stockPosition.setSellAvgPrice(reader.getDouble(fieldKey));
                  return;
               }

               return;
            case 441:
               longValue = reader.getLong(fieldKey);
               if (stockPosition.sellUnMatch != longValue) {
                  stockPosition.sellUnMatch = longValue;
                  stockPosition.notifyChanged(ColumnType.SellUnMatch);
                  return;
               }

               return;
            default:
               return;
         }

         // Only the two name cases, 17 and 258, break out of the switch to reach this line. Every
         // other case returns before it.
         stockPosition.setName(language, targetText);
      }

   }

   /**
    * Replaces the SEHK market's product list and GTD product list with the keys in list. Every
    * element must be a KeyedItem, or the cast inside the loop throws ClassCastException.
    */
   public final void applySehkOrderTypes(ArrayList list) {
      MarketInfo marketInfo = PortfolioManager.findMarketInfo(findMarket("SEHK", null), true);
      // When no SEHK market info is found, both lists are left exactly as they were.
      if (marketInfo != null) {
         // Both lists are cleared before the loop, so keys missing from list are dropped. Clearing
         // raises no AllowGtdOTs notification, so an input with no selected items empties the GTD
         // list silently.
         marketInfo.clearProducts();
         marketInfo.clearGtdProducts();
         Iterator iterator = list.iterator();
         int added = 0;

         while(iterator.hasNext()) {
            KeyedItem item = (KeyedItem)iterator.next();
            // Items for which g_2.n returns true on their key are skipped and are added to neither
            // list.
            if (!android.support.v4.media.session.g_2.n(item.key)) {
               marketInfo.addProduct(item.key);
               if (item.selected) {
                  String key = item.key;
                  // gtdProducts is checked and extended under its own lock, so a key is added at
                  // most once even when the input holds duplicates.
                  synchronized(marketInfo.gtdProducts) {
                     marketInfo.gtdProducts.size();
                     if (!android.support.v4.media.session.g_2.n(key) && !marketInfo.gtdProducts.contains(key)) {
                        marketInfo.gtdProducts.add(key);
                        // added is reset on every selected item, so it reflects only the current
                        // key.
                        added = 1;
                     } else {
                        added = 0;
                     }
                  }

                  // The notification is raised after the lock is released. It fires once for each
                  // key newly added, never for a duplicate.
                  if (added != 0) {
                     marketInfo.notifyChanged(ColumnType.AllowGtdOTs);
                  }
               }
            }
         }
      }

   }
}
