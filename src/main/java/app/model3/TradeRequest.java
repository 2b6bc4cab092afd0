/*
 * Plain holder for one trade request: a request id, symbol, exchange, account and three enum
 * selectors. Both constructors start the three enums at their None values and the symbol at null,
 * so no enum field begins null.
 */
package app.model3;

import java.util.Hashtable;

import app.types.AccountType;
import app.types.DisplayMode;
import app.types.FlowAction;

public final class TradeRequest {
   /**
    * Stays Integer.MIN_VALUE unless the two-argument constructor supplies an id.
    */
   public int requestId = Integer.MIN_VALUE;
   private final Hashtable pendingOrders = new Hashtable();
   public String symbol;
   public String exchange = null;
   public String account = null;
   public DisplayMode marketType;
   public FlowAction orderSide;
   public AccountType productType;

   public TradeRequest() {
      this.marketType = DisplayMode.None;
      this.orderSide = FlowAction.None;
      this.productType = AccountType.None;
      this.symbol = null;
   }

   public TradeRequest(int requestId, DisplayMode marketType) {
      this.marketType = DisplayMode.None;
      this.orderSide = FlowAction.None;
      this.productType = AccountType.None;
      this.symbol = null;
      this.requestId = requestId;
      // marketType is first reset to None and then replaced by the argument, so passing null
      // leaves it null.
      this.marketType = marketType;
   }
}
