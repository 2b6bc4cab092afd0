/*
 * Drains a queue of raw response frames for one request of a LoginSession and reports each result
 * to that session's listener. run polls until the queue is empty or stopped is set, and does not
 * wait for further frames. handleResponse finds the pending request by requestId, decodes and
 * decrypts the frame, parses it and derives a result code. On the first success it moves
 * streamState from 3 to 4. Frames are acted on only while connectionState is 4: a result of 9
 * drops the pending request, and any other result goes to the listener, which can also update
 * lastActivity for the watchdog.
 */
package app.login2;

import android.support.v4.media.MediaHelper;
import android.support.v4.media.session.g_2;

import androidx.emoji2.text.HexUtils;
import androidx.fragment.app.FlagUtils;

import app.message.AccountEnum;
import app.message.TradeMessage;

import app.util.NumberUtils;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ResponseQueueThread extends Thread {
	public final BlockingQueue responseQueue;
	public boolean stopped = false;
	public final LoginSession owner;
	public final long requestId;

	public final void handleResponse(byte[] data) {
		// Without a matching pending request, the frame is ignored.
		RequestEntry entry = this.owner.findPendingRequest(this.requestId);
		if (entry != null) {
			byte[] plain = null;
			if (data.length > 0) {
				String text = NumberUtils.toText(data, 0, 0).replaceAll("\r\n", "");
				// Text of 12 characters or fewer leaves plain null, so parsing gets null.
				if (text != null && text.length() > 12) {
					// Hex text: the first 12 characters and the remaining body are decoded separately
					byte[] prefix = g_2.decodeBase64(text.substring(0, 12));
					// The decoded prefix, the session key and bufferSize are passed to decrypt; an
					// empty result is treated the same as a failed one.
					plain = MediaHelper.decrypt(g_2.decodeBase64(text.substring(12)), this.owner.encryptKey, prefix, this.owner.bufferSize);
					if (plain == null || plain.length <= 0) {
						plain = null;
					}
				}
			}

			MediaHelper.logFormat("c", "respStream: %s", HexUtils.toHex(NumberUtils.toText(plain, 0, 0)));
			TradeMessage message = g_2.parseMessage(plain);
			int result = LoginSession.resolveResultCode(message);
			if (message != null) {
				// With bit 1 clear the message is marked unsuccessful; with it set, the first
				// success while streamState is 3 advances the state and replaces the result with
				// 4.
				if (!FlagUtils.hasFlag(result, 1)) {
					message.success = false;
				} else {
					if (this.owner.streamState == 3) {
						this.owner.streamState = 4;
						result = 4;
					}

					message.senderId = entry.sessionId;
				}
			} else if (data.length == 3 && NumberUtils.toText(data, 0, 0).equals("KO3")) {
				result = 8;
			}

			if (this.owner.connectionState == 4) {
				// Result 9 removes the pending request, unless its id is the Long.MIN_VALUE
				// placeholder.
				if (result == 9) {
					if (entry.id != Long.MIN_VALUE) {
						Long id = entry.id;
						if (this.owner.pendingRequests.containsKey(id)) {
							this.owner.pendingRequests.remove(id);
						}
					}
				} else {
					// The listener hears the result code only when bit 1 is clear; typed messages
					// refresh lastActivity, which resets the idle timer in PeriodicTask kind 0.
					if (!FlagUtils.hasFlag(result, 1) && this.owner.listener != null) {
						this.owner.listener.onTradeLoginResult(result, message);
					}

					if (message != null && !message.type.equals(AccountEnum.None)) {
						this.owner.lastActivity = new Date();
						if (this.owner.listener != null) {
							this.owner.listener.onTradeMessage(message.senderId, message);
						}
					}
				}
			}
		}

	}

	public ResponseQueueThread(LoginSession owner, long requestId, LinkedBlockingQueue responseQueue) {
		super("RecvQueueThread");
		this.owner = owner;
		this.requestId = requestId;
		this.responseQueue = responseQueue;
	}

	@Override
	public final void run() {
		BlockingQueue queue = this.responseQueue;

		try {
			// The loop ends as soon as the queue is empty, so frames added later need another run;
			// any exception ends draining.
			while(!this.stopped && queue.size() > 0) {
				byte[] data = (byte[])queue.poll();
				if (data != null) {
					this.handleResponse(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
