package se.ralmevio.karlstad.infomate.networking;

/**
 * The outcome of a background task: either its result or the exception that ended it.
 */
public class AsyncTaskResult<T> {
	private T _result;
	private Exception _error;

	public AsyncTaskResult(T result) {
		_result = result;
	}

	public AsyncTaskResult(Exception error) {
		_error = error;
	}

	public T getResult() {
		return _result;
	}

	public Exception getError() {
		return _error;
	}
}
