/*
 * Fetches either the account list or the location list with a GET on a background thread. It
 * returns the joined response body, or the exception raised, wrapped in an AsyncTaskResult. The
 * two-argument constructor always picks the account list, and the three-argument one chooses by
 * its flag. The listener hears onTaskStarting on the UI thread before the request and
 * onTaskComplete after it.
 */
package se.ralmevio.karlstad.infomate.networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import se.ralmevio.karlstad.infomate.R;

public class SiteDataTask extends AsyncTask<Void, Void, AsyncTaskResult<String>>{
	
	private Context _context = null;
	private DataTaskCallbackListener _callback = null;

	private ProgressDialog _progress;
	private String _progressMessage;
	
	private String _dataUrl;
	
	private String TAG = "InitDataTask";
	
	public SiteDataTask( Context context, DataTaskCallbackListener cb ) {
		Resources res = context.getResources();
		_dataUrl = "http://www.backend-service.example/shield/alien_accounts";
		_context = context;
		_callback = cb;
		
		_progressMessage = res.getString(R.string.msg_fetching_data);
	}
	
	public SiteDataTask( Context context, DataTaskCallbackListener cb, boolean getLocations ) {
		Resources res = context.getResources();
		// true selects the locations endpoint, and false selects the same accounts endpoint the
		// other constructor uses.
		if (getLocations){
			_dataUrl = "http://www.backend-service.example/shield/locations";
		} else {
			_dataUrl = "http://www.backend-service.example/shield/alien_accounts";
		}
		_context = context;
		_callback = cb;
		
		_progressMessage = res.getString(R.string.msg_fetching_data);
	}
	 
	
	protected void onPreExecute() {
		_callback.onTaskStarting();
		super.onPreExecute();
	};
	
	protected void onPostExecute(AsyncTaskResult<String> result) {
		_callback.onTaskComplete(result);
		super.onPostExecute(result);
	}

	@Override
	protected AsyncTaskResult<String> doInBackground(Void... params) {
		String response;
		
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		try {
			httpGet.setURI(new URI(_dataUrl));
			HttpResponse execute = client.execute(httpGet);
			// A status of 400 or above becomes an HttpResponseException carrying the code and
			// reason phrase, so a 404 reaches the listener as an error rather than as a body.
			// Codes below 400 are read as a body.
			if (execute.getStatusLine().getStatusCode() >= HttpStatus.SC_BAD_REQUEST)
				throw new HttpResponseException(execute.getStatusLine().getStatusCode(), execute.getStatusLine().getReasonPhrase());
	        InputStream content = execute.getEntity().getContent();

	        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	        StringBuilder sb = new StringBuilder();
	        String s = "";
	        while (( s = buffer.readLine()) != null) {
	            sb.append(s);
	        }

	        response = sb.toString();
		} catch (Exception e) {
			// Any failure, including the status check above, is returned as a result instead of
			// being thrown, so onPostExecute still runs and the listener is always told.
			return new AsyncTaskResult<String>(e);
		}
        
        return new AsyncTaskResult<String>(response);
		
	}
}
