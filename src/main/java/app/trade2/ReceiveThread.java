/*
 * Named consumer thread for a TradeHandler. On each pass it takes the next ReceivedMessage from
 * quoteEvents when futuresMode is set, or from tradeEvents otherwise, and passes it to
 * handleMessage.
 */
package app.trade2;

import app.feedmsg.ReceivedMessage;

public final class ReceiveThread extends Thread {
	
	public final TradeHandler owner;
	
	public ReceiveThread(TradeHandler owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			ReceivedMessage msg;
			TradeHandler tm = owner;
			
			while (!Thread.currentThread().isInterrupted()) {
				// futuresMode is read again on every pass, so a change applies from the next
				// message on; an interrupted wait restores the interrupt flag and exits.
				if (tm.futuresMode) {
					try {
						msg = (ReceivedMessage) tm.queues.quoteEvents.take();
					}
					catch (InterruptedException ex) {
						ex.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
				}
				else {
					try {
						msg = (ReceivedMessage) tm.queues.tradeEvents.take();
					}
					catch (InterruptedException ex) {
						ex.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
				}
				// An interrupted take leaves the loop before this point.
				tm.handleMessage(msg);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
