/*
 * Posts a retransfer call through the shared Volley queue and reports its outcome to a
 * ResponseListener. Callers use send, not sendRequest, after getting the single instance. Volley
 * then calls onResponse or onErrorResponse on this object. A statuscode of "0" is reported as
 * "RETRANS" with the reply's opr_id, and other codes pass through with the status text. Requests
 * are not retried.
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

public class RetransferApi implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bij";
	private static RetransferApi instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	
	/**
	 * Lazily builds the one instance; the first caller's Context stays for every later call.
	 */
	public static RetransferApi getInstance(Context context) {
		if(instance == null){
			instance = new RetransferApi(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private RetransferApi(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void send(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		// Only the URL is kept, so logged errors from this class omit the parameters.
		lastRequest = url;
		// Zero retries, so a timeout after 300000 ms goes straight to onErrorResponse and the call
		// is posted only once.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 0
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
				
				// 404, 500, 503 and 504 get their own messages; other codes fall to MSG_DEFAULT.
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
			// Empty-looking replies are reported as "ELSE" before any parsing.
			if(response.equals("null") || response.equals("") || response.equals("[]")){
				listener.onResult("ELSE", "Server not Responding!");
			}else{
				JSONObject jObj = new JSONObject(response);
				String status = jObj.getString("statuscode");
				String message = jObj.getString("status");

				if(status.equals("0")){
					// opr_id is read only for "0" and becomes the listener's message. If it is
					// missing there, the reply fails to the catch.
					String data = jObj.getString("opr_id");
					listener.onResult("RETRANS", data);
				}else
					listener.onResult(status, message);
			}

		} catch (Exception e) {
			// The URL and raw response go to ErrorLogger before the listener hears "ERROR".
			ErrorLogger.log(new Exception(lastRequest + " " + response));
			listener.onResult("ERROR", "Something wrong happening!!");
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
