package app.futures;

/**
 * Held only as QuoteListAdapter.EMPTY_FACTORY; nothing calls into it, so it has no members.
 */
public final class DefaultViewFactory {
}
