/*
 * Shows the saved mock translation, read from the "translate" preferences that TranslationActivity
 * writes. initElements must run first so the view fields are bound before onCreate fills them.
 * Each language name is written to two text views, and missing keys show as empty text.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

public class TranslationResultActivity extends Activity{
	
	TextView 			source_language;
	TextView 			destination_language;
	TextView 			source_language_negro;
	TextView 			destination_language_white;
	EditText			st_text;
	EditText			dt_text;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation_result);
        initElements();
        SharedPreferences prefe 		= getSharedPreferences("translate", Context.MODE_PRIVATE);
		source_language.setText(prefe.getString("SL", ""));
		source_language_negro.setText(prefe.getString("SL", ""));
		destination_language.setText(prefe.getString("DL", ""));
		destination_language_white.setText(prefe.getString("DL", ""));
		st_text.setText(prefe.getString("ST", ""));
		dt_text.setText(prefe.getString("DT", ""));
    }
	
	/**
	 * Finishes without calling super, which returns to the form that started this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public void initElements(){
		source_language 					= (TextView) findViewById(R.id.source_language);
		destination_language 				= (TextView) findViewById(R.id.destination_language);
		source_language_negro 				= (TextView) findViewById(R.id.source_language_negro);
		destination_language_white 			= (TextView) findViewById(R.id.destination_language_blanco);
		st_text 		 					= (EditText) findViewById(R.id.source_text);
		dt_text 		 					= (EditText) findViewById(R.id.destination_text);
	}
}
