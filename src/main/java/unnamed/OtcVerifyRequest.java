/*
 * Posts an OTC verification call and passes the outcome to a ResponseListener. The single instance
 * from getInstance queues a MapRequest in sendRequest. Volley then calls onResponse, which hands
 * the text to handleResponse, or it calls onErrorResponse. The success case here is a statuscode
 * of "23", reported with the OTCReferenceCode instead of the status text. Empty-looking replies
 * yield "ELSE", and failures yield "ERROR".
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

public class OtcVerifyRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bik";
	private static OtcVerifyRequest instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	
	/**
	 * Creates the instance once; the first caller's Context and SessionManager are kept.
	 */
	public static OtcVerifyRequest getInstance(Context context) {
		if(instance == null){
			instance = new OtcVerifyRequest(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private OtcVerifyRequest(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		// Replaces the listener of any call still pending, so that call's reply reaches this
		// listener.
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		lastRequest = url.toString() + params.toString();
		// A 5 minute timeout with one retry, so a single call can take up to two attempts.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 1
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// Without a body the listener gets the default message; ErrorLogger runs either way.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// 404, 500, 503 and 504 map to their own messages; other statuses use MSG_DEFAULT.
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
			}else{
				listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
			}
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
			if(response.equals("null") || response.equals("") || response.equals("[]")){
				listener.onResult("ELSE", "Server not Responding!");
			}else{
				JSONObject jObj = new JSONObject(response);
				String status = jObj.getString("statuscode");
				String message = jObj.getString("status");

				// The comparison is on text, and "23" is both the test and the code passed on to
				// the listener.
				if(status.equals("23")){
					// Read only for "23", so other replies may omit OTCReferenceCode without
					// failing.
					String referenceCode = jObj.getString("OTCReferenceCode");
					listener.onResult("23", referenceCode);
				}else
					listener.onResult(status, message);
			}

		} catch (Exception e) {
			// A missing statuscode, status or reference key, or unparsable text, lands here as
			// "ERROR".
			listener.onResult("ERROR", "Something wrong happening!!");
			ErrorLogger.log(new Exception(lastRequest + " " + response));
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
