package app.model2;

/** A system code of the logon reply (ORIGIN records) with its English and local descriptions. */
public final class SystemCode {
    public final String code;
    public final String englishDesc;
    public final String localDesc;

    public SystemCode(String code, String englishDesc, String localDesc) {
        this.code = code;
        this.englishDesc = englishDesc;
        this.localDesc = localDesc;
    }
}
