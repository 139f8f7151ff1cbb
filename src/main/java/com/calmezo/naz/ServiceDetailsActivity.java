/*
 * Shows one service alert. The title and HTML body come from the launching intent's extras and go
 * into a header TextView and a WebView; a default title and message are used when the intent has
 * no extras. onCreate must request the window feature before setContentView. It then styles the
 * inflated layout and wires the footer, whose five image buttons each open another screen. The two
 * String fields only hold the values read from the extras.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceDetailsActivity extends Activity {
    /**
     * Both fields start empty and are replaced only when the intent carries extras; a key missing
     * from those extras makes getString return null.
     */
    private String serviceAlertTitle = "";
    private String serviceAlertDetail = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Remove title bar
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this call has to stay
        // ahead of setContentView; reversing the two raises a runtime exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.servicedetails);

        // Both helpers look up views by id, so they rely on the layout inflated just above.
        prepareLayoutForBackgroundImage();
        footerButtons();

        TextView vTitle = (TextView) findViewById(R.id.text2);
        // The font file is loaded from the app's assets each time the screen is created, and the
        // HTML big tags enlarge the first letter of each heading word.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GOTHICI.TTF");
        vTitle.setTypeface(tf, Typeface.BOLD);
        vTitle.setText(Html.fromHtml("<big>A</big>lert <big>D</big>etails"));

        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.layout.listview_top_roundcorner_item_pink);

        WebView webView = (WebView) findViewById(R.id.webView1);
        // Forces software rendering for this WebView only, which turns off hardware acceleration
        // for this one view.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Set title and details
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent was started without extras; in that case a fixed
        // title and placeholder text are shown instead.
        if(extras != null) {
            System.out.println("serviceAlert " + serviceAlertTitle);

            serviceAlertTitle = extras.getString("serviceAlertTitle");
            serviceAlertDetail = extras.getString("serviceAlertDetail");

            title.setText(serviceAlertTitle);
            // The detail string is rendered as HTML, with UTF-8 declared in the MIME type passed
            // alongside it.
            webView.loadData(serviceAlertDetail,"text/html; charset=UTF-8", null);
        } else {
            title.setText("Details");
            webView.loadData("No Details Found","text/html; charset=UTF-8", null);
        }
    }

    // ====================================UI Stuff=====================================================================

    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means the touch event is not consumed.
        return false;
    }

    private void prepareLayoutForBackgroundImage() {
        LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.rdChildLayout1);
        // A ColorDrawable of 0 is fully transparent, so each child layout lets the main layout's
        // background image show through.
        childLayout1.setBackgroundDrawable(new ColorDrawable(0));


        LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.rdChildLayout2);
        childLayout2.setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.rdChildLayout3);
        childLayout3.setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.rsMainLayout);
        // The background image is set only on the outer layout; the transparent children above sit
        // on top of it.
        mainLayout.setBackgroundResource(R.drawable.body_bg);
	}

	// ==================================Footer Button========================================================

	private void footerButtons() {
		// Each footer button gets a transparent background and a click listener that starts its
		// target screen on top of this one, leaving this screen on the back stack.
		ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ServiceDetailsActivity.this, RoutesActivity.class);
				startActivity(intent);
			}
		});
		// Returning false leaves the touch unconsumed, so the button still handles the press and
		// its click listener still fires.
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ServiceDetailsActivity.this, PlanYourTripActivity.class);
				startActivity(intent);
			}
		});
		fbuttonTitleBarPlanMyTrip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
                Intent intent = new Intent(ServiceDetailsActivity.this, MainActivity.class);
                startActivity(intent);
			}
		});
		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ServiceDetailsActivity.this, NearestStopLocatorActivity.class);
				startActivity(intent);
			}
		});
		fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

        // The fifth footer button follows the same pattern as the four above and opens the
        // settings screen.
        ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
        fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0));
        fbuttonTitleBarSettingsAlerts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Launch the settings activity
                Intent intent = new Intent(ServiceDetailsActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        fbuttonTitleBarSettingsAlerts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
	}
}
