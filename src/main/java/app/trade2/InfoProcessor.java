/*
 * Worker thread that blocks on the owner's statusEvents queue and passes each InfoResponse to
 * handleLatency, one at a time, until interrupted; any other exception prints its stack trace and
 * ends the thread.
 */
package app.trade2;

import protocol.InfoResponse;

public final class InfoProcessor extends Thread {
	
	public final MarketDataHandler owner;
	
	public InfoProcessor(MarketDataHandler owner) {
		super("InfoProcessThread");
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			MarketDataHandler tm = owner;
			
			InfoResponse msg;
			while (!Thread.currentThread().isInterrupted()) {
				try {
					msg = (InfoResponse) tm.queues.statusEvents.take();
				}
				catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					break;
				}
				// An interrupted take ends the loop instead.
				tm.handleLatency(msg);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
