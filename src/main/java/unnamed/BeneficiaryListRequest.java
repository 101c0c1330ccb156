/*
 * Posts a beneficiary-list call through the shared Volley queue and turns the JSON reply into
 * SpBeneficiary objects. A caller gets the single instance from getInstance and calls sendRequest
 * with a ResponseListener. Volley later calls onResponse or onErrorResponse on this same object,
 * and both report back through that listener. The listener and lastRequest are instance fields
 * that every sendRequest overwrites, so the reply to an earlier pending call reaches whichever
 * listener was passed last. Failures reach the listener as "ERROR" and also go to ErrorLogger with
 * the last URL and parameters.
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
 * Fetches the beneficiary list, stores it in AppData.accounts and spBeneficiaries on statuscode "0",
 * and always reports the raw status and text.
 */
public class BeneficiaryListRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bil";
	private static BeneficiaryListRequest instance;
	private static SessionManager preferences;
	/**
	 * Holds the URL and parameters of the last sendRequest call, joined as text. It is only read
	 * to build ErrorLogger entries and stays "blank" until the first send.
	 */
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	List beneficiaries;
	
	/**
	 * Creates the instance on the first call only. The Context of that call is kept along with its
	 * SessionManager, and contexts passed later are ignored.
	 */
	public static BeneficiaryListRequest getInstance(Context context) {
		if(instance == null){
			instance = new BeneficiaryListRequest(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private BeneficiaryListRequest(Context context) {
		this.context = context;
		queue = unnamed.RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		lastRequest = url.toString() + params.toString();
		// Volley's DefaultRetryPolicy with a 300000 ms (5 minute) timeout, one retry and
		// multiplier 1.0. The retry's timeout grows by itself times 1.0, so the second attempt
		// waits up to 600000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 1
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// No body means the default message is reported.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// Only 404, 500, 503 and 504 get their own messages; any other status, such as
				// 401, falls to MSG_DEFAULT.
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
			// If the mapping or the listener call throws, the listener is called again with the
			// default message.
			e.printStackTrace();
			listener.onResult("ERROR", AppConstants.MSG_DEFAULT);
		}
		
		// Runs after every error, whichever branch reported it.
		ErrorLogger.log(new Exception(lastRequest  + " " + error.toString()));
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String)obj);
		
	}
	
	public void handleResponse(String response){
		try{
			// A fresh list is made for each reply, so entries never carry over from an earlier
			// call.
			beneficiaries = new ArrayList();

			JSONObject jObj = new JSONObject(response);
			
			if(!response.equals("null") && !response.equals("") && !response.equals("[]")){
				String status = jObj.getString("statuscode");
				String message = jObj.getString("status");

				// The list is parsed and stored only on "0"; any other code leaves
				// AppData.accounts and spBeneficiaries as they were.
				if(status.equals("0")){
					JSONArray array = jObj.getJSONArray("beneficiaries");

					// Each element must hold all six keys. getString throws on a missing one,
					// which jumps to the catch with the list partly built and never stored.
					for(int i = 0; i < array.length(); i++){
						jObj = array.getJSONObject(i);

						SpBeneficiary beneficiary = new SpBeneficiary();
						beneficiary.setNickName(jObj.getString("acnickname"));
						beneficiary.setBeneficiaryCode(jObj.getString("benecode"));
						beneficiary.setAccountNumber(jObj.getString("acnumber"));
						beneficiary.setAccountType(jObj.getString("actype"));
						beneficiary.setIfsc(jObj.getString("acifsc"));
						beneficiary.setBankName(jObj.getString("bankname"));

						beneficiaries.add(beneficiary);
					}
					// Both fields point at the same list object, and an empty "beneficiaries"
					// array stores an empty list.
					AppData.accounts = AppData.spBeneficiaries = beneficiaries;
				}
				// Reports the server's statuscode and status text unchanged, for "0" and for every
				// other code.
				listener.onResult(status, message);
			}

		} catch (Exception e) {
			// The listener still gets exactly one callback on malformed JSON or a missing
			// statuscode, status or beneficiary key.
			listener.onResult("ERROR", "Something wrong happening!!");
			ErrorLogger.log(new Exception(lastRequest  + " " + response));
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		// Logged in debug builds whether or not parsing succeeded.
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
