/*
 * Shows one chapter of the bundled physics PDF. The Integer passed as selectedId picks a half-open
 * page range, and that range becomes the viewer's page filter. The last page read in the chapter
 * is restored and saved under a per-chapter preference key, and a button opens Answers with the
 * same chapter id. For ads, a listener on the AdNetwork node turns each child into a Model and
 * builds a Google or Facebook banner; when that banner loads, the PDF view gets a bottom margin.
 * onDestroy removes the listener and destroys the banners.
 */
package com.qualetia.completephysics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import java.io.Serializable;

public class SecondActivity extends AppCompatActivity implements OnPageChangeListener {

	Button btn_hint;

	private final String TAG = MainActivity.class.getSimpleName();

	PDFView book;

	/**
	 * Chapter index from the launching intent; it is also forwarded to Answers and shown in the
	 * title.
	 */
	Serializable selectedBook;

	/**
	 * Same value as selectedBook, used to build the per-chapter preference key.
	 */
	Integer pageTrack = 0;
	private int savedPage;

	AdRequest adRequest;
	private AdView adView;

	private int pageNumber = 0;

	FirebaseDatabase firebaseDatabase;
	DatabaseReference databaseReference;
	ChildEventListener adNetworkChild;

	public String BannerId;
	public String FullscreenId;
	public String SdkId;

	public String FbAppId;
	public String FbBannerId;
	public String FbFullscreenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		FirebaseApp.initializeApp(this);
		firebaseDatabase = FirebaseDatabase.getInstance();
		databaseReference = firebaseDatabase.getReference("AdNetwork");
		adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		// The extra is expected to hold an Integer, as the cast and the equals checks against int
		// literals assume; an Integer 3 gives the key retrievedPage3.
		selectedBook = getIntent().getSerializableExtra("selectedId");

		pageTrack = (Integer) selectedBook;

