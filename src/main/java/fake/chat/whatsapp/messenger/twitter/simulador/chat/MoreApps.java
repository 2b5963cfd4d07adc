/*
 * Shows a list of apps fetched by Utils.requestMoreApps in a ListView, plus a banner ad added to
 * layout_admob in code. The listener builds the adapter from the first list that arrives,
 * whichever callback delivers it, and after that only updates it. A null adapter therefore means
 * nothing has arrived yet. The ImageLoader singleton is initialised before the request is made.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import k.gcm.lib.Utils;
import k.gcm.lib.adapter.MoreAppsAdapter;
import k.gcm.lib.model.MoreAppsModel;

public class MoreApps extends ActionBarActivity {
    MoreAppsAdapter adapter;
    private ListView lvMoreApps;
    private AdView adView;
    private ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("More Apps");
        setSupportActionBar(toolbar);
        createAds();
        lvMoreApps = (ListView)findViewById(R.id.lv_apps);
        pb = (ProgressBar)findViewById(R.id.toolbar_progress_bar);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).build();
        ImageLoader.getInstance().init(config);
        adapter = null;
        Utils.requestMoreApps(MoreApps.this, new Utils.MoreAppsListener() {
            @Override
            public void onMoreApps(boolean loadedFromCache, final ArrayList<MoreAppsModel> listModel) {
                // loadedFromCache is not consulted: cached and fresh lists take the same
                // create-or-update path, and both branches hide the spinner.
                if(adapter == null) {
                    //get default adapter from utils
                    adapter = Utils.getDefaultAdapter(MoreApps.this, listModel, R.mipmap.ic_launcher);

                    //attach adapter to listview
                    lvMoreApps.setAdapter(adapter);
                    pb.setVisibility(View.INVISIBLE);
                } else {
                    adapter.updateList(listModel);
                    pb.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onRefresh(final ArrayList<MoreAppsModel> listModel) {
                // Unlike onMoreApps, both branches post their UI work through runOnUiThread. Later
                // refreshes only swap the list and leave the spinner as it is.
                if(adapter == null) {
                    // The first list is also set on the UI thread, and it hides the spinner.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = Utils.getDefaultAdapter(MoreApps.this, listModel, R.mipmap.ic_launcher);
                            lvMoreApps.setAdapter(adapter);
                            pb.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateList(listModel);
                        }
                    });
                }
            }

            @Override
            public void onError() {
                // Hides the spinner and shows a short toast; any list already shown stays in
                // place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(),"Error, check ur internet conection.",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    private void createAds(){
        // The banner is built in code with SMART_BANNER, which sizes it to the screen width, added
        // to layout_admob and then asked to load.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.ad_banner));
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_admob);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
