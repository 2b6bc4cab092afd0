/*
 * Runnable whose run only reads OrderDetailFragment.DEFAULT_TAB into a local.
 */
package app.orderdetail;

public final class StaticFieldReadTask implements Runnable {

    @Override
    public final void run() {
        int val = OrderDetailFragment.DEFAULT_TAB;
    }


}
