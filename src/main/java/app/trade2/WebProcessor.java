package app.trade2;

import app.config2.EventQueues;
import messaging.ResponseData;

/**
 * Takes ResponseData from pendingOrders on its own thread; session must be an EventQueues, and
 * dispatch gets null after an interrupted take.
 */
public final class WebProcessor extends Thread {
	
	public final ResponseDispatcher owner;
	
	public WebProcessor(ResponseDispatcher owner) {
		super("WebProcessThread");
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			ResponseData item;
			ResponseDispatcher context = this.owner;
			
			while (!Thread.currentThread().isInterrupted()) {
				try {
					item = (ResponseData) ((EventQueues) context.session).pendingOrders.take();
				}
				catch (InterruptedException ex) {
					ex.printStackTrace();
					item = null;
				}
				context.dispatch(item);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
