/*
 * Posts a resend call through the shared Volley queue and reports the result to a
 * ResponseListener. A caller takes the single instance from getInstance and calls sendRequest.
 * Volley then delivers the reply to onResponse, which forwards it to handleResponse, or delivers
 * the failure to onErrorResponse. A statuscode of "0" becomes "RESEND" with the status text, while
 * other codes pass through as sent. Empty-looking replies give "ELSE", and errors give "ERROR"
 * with an ErrorLogger entry.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ResendRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bin";
	private static ResendRequest instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	
	/**
	 * Builds the object on the first call only; contexts from later calls are ignored.
	 */
	public static ResendRequest getInstance(Context context) {
		if(instance == null){
			instance = new ResendRequest(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private ResendRequest(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		// Holds the URL plus parameters as text and is read only when logging an error.
		lastRequest = url.toString() + params.toString();
		// A 300000 ms timeout and one retry with multiplier 1.0, so the retry may wait 600000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 1
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// Without a response body the listener gets the default message.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// Only 404, 500, 503 and 504 have their own messages; the rest get MSG_DEFAULT.
				if(responseCode==HttpURLConnection.HTTP_NOT_FOUND)
					message = AppConstants.MSG_NOT_FOUND;
				else if(responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
					message = AppConstants.MSG_SERVER_ERROR;
				else if(responseCode == HttpURLConnection.HTTP_UNAVAILABLE)
					message = AppConstants.MSG_SERVICE_UNAVAILABLE;
				else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
					message = AppConstants.MSG_GATEWAY_TIMEOUT;
				else
					message = AppConstants.MSG_DEFAULT;

				listener.onResult("ERROR", message);
				
				if(AppConstants.DEBUG)
					Log.e(TAG, "onErrorResponse  :: "+ error.getMessage());
			}else
				listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
		}catch (Exception e) {
			e.printStackTrace();
			listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
		}
		
		ErrorLogger.log(new Exception(lastRequest  + " " + error.toString()));
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String)obj);
		
	}
	
	public void handleResponse(String response){
		try{
			JSONObject jObj;
			
			// These three texts are reported as "ELSE" without being parsed.
			if(response.equals("null") || response.equals("") || response.equals("[]")){
				listener.onResult("ELSE", "Server not Responding!");
			}else{
				jObj = new JSONObject(response);
				String status = jObj.getString("statuscode");
				String message = jObj.getString("status");

				// Success is the exact text "0"; the message stays the server's status text.
				if(status.equals("0")){
					listener.onResult("RESEND", message);
				}else
					listener.onResult(status, message);
			}

		} catch (Exception e) {
			// Unparsable text or a missing statuscode or status key gives a single "ERROR"
			// callback.
			listener.onResult("ERROR", "Something wrong happening!!");
			ErrorLogger.log(new Exception(lastRequest + " " + response));
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
