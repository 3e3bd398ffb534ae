/*
 * Posts a user name and password as a form to the login endpoint on a background thread and
 * returns the response body in a LoginResult, together with the credentials that were sent. The
 * caller passes the name and password as the first two execute arguments. The result reaches the
 * LoginTaskCallbackListener on the UI thread in onPostExecute.
 */
package se.ralmevio.karlstad.infomate.networking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends AsyncTask<String, Void, LoginTask.LoginResult> {

	public interface LoginTaskCallbackListener {
		public void onLoginAttemptComplete(LoginResult result);
	};
	
	private Context _context;
	private LoginTaskCallbackListener _callback;
	
	public LoginTask( Context ctx, LoginTaskCallbackListener callback ) {
		_callback = callback;
		_context = ctx;
	}
	
	@Override
	protected LoginResult doInBackground(String... params) {
		LoginResult response = new LoginResult();
		
		// Get the url			
		String url = "https://www.backend-service.example/users/user_login_alien";
		// At least two arguments are required; with fewer, an ArrayIndexOutOfBoundsException is
		// thrown before any request is made.
		String userName = params[0];
		String userPassword = params[1];
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		
		try { 
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("username", userName));
	        nameValuePairs.add(new BasicNameValuePair("password", userPassword));
	        
	        // These are set before the request so the credentials come back to the caller even
	        // when the request fails.
	        response.username = userName;
	        response.password = userPassword;
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	
	        // Execute HTTP Post Request
	        HttpResponse httpResponse = httpclient.execute(httppost);
	        InputStream content = httpResponse.getEntity().getContent();
	        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	        StringBuilder sb = new StringBuilder();
	        String s = "";
	        while (( s = buffer.readLine()) != null) {
	            sb.append(s);
	        }
	
	        // This stays null when any step throws, because the exception is only logged, so the
	        // listener has to handle a null result.
	        response.result = sb.toString();
	} catch (Exception e) {
	        
	        Log.d("LOGIN_EXCEPTION", e.toString());
	} 
	
		return response;
	}

	@Override
	protected void onPostExecute(LoginResult result) {
		super.onPostExecute(result);
		_callback.onLoginAttemptComplete(result);
	}
	
	/**
	 * This is an inner, non-static class, so each instance is tied to a LoginTask; result holds
	 * the raw response body.
	 */
	public class LoginResult {
		public String result;
		public String username;
		public String password;
	}

}
