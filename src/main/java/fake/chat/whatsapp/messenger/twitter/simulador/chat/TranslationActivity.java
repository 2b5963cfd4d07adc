/*
 * Form for a mock translation made of two language names and two texts. The four values are kept
 * in the "translate" preferences file under the keys SL, DL, ST and DT. initElements loads the
 * saved values into the fields. The next button writes all four back and then opens
 * TranslationResultActivity, which reads the same keys, so the save has to happen before that
 * start. The back button finishes without saving.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TranslationActivity extends Activity{
	
	LinearLayout 						go_next;
	LinearLayout 						go_back;
	EditText							sl_text;
	EditText							dl_text;
	EditText							st_text;
	EditText							dt_text;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        initElements();
    }
	
	public void initElements(){
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
		go_back 		 			= (LinearLayout) findViewById(R.id.go_back);
		go_next 		 			= (LinearLayout) findViewById(R.id.go_next);
		sl_text 		 			= (EditText) findViewById(R.id.source_language_text);
		dl_text 		 			= (EditText) findViewById(R.id.destination_language_text);
		st_text 		 			= (EditText) findViewById(R.id.source_text_text);
		dt_text 		 			= (EditText) findViewById(R.id.destination_text_text);
		
		// Empty strings are the defaults, so the first launch shows blank fields.
		SharedPreferences prefe 	= getSharedPreferences("translate", Context.MODE_PRIVATE);
		sl_text.setText(prefe.getString("SL", ""));
		dl_text.setText(prefe.getString("DL", ""));
		st_text.setText(prefe.getString("ST", ""));
		dt_text.setText(prefe.getString("DT", ""));
		
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		go_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences preferencias 	= getSharedPreferences("translate", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit 	= preferencias.edit();
				edit.putString("SL", sl_text.getText().toString());
				edit.putString("DL", dl_text.getText().toString());
				edit.putString("ST", st_text.getText().toString());
				edit.putString("DT", dt_text.getText().toString());
				// commit completes before the result activity is started, so that screen reads
				// these values and not stale ones.
				edit.commit();
				
				Intent intent 					= new Intent(TranslationActivity.this, TranslationResultActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Only forwards to the superclass; no request code is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }
}
