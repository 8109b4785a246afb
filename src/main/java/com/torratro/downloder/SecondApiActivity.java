/*
 * Shows the JSON search's results as a simple list and opens a tapped row's magnet link. The
 * adapter wraps the static Helper.searchResultModelsList itself, not a copy, so the list must be
 * filled before this activity is created. The click handler indexes the same list by position.
 * Each row uses the item_result layout, and its name, size and seed fields are filled on every
 * getView.
 */
package com.torratro.downloder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the results of SearchActivity's search from Helper.searchResultModelsList. Tapping a row
 * opens its magnet link.
 */
public class SecondApiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_api);

        ListView lvResult = findViewById(R.id.lvResult);
        // On its own, ArrayAdapter would write each model's toString() into tvName. The getView
        // override below replaces that text with the name and fills the size and seed fields.
        lvResult.setAdapter(new ArrayAdapter<SearchResultModel>(this, R.layout.item_result, R.id.tvName, Helper.searchResultModelsList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates item_result, or reuses convertView when one is passed. It
                // is called first so that the view returned below is the adapter's own recycled
                // row.
                View view = super.getView(position, convertView, parent);
                SearchResultModel model = getItem(position);
                ((TextView) view.findViewById(R.id.tvName)).setText(model.getName());
                ((TextView) view.findViewById(R.id.tvSize)).setText("Size: " + Formatter.formatFileSize(getContext(), model.getLength()));
                ((TextView) view.findViewById(R.id.tvSeeds)).setText("Seeds: " + model.getSeeds());
                return view;
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the static list rather than the adapter. This is correct only while
                // Helper.searchResultModelsList still points at the list the adapter was built
                // with.
                SearchResultModel model = Helper.searchResultModelsList.get(position);
                Helper.openMagnet(SecondApiActivity.this, model.getInfo_hash(), model.getName());
            }
        });
    }
}
