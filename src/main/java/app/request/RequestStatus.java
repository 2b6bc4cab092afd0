package app.request;

/**
 * Stage a trade request has reached, as carried by the reply events (TradeMessage.getStatus). A
 * screen hides its busy overlay at ordinal 5 (torlazo.CancelOrderFragment, EnumSwitchMap), which
 * is where a reply stands; UnusedNN fills the ordinals nothing names.
 */
public enum RequestStatus {
    None,
    Unused1,
    Unused2,
    Unused3,
    Unused4,
    Replied
}
