/*
 * Builds a share message from the launching intent's extras, opens a web share page for it in
 * whichever app handles the link, then closes. Subclasses change only the page address by
 * overriding sharePage, which receives the message already URL-encoded.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares the message for the trip, route or stop in the "type", "number" and "name" extras on the
 * service's web share page, then closes.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String message = FeedbackActivity.shareMessage(extras.getString("type"),
				extras.getString("number"), extras.getString("name"));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharePage(Uri.encode(message)))));
		// Finishing at once keeps this screen off the back stack after the share page opens.
		finish();
	}

	/**
	 * The address of the share page for the encoded message.
	 */
	protected String sharePage(String message) {
		return "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode("http://m.transit.example/app")
				+ "&quote=" + message;
	}
}
