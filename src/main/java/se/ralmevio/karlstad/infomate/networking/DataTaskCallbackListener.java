/*
 * Callbacks for a download task's start and completion, plus an exception hook.
 */
package se.ralmevio.karlstad.infomate.networking;

public interface DataTaskCallbackListener {
	public void onTaskStarting();
	public void onTaskComplete(AsyncTaskResult<String> result);
	public void onException();
}
