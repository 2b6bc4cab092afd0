package app.diagnostics;

/**
 * Callback with one no-argument hook that runs on completion.
 */
public interface Finishable
{
 void onFinished();
}
