/*
 * Downloads headline data for one site on a background thread while a progress dialog is shown.
 * The constructor builds a query string from the system language and stores the site id.
 * doInBackground appends the site id, performs a GET and joins the response lines. onPostExecute
 * dismisses the dialog and hands the listener either the wrapped body or the exception.
 */
package se.ralmevio.karlstad.infomate.networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import se.ralmevio.karlstad.infomate.R;
import se.ralmevio.karlstad.infomate.operations.SystemInformationOperation;

public class HeadlineDataTask extends AsyncTask<Void, Void, AsyncTaskResult<String>>{
	
	private Context _context = null;
	private DataTaskCallbackListener _callback = null;

	private ProgressDialog _progress;
	private String _progressMessage;
	
	private String _dataUrl;
	
	private String TAG = "InitDataTask";
	private long _siteId;
	
	public HeadlineDataTask( Context context, DataTaskCallbackListener cb, long siteId ) {
		Resources res = context.getResources();
		// Only the query part is built here, and doInBackground appends the siteId parameter; with
		// language code en and site id 42 the final string is ?language=en&siteId=42.
		_dataUrl = "?language=" + SystemInformationOperation.getSystemLanguageCode();
		_context = context;
		_callback = cb;
		_siteId = siteId;
		
		_progressMessage = res.getString(R.string.msg_fetching_data);
	}
	 
	
	protected void onPreExecute() {
		// Runs on the UI thread, so the dialog appears before any network work; onPostExecute
		// needs it to exist so it can dismiss it.
		_progress = ProgressDialog.show(_context, "", _progressMessage);
		_callback.onTaskStarting();
		super.onPreExecute();
	};
	
	protected void onPostExecute(AsyncTaskResult<String> result) {
		_progress.dismiss();
		_callback.onTaskComplete(result);
		super.onPostExecute(result);
	}

	@Override
	protected AsyncTaskResult<String> doInBackground(Void... arg0) {
		String url = _dataUrl + "&siteId=" + _siteId; 
		
		Log.d(TAG, "Downloading: " + url);
		String response;
		
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet();
		try {
			httpGet.setURI(new URI(url));
			HttpResponse execute = client.execute(httpGet);
	        InputStream content = execute.getEntity().getContent();

	        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	        StringBuilder sb = new StringBuilder();
	        String s = "";
	        // readLine strips line breaks, so the joined body contains none.
	        while (( s = buffer.readLine()) != null) {
	            sb.append(s);
	        }

	        response = sb.toString();
		} catch (Exception e) {
			return new AsyncTaskResult<String>(e);
		}
        
        return new AsyncTaskResult<String>(response);
		
	}
}
