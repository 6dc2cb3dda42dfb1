/*
 * Shows one section of a PDF bundled with the app, limited to a fixed range of its pages chosen by
 * an integer section id passed in the intent. The last page viewed in each section is stored in
 * the activity's private preferences and reopened next time. A Firebase listener on the
 * "AdNetwork" node reads ad settings for each child and then builds either a Google or a Facebook
 * banner. When a banner loads, the PDF view gets a bottom margin, and onPause, onResume and
 * onDestroy pause, resume or free whichever banner exists.
 */
package com.qualetia.completephysics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

public class Answers
        extends AppCompatActivity
        implements OnPageChangeListener {

    private final String TAG = MainActivity.class.getSimpleName();
    PDFView hint;
    /**
     * Section id taken from the intent and used as the suffix of the preferences key, so each
     * section keeps its own last page; section 3, for example, is stored under "retrievedPage3".
     */
    Integer pageTrack = 0;
    /**
     * savedPage holds the value read in onCreate and the one written in onStop, while pageNumber
     * opens the document at that page and then follows every page change.
     */
    private int savedPage;
    private int pageNumber = 0;

    Serializable selectedBook;
    /**
     * These ad settings are filled in by AdNetworkChild from a database child and stay null until
     * the first child arrives, so the banner builders are only called from that listener, after
     * the fields are set.
     */
    public String SdkId;
    public String BannerId;
    public String FullscreenId;
    public String FbAppId;
    public String FbBannerId;
    public String FbFullscreenId;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ChildEventListener adNetworkChild;
    private AdView adView;
    AdRequest adRequest;
    private com.facebook.ads.AdView fbAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hint);

        FirebaseApp.initializeApp(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("AdNetwork");
        // The listener is called once for each child already under "AdNetwork" and again for each
        // child added later, until onDestroy removes it. Each call sets up a banner.
        adNetworkChild = databaseReference.addChildEventListener(new AdNetworkChild());

        SharedPreferences SP = getPreferences(MODE_PRIVATE);

        // The intent must carry "selectedId" as an Integer, because the cast and the equals chain
        // below depend on it.
        selectedBook = getIntent().getSerializableExtra("selectedId");
        pageTrack = (Integer) selectedBook;
        savedPage = SP.getInt("retrievedPage" + pageTrack, 0);
        pageNumber = savedPage;
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toast.makeText(Answers.this, "To Scroll use Page Number Button", Toast.LENGTH_LONG).show();

        int bookLengthStart = 0;
        int bookLengthEnd = 0;

        // Each section id maps to a half-open page range of the PDF. For id 8 the range is 474 to
        // 478, which gives four pages, 474 to 477. An id outside 0 to 25 leaves both bounds at 0.
        if (selectedBook.equals(0)) {
            bookLengthStart = 14;
            bookLengthEnd = 22;
        } else if (selectedBook.equals(1)) {
            bookLengthStart = 63;
            bookLengthEnd = 84;
        } else if (selectedBook.equals(2)) {
            bookLengthStart = 133;
            bookLengthEnd = 157;
        } else if (selectedBook.equals(3)) {
            bookLengthStart = 193;
            bookLengthEnd = 207;
        } else if (selectedBook.equals(4)) {
            bookLengthStart = 257;
            bookLengthEnd = 276;
        } else if (selectedBook.equals(5)) {
            bookLengthStart = 316;
            bookLengthEnd = 331;
        } else if (selectedBook.equals(6)) {
            bookLengthStart = 368;
            bookLengthEnd = 388;
        } else if (selectedBook.equals(7)) {
            bookLengthStart = 428;
            bookLengthEnd = 447;
        } else if (selectedBook.equals(8)) {
            bookLengthStart = 474;
            bookLengthEnd = 478;
        } else if (selectedBook.equals(9)) {
            bookLengthStart = 525;
            bookLengthEnd = 552;
        } else if (selectedBook.equals(10)) {
            bookLengthStart = 614;
            bookLengthEnd = 635;
        } else if (selectedBook.equals(11)) {
            bookLengthStart = 695;
            bookLengthEnd = 716;
        } else if (selectedBook.equals(12)) {
            bookLengthStart = 764;
            bookLengthEnd = 782;
        } else if (selectedBook.equals(13)) {
            bookLengthStart = 832;
            bookLengthEnd = 847;
        } else if (selectedBook.equals(14)) {
            bookLengthStart = 867;
            bookLengthEnd = 870;
        } else if (selectedBook.equals(15)) {
            bookLengthStart = 901;
            bookLengthEnd = 919;
        } else if (selectedBook.equals(16)) {
            bookLengthStart = 944;
            bookLengthEnd = 955;
        } else if (selectedBook.equals(17)) {
            bookLengthStart = 977;
            bookLengthEnd = 986;
        } else if (selectedBook.equals(18)) {
            bookLengthStart = 1008;
            bookLengthEnd = 1019;
        } else if (selectedBook.equals(19)) {
            bookLengthStart = 1050;
            bookLengthEnd = 1056;
        } else if (selectedBook.equals(20)) {
            bookLengthStart = 1071;
            bookLengthEnd = 1073;
        } else if (selectedBook.equals(21)) {
            bookLengthStart = 1080;
            bookLengthEnd = 1087;
        } else if (selectedBook.equals(22)) {
            bookLengthStart = 1091;
            bookLengthEnd = 1097;
        } else if (selectedBook.equals(23)) {
            bookLengthStart = 1100;
            bookLengthEnd = 1105;
        } else if (selectedBook.equals(24)) {
            bookLengthStart = 1108;
            bookLengthEnd = 1114;
        } else if (selectedBook.equals(25)) {
            bookLengthStart = 1119;
            bookLengthEnd = 1126;
        }

        // The length is end minus start. With an unmatched id this is 0, so the array is empty.
        int[] BookPages = new int[(bookLengthEnd - bookLengthStart)];

        int start = 0;
        // The end bound is exclusive, so each slot holds one page index in ascending order,
        // starting from index 0.
        for (int i = bookLengthStart; i < bookLengthEnd; i++) {
            BookPages[start] = i;
            start++;
        }


        hint = findViewById(R.id.pdfHint);
        // The asset name must match the file bundled in the app's assets. nightMode is read from
        // MainActivity's static flag only when the view loads.
        hint.fromAsset("JEE MAIN COMPLETE PHYSICS.pdf")
                .defaultPage(pageNumber)
                .onPageChange(this)
                .pages(BookPages)
                .nightMode(MainActivity.isNightMode)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page is zero-based, hence the +1 in the title. Section id 8 on its first page of
        // four shows "Section-9 Ans, Page 1/4".
        pageNumber = page;
        Integer bookNumber = (Integer) selectedBook + 1;
        setTitle(String.format("%s, Page %s/%s", "Section-" + bookNumber + " Ans", page + 1, pageCount));
    }

    private void prepareGBanner() {

        // The SDK is initialized again each time a Google banner is prepared, which happens once
        // per database child added.
        MobileAds.initialize(this, SdkId);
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

                // The container is only made visible after a successful load, so a failed load
                // leaves it as the layout declares it.
                findViewById(R.id.ad_View).setVisibility(View.VISIBLE);
                // A refreshed banner loads again while it is already shown.
                if (mAdView.getParent() == null) {
                    ((LinearLayout) findViewById(R.id.ad_View)).addView(mAdView);
                }

                PDFView pdfview = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)pdfview.getLayoutParams();
                // setMargins takes raw pixels, not dp, so the 140-pixel gap under the PDF looks
                // different in size at different screen densities.
                marginLayoutParams.setMargins(0,0,0,140);
                pdfview.requestLayout();

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    //Facebook Ads
    private void prepareFbBanner() {

        // The Facebook banner goes into its own container, separate from the Google banner's
        // ad_View.
        final LinearLayout adContainer = findViewById(R.id.fb_banner);
        // Create an ad view object

        fbAdView = new com.facebook.ads.AdView(this, FbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The same guard as in the Google listener keeps a reload from adding a view that
                // already has a parent.
                if (fbAdView.getParent() == null) {
                    adContainer.addView(fbAdView);
                }

                PDFView pdfview = findViewById(R.id.pdfHint);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)pdfview.getLayoutParams();
                marginLayoutParams.setMargins(0,0,0,140);
                pdfview.requestLayout();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is attached, so onAdLoaded cannot be missed.
        fbAdView.loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop catches leaving the screen as well as closing it. apply writes in the
        // background, so a quick reopen still reads the value from the in-memory preferences.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        savedPage = hint.getCurrentPage();
        editor.putInt("retrievedPage" + pageTrack, savedPage);
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation closes this activity, and the item is still passed to super.
        if (item.getItemId() == (android.R.id.home)) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // adView stays null unless the Google path ran, so on the Facebook path, or before any
        // database child arrives, these calls are skipped.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The listener is removed first so that a late database event cannot build a new banner
        // for an activity that is being destroyed.
        databaseReference.removeEventListener(adNetworkChild);
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    private class AdNetworkChild implements ChildEventListener {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {

            // The child's fields are mapped onto Model, and its getters supply the ids for both
            // networks.
            Model gDataObj = dataSnapshot.getValue(Model.class);
            SdkId = gDataObj.getGsdkID();
            BannerId = gDataObj.getGbannerID();
            FullscreenId = gDataObj.getGfsID();
            FbBannerId = gDataObj.getFbbannerID();
            FbFullscreenId = gDataObj.getFbfsID();
            String isGAds = gDataObj.getIsGAds();
            // Only the exact string "true" selects Google. A null value or any other string, such
            // as "TRUE" or "false", selects Facebook.
            if (isGAds != null && isGAds.equals("true")) {
                prepareGBanner();
            } else {
                prepareFbBanner();
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
