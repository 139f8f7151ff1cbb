/*
 * Builds a screen where the user writes a message, can attach a photo taken with a rear camera,
 * and hands it to an email app. Intent extras choose between two modes: feedback, which has a name
 * field and goes to a fixed mailbox, and sharing, which hides the name and phone views and
 * prefills the message from shareMessage. The photo's content URI is kept in fileUri. The camera
 * button creates it, onActivityResult keeps or deletes it, onRetainNonConfigurationInstance
 * carries it across a configuration change, and the send button attaches it. A footer row of
 * buttons opens the app's other screens.
 */
package com.calmezo.naz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * State lives in fields because the listeners set up in onCreate read and write it later, after
 * onCreate has returned.
 */
public class FeedbackActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult for the camera; onActivityResult ignores
	 * results that carry any other code.
	 */
	private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	Dialog pauseDialog;

	private EditText nameTextView, commentTextView;
	private TextView phoneNumber;

	private TelephonyManager telephonyManager;

	/**
	 * MediaStore row reserved for the current photo, or null when there is none; a non-null value
	 * is what makes the send button attach a stream.
	 */
	private Uri fileUri;

	/**
	 * Extras from the starting intent, used only to build the share message; they stay null when
	 * the intent has no extras.
	 */
	private String type, number, name;

	private ImageView attachmentView;
	
	/**
	 * Set from the "sharing" extra; it decides the title text, which views are hidden, and the
	 * recipient and body of the email.
	 */
	private boolean directedFromSharingScreen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A URI retained through onRetainNonConfigurationInstance is restored before the views are
		// built, so the preview visibility below reflects a photo taken before rotation.
		if (getLastNonConfigurationInstance() != null) {
			fileUri = (Uri) getLastNonConfigurationInstance();
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String sharing= extras.getString("sharing");
			// Only the exact value "yes" turns on sharing mode; any other value leaves feedback
			// mode.
			if (sharing.equals("yes")) {
				directedFromSharingScreen = true;
			}
			type= extras.getString("type");
			number= extras.getString("number");
			name= extras.getString("name");
		}
		
		
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		LinearLayout childLayout1 = (LinearLayout) findViewById(R.id.fbChildLayout1);
		// ColorDrawable(0) is fully transparent, so these child layouts let the main layout's
		// background show through.
		childLayout1.setBackgroundDrawable(new ColorDrawable(0));

		LinearLayout childLayout2 = (LinearLayout) findViewById(R.id.fbChildLayout2);
		childLayout2.setBackgroundDrawable(new ColorDrawable(0));

		LinearLayout childLayout3 = (LinearLayout) findViewById(R.id.fbChildLayout3);
		childLayout3.setBackgroundDrawable(new ColorDrawable(0));

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.fbMainLayout);
		mainLayout.setBackgroundResource(R.drawable.body_bg);

		TextView titleText = (TextView) this
				.findViewById(R.id.text2);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/GOTHICI.TTF");
		titleText.setTypeface(tf, Typeface.BOLD);
		if (directedFromSharingScreen) {
			titleText.setText(Html
					.fromHtml("<big>S</big>end <big>E</big>mail"));
		
		}else {
			titleText.setText(Html
					.fromHtml("<big>S</big>end <big>E</big>mail <big>T</big>o <big>Metro</big>"));
		}
		

		attachmentView = (ImageView) findViewById(R.id.attached);
		attachmentView.setBackgroundDrawable(new ColorDrawable(0));

		// The preview starts hidden unless a photo URI survived from an earlier instance;
		// onActivityResult shows it after a successful capture.
		if (fileUri == null) {
			attachmentView.setVisibility(View.INVISIBLE);
		}

		// Phone Number
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		phoneNumber.setText("Contact: (555)010-0100");

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Devices with a phone radio show the number in a different color to mark it as tappable;
		// the click handler checks the same condition.
		if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			phoneNumber.setTextColor(this.getResources().getColor(
					R.color.slateGrey));
		}

		phoneNumber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// On devices without telephony the tap does nothing. ACTION_CALL places the call
				// straight away instead of opening the dialer.
				if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					phoneNumber.setTextColor(FeedbackActivity.this
							.getResources().getColor(R.color.pink));
					Intent i = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:5550100100"));
					startActivity(i);
				}
			}
		});

		nameTextView = (EditText) findViewById(R.id.nameText);
		commentTextView = (EditText) findViewById(R.id.commentText);
		
		
		if (directedFromSharingScreen) {
			// Hide views not needed when sharing
			nameTextView.setVisibility(View.GONE);
			phoneNumber.setVisibility(View.GONE);
			
			TextView nameLabel = (TextView) findViewById(R.id.title);
			nameLabel.setVisibility(View.GONE);
			// For a type other than trip, route or stop, shareMessage returns an empty string and
			// the box starts empty.
			commentTextView.setText(shareMessage(type, number, name));
		}

		View mainView = findViewById(R.id.fbViewChildLayout2);
		mainView.setBackgroundResource(R.layout.listview_roundcorner_item);

		ImageButton buttonCamera = (ImageButton) findViewById(R.id.camera);
		buttonCamera.setBackgroundDrawable(new ColorDrawable(0));

		// Scans the cameras until one facing back is found; the camera button is shown only if
		// such a camera exists.
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		Boolean hasRearCam = false;
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				hasRearCam = true;
				break;
			}
		}

		if (!hasRearCam) {
			buttonCamera.setVisibility(View.INVISIBLE);
		} else {
			buttonCamera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The timestamp gives each photo a title of the form
					// IMG_<yyyyMMdd>_<HHmmss>.jpg.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
							.format(new Date());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "IMG_"
							+ timeStamp + ".jpg");

					// create Intent to take a picture and return control to the
					// calling application
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Inserting the row first yields a content URI for the camera app to write the
					// full-size image into; onActivityResult deletes the row if the capture does
					// not succeed.
					fileUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

					// start the image capture Intent
					startActivityForResult(intent,
							CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			});
		}

		footerButtons();

		setupSendEmailButton();
	}

	/**
	 * The message shared for a trip, route or stop. Any other type gives an empty message.
	 */
	static String shareMessage(String type, String number, String name) {
		// A null type throws NullPointerException here; number and name are concatenated as they
		// are, so a null one appears as the text null.
		if (type.equals("trip")) {
			return "I just planned my trip with the Shuttle Bus App Mobile App! Plan your trip by downloading the mobile app here http://m.transit.example/app";
		}
		else if (type.equals("route")) {
			return "I just saved my favorite Metro Route(" + number + ") (" + name + ") on the Shuttle Bus App " + "Find your favorite route and stop by downloading the app here http://m.transit.example/app";
		}
		else if (type.equals("stop")) {
			return "I just saved my favorite Metro Stop(" + number + ") (" + name + ") on the Shuttle Bus App " + "Find your favorite route and stop by downloading the app here http://m.transit.example/app";
		}
		return "";
	}

	/**
	 * Refuses to send an empty comment, otherwise builds a SENDTO email intent whose address,
	 * subject and body depend on the mode.
	 */
	private void setupSendEmailButton() {
		Button btn = (Button) findViewById(R.id.sendEmailBtn);
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				System.out.println("WHHHHHHHHHHHHHHHHHA");
				// An empty comment only shows a modal alert and nothing is sent.
				if (commentTextView.getText().length() == 0) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							FeedbackActivity.this);
					TextView title = new TextView(FeedbackActivity.this);
					title.setText("Alert");
					title.setPadding(10, 10, 10, 10);
					title.setGravity(Gravity.CENTER);
					title.setTextColor(Color.WHITE);
					title.setTextSize(20);
					alertDialog.setCustomTitle(title);

					TextView msg = new TextView(FeedbackActivity.this);
					msg.setText("Please Enter Your Comments");
					msg.setPadding(10, 10, 10, 10);
					msg.setGravity(Gravity.CENTER);
					msg.setTextColor(Color.WHITE);
					msg.setTextSize(18);
					alertDialog.setView(msg);
					AlertDialog alert = alertDialog.create();
					// The OK handler is empty, so pressing it only dismisses the dialog; with
					// setCancelable(false) it is the only way to close it.
					alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
								}
							});
					alert.setCancelable(false);
					alert.show();
				} else {
					// Send email
					Intent i = new Intent(Intent.ACTION_SENDTO);
					i.setType("image/jpeg");

					// A photo is attached only when a capture succeeded and its URI was kept.
					if (fileUri != null) {
						i.putExtra(Intent.EXTRA_STREAM, fileUri);
					}

					String bodyOfEmail = "";

					if (!directedFromSharingScreen) {
						i.setData(Uri.parse("mailto:feedback@transit.example"));
						i.putExtra(Intent.EXTRA_SUBJECT,
							"Feedback from Shuttle Bus App");
						
					
						// With name text N and comment C, the body reads "Name: N", then
						// "Comments: C", a blank line, and the app footer lines.
						bodyOfEmail =
							"Name: " + nameTextView.getText() + "\n"
							+ "Comments: "
							+ commentTextView.getText() + "\n\n"
							+ "Shuttle Bus App "
							+ "\nMore info at " + "http://www.transit.example";
					} else {
						// Sharing mode leaves the recipient empty for the user to fill in and
						// sends the comment text, which was prefilled with the share message,
						// followed by the same footer.
						i.setData(Uri.parse("mailto:"));
						bodyOfEmail = commentTextView.getText() + "\n\n"
								+ "Shuttle Bus App "
								+ "\nMore info at " + "http://www.transit.example";
					}

					i.putExtra(Intent.EXTRA_TEXT, bodyOfEmail);
					// FLAG_ACTIVITY_NEW_TASK starts the email app in its own task instead of in
					// this activity's task.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}
		});
	}

	// To retain camera picture on orientation change
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Whatever is returned here, null included, is what getLastNonConfigurationInstance yields
		// in onCreate of the recreated activity.
		return fileUri;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Receiving activity result method will be called after closing the camera
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result and sets the animation for the transition back to this screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

			// On success, the row inserted before launching the camera now holds the photo, so the
			// preview is shown.
			if (resultCode == RESULT_OK) {
				if (fileUri != null) {
					attachmentView.setVisibility(View.VISIBLE);
				}
			}

			else if (resultCode == RESULT_CANCELED) {
				// No photo was taken, so the row made for it goes.
				if (fileUri != null)
					getContentResolver().delete(fileUri, null, null);
				fileUri = null;
				attachmentView.setVisibility(View.INVISIBLE);
			}

			else {
				// Any other result code is handled like a cancel: the reserved row is deleted and
				// the attachment cleared, so nothing stale is sent.
				if (fileUri != null)
					getContentResolver().delete(fileUri, null, null);
				fileUri = null;
				attachmentView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reads the DISPLAY_NAME column of the URI. The result is null when the cursor is null or
	 * empty, or when the query throws, in which case the exception is only printed. managedQuery
	 * leaves the cursor's lifetime to the activity.
	 */
	protected String getName(Uri uri) {
		String filename = null;

		try {
			String[] projection = { MediaColumns.DISPLAY_NAME };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME);
				filename = cursor.getString(column_index);
			} else {
				filename = null;
			}
		} catch (Exception exc) {
			System.out.println("Error getting file name: " + exc.getMessage());
		}

		return filename;
	}

	/**
	 * Wires the five footer image buttons; each one starts its screen on top of this one without
	 * finishing it.
	 */
	private void footerButtons() {
		// Route Button
		ImageButton fbuttonTitleBarRoute = (ImageButton) findViewById(R.id.footerBGImage0);
		fbuttonTitleBarRoute.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarRoute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newIntent = new Intent(FeedbackActivity.this,
						RoutesActivity.class);
				startActivity(newIntent);
			}
		});

		// A touch listener that returns false does not consume the event, so the click listener
		// above still fires; the same holds for each footer button.
		fbuttonTitleBarRoute.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Plan Your Trip Button
		ImageButton fbuttonTitleBarPlanMyTrip = (ImageButton) findViewById(R.id.footerBGImage1);
		fbuttonTitleBarPlanMyTrip.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarPlanMyTrip
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent newIntent = new Intent(FeedbackActivity.this,
								PlanYourTripActivity.class);
						startActivity(newIntent);
					}
				});

		fbuttonTitleBarPlanMyTrip
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

		// Home Button
		ImageButton fbuttonTitleBarHome = (ImageButton) findViewById(R.id.footerBGImage2);
		fbuttonTitleBarHome.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newIntent = new Intent(FeedbackActivity.this,
						MainActivity.class);
				startActivity(newIntent);
			}
		});

		fbuttonTitleBarHome.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Nearest Stops Button
		ImageButton fbuttonTitleBarNearestStops = (ImageButton) findViewById(R.id.footerBGImage3);
		fbuttonTitleBarNearestStops.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarNearestStops.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent newIntent = new Intent(FeedbackActivity.this,
						NearestStopLocatorActivity.class);
				startActivity(newIntent);
			}
		});

		fbuttonTitleBarNearestStops.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Settings
		ImageButton fbuttonTitleBarSettingsAlerts = (ImageButton) findViewById(R.id.footerBGImage4);
		fbuttonTitleBarSettingsAlerts.setBackgroundDrawable(new ColorDrawable(0));
		fbuttonTitleBarSettingsAlerts
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent newIntent = new Intent(FeedbackActivity.this,
								SettingsActivity.class);
						startActivity(newIntent);
					}
				});

		fbuttonTitleBarSettingsAlerts
				.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
	}

}
