/*
 * Single-method callback through which a Quote is handed to its receiver.
 */
package app.quote;

import app.quote3.Quote;

public interface ResultListener
{
	void onResult(Quote detail);
}
