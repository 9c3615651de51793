/*
 * Lists the instructions read from PhraseDatabase, numbered from 1, and opens the detail screen
 * for a tapped item with its title and text in the intent. An interstitial ad is loaded in
 * onCreate. If one is ready when an item is tapped, the ad is shown first and the detail screen
 * opens only after the ad is closed, when the next ad is requested. The click path relies on
 * onCreate having created the ad and loaded phrases before the list is set up.
 */
package com.elsatix.phrasebookruen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatix.phrasebookruen.database.PhraseDatabase;
import com.elsatix.phrasebookruen.model.PhraseEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class InstructionListActivity extends AppCompatActivity {

    private ArrayList<PhraseEntry> phrases;
    private InterstitialAd interstitialAd;

    public void setUpListView()
    {
        ListView lv = findViewById(R.id.list_inst);
        InstructionAdapter adapter = new InstructionAdapter();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position,  long id){
                try{
                    // With a loaded ad the detail screen opens from onAdClosed instead of here, so
                    // each tap opens it once.
                    if (interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        String str_title = phrases.get(position).getTitle();
                        String str_description = phrases.get(position).getDescription();
                        int instruction_id = phrases.get(position).getInstructionId();
                        Intent intent = new Intent(InstructionListActivity.this, InstructionDetailActivity.class);
                        intent.putExtra("str_ttl", str_title);
                        intent.putExtra("str_desc", str_description);
                        intent.putExtra("inst_id", instruction_id);
                        startActivity(intent);
                    }

                    // Once the ad is dismissed, load the next one and open the chosen item
                    interstitialAd.setAdListener(new AdListener()
                    {

                        @Override
                        public void onAdClosed()
                        {
                            // The next ad is requested at once so one may be ready for a later
                            // tap; the listener is set again on every tap, so position here is
                            // that of the latest tap.
                            interstitialAd.loadAd(new AdRequest.Builder().build());

                            String str_title = phrases.get(position).getTitle();
                            String str_description = phrases.get(position).getDescription();
                            int instruction_id = phrases.get(position).getInstructionId();
                            Intent intent = new Intent(InstructionListActivity.this, InstructionDetailActivity.class);
                            intent.putExtra("str_ttl", str_title);
                            intent.putExtra("str_desc", str_description);
                            intent.putExtra("inst_id", instruction_id);
                            startActivity(intent);
                        }
                    });

                } catch(Exception ex){
                    // Any exception from the ad calls or the list lookup is only printed, so a
                    // failed tap does nothing instead of ending the app.
                    ex.printStackTrace();
                }
            }

        });
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        // Ads are initialised with the app id before the interstitial is created and asked to
        // load.
        MobileAds.initialize(this, getString(R.string.appAdsID));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("ВАЖНО ЗНАТЬ!");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Ad_Unit));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts here so an ad may be ready by the first tap; until it is, taps open the
        // detail screen directly.
        interstitialAd.loadAd(adRequest);
        // Loaded before setUpListView because the adapter's getCount reads phrases.
        phrases = new PhraseDatabase(this.getApplicationContext()).getInstructions();
        setUpListView();
    }

    /**
     * Reads the activity's phrases directly; getItem and getItemId return fixed values, and the
     * click handler takes entries from phrases by position instead.
     */
    class InstructionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return phrases.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView, and the
            // slide-in animation replays each time a row is bound.
            View view = getLayoutInflater().inflate(R.layout.custom_instruct_layout, null);

            TextView titleText = view.findViewById(R.id.txtInstTitle);

            // Numbers shown start at 1: position 0 gives "1. " followed by the first title.
            int pos = position + 1;
            titleText.setText(pos + ". " + phrases.get(position).getTitle());

            Animation animation = AnimationUtils.loadAnimation(InstructionListActivity.this, R.anim.slide_left);
            view.startAnimation(animation);

            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The action bar's up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
