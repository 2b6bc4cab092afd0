/*
 * Holds one pending request: its id, session id, priority, state and creation time, with creation
 * time fixed at construction. Equality and hashing use only the id, so entries with the same id
 * match whatever their other fields.
 */
package app.login2;

import app.util.DateUtils;

import app.message.AccountEnum;

import java.util.Date;

public final class RequestEntry {
	public final Date createdAt;
	public final long id;
	public int priority;
	public int sessionId;
	public AccountEnum state;

	/**
	 * Long.MIN_VALUE serves as a "no id" value that ResponseQueueThread skips when removing
	 * requests.
	 */
	public RequestEntry() {
		this.priority = 1;
		this.sessionId = Integer.MIN_VALUE;
		this.state = AccountEnum.None;
		this.id = Long.MIN_VALUE;
		this.createdAt = DateUtils.now();
	}

	public RequestEntry(long id, int sessionId, int priority, AccountEnum state) {
		this.priority = 1;
		this.sessionId = Integer.MIN_VALUE;
		this.state = AccountEnum.None;
		this.id = id;
		this.sessionId = sessionId;
		this.priority = priority;
		this.state = state;
		this.createdAt = DateUtils.now();
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof RequestEntry && ((RequestEntry)other).id == this.id;
	}

	@Override
	public final int hashCode() {
		// Folds the high 32 bits into the low 32, the same result as Long.hashCode.
		return (int)(this.id ^ (this.id >>> 32));
	}
}
