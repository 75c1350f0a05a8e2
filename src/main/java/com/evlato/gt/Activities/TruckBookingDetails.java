/*
 * Shows one load open for bidding and lets the user send a new bid price for it. onCreate reads
 * the order id from the intent and starts BiddingDetailsTask. That task posts the order, user and
 * company ids, parses the JSON array into BidInfo objects, stores them in the static myBidInfoList
 * and in currentBid, then fills the text views and enables the confirm button. The confirm button
 * runs BiddingUpdateTask, which posts currentBid's id and the typed price, turns the server's
 * status code into a toast and closes the activity. The tasks report to the UI thread through the
 * shared errorType and bidUpdateStatus fields, and OrderDetailsTask fills the same views from the
 * application-wide order list.
 */
package com.evlato.gt.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.BidInfo;
import com.evlato.gt.Vo.OrderIDInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruckBookingDetails extends Activity {

	/**
	 * Each task connects to one of these endpoint fields directly rather than to the first "#"
	 * segment of its packed parameter.
	 */
	private String orderDetailURL = Gtropy.Url_Path + "api/tb/seetheorderdetails/";
	private String biddingDetailURL = Gtropy.Url_Path + "api/tb/seebiddingdetails/";
	private String bidupdateUrl = Gtropy.Url_Path + "api/tb/updatemybidprice/";
	Button lConfirmButton;

	private String bidPrice = null;
	/**
	 * Starts at 1, the value onPostExecute treats as success. Each bidId in the update response
	 * overwrites it, so the last object read, or the one that stopped the loop, decides the
	 * message.
	 */
	private long bidUpdateStatus = 1;
	private BidInfo currentBid = null;
	EditText bidText;
	/**
	 * Static, so it is shared by every instance of this activity. After a parse it points at that
	 * task's whole list, and onPostExecute reads index 0.
	 */
	private  static ArrayList<BidInfo> myBidInfoList;

	private String orderIdFromIntent=null;

	TextView bidDetails;

	/**
	 * 1 means no error and is set when each task starts. 0 marks a network failure, a parse
	 * failure or an empty reply. Negative values are the server's codes copied from bidId.
	 */
	private int errorType = 0;

	/**
	 * Holds the most recently started details task, so onPause cancels the fetch that may still be
	 * running.
	 */
	BiddingDetailsTask bidingtask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truckconfirm);
		setTitle("Load Alert");
		
		bidingtask=new BiddingDetailsTask();

		lConfirmButton = (Button)findViewById(R.id.buttonYesTruck);

		// Enabled only when a details fetch succeeds, which guarantees currentBid is set before a
		// bid can be sent.
		lConfirmButton.setEnabled(false);

		lConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {					

				// Only emptiness is checked here. The text goes to the server as typed, after
				// URL-encoding.
				bidPrice=bidText.getText().toString();

				if(bidPrice.length()>0){

				// currentBid is the first bid parsed by BiddingDetailsTask. The button stays
				// disabled until that task succeeds, so currentBid is set before this click can
				// run.
				new BiddingUpdateTask().execute(bidupdateUrl+"#"+currentBid.getBidID()+"#"+bidPrice);
				
				}else{					
					Toast.makeText(getApplicationContext(), R.string.text_please_make_some_entry_in_bid_box, Toast.LENGTH_LONG).show();
				}

			}
		});

		bidText=(EditText)findViewById(R.id.bidprice);

		bidDetails  = (TextView)findViewById(R.id.TextView_Heading3);

		bidDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The refetch runs only when the intent supplied a non-empty id. A new task object
				// is needed each time because an AsyncTask instance can be executed only once.
				if(orderIdFromIntent!=null && orderIdFromIntent.length()>0){
					
					bidingtask=new BiddingDetailsTask();
					
					bidingtask.execute(biddingDetailURL+"#"+orderIdFromIntent+"#"+GtropyLocationApplication.getWebUserId(getApplicationContext())+"#"+GtropyLocationApplication.getWebCompanyId(getApplicationContext()));
				}else{					
					Toast.makeText(getApplicationContext(), R.string.text_unable_to_fetch_the_order_id, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		

		// The id arrives as a Serializable extra under the key "OrdeID". If the extra is absent
		// this is null, and the concatenation below then sends the text "null".
		String orderIdStr=(String) getIntent().getSerializableExtra("OrdeID");

		orderIdFromIntent=orderIdStr;

		bidingtask=new BiddingDetailsTask();

		// Task parameters are packed as "url#value1#value2..."
		bidingtask.execute(biddingDetailURL+"#"+orderIdStr+"#"+GtropyLocationApplication.getWebUserId(getApplicationContext())+"#"+GtropyLocationApplication.getWebCompanyId(getApplicationContext()));

	}

	//================================================================================================
	// Method for updating the bid price
	//================================================================================================
	

	private class BiddingUpdateTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Created with the activity as context when the task object is built. Being
		 * non-cancelable, it blocks the screen while the bid uploads.
		 */
		final ProgressDialog progressDialog = new ProgressDialog(TruckBookingDetails.this);
		
		@Override
		protected void onPreExecute(){
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		
			progressDialog.setMessage(getString(R.string.text_please_wait_we_are_uploading_your_bid_details));
		
			progressDialog.show();
			
			// Reset to 1 so a code left over from the details task cannot decide this outcome.
			errorType = 1;			
			
			TextView orderIdVal = (TextView)findViewById(R.id.TextView3);
			TextView destCity = (TextView)findViewById(R.id.TextView6);

			TextView pickUpDate = (TextView)findViewById(R.id.TextView9);
			TextView noOfTruck = (TextView)findViewById(R.id.TextView10);
			TextView goodsType = (TextView)findViewById(R.id.TextView11);

			TextView truckType  = (TextView)findViewById(R.id.TextView12);
			
			TextView eWeight = (TextView)findViewById(R.id.TextView13);
			
			// Blanks the load fields and hides the bid box and button, so a second bid cannot be
			// sent while this one is in flight.
			orderIdVal.setText("");
			destCity.setText("");
			pickUpDate.setText("");
			noOfTruck.setText("");
			goodsType.setText("");
			truckType.setText("");
			eWeight.setText("");
						
			bidText.setVisibility(View.GONE);
			lConfirmButton.setVisibility(View.GONE);
			
		}

		@Override
		protected Boolean doInBackground(String... urldata) {

			JSONArray result=null;
			StringBuilder builder = new StringBuilder();
			boolean success=false;
			HttpURLConnection httpConnection=null;
			DataOutputStream request=null;
			InputStream inStream = null;
            ArrayList<BidInfo> bidInfoList = new ArrayList<BidInfo>();
            
			try{
				String input = urldata[0];
				// For a parameter such as "url#42#1500", queryVal[1] is the bid id "42" and
				// queryVal[2] is the price "1500".
				String[] queryVal = urldata[0].split("#");
				
				
				
				URL pullURL = new URL(bidupdateUrl);
				httpConnection = (HttpURLConnection)pullURL.openConnection();
				// Allows 60 seconds to connect and, separately, 60 seconds for each read.
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				// Set true as soon as the connection object exists. Only a status code in the
				// response can clear it afterwards.
				success = true;
				
				httpConnection.setDoOutput(true);
				httpConnection.setDoInput(true);
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
				httpConnection.setUseCaches (false);

				httpConnection.connect();
				request = new DataOutputStream(httpConnection.getOutputStream());

				// URLEncoder percent-encodes each value, so a space or "&" typed into the price
				// cannot break the form body.
				request.writeBytes("Bid_ID="+URLEncoder.encode(queryVal[1],"UTF-8") + "&BidPrice="+URLEncoder.encode(queryVal[2],"UTF-8"));

				request.flush();
				request.close();

				// For HTTP error statuses HttpURLConnection throws an IOException here. The outer
				// catch turns that into false with errorType 0.
				inStream = httpConnection.getInputStream();

				BufferedReader pullReader = new BufferedReader(new InputStreamReader(inStream));

				String pullResp="";

				// readLine strips line breaks, so the whole body is joined into one string before
				// JSON parsing.
				while ((pullResp = pullReader.readLine())!= null){
					builder.append(pullResp);
				}

				try {
					pullReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					errorType = 0;
					return false;
				}

			}catch(Exception e){
				// Any failure from opening the URL to reading the body ends the task with
				// errorType 0, which onPostExecute maps to the generic error message.
				e.printStackTrace();
				errorType = 0;
				return false;
			}finally{
				// Runs on the early returns and on the normal path alike, so the stream and
				// connection are released before parsing begins.
				Utility.closeResponse(inStream, httpConnection);
			}

			try{

				// The body must be a JSON array. An object or an empty body throws JSONException,
				// and the task returns false with errorType 0.
				result= new JSONArray(builder.toString());

				// For an empty array the loop is skipped: success stays true, bidUpdateStatus
				// keeps its starting value 1, and the success message is shown.
				if(result.length()>0){ 
					for(int i=0;i<result.length();i++){
						
						JSONObject obj = result.getJSONObject(i);
						// A missing bidId is treated as a server exception (-6)
						long bidId = -6;
						
						if(obj.has("bidId")){
							bidId = Long.valueOf(obj.getString("bidId"));
						}
						
						bidUpdateStatus = bidId;
						
						// Codes 0 to -6 stop the loop, and errorType keeps the code so
						// onPostExecute does not replace it with 0. Any other value leaves success
						// true, and the loop moves on.
						if(bidId == 0 || bidId == -1 || bidId == -2 || bidId == -3 || bidId == -4 || bidId == -5 || bidId == -6){ 
							success = false;
							errorType = (int) bidId;
							
							break;
						}
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
				errorType = 0;
				return false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			
			String updateMessage = "";
			// Only failures with errorType 0 (network or parse) force the status to 0. For
			// example, a reply with bidId -1 gives success false and errorType -1, so the status
			// stays -1 and the user sees the "bid id does not exist" text.
			if(!success && errorType == 0){
				bidUpdateStatus = 0;
			}
			if(bidUpdateStatus == 1){
				updateMessage = getString(R.string.text_your_bid_has_been_updated_successfully);
				progressDialog.setMessage(updateMessage);
			}else if(bidUpdateStatus == 0){
				updateMessage = getString(R.string.text_error_in_updating_the_bid);
				progressDialog.setMessage(updateMessage);
			}else if(bidUpdateStatus == -1){
				updateMessage = getString(R.string.text_bid_id_does_not_exist);
				progressDialog.setMessage(updateMessage);
			}
			else if(bidUpdateStatus == -6){
				updateMessage = getString(R.string.text_exception_occured_at_server);
				progressDialog.setMessage(updateMessage);
			}
			// The dialog closes right after its text changes, so the result reaches the user
			// through the toast.
			progressDialog.dismiss();
			
			Toast.makeText(getApplicationContext(), updateMessage, Toast.LENGTH_LONG).show();
			
			// The activity closes after every update attempt, whatever the outcome.
			finish();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			updateProgressBar(progress[0]);
		}

		protected void updateProgressBar(int progressStatus) {
		}
	}

	
	@Override
	protected void onPause() {
	    super.onPause();
	    // cancel(true) also interrupts the background thread. A task cancelled before it finishes
	    // runs onCancelled instead of onPostExecute, and calling cancel on a task that has already
	    // completed has no effect.
	    if (!bidingtask.isCancelled()) {
	    	bidingtask.cancel(true);
	    }
	}
	
	//=============================================================================================
	// Retrieving the Bidding details
	//=============================================================================================
	
				
private class BiddingDetailsTask extends AsyncTask<String, Integer, Boolean> {


		/**
		 * Same blocking, non-cancelable dialog as the update task. It is dismissed in
		 * onPostExecute or onCancelled.
		 */
		final ProgressDialog progressDialog = new ProgressDialog(TruckBookingDetails.this);
		
		
		@Override
		protected void onPreExecute(){
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		
			progressDialog.setMessage(getString(R.string.text_please_wait_gtetting_the_bid_details));
		
			progressDialog.show();
			
			errorType = 1;
			
			
		}

		@Override
		protected Boolean doInBackground(String... urldata) {

			JSONArray result=null;
			StringBuilder builder = new StringBuilder();
			boolean success=false;
			HttpURLConnection httpConnection=null;
			DataOutputStream request=null;
			InputStream inStream = null;
            ArrayList<BidInfo> bidInfoList = new ArrayList<BidInfo>();
            
			try{
				String input = urldata[0];
				// queryVal[1], [2] and [3] hold the order id, user id and company id packed by
				// onCreate or the heading click.
				String[] queryVal = urldata[0].split("#");
				
				
				
				URL pullURL = new URL(biddingDetailURL);
				httpConnection = (HttpURLConnection)pullURL.openConnection();
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				success = true;
				
				httpConnection.setDoOutput(true);
				httpConnection.setDoInput(true);
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
				httpConnection.setUseCaches (false);

				httpConnection.connect();
				request = new DataOutputStream(httpConnection.getOutputStream());

				// For example, order 77, user 5 and company 3 produce the body
				// orderID=77&userId=5&cId=3.
				request.writeBytes("orderID="+URLEncoder.encode(queryVal[1],"UTF-8")+"&userId="+URLEncoder.encode(queryVal[2],"UTF-8")+"&cId="+URLEncoder.encode(queryVal[3],"UTF-8"));

				request.flush();
				request.close();

				inStream = httpConnection.getInputStream();

				BufferedReader pullReader = new BufferedReader(new InputStreamReader(inStream));

				String pullResp="";

				while ((pullResp = pullReader.readLine())!= null){
					builder.append(pullResp);
				}

				try {
					pullReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					errorType = 0;
					return false;
				}

			}catch(Exception e){
				e.printStackTrace();
				errorType = 0;
				return false;
			}finally{
				Utility.closeResponse(inStream, httpConnection);
			}

			try{

				result= new JSONArray(builder.toString());

				if(result.length()>0){ 
					for(int i=0;i<result.length();i++){
						
						JSONObject obj = result.getJSONObject(i);						
						// Here a missing bidId makes getString throw JSONException, so the whole
						// fetch fails with errorType 0 instead of taking a default code.
						String	bidId = obj.getString("bidId");
						long bidID = Long.valueOf(bidId);
						// Codes 0 to -5 stop the loop and mark the fetch as failed with that code.
						if(bidID == 0 || bidID == -1 || bidID == -2 || bidID == -3 || bidID == -4 || bidID == -5){ 
							success = false;
							errorType = (int) bidID;
							break;
						}else{
							// Each valid object sets the success state again. If a later object
							// carries an error code, it still wins because the break leaves
							// success false.
							success = true;
							errorType = 1;     
							// Every key is required. A single missing key throws JSONException and
							// fails the whole fetch.
							String pickUpDate = obj.getString("pickDate");
							String sourceCity = obj.getString("sourceCity");
                            String destCity = obj.getString("destCity");
                            String truckType  = obj.getString("truckType");
                            String goodTypes = obj.getString("GoodsType");
                            String goodDetail  = obj.getString("gooddetail");
                            String loadingType = obj.getString("LoadingType");
                            String totalweight = obj.getString("totalweight");
				            String totalTruck = obj.getString("noOfTruck");
                            String price  = obj.getString("price");
                            String remarks = obj.getString("remarks");
			                String order = obj.getString("order");	
				
		                    BidInfo bidObj = new BidInfo(bidId,pickUpDate,sourceCity,destCity,truckType,goodTypes,goodDetail,loadingType,totalweight,
			                						 totalTruck,price,remarks,order);						
						     
						     // With several bids, the first one parsed is the one a later update
						     // targets, the same one the screen shows from myBidInfoList.
						     if(bidInfoList.isEmpty()){
						     	currentBid = bidObj;
						     }
						    
						     bidInfoList.add(bidObj);
						
				
						}
					}
					// After the loop the static reference is pointed at this task's list, even
					// when an error code stopped the loop partway through.
					myBidInfoList = new ArrayList<BidInfo>();
					myBidInfoList =	bidInfoList;
					
				}else{
					// An empty array counts as a failure, so onPostExecute shows the red retry
					// hint.
					success = false;
					errorType = 0;
				}
			}catch(JSONException e){
				e.printStackTrace();
				errorType = 0;
				return false;
			}

			return success;
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run after a cancel, so the dialog has to be dismissed here.
			progressDialog.dismiss();
			TextView orderIdVal = (TextView)findViewById(R.id.TextView3);
			// The hint replaces the first detail line and asks the user to tap the load details
			// heading, whose listener starts a new fetch.
			orderIdVal.setText(R.string.text_unable_to_retrieve_the_load_details_please_click_on_load_details_again);
			orderIdVal.setTextColor(Color.RED);
		}

		@Override
		protected void onPostExecute(Boolean success) {
			
			progressDialog.dismiss();
			
			// Both flags must agree. A non-1 code takes the else branch and shows the hint, which
			// covers every failure path in doInBackground.
			if (success && errorType == 1){
				
				lConfirmButton.setEnabled(true);
				
				// Index 0 is the same BidInfo that doInBackground stored in currentBid, so the bid
				// is sent for the load shown.
				BidInfo orderObj = myBidInfoList.get(0);				
				
				ImageView truckImage = (ImageView)findViewById(R.id.truckImage);
				
				truckImage.setVisibility(View.VISIBLE);

				TextView sourceCity = (TextView)findViewById(R.id.TextView3);

				TextView destCity = (TextView)findViewById(R.id.TextView6);

				TextView pickUpDate = (TextView)findViewById(R.id.TextView9);
				TextView currentPrice = (TextView)findViewById(R.id.TextView10);
				TextView goodsType = (TextView)findViewById(R.id.TextView11);

				TextView truckType  = (TextView)findViewById(R.id.TextView12);
				
				TextView eWeight = (TextView)findViewById(R.id.TextView13);
				
				sourceCity.setText("From: "+orderObj.getSourceCity());
				destCity.setText("To: "+orderObj.getDestCity());
				pickUpDate.setText("Pick Up Date: "+orderObj.getPickUpDate());
				// The price is followed by the currency string taken from the app resources.
				currentPrice.setText("Current Price: "+orderObj.getPrice()+" "+getResources().getString(R.string.rs));
				goodsType.setText("Goods Type: "+orderObj.getGoodsType());
				truckType.setText("Truck Type: "+orderObj.getTruckType());
				eWeight.setText("Total Estimated Weight: "+orderObj.getTotalEstimatedWeight());
				
			}else if(errorType != 1){
					
				TextView orderIdVal = (TextView)findViewById(R.id.TextView3);
				orderIdVal.setText(R.string.text_unable_to_retrieve_the_load_details_please_click_on_load_details_again);
				orderIdVal.setTextColor(Color.RED);
			}
			
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			updateProgressBar(progress[0]);
		}

		protected void updateProgressBar(int progressStatus) {
		}
	}

	
	/**
	 * Posts only an order id to the order-details endpoint, builds OrderIDInfo objects, stores
	 * them in the application-wide order list and fills the shared text views from the first
	 * entry. Unlike the bid tasks, it shows no dialog and sets errorType only for server codes.
	 */
	private class OrderDetailsTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute(){
			
		}

		@Override
		protected Boolean doInBackground(String... urldata) {

			JSONArray result=null;
			StringBuilder builder = new StringBuilder();
			boolean success=false;
			HttpURLConnection httpConnection=null;
			DataOutputStream request=null;
			InputStream inStream = null;
			ArrayList<OrderIDInfo> orderIdInfoList = new ArrayList<OrderIDInfo>();
            
			try{
				String input = urldata[0];
				String[] queryVal = urldata[0].split("#");

				URL pullURL = new URL(orderDetailURL);
				httpConnection = (HttpURLConnection)pullURL.openConnection();
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				success = true;
				
				httpConnection.setDoOutput(true);
				httpConnection.setDoInput(true);
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
				httpConnection.setUseCaches (false);

				httpConnection.connect();
				request = new DataOutputStream(httpConnection.getOutputStream());

				// Only queryVal[1], the order id, is sent.
				request.writeBytes("orderID="+URLEncoder.encode(queryVal[1],"UTF-8"));

				request.flush();
				request.close();

				inStream = httpConnection.getInputStream();

				BufferedReader pullReader = new BufferedReader(new InputStreamReader(inStream));

				String pullResp="";

				while ((pullResp = pullReader.readLine())!= null){
					builder.append(pullResp);
				}

				try {
					pullReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}

			}catch(Exception e){
				e.printStackTrace();
				return false;
			}

			try{

				result= new JSONArray(builder.toString());

				if(result.length()>0){ 
					for(int i=0;i<result.length();i++){
						
						JSONObject obj = result.getJSONObject(i);						
						String	orderId = obj.getString("orderId");
						
						long orderID = Long.valueOf(orderId);
						
						// Codes 0 to -5 stop the loop, leave success false and copy the code into
						// errorType.
						if(orderID == 0 || orderID == -1 || orderID == -2 || orderID == -3 || orderID == -4 || orderID == -5){ 
							success = false;
							errorType = (int) orderID;
							break;
						}else{
							success = true; 
							String orderDate = obj.getString("orderDate");
							String sCity = obj.getString("sourceCity");
							String sCAddress = obj.getString("pickUpCAddress");
							String pickUpDate = obj.getString("pickUpDate");
							String dCity = obj.getString("destCity");
							String dCAddress = obj.getString("dropAddress");
							String dropDate = obj.getString("dropDate");
							String truckType  = obj.getString("truckType");
							String goodsType = obj.getString("GoodsType");
							String goodsCategory = obj.getString("GoodsCategory");
							String loadingType = obj.getString("LoadingType");
							String totalEstimatedWeight = obj.getString("totalweight");
							String totalNoOfTrucks = obj.getString("noOfTruck");
							String currentStatus = obj.getString("curentstatus");
							String lastStatusDate = obj.getString("lastStatusDate");
							
							OrderIDInfo orderObj = new OrderIDInfo(orderId,orderDate,sCity,sCAddress,pickUpDate,dCity,dCAddress,dropDate,truckType,goodsType,
									goodsCategory,loadingType,totalEstimatedWeight,totalNoOfTrucks,currentStatus,lastStatusDate);								
							
							orderIdInfoList.add(orderObj);								
						}
					}
				
					// The application-wide list is replaced only when the array has entries, and
					// onPostExecute reads entry 0 from it.
					GtropyLocationApplication.SetOrderList(orderIdInfoList);
				}
			}catch(JSONException e){
				e.printStackTrace();
				return false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			
			// Only the returned flag is checked here, not errorType.
			if (success){
				
				lConfirmButton.setEnabled(true);
				
				OrderIDInfo orderObj = GtropyLocationApplication.GetOrderList().get(0);					

				TextView sourceCity = (TextView)findViewById(R.id.TextView3);

				TextView dropDate = (TextView)findViewById(R.id.TextView6);

				TextView pickUpDate = (TextView)findViewById(R.id.TextView9);
				// These view ids are the same ones the bid screen uses. For an order, TextView10
				// shows the last status date, and TextView6 combines the destination with the drop
				// date.
				TextView history = (TextView)findViewById(R.id.TextView10);
				TextView goodsType = (TextView)findViewById(R.id.TextView11);

				TextView truckType  = (TextView)findViewById(R.id.TextView12);
				
				TextView eWeight = (TextView)findViewById(R.id.TextView13);
				
				sourceCity.setText("From: "+orderObj.getSourceCity()+"("+orderObj.getPickUpDate()+")");
				dropDate.setText("To: "+orderObj.getDestCity()+"("+orderObj.getDropDate()+")");
				history.setText("Last status update: "+orderObj.getLastStatusDate());
				goodsType.setText("Goods Type: "+orderObj.getGoodsType());
				truckType.setText("Truck Type: "+orderObj.getTruckType());
				eWeight.setText("Total Estimated Weight: "+orderObj.getTotalEstimatedWeight());
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			updateProgressBar(progress[0]);
		}

		protected void updateProgressBar(int progressStatus) {
		}
	}
}
