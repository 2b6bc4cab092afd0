package app.logging2;

public final class Slf4jInternal {

    public static boolean checked;
    public static CallerResolverSecurityManager securityManager;

    /**
     * Prints the specified message to the standard error stream with an "SLF4J: " prefix.
     */
    public static final void report(String msg) {
        // Writes straight to System.err and bypasses every logger.
        System.err.println("SLF4J: " + msg);
    }

}
