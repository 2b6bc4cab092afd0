/*
 * Four market variants; TradeLogCell treats HK and HKOMD alike as one layout and the two VN values
 * as the other.
 */
package app.bratalia;

// ============================================== ==========================================
// MarketType
// ============================================== ==========================================
public enum MarketType {
   HK,
   HKOMD,
   VN,
   VNNoChg,
}
