/*
 * Reuses the parent's whole flow and swaps only the page address; the message arrives already
 * encoded.
 */
package com.calmezo.naz;

/**
 * Shares the message for the trip, route or stop in the extras on Twitter's web share page.
 */
public class TwitterActivity extends FacebookActivity {

	@Override
	protected String sharePage(String message) {
		return "https://twitter.com/intent/tweet?text=" + message;
	}
}
