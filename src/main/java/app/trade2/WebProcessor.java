package app.trade2;

import app.config2.EventQueues;
import messaging.ResponseData;

/**
 * Takes ResponseData from pendingOrders on its own thread; session must be an EventQueues, and
 * the loop ends when a take is interrupted.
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
					Thread.currentThread().interrupt();
					break;
				}
				context.dispatch(item);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
