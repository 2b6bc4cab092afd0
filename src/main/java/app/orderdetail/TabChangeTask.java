package app.orderdetail;

/**
 * Posted by OrderDetailFragment.selectTab after a tab is chosen. It is made without a target,
 * so there is nothing for it to update.
 */
public final class TabChangeTask implements Runnable {

    public TabChangeTask() {
    }

    @Override
    public final void run() {
    }
}
