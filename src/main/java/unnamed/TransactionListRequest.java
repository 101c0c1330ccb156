/*
 * Posts a transaction-list call and turns the "transdetails" array into SpTransfer objects stored
 * in AppData.transferList. The caller gets the single instance and calls sendRequest with a
 * ResponseListener. Volley delivers the reply to handleResponse via onResponse, or the failure to
 * onErrorResponse. No status code decides success here: any reply that parses with statuscode,
 * status and transdetails present is stored and reported as "TD". Errors of any kind reach the
 * listener as "ERROR" and are logged with the last URL and parameters.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Fetches the transaction list, stores it in AppData.transferList and reports "TD" with the status
 * text.
 */
public class TransactionListRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bii";
	private static TransactionListRequest instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	/**
	 * Replaced with a new list on each reply; only a fully parsed list is published.
	 */
	List transactions;
	
	/**
	 * The instance keeps the application context rather than the caller's, while SessionManager is
	 * built from the context as passed. Both happen on the first call only.
	 */
	public static TransactionListRequest getInstance(Context context) {
		if(instance == null){
			instance = new TransactionListRequest(context.getApplicationContext());
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private TransactionListRequest(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		// Holds the URL and parameters together and is read only to build ErrorLogger messages.
		lastRequest = url.toString() + params.toString();
		// A 5 minute timeout, one retry and multiplier 1.0, so the retry's timeout is 600000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 1
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// No body means the default message is reported; the error is also logged below.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// Only 404, 500, 503 and 504 get specific messages; any other status gets
				// MSG_DEFAULT.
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
			} else {
				listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// A throw while mapping or notifying ends here with a second callback carrying the
			// default message.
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
			// A new list is made for each reply, so a failed parse never mixes with the list
			// already in AppData.
			transactions = new ArrayList();

			JSONObject jObj = new JSONObject(response);
			
			if(!response.equals("null") && !response.equals("") && !response.equals("[]")){
				// statuscode is read but its value is not used
				jObj.getString("statuscode");
				String message = jObj.getString("status");

				// statuscode, status and transdetails must all be present; any missing one throws
				// before the loop starts.
				JSONArray array = jObj.getJSONArray("transdetails");

				// Ten keys are read from each element in a fixed order, and "Remark" is stored
				// through setRemarks. Any missing key aborts the whole list.
				for(int i = 0; i < array.length(); i++){
					jObj = array.getJSONObject(i);

					SpTransfer info = new SpTransfer();
					info.setAgentTransId(jObj.getString("AgentTransId"));
					info.setMrTransId(jObj.getString("MrTransId"));
					info.setTopupTransId(jObj.getString("TopupTransId"));
					info.setTransDateTime(jObj.getString("TransDateTime"));
					info.setAmount(jObj.getString("Amount"));
					info.setStatus(jObj.getString("Status"));
					info.setReinitiate(jObj.getString("Reinitiate"));
					info.setBenefAccNo(jObj.getString("BenefAccNo"));
					info.setOriginalTransId(jObj.getString("OriginalTransId"));
					info.setRemarks(jObj.getString("Remark"));
					transactions.add(info);
				}

				// Reached only after every element has parsed; one missing key in any element
				// leaves the previous AppData.transferList in place.
				AppData.transferList = transactions;
				// Reports "TD" for every stored list, including an empty one built from an empty
				// array.
				listener.onResult("TD", message);
			}

		} catch (Exception e) {
			// The URL and raw response are logged first, then the listener gets "ERROR".
			ErrorLogger.log(new Exception(lastRequest + " " + response));
			listener.onResult("ERROR", "Something wrong happening!!");
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		// Logged in debug builds whether or not parsing succeeded.
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
