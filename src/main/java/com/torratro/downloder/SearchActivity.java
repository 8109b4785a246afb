/*
 * Lets the user type a torrent search, offering autocomplete suggestions while the text is short,
 * and runs the search against a first JSON API. onCreate wires the views, a Volley request queue
 * and the ads. Each keystroke that leaves three characters or fewer calls updateList, which fills
 * the field's dropdown from the suggest endpoint. search parses the API's items into the static
 * Helper.searchResultModelsList and opens SecondApiActivity. On any request or parse failure it
 * instead opens SearchResultActivity with the query as the "name" extra. The static etSearch and
 * searchActivity let other code read the field and use this activity as a context.
 */
package com.torratro.downloder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.torratro.downloder.jpa.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    public static String content;
    /**
     * Last suggestion URL built by updateList, overwritten on every keystroke that triggers a
     * fetch.
     */
    private String url;
    private ArrayList<String> names;
    private ArrayAdapter<String> adapter;
    InterstitialAd interstitial;
    /**
     * Static so SearchResultActivity can read the query text after this screen has started it.
     */
    public static AutoCompleteTextView etSearch;
    private TextView tvError;
    private TextView text_another;
    Button rateuss;
    /**
     * Set in onCreate to the newest instance. search uses it as the Toast context.
     */
    public static SearchActivity searchActivity;
    private ProgressDialog progressBar;
    public static RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;

    private ImageView image_back;
    /**
     * One Volley queue per activity instance, created in onCreate and stopped in onDestroy. Both
     * updateList and search post to it, so it must exist before either runs.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchm);
        requestQueue = Volley.newRequestQueue(this);

        // Each of these three only does something when Constants.isOnline reports a connection.
        // Otherwise the screen simply has no ads.
        loadFBBanner();
        loadFBBanner1();
        displayInterstitial();

        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Closes this screen and returns to whatever launched it.
                finish();
            }
        });

        searchActivity = this;
        etSearch = findViewById(R.id.etSearch);
        // AutoCompleteTextView applies a threshold of 1 for any value of 0 or less, so the
        // dropdown can appear after a single character.
        etSearch.setThreshold(0);
        names = new ArrayList<String>();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are only fetched for the first few characters
                if (s.toString().length() <= 3) {
                    // A fresh list per keystroke keeps suggestions for earlier prefixes from
                    // piling up. Each response fills the list that was fresh when its request
                    // was sent.
                    names = new ArrayList<String>();
                    updateList(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvError = findViewById(R.id.tvError);
    }

    /**
     * Fetches suggestions for text and installs a new adapter on etSearch when they arrive. The
     * response must be a JSON array whose element at index 1 is itself an array of strings. For
     * example, ["ca", ["cat", "car"]] yields the two suggestions cat and car. Any other shape
     * throws inside onResponse and is silently dropped, which leaves the old dropdown in place.
     */
    public void updateList(String text) {
        final ArrayList<String> names = this.names;
        // UTF-8 is always supported on Java, so the empty fallback is not expected to be used.
        String query = "";
        try {
            query = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // URLEncoder turns spaces into '+', so typing "a b" appends "a+b" to Constants.suggestUrl.
        url = Constants.suggestUrl + query;
        JsonArrayRequest suggestRequest = new JsonArrayRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONArray array = response.getJSONArray(1);
                    for (int i = 0; i < array.length(); i++) {
                        names.add(array.getString(i));
                    }
                    // Wraps the captured list, not this.names. getView is overridden only to force
                    // black text on the built-in one-line row layout.
                    adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, names) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView text = view.findViewById(android.R.id.text1);
                            text.setTextColor(Color.BLACK);
                            return view;
                        }
                    };
                    // Whichever response arrives last sets the dropdown, regardless of which
                    // prefix it was requested for.
                    etSearch.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            // Request failures are ignored, so the dropdown keeps its previous adapter.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(suggestRequest);
    }

    /**
     * Runs the search for the field's text. The declared IOException can only come from
     * URLEncoder.encode, whose UnsupportedEncodingException is a subclass of it.
     */
    public void search(View view) throws IOException {
        final String name = etSearch.getText().toString();

        // TextUtils.isEmpty is true only for null or zero length. Text made only of spaces passes
        // this check and is searched.
        if(TextUtils.isEmpty(name)){
            etSearch.setError("Please Enter Search");
            return;
        }
        if (!CheckNetwork.isInternetAvailable(this)) {
            Toast.makeText(SearchActivity.searchActivity, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog is created for each call. Both callbacks dismiss whichever dialog the field
        // holds when they run.
        progressBar = new ProgressDialog(SearchActivity.this);
        progressBar.setTitle("Wait");
        progressBar.setMessage("Please Wait While Featching Data");
        progressBar.show();
        // Reset before the request so SecondApiActivity does not see results from an earlier
        // search. Items parsed before a failing item in the loop stay in this list when the
        // fallback screen opens.
        Helper.searchResultModelsList = new ArrayList<>();
        String s = URLEncoder.encode(name, "UTF-8");
        // With a null body this constructor issues a GET. Both failure paths pass the raw name,
        // not the encoded s, to SearchResultActivity, which encodes the query itself.
        final JsonObjectRequest searchRequest = new JsonObjectRequest(Constants.searchUrl + s, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                tvError.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = response.getJSONObject("result");
                    JSONArray items = jsonObject.getJSONArray("items");
                    // Every item must have all seven fields. getString and getLong throw on a
                    // missing key, which stops the whole parse and lands in the catch, where the
                    // second engine is tried as on a request error.
                    for (int i = 0; i < items.length(); i++) {
                        SearchResultModel searchResultModel = new SearchResultModel();
                        JSONObject item = (JSONObject) items.get(i);
                        // This local shadows the typed query only inside the loop. The catch block
                        // below sees the typed query again.
                        String name = item.getString("name");
                        String created = item.getString("create_time");
                        String updated = item.getString("update_time");
                        String hash = item.getString("info_hash");
                        // org.json's getLong also accepts a numeric string. Any other value
                        // throws.
                        long length = item.getLong("length");
                        long seeds = item.getLong("seeds");
                        long requests = item.getLong("requests");
                        searchResultModel.setName(name);
                        searchResultModel.setCreate_time(created);
                        searchResultModel.setUpdate_time(updated);
                        searchResultModel.setInfo_hash(hash);
                        searchResultModel.setLength(length);
                        searchResultModel.setSeeds(seeds);
                        searchResultModel.setRequests(requests);
                        Helper.searchResultModelsList.add(searchResultModel);
                    }
                    // An empty items array still takes this path, so SecondApiActivity opens with
                    // an empty list.
                    startSecondApiActivity();
                    progressBar.dismiss();
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                    progressBar.dismiss();
                    Intent resultIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    resultIntent.putExtra("name",name);
                    startActivity(resultIntent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.dismiss();
                Intent resultIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                resultIntent.putExtra("name",name);
                startActivity(resultIntent);
            }
        });
        requestQueue.add(searchRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, so requests still waiting in it are not processed
        // once the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Passes no extras. The results reach the next screen only through
     * Helper.searchResultModelsList, which search fills beforehand.
     */
    private void startSecondApiActivity() {
        Intent intent = new Intent(SearchActivity.this, SecondApiActivity.class);
        startActivity(intent);
    }

    //ADD INTERSTETIAL ADS
    private void displayInterstitial() {
        // Loads a full-screen Facebook interstitial using the placement id in
        // R.string.interstitial. It is shown the moment onAdLoaded fires, over whatever is on
        // screen then. The other callbacks only log.
        if (Constants.isOnline(SearchActivity.this))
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

            // Loading is asynchronous, so nothing appears until onAdLoaded runs.
            interstitialAd.loadAd();
        }

    }

    //FACEBOOK BANNER ADS
    private void loadFBBanner() {
        // A new 50dp-high AdView is added to fb_banner on each call, so the container holds one
        // banner per call.
        if (Constants.isOnline(this))
        {
            AdView adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.fb_banner);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }

    //FACEBOOK BANNER ADS
    private void loadFBBanner1() {
        // Same steps as loadFBBanner with the same placement id, but for the fb_banner1 container.
        if (Constants.isOnline(this))
        {
            AdView adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.fb_banner1);
            adContainer.addView(adView);
            adView.loadAd();
        }
    }
}
