/*
 * Posts a delete-transfer call through the shared Volley queue and reports its outcome to a
 * ResponseListener. getInstance returns one shared object. sendRequest stores the listener and
 * queues a MapRequest, and Volley's callbacks then end in handleResponse or onErrorResponse. A
 * statuscode of "0" is reported as "DEL" with the returned OTCReferenceCode, and every other code
 * is passed on with the server's status text.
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

public class DeleteTransferRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bih";
	private static DeleteTransferRequest instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	
	/**
	 * Builds the object once; the first caller's Context and SessionManager stay for all later
	 * calls.
	 */
	public static DeleteTransferRequest getInstance(Context context) {
		if(instance == null){
			instance = new DeleteTransferRequest(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private DeleteTransferRequest(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		// Only the URL is kept here, so ErrorLogger entries from this class carry no parameters.
		lastRequest = url;
		// A 5 minute timeout with one retry and backoff multiplier 1.0, so a slow call can take
		// two attempts before onErrorResponse runs.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 1
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// With no response body the listener gets the default message.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// Maps 404, 500, 503 and 504 to their own messages; other codes get MSG_DEFAULT.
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
			
			// These three texts count as no reply and are reported as "ELSE" without any parsing.
			if(response.equals("null") || response.equals("") || response.equals("[]")){
				listener.onResult("ELSE", "Server not Responding!");
			}else{
				JSONObject jObj = new JSONObject(response);
				String status = jObj.getString("statuscode");
				String message = jObj.getString("status");
				// Read before the status test, so a reply lacking OTCReferenceCode fails to the
				// catch as "ERROR" even when statuscode is not "0".
				String reference = jObj.getString("OTCReferenceCode");

				if(status.equals("0")){
					listener.onResult("DEL", reference);
				}else 
					listener.onResult(status, message);
			}

		} catch (Exception e) {
			// Any JSON error lands here, and the raw response is logged together with the URL.
			listener.onResult("ERROR", "Something wrong happening!!");
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());

			ErrorLogger.log(new Exception(lastRequest + " " + response));
		}
		
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
