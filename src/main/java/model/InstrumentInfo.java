package model;

/**
 * One client of the logon reply (CLIENT_INFO_SIMPLE and GROUP_CLIENT_LIST records), as read by
 * app.message.TradeMessage.applyClientField before it is applied to the cached client. The flags
 * keep the wire text; the reader parses them.
 */
public final class InstrumentInfo {
    public final String clientId;
    public String englishName;
    public String localName;
    public String codeType;
    public String sblFlag;
    public String category;
    public String bankGatewayFlag;
    public String ciaFlag;
    public String octFlag;
    public String ocwFlag;
    public String rightSubFlag;
    public String monthRptFlag;
    public String tPlusFlag;
    public double dayTradeLevel = Double.NaN;

    public InstrumentInfo(String clientId) {
        this.clientId = clientId;
    }
}
