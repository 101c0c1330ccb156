/*
 * Posts a money-remittance call and turns a successful reply into a BeneficiaryValidation holding
 * message, beneficiary and bank details. The caller gets the single instance and calls sendRequest
 * with a ResponseListener. Volley then hands the reply to onResponse or the failure to
 * onErrorResponse. Success is read from a "status" of "SUCCESS" rather than a statuscode, the text
 * comes from "remark", and the listener receives "101". Requests are sent once with no retry.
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

/**
 * Sends a remittance call, fills a BeneficiaryValidation from the reply, stores it in
 * AppData.beneficiaryValidation and reports "101" on success.
 */
public class MoneyRemittanceRequest implements Response.ErrorListener, Response.Listener {

	public static final String TAG = "bio";
	private static MoneyRemittanceRequest instance;
	private static SessionManager preferences;
	private String lastRequest = "blank";
		
	Context context;
	RequestQueue queue;
	ResponseListener listener;
	/**
	 * Rebuilt at the start of every handleResponse and published to AppData only on success.
	 */
	BeneficiaryValidation remittance;
	
	/**
	 * Creates the object on the first call only; later contexts are ignored.
	 */
	public static MoneyRemittanceRequest getInstance(Context context) {
		if(instance == null){
			instance = new MoneyRemittanceRequest(context);
			preferences = new SessionManager(context);
		}
		return instance;
	}
	
	private MoneyRemittanceRequest(Context context) {
		this.context = context;
		queue = RequestQueueHolder.getInstance(context).getRequestQueue();
	}
	
	public void sendRequest(ResponseListener _listener, String url, Map params) {
		listener = _listener;

		MapRequest req = new MapRequest(url, params, this, this);
		if(AppConstants.DEBUG)
			Log.e(TAG, url.toString() + params.toString());
		lastRequest = url;
		// Zero retries, so a timeout after 300000 ms goes straight to onErrorResponse and the call
		// is never posted a second time.
		req.setRetryPolicy(new DefaultRetryPolicy((int) (TimeUnit.MINUTES.toMillis(5))
                , 0
                , 1.0F));
		
		queue.add(req);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		try{
			// Without a body the listener gets the default message.
			if(error.networkResponse!=null && error.networkResponse.data!=null){
				String message ;
				int responseCode = error.networkResponse==null? 0 : error.networkResponse.statusCode;
				
				// 404, 500, 503 and 504 get their own messages; any other code gets MSG_DEFAULT.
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
			remittance = new BeneficiaryValidation();
			
			JSONObject jObj;
			
			// An empty-looking reply is reported as "ELSE" with the raw text itself as the
			// message.
			if(response.equals("null") || response.equals("") || response.equals("[]")){
				listener.onResult("ELSE", response);
			}else{
				jObj = new JSONObject(response);
				String status = jObj.getString("status");
				String message = jObj.getString("remark");

				if(status.equals("SUCCESS")){
					// org.json's getString turns a JSON null into the text "null", so this test
					// skips a null "json" value. A missing key throws instead and ends in the
					// catch.
					if(!jObj.getString("json").equals("null")){
						jObj = jObj.getJSONObject("json");
						
						
						// Each section is filled only when it is present and non-null. A missing
						// key inside a present section throws, and nothing is stored.
						if(!jObj.getString("MoneyRemittance").equals("null")){
							JSONObject jObj2 = jObj.getJSONObject("MoneyRemittance");
							remittance.setMessage(jObj2.getString("Message"));
						}
						
						if(!jObj.getString("Beneficiary").equals("null")){
							JSONObject jObj2 = jObj.getJSONObject("Beneficiary");
							remittance.setBeneficiaryName(jObj2.getString("BeneficiaryName"));
							remittance.setAccountNo(jObj2.getString("AccountNo"));
							remittance.setIfsc(jObj2.getString("IFSC"));
						}
						
						if(!jObj.getString("BankDetail").equals("null")){
							JSONObject jObj2 = jObj.getJSONObject("BankDetail");
							remittance.setBankName(jObj2.getString("BankName"));
							remittance.setBranchName(jObj2.getString("BranchName"));
							remittance.setBankAddress(jObj2.getString("Address"));
							remittance.setBankState(jObj2.getString("State"));
							remittance.setBankCity(jObj2.getString("City"));
						}
					}
					
					// Stored even when every section was null, which leaves an empty
					// BeneficiaryValidation.
					AppData.beneficiaryValidation = remittance;
					// Reports the fixed code "101" rather than the server's status, with the
					// remark as the message.
					listener.onResult("101", message);
				}else{
					// Any status other than exactly "SUCCESS" (the comparison is case-sensitive)
					// is passed on with its remark, and AppData is left unchanged.
					listener.onResult(status, message);
				}
			}

		} catch (Exception e) {
			// Parse failures reach the listener as "ERROR", and the URL plus raw response go to
			// ErrorLogger.
			listener.onResult("ERROR", "Something wrong happening!!");
			ErrorLogger.log(new Exception(lastRequest + " " + response));
			if(AppConstants.DEBUG)
				Log.e(TAG, e.toString());
		}
		
		if(AppConstants.DEBUG)
			Log.e(TAG, "Response  :: "+ response);
	}
}