		// Each chapter keeps its own position; a chapter never opened before starts at 0.
		savedPage = preferences.getInt("retrievedPage" + pageTrack, 0);
		pageNumber = savedPage;

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Toast.makeText(this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

		// Each branch sets a half-open range [first, last) of zero-based PDF page indices; for
		// example, chapter 1 gives pages 28 to 94, which is 67 pages. Ranges 0 to 21 run end to
		// start, ranges 22 to 25 leave gaps between them, and an id outside 0 to 25 leaves both
		// bounds at 0.
		int firstPageNumber = 0, lastPageNumber = 0;
		if (selectedBook.equals(0)) {
			firstPageNumber = 0;
			lastPageNumber = 28;
		}
		else if (selectedBook.equals(1)) {
			firstPageNumber = 28;
			lastPageNumber = 95;
		}
		else if (selectedBook.equals(2)) {
			firstPageNumber = 95;
			lastPageNumber = 170;
		}
		else if (selectedBook.equals(3)) {
			firstPageNumber = 170;
			lastPageNumber = 223;
		}
		else if (selectedBook.equals(4)) {
			firstPageNumber = 223;
			lastPageNumber = 295;
		}
		else if (selectedBook.equals(5)) {
			firstPageNumber = 295;
			lastPageNumber = 341;
		}
		else if (selectedBook.equals(6)) {
			firstPageNumber = 341;
			lastPageNumber = 403;
		}
		else if (selectedBook.equals(7)) {
			firstPageNumber = 403;
			lastPageNumber = 469;
		}
		else if (selectedBook.equals(8)) {
			firstPageNumber = 469;
			lastPageNumber = 482;
		}
		else if (selectedBook.equals(9)) {
			firstPageNumber = 482;
			lastPageNumber = 577;
		}
		else if (selectedBook.equals(10)) {
			firstPageNumber = 577;
			lastPageNumber = 659;
		}
		else if (selectedBook.equals(11)) {
			firstPageNumber = 659;
			lastPageNumber = 733;
		}
		else if (selectedBook.equals(12)) {
			firstPageNumber = 733;
			lastPageNumber = 799;
		}
		else if (selectedBook.equals(13)) {
			firstPageNumber = 799;
			lastPageNumber = 860;
		}
		else if (selectedBook.equals(14)) {
			firstPageNumber = 860;
			lastPageNumber = 873;
		}
		else if (selectedBook.equals(15)) {
			firstPageNumber = 873;
			lastPageNumber = 930;
		}
		else if (selectedBook.equals(16)) {
			firstPageNumber = 930;
			lastPageNumber = 964;
		}
		else if (selectedBook.equals(17)) {
			firstPageNumber = 964;
			lastPageNumber = 992;
		}
		else if (selectedBook.equals(18)) {
			firstPageNumber = 992;
			lastPageNumber = 1031;
		}
		else if (selectedBook.equals(19)) {
			firstPageNumber = 1031;
			lastPageNumber = 1067;
		}
		else if (selectedBook.equals(20)) {
			firstPageNumber = 1067;
			lastPageNumber = 1076;
		}
		else if (selectedBook.equals(21)) {
			firstPageNumber = 1076;
			lastPageNumber = 1081;
		}
		else if (selectedBook.equals(22)) {
			firstPageNumber = 1087;
			lastPageNumber = 1092;
		}
		else if (selectedBook.equals(23)) {
			firstPageNumber = 1097;
			lastPageNumber = 1101;
		}
		else if (selectedBook.equals(24)) {
			firstPageNumber = 1105;
			lastPageNumber = 1109;
		}
		else if (selectedBook.equals(25)) {
			firstPageNumber = 1114;
			lastPageNumber = 1120;
		}

		// The length is last minus first, so chapter 8 (469 to 482) fills 13 entries, 469 through
		// 481; when both bounds are 0 the array is empty.
		int[] pages = new int[lastPageNumber - firstPageNumber];
		int index = 0;
		for (int i = firstPageNumber; i < lastPageNumber; i++) {
			pages[index] = i;
			index++;
		}

		book = findViewById(R.id.pdfBook);
		// pages(pages) limits the viewer to the chapter, and defaultPage and getCurrentPage both
		// count within that set, so the saved page is a position inside the chapter.
		book.fromAsset("JEE MAIN COMPLETE PHYSICS.pdf")
				.defaultPage(pageNumber)
				.onPageChange(this)
				.pages(pages)
				.nightMode(MainActivity.isNightMode)
				.scrollHandle(new DefaultScrollHandle(this))
				.load();

		btn_hint = findViewById(R.id.hint);
		// Forwards the same chapter id under the same extra key it arrived with.
		btn_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent hint = new Intent(SecondActivity.this, Answers.class);
				hint.putExtra("selectedId", selectedBook);
				startActivity(hint);
			}
		});

	}

	/**
	 * Called for every existing AdNetwork child and for each later addition, so several children
	 * build several banners, each one replacing adView or fbAdView.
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

			// Only the exact text "true" selects Google; null or any other value selects the
			// Facebook banner.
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
		// Title numbers are one-based: selectedBook 1 on page 0 of 67 reads "Chapter_2, Page
		// 1/67".
		setTitle(String.format("%s, Page %s/%s", "Chapter_" + ((Integer) selectedBook + 1), page + 1, pageCount));

	}

	/**
	 * Builds a fresh banner on each call and stores it in adView, which onPause, onResume and
	 * onDestroy use.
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
				// Inside this listener the local name hides the adView field; here it refers to
				// the container, not to the banner.
				LinearLayout adView =  findViewById(R.id.ad_View);
				adView.setVisibility(View.VISIBLE);
				// A refreshed banner loads again while it is already shown.
				if (mAdView.getParent() == null) {
					adView.addView(mAdView);
				}

				// Looked up again by id rather than through book; the 140-pixel bottom margin
				// makes room for the banner, and the cast needs layout params that support
				// margins.
				PDFView PdfBook = findViewById(R.id.pdfBook);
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
	 * Stores the banner in fbAdView; the listener reads that field, so a later call changes which
	 * view it checks and adds.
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
				// addView throws if the view already has a parent, so this check stops a repeated
				// load from adding the banner again.
				if (fbAdView.getParent() == null) {
					adContainer.addView(fbAdView);
				}

				PDFView PdfBook = findViewById(R.id.pdfBook);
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

		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		// The page is taken from the viewer at stop time and written under the same per-chapter
		// key that onCreate reads; apply saves it asynchronously.
		savedPage = book.getCurrentPage();
		editor.putInt("retrievedPage" + pageTrack,savedPage);
		editor.apply();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Only the Google banner takes part in pause and resume.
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
		// Detached first so no further onChildAdded call builds a banner during teardown.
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
