/*
 * Reads length-prefixed frames from a stream: a four-byte length, then that many body bytes,
 * repeated until the reader is closed, the stream ends or a bad length arrives. Each complete body
 * is appended to the shared frames queue, and the callback's onFrame is told about it. onStreamEnd
 * empties that queue and reports an error code that depends on whether any frame arrived. reset,
 * which the constructor also calls, clears both flags and installs a fresh queue, so frames is
 * non-null after construction.
 */
package app.login2;

import android.support.v4.media.MediaHelper;

import app.transport.ResponseCallback;
import app.transport.Transmitter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.util.concurrent.LinkedBlockingQueue;

public final class FramedStreamReader extends Transmitter {
	public boolean closed = false;
	public LinkedBlockingQueue frames;
	public boolean sawData = false;

	@Override
	public final void onStreamEnd(byte[] data) {
		MediaHelper.logInfo("e", "STREAM_END");
		LinkedBlockingQueue queue = this.frames;
		if (queue != null && queue.size() > 0) {
			this.frames.clear();
		}

		if (!this.closed && this.callback != null) {
			ResponseCallback callback = this.callback;
			// The code is 601 if at least one complete frame was queued since the last reset, and
			// 600 otherwise; nothing is reported once closed is set.
			callback.onError(Thread.currentThread().getId(), this.sawData ? 601 : 600, "STREAM_END");
		}

		// Both flags are cleared so the next stream starts with no history.
		this.closed = false;
		this.sawData = false;
	}

	public FramedStreamReader(int port) {
		super(port, true);
		this.reset();
	}

	@Override
	public final void reset() {
		super.reset();
		this.closed = false;
		this.sawData = false;
		this.frames = new LinkedBlockingQueue();
	}

	// Reads length-prefixed frames into the queue; frames are never returned directly
	@Override
	public final byte[] readFrame(FilterInputStream stream) {
		boolean endOfStream = false;
		DataInputStream dataStream = new DataInputStream(stream);

		while(!this.closed && !endOfStream) {
			int length;
			try {
				// DataInputStream.readInt takes four big-endian bytes; any failure here, end of
				// stream included, abandons the read and returns null.
				length = dataStream.readInt();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			if (length > 0) {
				// Buffer and chunk are capped at 8192 bytes; a 20000-byte frame arrives in reads
				// of at most 8192, 8192 and 3616.
				ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream(Math.min(length, 8192));
				byte[] chunk = new byte[Math.min(length, 8192)];
				int offset = 0;

				while(offset < length) {
					int count;
					try {
						// Each read is limited to the bytes still owed, so the next frame's length
						// prefix is never consumed as body.
						count = stream.read(chunk, 0, Math.min(chunk.length, length - offset));
					} catch (EOFException e) {
						count = -1;
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}

					if (count == -1) {
						endOfStream = true;
						break;
					}

					frameBuffer.write(chunk, 0, count);
					offset += count;
				}

				// A frame cut short by end of stream leaves offset below length and is dropped
				// rather than queued.
				if (offset == length) {
					if (!this.sawData) {
						this.sawData = true;
					}

					this.frames.add(frameBuffer.toByteArray());
					if (this.callback != null) {
						this.callback.onFrame(Thread.currentThread().getId());
					}
				}
			} else {
				// A zero or negative length reports 602 and stops the loop, because later bytes
				// can no longer be framed.
				if (this.callback != null) {
					this.callback.onError(Thread.currentThread().getId(), 602, "INVALID_LEN");
				}
				break;
			}
		}

		return null;
	}
}
