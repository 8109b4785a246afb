/*
 * Shows torrent results from a second search source for the query passed in the "name" extra.
 * onCreate shows a progress dialog, loads ads and starts a worker thread that calls Jpa.Search.
 * setUpAdapter and noData are public and post their work to the UI thread, so they can be called
 * from that worker thread. The first setUpAdapter call builds the list and dismisses the dialog,
 * and later calls report inserted rows. When the search throws IOException, or noData is called,
 * the screen opens a web search in the browser, shows an interstitial and finishes.
 */
package com.torratro.downloder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.torratro.downloder.adapters.ResultAdapter;
import com.torratro.downloder.jpa.Constants;
import com.torratro.downloder.jpa.Jpa;
import com.torratro.downloder.jpa.Query;
import com.torratro.downloder.jpa.Torrent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResultActivity extends AppCompatActivity {
    private String title;
    private ProgressDialog dialog;
    ResultAdapter adapter;
    ArrayList<Torrent> torrents;
    /**
     * 0 until the RecyclerView adapter is installed, then 1. It is read and written only inside
     * setUpAdapter's UI-thread runnable.
     */
    private int count = 0;
    /**
     * Newest instance, used as the Toast context in both fallback paths.
     */
    public static SearchResultActivity resultActivity;
    RecyclerView rcResult;
    /**
     * Query text used only for the browser fallback. The search itself uses title.
     */
    String apend;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Google interstitial loaded in onCreate and shown only by the two fallback paths.
     */
    public static InterstitialAd mInterstitialAd;
    TextView tvNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        tvNoData = findViewById(R.id.tvNoData);
        resultActivity = this;

        bindView();

        // Two interstitials are requested. The Facebook one shows itself when loaded, and the
        // Google one waits for a fallback path to call show. Both take their id from
        // R.string.interstitial.
        displayInterstitial();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Stays up until the first setUpAdapter call or a fallback path dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Wait");
        dialog.setMessage("Please Wait While Fetching Data");
        dialog.show();
        // Reads SearchActivity's static field, so SearchActivity's onCreate must have run first or
        // this throws.
        apend = SearchActivity.etSearch.getText().toString();

        title = getIntent().getStringExtra("name");
        // The search runs off the main thread. Only IOException is handled here, and its UI work
        // is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                torrents = new ArrayList<>();
                try {

                    // Form-encoded, e.g. "big cat" becomes "big+cat".
                    Jpa.Search(new Query(URLEncoder.encode(title, "UTF-8")));
                } catch (IOException e)
                {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Uri.encode turns "big cat" into "big%20cat", so the browser query
                            // becomes "torrent"  "Magnet" big%20cat.
                            Uri webpage = Uri.parse("https://www.google.com/search?q=\"torrent\"  \"Magnet\" " + Uri.encode(apend));
                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(intent);

                            mInterstitialAd.show();

                            Toast.makeText(resultActivity, "There is no data found on torrent search engine so you can find magnet button on your browser and after that click that button or else try again", Toast.LENGTH_LONG).show();
                            finish();

                        }
                    });
                    Log.e("Error", "" + e);
                    e.printStackTrace();
                }
            }
        }).start();
        // Repeats the earlier view lookup. It runs right after the thread starts and does not wait
        // for it.
        bindView();
    }

    private void displayInterstitial()
    {
        if (Constants.isOnline(SearchResultActivity.this))
        {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.interstitial));

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("MyLog", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("MyLog", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("MyLog", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("MyLog", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("MyLog", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("MyLog", "Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();
        }

    }

    private void bindView() {
        // Only looks up the RecyclerView. The adapter is attached later by setUpAdapter.
        rcResult = findViewById(R.id.rcResult);
    }

    public void setUpAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call sets up the list. The ResultAdapter is built from the context
                // alone, so its rows come from outside this activity.
                if(count == 0)
                {
                    dialog.dismiss();
                    adapter = new ResultAdapter(SearchResultActivity.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchResultActivity.this, LinearLayoutManager.VERTICAL, false);
                    rcResult.setLayoutManager(linearLayoutManager);
                    rcResult.setAdapter(adapter);
                    count = 1;
                }
                else{
                    // The index is the size of the static ResultAdapter.modelArrayList when this
                    // runnable runs, not when setUpAdapter was called.
                    adapter.notifyItemInserted(ResultAdapter.modelArrayList.size());
                }
            }
        });
    }

    /**
     * Same browser fallback as the IOException path in onCreate, except the interstitial is shown
     * after the toast. It can be called from any thread.
     */
    public void noData()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Uri webpage = Uri.parse("https://www.google.com/search?q=\"torrent\"  \"Magnet\" " + Uri.encode(apend));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                Toast.makeText(resultActivity, "There is no data found on torrent search engine so you can find magnet button on your browser and after that click that button or else try again", Toast.LENGTH_LONG).show();

                mInterstitialAd.show();

                finish();

            }
        });

    }
}
