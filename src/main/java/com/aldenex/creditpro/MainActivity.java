package com.aldenex.creditpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity{

	EditText userNameText, passwordText;
	String UserName = "";
	String Password = "";
	String myIdNumber = "";
	Boolean passwordVerified = false;
	Boolean idNumberVerified = false;
	private static final String PREF_FILE = "myPrefs";
	Integer UsageCounter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		userNameText = findViewById(R.id.editText1);
		passwordText = findViewById(R.id.editText2);
				
		//retrieve from sharedpreferences
		SharedPreferences sharedPref = getSharedPreferences(
			      PREF_FILE, Context.MODE_PRIVATE);
		UserName = sharedPref.getString("UserName","");
		Password = sharedPref.getString("Password","");
		UsageCounter = Integer.parseInt(sharedPref.getString("UsageCounter","0"));
				
		if (UsageCounter < 1)
		{
			//Send the developer a thankyou SMS and link on first run
			try {
			String thankYouTxt = "Thankyou for downloading Mobile Pay Point. Please let other people know " +
					"about it by forwarding this website link- http://www.app-site.example.\n\n" +
					"Please call me at any time should you require assistance.\n\n" + 
					"Alex Sample\n" +
			    	"Software Developer +447700900000";
			SmsManager.getDefault().sendTextMessage("+447700900000", null, thankYouTxt, null, null); 
			} catch(Exception e){
			}
			UsageCounter = UsageCounter + 1;
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("UsageCounter",Integer.toString(UsageCounter));
			editor.commit();
		}
		
		userNameText.setText(UserName);
		passwordText.setText(Password);
				
		try
		{
			TelephonyManager telemanager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			myIdNumber = telemanager.getDeviceId().toString();
		} catch (Exception e)
		{
			myIdNumber = UserName;
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
        
        boolean retval = true; 
         
        if(item.getItemId() == R.id.help){
        	Intent intent = new Intent(this, Help.class);
        	startActivity(intent);
                
        } 
        else 
        {    
        	retval = super.onOptionsItemSelected(item);
                
        }         
        return retval;
    }
	
	public void login(View v)
	{
		
		//call asynch
		passwordVerified = false;
		idNumberVerified = false;
		
		//read the form
		UserName = userNameText.getText().toString();
	    Password = passwordText.getText().toString();	    
	    new DoBackgroundTask().execute(UserName, Password, myIdNumber);
	   	
	}
	
	private class DoBackgroundTask extends AsyncTask<String, Void, String>
	{
								
		@Override
		protected String doInBackground(String... params) 
		{	
			// Get username, password and device id
			String UserName = params[0];
			String Password = params[1];
			String myIdNumber = params[2];
					
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://www.login-server.example/mobilepaypointlogin.aspx");

			
			String result = "";
				    
		    try {
		        // Add your data
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		        nameValuePairs.add(new BasicNameValuePair("UserName", UserName));
		        nameValuePairs.add(new BasicNameValuePair("Password", Password));
		        nameValuePairs.add(new BasicNameValuePair("MyIdNumber", myIdNumber));
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		        // Execute HTTP Post Request
		        HttpResponse response = httpclient.execute(httppost);
		        
		        //Convert response into String
		        HttpEntity entity = response.getEntity();
	            InputStream is = entity.getContent();

	            // Read response to string
            	StringBuilder sb = new StringBuilder();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

	            String line = null;
	            while ((line = reader.readLine()) != null) {
	                    sb.append(line);
	            }
	            
	            result = sb.toString();
	            is.close();	

		    } catch (ClientProtocolException e) {
		    } catch (IOException e) {
		    }
			httpclient.getConnectionManager().shutdown();
			return result;					
		}
				
		@Override
		protected void onPostExecute(String result)
		{
			
			//split the string on | character
			String DbPassword = "";
			String DbIdNumber = "";
			if (result.indexOf("|") < 0)
			{
				Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
				return;
			}
			DbPassword = result.substring(0,result.indexOf("|"));
			Log.i("PASSWORDINDEX", Integer.toString(DbPassword.indexOf(Password)));
			DbIdNumber = result.substring(result.indexOf("|") +1);
									
			if (Password.length() == 0 ||
				UserName.length() == 0 ||
				DbPassword.length() == 0 ||
				DbPassword.indexOf(Password) < 0 ||
				Password.length() != DbPassword.length())
			{
				Toast.makeText(getBaseContext(), "Password Incorrect", Toast.LENGTH_LONG).show();
			}
			else 
			{ 
				passwordVerified = true;
			}
			
			if (myIdNumber.indexOf(DbIdNumber) > -1)
			{
				idNumberVerified = true;
			}
			else
			{
				Toast.makeText(getBaseContext(), "Password already used", Toast.LENGTH_LONG).show();
			}
									
			if (passwordVerified && idNumberVerified) 
			{ 
				//store in sharedpreferences
				SharedPreferences sharedPref = getSharedPreferences(
				    PREF_FILE, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("UserName",UserName);
				editor.putString("Password",Password);
				editor.commit();
				
				//start new activity	
				Intent intent = new Intent(getBaseContext(), Checkout.class);
				startActivity(intent);
			}
			
		}
	}

}
