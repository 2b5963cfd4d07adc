/*
 * Runs the home screen: six buttons open the simulator activities, a share button sends a store
 * link as plain text, and a banner ad loads on start. Each simulator launch raises contAd, which
 * is kept in the "ads" preferences so it carries across restarts. Once the count reaches five and
 * the shared interstitial is loaded, the ad is shown and the target activity opens from its close
 * callback instead of directly. A second interstitial fronts MoreApps in the same way. On each
 * creation, the simulators' stored images and comments are reset.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ObjectSerializer;

import java.io.IOException;

import k.gcm.lib.ServerUtilities;
import k.gcm.lib.apprater.AppRater;

public class MainActivity extends Activity {
    private InterstitialAd interstitial;
    private InterstitialAd interstitialMore;
    private int contAd;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both interstitials start loading here so that one may be ready by the fifth click; they
        // use the same ad unit string.
        createInterMore();
        createInter();
        pref = getSharedPreferences("ads", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Because the counter is restored, the five clicks can span launches: three clicks now and
        // two next time still reach the threshold.
        contAd = pref.getInt("contAd", 0);
        ServerUtilities.registerWithGCM(getApplicationContext());
        AppRater.app_launched(this);
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest otherAdRequest = new AdRequest.Builder().build();
        adView.loadAd(otherAdRequest);
        // Runs on every onCreate, so each creation of this screen forgets the image paths picked
        // earlier in the simulators.
        limpiarSharedPreferences();
        LinearLayout notificacion_button = (LinearLayout)findViewById(R.id.ir_notification);
        LinearLayout translation_button = (LinearLayout)findViewById(R.id.ir_translate);
        LinearLayout twitter_button = (LinearLayout)findViewById(R.id.ir_twitter);
        LinearLayout instagram_button = (LinearLayout)findViewById(R.id.ir_instagram);
        LinearLayout facebook_button = (LinearLayout)findViewById(R.id.ir_facebook);
        LinearLayout whats_button = (LinearLayout)findViewById(R.id.ir_whatsapp);
        ImageView share = (ImageView)findViewById(R.id.share_app);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?"+
                        "id=fake.chat.whatsapp.messenger.twitter.simulador.chat");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        //call activities
        notificacion_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // All six buttons share this rule. With contAd at 4, this click makes it 5; if the
                // ad is loaded, it is shown and the counter drops to 0. Otherwise the activity
                // opens at once and the count keeps rising (6, 7, …) until a click finds the ad
                // loaded.
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    // The listener must be set before show, because the destination opens only
                    // from onAdClosed; it replaces the listener left by any earlier destination.
                    createInterListener(NotificationActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                }
                // Saved on every click, whether or not an ad ran, so the count survives the
                // process ending.
                editor.putInt("contAd", contAd);
                editor.commit();
            }
        });
        translation_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    createInterListener(TranslationActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, TranslationActivity.class));
                }
                editor.putInt("contAd", contAd);
                editor.commit();
            }

        });

        twitter_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    createInterListener(TwitterActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, TwitterActivity.class));
                }
                editor.putInt("contAd", contAd);
                editor.commit();

            }
        });

        instagram_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    createInterListener(InstagramActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, InstagramActivity.class));
                }
                editor.putInt("contAd", contAd);
                editor.commit();
            }
        });

        facebook_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    createInterListener(FacebookActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, FacebookActivity.class));
                }
                editor.putInt("contAd", contAd);
                editor.commit();
            }
        });

        whats_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                contAd++;
                if(interstitial.isLoaded() && contAd >= 5) {
                    createInterListener(WhatsActivity.class);
                    interstitial.show();
                    contAd = 0;
                }else {
                    startActivity(new Intent(MainActivity.this, WhatsActivity.class));
                }
                editor.putInt("contAd", contAd);
                editor.commit();
            }
        });

    }

    /**
     * Writes empty strings over the stored image keys in the notification, twitter, instagram and
     * facebook preference files; readers such as InstagramSecondFragment treat empty as nothing
     * chosen. It also replaces the facebook comments with ObjectSerializer's encoding of null. If
     * serialization throws, comentarios keeps its old value, but the other keys are still cleared.
     */
    public void limpiarSharedPreferences(){
        SharedPreferences prefs = this.getSharedPreferences("facebook", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            String bytes64 = ObjectSerializer.serialize(null);
            editor.putString("comentarios", bytes64);
        }catch (IOException e){
            e.printStackTrace();
        }
        editor.commit();
        editor = getSharedPreferences("notification", MODE_PRIVATE).edit();
        editor.putString("imagen", "");
        editor.commit();
        editor = getSharedPreferences("twitter", MODE_PRIVATE).edit();
        editor.putString("imagen", "");
        editor.commit();
        editor = getSharedPreferences("instagram", MODE_PRIVATE).edit();
        editor.putString("imagen", "");
        editor.commit();
        editor = getSharedPreferences("instagram", MODE_PRIVATE).edit();
        editor.putString("photo", "");
        editor.commit();
        editor = getSharedPreferences("facebook", MODE_PRIVATE).edit();
        editor.putString("imagen","");
        editor.commit();
        editor = getSharedPreferences("facebook", MODE_PRIVATE).edit();
        editor.putString("photo_post", "");
        editor.commit();
    }
    /**
     * Results returned to this activity are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Shows the MoreApps interstitial if it is loaded, and its close handler then opens MoreApps;
     * otherwise MoreApps opens directly. The View argument is not used.
     */
    public void moreApps(View v){
        if(interstitialMore.isLoaded()){
            interstitialMore.show();
        }else {
            startActivity(new Intent(this,MoreApps.class));
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the activity, System.exit(0) ends the whole
        // process.
        super.onBackPressed();
        System.exit(0);
    }

    /**
     * The close handler loads the next ad before opening MoreApps, so a later tap can show one
     * again. The listener is fixed here because this ad always leads to the same screen.
     */
    private void createInterMore() {
        interstitialMore = new InterstitialAd(this);
        interstitialMore.setAdUnitId(getString(R.string.ad_inter));
        interstitialMore.loadAd(new AdRequest.Builder().build());
        interstitialMore.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialMore.loadAd(new AdRequest.Builder().build());
                startActivity(new Intent(MainActivity.this, MoreApps.class));
            }
        });
    }

    /**
     * No listener is attached here; createInterListener sets one naming the destination just
     * before each show.
     */
    private void createInter(){
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_inter));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    private void createInterListener(final Class clase){
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting a fresh ad right after close lets a later fifth click find one
                // loaded.
                interstitial.loadAd(new AdRequest.Builder().build());
                startActivity(new Intent(MainActivity.this, clase));
            }
        });
    }
}
