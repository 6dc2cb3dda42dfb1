/*
 * Shows the bundled physics PDF in a PDFView that pages(0) restricts to the asset's first page. It
 * reopens at the page stored in this activity's preferences and stores it again in onStop. At the
 * same time, a child listener on the AdNetwork node of Firebase Realtime Database turns each child
 * into a Model and builds either a Google or a Facebook banner from it. When a banner loads, it is
 * attached to its container and the PDF view gets a bottom margin. pageNumber follows the viewer
 * through onPageChanged, and onDestroy detaches the listener and destroys whichever banners exist.
 */
package com.qualetia.completephysics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Hint extends AppCompatActivity implements OnPageChangeListener {

	private final String TAG = MainActivity.class.getSimpleName();

	PDFView hint;
	/**
	 * Page index read from and written to this activity's preferences under the key retrievedPage.
	 */
	private int savedPage;

	AdRequest adRequest;
	private AdView adView;

	/**
	 * Latest page the viewer reported; it is seeded from savedPage before loading, so defaultPage
	 * opens the viewer there.
	 */
	private int pageNumber = 0;

	FirebaseDatabase firebaseDatabase;
	DatabaseReference databaseReference;
	ChildEventListener adNetworkChild;


	/**
	 * Ad identifiers copied from the most recent AdNetwork child: SdkId and BannerId feed the
	 * Google banner, FbBannerId the Facebook one.
	 */
	public String BannerId;
	public String FullscreenId;
	public String SdkId;

	public String FbAppId;
	public String FbBannerId;
	public String FbFullscreenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hint);

		FirebaseApp.initializeApp(this);
		firebaseDatabase = FirebaseDatabase.getInstance();
		databaseReference = firebaseDatabase.getReference("AdNetwork");
		// The returned listener is kept so onDestroy can remove it and stop further banner
		// building once the activity is gone.
		adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

		// getPreferences opens a file private to this activity class, so this single key does not
		// mix with SecondActivity's per-chapter keys.
		SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
		savedPage = preferences.getInt("retrievedPage",0);
		pageNumber = savedPage;

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		hint = findViewById(R.id.pdfHint);
		// pages(0) limits what is shown to the first page of the asset, and defaultPage counts
		// within that set; nightMode follows MainActivity's static flag at the moment of loading.
		hint.fromAsset("JEE MAIN COMPLETE PHYSICS.pdf")
				.defaultPage(pageNumber)
				.pages(0)
				.onPageChange(this)
				.nightMode(MainActivity.isNightMode)
				.scrollHandle(new DefaultScrollHandle(this))
				.load();
	}

	/**
	 * Runs once for each child already under AdNetwork and again for each one added later; only
	 * additions are handled, so editing or removing a child leaves the current banner as it is.
	 */
	private class AdNetworkChild implements ChildEventListener {

		@Override
		public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
			Model model = dataSnapshot.getValue(Model.class);
			SdkId = model.getGsdkID();
			BannerId = model.getGbannerID();
			FullscreenId = model.getGfsID();

			FbBannerId = model.getFbbannerID();
			FbFullscreenId = model.getFbfsID();

			String isGoogleAds = model.getIsGAds();

			// Google is chosen only when isGAds is exactly the text "true"; null or any other
			// text, such as "TRUE", falls to the Facebook banner.
			if (isGoogleAds != null && isGoogleAds.equals("true")) {
				prepareGBanner();
			}else {
				prepareFbBanner();
			}
		}

		@Override
		public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
		}

		@Override
		public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
		}

		@Override
		public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
		}

		@Override
		public void onCancelled(@NonNull DatabaseError databaseError) {
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
		setTitle(String.format("%s, Page %s/%s", "Answers", page + 1, pageCount));
	}

	/**
	 * Called from onChildAdded after the ids are set; the new view is stored in adView so onPause,
	 * onResume and onDestroy can act on it.
	 */
	private void prepareGBanner() {

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this, SdkId.toString());

		final AdView mAdView = adView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(BannerId);

		AdRequest adRequest = new AdRequest.Builder().build();

		if (mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) {
			mAdView.loadAd(adRequest);
		}

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				LinearLayout adView =  findViewById(R.id.ad_View);
				adView.setVisibility(View.VISIBLE);
				// A refreshed banner loads again while it is already shown.
				if (mAdView.getParent() == null) {
					adView.addView(mAdView);
				}

				// The 140 is in pixels; the bottom margin leaves room for the banner below the
				// PDF, and the cast expects the view's layout params to support margins.
				PDFView PdfBook = findViewById(R.id.pdfHint);
				((ViewGroup.MarginLayoutParams) PdfBook.getLayoutParams()).setMargins(0,0,0,140);
				PdfBook.requestLayout();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}
		});
	}

	/**
	 * Facebook counterpart of prepareGBanner: the view goes into fbAdView for onDestroy, and the
	 * container is looked up before loading so the listener can add the view to it.
	 */
	private void prepareFbBanner() {
		LinearLayout adContainer = findViewById(R.id.fb_banner);

		fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		fbAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				// A view can have only one parent and addView throws otherwise, so a repeated load
				// does not add the banner twice.
				if (fbAdView.getParent() == null) {
					adContainer.addView(fbAdView);
				}

				PDFView PdfBook = findViewById(R.id.pdfHint);
				((ViewGroup.MarginLayoutParams) PdfBook.getLayoutParams()).setMargins(0,0,0,140);
				PdfBook.requestLayout();
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {
			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {
			}
		});

		fbAdView.loadAd();

	}

	private com.facebook.ads.AdView fbAdView;

	@Override
	protected void onStop()
	{
		super.onStop();

		SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
		// The page is read from the viewer at stop time, not from pageNumber; apply writes the
		// preference asynchronously.
		savedPage = hint.getCurrentPage();
		editor.putInt("retrievedPage",savedPage);
		editor.apply();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Only the Google banner is paused and resumed; the Facebook view is left untouched until
		// onDestroy.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// Removing the listener first stops new onChildAdded calls before the ad views are torn
		// down.
		databaseReference.removeEventListener(adNetworkChild);
		if (adView != null) {
			adView.destroy();
		}
		if (fbAdView != null) {
			fbAdView.destroy();
		}
		super.onDestroy();
	}

}
