/*
 * Worker thread for an AccountPushHandler. It takes TradeMessage items from orderUpdates in order
 * and handles each one before taking the next, stopping when interrupted; any other exception
 * prints a stack trace and ends the thread.
 */
package app.trade2;

import app.message.TradeMessage;

public final class TradeProcessor extends Thread {
	
	public final AccountPushHandler owner;
	
	public TradeProcessor(AccountPushHandler owner) {
		super("TradeProcessThread");
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			AccountPushHandler tm = owner;
			
			TradeMessage msg;
			while (!Thread.currentThread().isInterrupted()) {
				try {
					msg = (TradeMessage) tm.queues.orderUpdates.take();
				}
				catch (InterruptedException ex) {
					ex.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
				// An interrupted take ends the loop, so handleMessage is not called with
				// null.
				tm.handleMessage(msg);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
