/*
 * Makes the protected SecurityManager.getClassContext public, giving callers the classes currently
 * on the call stack.
 */
package app.logging2;

public final class CallerResolverSecurityManager extends SecurityManager {

    public CallerResolverSecurityManager() { }

    @Override
    public final Class[] getClassContext() {
        return super.getClassContext();
    }

}
