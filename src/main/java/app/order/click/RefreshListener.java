/*
 * Listens to pager events for the owning fragment and, on each scroll callback, posts a
 * ViewUpdateTask onto the fragment's created view; page selection and resets do nothing.
 */
package app.order.click;

import android.view.ViewGroup;

import app.quote.ViewUpdateTask;
import ui.viewpager.PageChangeListener;

public final class RefreshListener implements PageChangeListener{

public final PortfolioDerivativesFragment owner;

public RefreshListener(PortfolioDerivativesFragment owner){

super();

this.owner = owner;

}
@Override
public final void onPageSelected(int arg2){

}

/**
 * Posting defers the task to the view's message queue, after this callback returns; createdView
 * must be a ViewGroup or the cast throws.
 */
@Override
public final void onPageScrolled(int arg3, int arg4){

int defaultTab = PortfolioDerivativesFragment.defaultTab;

((ViewGroup)owner.createdView).post(new ViewUpdateTask(arg3,2,this));

}

@Override
public final void onPagesReset(){
}
}
