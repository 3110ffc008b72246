/*
 * Shows a full-screen grid of promotional app icons and, when a tile is tapped, fetches a short
 * text from a server for that app. At startup it rotates the grid order using a counter kept in an
 * app-private file. One DownloadFileFromURL task fetches a status text and saves it, then chains a
 * second task that downloads an icon image to replace the picture in grid slot 1. The flags
 * mIsStatusFetched and mDownloadingIcon, shared with the task, decide which branch each task
 * takes. Tile 0 opens KidsEducationAppsActivity, and an ad activity may be started whose close
 * ends this one.
 */
package com.selbelor.talkingparrot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import mobi.cyleren.android.appwrapper.CylerenAdManager;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class PromoActivity extends Activity {

	/*
	 * mPartnerGooglePlay for Google Play
	 * mPartnerGetZar for Get Zar
	 * mPartnerAmazon for Amazon
	 * mPartnerVodafone for Vodafone
	 */
	static String mPartnerGooglePlay = "gplay";
	static String mPartnerAmazon 	=	"amazon";
	static String mPartnerVodafone  = "vodafone";
	static String mPartnerGetZar 		= 	"getzar";
	static String mPartnerMobango		=   "mobango";
	static String mPartnerInfosys		= "infosys";
	static String mPartnerMobile9		= "mobile9";
	static String mPartnerSamsung 		= "Samsung";
	/**
	 * Partner name placed in the path of every tile request URL.
	 */
	static String mPartnerInUse			= mPartnerGooglePlay;
	static String mZoneid		= "YOUR_CYLEREN_ZONE_ID";
	static String mAdmobId  = "YOUR_ADMOB_ID";
	static String	mInnerActiveAppId = "YOUR_INNERACTIVE_APP_ID";
	/**
	 * When true, onCreate starts the ad activity and onActivityResult acts on its result.
	 */
	static boolean mShowAdvertisement = true;
	public final static int progress_bar_type=0;
	public static String mAdsProvider = "none";
	/**
	 * Replaced in onCreate with a status file URL built from this app's package name.
	 */
	private static String file_url="http://www.promo-apps.example/promo/android/gplay/adstatus/";
	private static String mImageUrl = "http://www.promo-apps.example/promo/android/gplay/promoicon/apponpromo.png";
	private ProgressDialog pDialog;

	/**
	 * Once true, later text results are treated as tile replies instead of the status text.
	 */
	private boolean mIsStatusFetched = false;
	private ImageAdapter mImageAdapter = null;
	
	
	/**
	 * Tells DownloadFileFromURL to save a binary image instead of reading text. It is set before
	 * the icon task starts and cleared when that task finishes.
	 */
	public boolean mDownloadingIcon = false;
	/**
	 * Returns the width in pixels of the default display, which the adapter uses to size grid
	 * cells.
	 */
	public int GetWidthOfDevice() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		Log.w("Width", "Width" + width);

		return width;
	}

	@Override
	     public boolean onKeyDown(int keyCode, KeyEvent event) {
				return super.onKeyDown(keyCode, event);
	     }

	 
	/**
	 * Must run only after onCreate has created mImageAdapter; it puts the promo19 resource into
	 * slot 1 and redraws the grid.
	 */
	void InitializeAdapter()
	{
		mImageAdapter.setImage();
		mImageAdapter.notifyDataSetChanged();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.grid_layout);

			mAdsProvider = "enabled";
					

		// The status file name is this app's package name plus ".txt".
		file_url = "http://www.promo-apps.example/promo/android/gplay/adstatus/" + this.getApplicationContext().getPackageName() + ".txt";
		Log.w("Status Path", file_url);
		Log.w("Zone id", mZoneid);
		Log.w("Admob id", mAdmobId);
		
		if (!mIsStatusFetched) 
		{
			new DownloadFileFromURL().execute(file_url);
		}

		

		GridView gridView = findViewById(R.id.grid_view);

		// Instance of ImageAdapter Class
		mImageAdapter = new ImageAdapter(this, GetWidthOfDevice());

		// For Scheduling
		int counter = Integer.parseInt(ReadFileData("schefle1.txt"));
		// The stored counter picks which entry comes first after the two fixed slots. A missing
		// file yields "2", so the first launch keeps the original order. The file must hold a
		// decimal integer, or parseInt throws.
		mImageAdapter.ChangeAppsIndexInArray(counter);
		// Advances the start for the next launch and wraps after 30, so the stored value cycles
		// from 2 to 30; for example, 30 becomes 31 and is stored as 2.
		counter++;
		if (counter > 30)
			counter = 2;
		WriteToFile("schefle1.txt", String.valueOf(counter));

		// Comes after ChangeAppsIndexInArray so the grid is first drawn in rotated order.
		gridView.setAdapter(mImageAdapter);

		/**
		 * On Click event for Single Gridview Item
		 * */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				switch (position) {
				case 0:
					LaunchMainActivity();
					break;

				default:
					// Any other tile builds a request URL from the partner name and the package
					// name at that position; the reply is handled in the tile-reply branch of
					// onPostExecute.
					String fullurl = "http://www.promo-apps.example/promo/android/" + mPartnerInUse + "/promo/" + mImageAdapter.GetPackageName(position) + ".txt";
					Log.w("PakageName",
							fullurl);
					new DownloadFileFromURL().execute(fullurl);
					break;

				}

			}

		});

		// The ad activity is started with request code 101 and a bundle marking it as shown at
		// start; onActivityResult finishes this activity when that ad is closed.
		if (mShowAdvertisement) {
			Intent cylerenIntent = new Intent(getBaseContext(),
					CylerenAdManager.class);
			Bundle cylerenConfigBundle = new Bundle();
			cylerenConfigBundle.putString("showAt", "start");
			cylerenConfigBundle.putString("zoneId", mZoneid);
			cylerenConfigBundle.putString("viewMandatory", "true");
			cylerenIntent.putExtras(cylerenConfigBundle);
			startActivityForResult(cylerenIntent, 101);
		}
		
	}

	public void LaunchMainActivity() {

		startActivity(new Intent(this, KidsEducationAppsActivity.class));

	}

	public void ShowPopup() {
		final CharSequence[] items = { "Buy", "Free", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Options");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fetches a URL body as a string through Apache HttpClient. Any exception is swallowed, and
	 * the default "2" is returned.
	 */
	public String getContent(String url) {
		String Data = "2";
		try {
			// Create Apache HttpClient
			HttpClient httpclient = new DefaultHttpClient();

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpGet httpget = new HttpGet(url);

			// Execute the request.
			Data = httpclient.execute(httpget, responseHandler);
		} catch (Exception e) {
		}
		return Data;
	}

	/**
	 * Reached through showDialog. It builds the spinner dialog kept in pDialog, which
	 * onProgressUpdate and dismissDialog later use; other ids get no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Progressing...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Each instance runs one download. Whether it saves an image file or reads text depends on
	 * mDownloadingIcon when doInBackground runs. Text results travel through the data field rather
	 * than the return value, which is always null.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Kept as the result when the text read fails, so onPostExecute still has a value to act
		 * on.
		 */
		String data = "230";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);

		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... f_url) {


			if(mDownloadingIcon)
			{
				try {
						URL url = new URL(f_url[0]);
						URLConnection conection = url.openConnection();
						conection.connect();
						// getting file length
						int lenghtOfFile = conection.getContentLength();

						// input stream to read file - with 8k buffer; both streams close on every path
						try (InputStream input = new BufferedInputStream(url.openStream(),
						8192);

						// Output stream to write file

						OutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory().toString() + "/downloadedfile.jpg")) {
						byte data[] = new byte[1024];
						long total = 0;
						int count = 0;
						           
						// Progress is a whole percentage of the reported length: with 4096 bytes
						// expected, the first 1024-byte read publishes 25.
						while ((count = input.read(data)) != -1) {
							total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));

							output.write(data, 0, count);
						}

						// flushing output
						output.flush();
						}

				} catch (Exception e) {
					Log.e("Error: ", String.valueOf(e.getMessage()));

				}
			}
			else
			{
				Log.w("Here", "else");
				StringBuffer strContent = new StringBuffer();
				
				try {
					URL url = new URL(f_url[0]);
					URLConnection conection = url.openConnection();
					conection.connect();
					conection.getContentLength();

					// input stream to read file - with 8k buffer, closed on every path
					try (InputStream input = new BufferedInputStream(url.openStream(),
							8192)) {

						int ch;
						while ((ch = input.read()) != -1) {
							// Each byte becomes one char, so only single-byte text is read as
							// written.
							strContent.append((char) ch);
						}
						data = strContent.toString();
					}

					} catch (Exception e) {
					Log.e("Error: ", String.valueOf(e.getMessage()));
					dismissDialog(progress_bar_type);
				}
			}
		
			return null;
		}

		/**
		 * Runs on the UI thread and uses pDialog, which was already created by the showDialog call
		 * in onPreExecute.
		 */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			Log.w("Here", "FileDownloaded");
			if(mDownloadingIcon)
			{
				String imagePath = Environment.getExternalStorageDirectory()
						.toString() + "/downloadedfile.jpg";

				// Loads the file written in doInBackground; the adapter shows it in slot 1 on the
				// next redraw.
				mImageAdapter.setDrawable(Drawable.createFromPath(imagePath));
				mImageAdapter.notifyDataSetChanged();

				dismissDialog(progress_bar_type);
				// Cleared so that the next task reads text again.
				mDownloadingIcon = false;
				Log.w("Inner1", "Inner1");
			}
			else
			{
				// The first text result is the status reply. It is saved to adsproviderstatus.txt,
				// and only after that is the icon download chained.
				if (!mIsStatusFetched) {
					Log.w("Status Code", data);
					WriteToFile("adsproviderstatus.txt", data);
					mIsStatusFetched = true;
					mDownloadingIcon = true;
					new DownloadFileFromURL().execute(mImageUrl);
				} else {

					// Tile replies are acted on only when they are at least three characters long.
					if (data.length() >= 3) {
						Log.w("Promo Data", data);
						String str = "no";
						String error = "no";

						try {
							// str takes the first three characters only when the reply is longer
							// than three, and error takes the first four only when it is longer
							// than four; otherwise both stay "no". For "1001Missing", error is
							// "1001" and "Missing" is shown.
							if (data.length() > 3)
								str = data.substring(0, 3);

							if (data.length() > 4) {
								error = data.substring(0, 4);
							}

						} catch (Exception e) {
						}

						// Replies that begin with "mar" or "htt" are parsed as a URI and opened
						// with ACTION_VIEW.
						if ((str.compareTo("mar") == 0)	|| (str.compareTo("htt") == 0)) {
							Uri uri = Uri.parse(data);
							dismissDialog(progress_bar_type);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} else {
							if (error.compareTo("1001") == 0) {
								ShowNotFoundMessage(data.substring(4, data.length()));
							} else {
								ShowErrorMessage();
							}
						}

					}
				}

			}

		}
	}
	
	/**
	 * Closes the progress dialog before showing a fixed message; its OK button only closes the
	 * alert.
	 */
	private void ShowErrorMessage() {
		dismissDialog(progress_bar_type);
		AlertDialog alertDialog = new AlertDialog.Builder(PromoActivity.this)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Error!");
		// Setting Dialog Message
		alertDialog.setMessage("Application Not found!");

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Works like ShowErrorMessage but shows the server text that follows the "1001" prefix.
	 */
	private void ShowNotFoundMessage(String data) {
		dismissDialog(progress_bar_type);
		AlertDialog alertDialog = new AlertDialog.Builder(PromoActivity.this)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Application Not Found!");
		// Setting Dialog Message
		alertDialog.setMessage(data);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Replaces the app-private file's content with aData, using the platform's default encoding.
	 */
	void WriteToFile(String aFileName, String aData) 
	{
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(aFileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			fos.write(aData.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "2" when the file does not exist, and also when a read fails. Otherwise it returns
	 * the whole file, with each byte read as one char.
	 */
	String ReadFileData(String aFileName) {
		String data = "2";
		FileInputStream is;
		StringBuffer strContent = new StringBuffer();
		int ch;
		try {
			is = new FileInputStream(getFileStreamPath(aFileName).getPath());
		} catch (FileNotFoundException e) {
			System.err.println("Doesn't exist");
			return data;
		}
		try {
			while ((ch = is.read()) != -1) {
				strContent.append((char) ch);
			}
			data = strContent.toString();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	// Show Activity Not Found Message
	private void ShowActivityNotFound() {
		// Unlike the other alerts, its Exit button also finishes the activity.
		AlertDialog alertDialog = new AlertDialog.Builder(PromoActivity.this)
				.create();

		// Setting Dialog Title
		alertDialog.setTitle("Note:");
		// Setting Dialog Message
		alertDialog
				.setMessage("Sorry! Application is under construction and will be available very soon. Thanks for using our products.");

		// Setting Exit Button
		alertDialog.setButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result is ignored. A closed ad whose showAt extra is "start" ends this
		// activity. The requestCode is not checked.
		if (mShowAdvertisement) {
			if (resultCode != RESULT_CANCELED) {
				Log.d("Mohan", "inside onActivityResult");
				if (null != data && resultCode == CylerenAdManager.RESULT_AD_CLOSED) {
					String showAt = data.getExtras().getString("showAt");

					if (showAt.equals("start")) {
						finish();
					}
				}
			} else {
				return;
			}
		}
	}

}
