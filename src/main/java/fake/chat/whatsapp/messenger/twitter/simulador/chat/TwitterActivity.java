/*
 * Hosts a two-step fake tweet editor whose fragments swap in R.id.container, with the ad banner
 * loaded first. TwitterSecondFragment hides the twiteer_pasos steps panel when it shows the
 * finished tweet. A back press in that state brings back the second step and the panel; in any
 * other state back does nothing.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TwitterActivity extends Activity{
	
	/**
	 * Static, so the value is shared by every instance. Only 1 is tested, and either way
	 * TwitterFirstFragment is shown.
	 */
	public static int 	actual_fragment 		= 1; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);
        initElements();
        cambiarFragment();
    }
	
	public void cambiarFragment(){
		FragmentTransaction transaction 		= getFragmentManager().beginTransaction();
        Fragment fragmento 						= new TwitterFirstFragment();
        if(actual_fragment == 1){
        	fragmento							= new TwitterFirstFragment();
        }
        transaction.replace(R.id.container, fragmento);
        transaction.addToBackStack(null);
        transaction.commit();
	}
	
	public void initElements(){
		AdView adView 		= (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	/**
	 * super is never called, so the back key never leaves this activity or pops the fragment back
	 * stack. While the steps panel is visible the press is ignored, and the first step's previous
	 * button is the way out.
	 */
	@Override
	public void onBackPressed() {
		// Con el resultado visible, vuelve al segundo paso en lugar de salir
		if(findViewById(R.id.twiteer_pasos).getVisibility() == View.GONE){
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        Fragment fragmento = new TwitterSecondFragment();
	        transaction.replace(R.id.container, fragmento);
	        transaction.addToBackStack(null);
	        transaction.commit();
			findViewById(R.id.twiteer_pasos).setVisibility(View.VISIBLE);
		}
	}
}
