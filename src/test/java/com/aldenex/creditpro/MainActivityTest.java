package com.aldenex.creditpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// The login server's answer and the form it was sent
	String answer = "";
	volatile String posted = "";
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/mobilepaypointlogin.aspx", exchange -> {
			posted = new String(exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(200, answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void firstStartSendsThankYouSmsOnceAndStartShowsSavedLogin() {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		MainActivity first = Robolectric.setupActivity(MainActivity.class);
		assertEquals("+447700900000", sms.getLastSentTextMessageParams().getDestinationAddress());
		sms.clearLastSentTextMessageParams();
		first.getSharedPreferences("myPrefs", 0).edit().putString("UserName", "alice").putString("Password", "secret").commit();

		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		assertNull(sms.getLastSentTextMessageParams());
		assertEquals("alice", ((EditText) second.findViewById(R.id.editText1)).getText().toString());
		assertEquals("secret", ((EditText) second.findViewById(R.id.editText2)).getText().toString());
	}

	@Test
	public void helpMenuItemOpensHelpText() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.help));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		TextView text = (TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
	}

	@Test
	public void goodLoginSavesItAndOpensCheckout() throws Exception {
		answer = "secret|";
		MainActivity activity = login("alice", "secret");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("UserName=alice&Password=secret&MyIdNumber=", posted);
		SharedPreferences prefs = activity.getSharedPreferences("myPrefs", 0);
		assertEquals("alice", prefs.getString("UserName", ""));
		assertEquals("secret", prefs.getString("Password", ""));
		assertEquals("Checkout", Robolectric.buildActivity(Checkout.class, intent).setup().get().getTitle());
	}

	@Test
	public void badLoginsShowWhyAndOpenNothing() throws Exception {
		answer = "secret|";
		assertRefused(login("alice", "wrong"), "Password Incorrect");
		assertRefused(login("alice", ""), "Password Incorrect");
		answer = "secret|999";
		assertRefused(login("alice", "secret"), "Password already used");
		answer = "";
		assertRefused(login("alice", "secret"), "Login failed");
	}

	private void assertRefused(MainActivity activity, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Types the login, presses the button, and waits for the answer to show
	private MainActivity login(String userName, String password) throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		EditText user = activity.findViewById(R.id.editText1);
		user.setText(userName);
		((EditText) activity.findViewById(R.id.editText2)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		((ViewGroup) user.getParent()).getChildAt(2).performClick();
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}
}
