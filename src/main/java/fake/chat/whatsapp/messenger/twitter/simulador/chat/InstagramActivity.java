/*
 * Hosts the Instagram simulator. It loads a banner ad, then shows InstagramFirstFragment in the
 * container. When the instagram_pasos view is hidden, a back press swaps in
 * InstagramSecondFragment and shows that view again. Otherwise a back press does nothing, and the
 * activity is not closed.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class InstagramActivity extends Activity 
{
	public static int actual_fragment = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instagram);
		 
		initElements();

		 cambiarFragment();
	}
	
	public void cambiarFragment() {
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The fragment starts as InstagramFirstFragment whatever actual_fragment holds. The check
		// below only assigns the same type again.
		Fragment nuevo_fragment = new InstagramFirstFragment();
		if (actual_fragment==1) {
			nuevo_fragment = new InstagramFirstFragment();
		} 
		
        ft.replace(R.id.container, nuevo_fragment);
        ft.addToBackStack(null);
        ft.commit();
	}

	public void initElements() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
        
	}
	@Override
	public void onBackPressed() 
	{ 
		 if (findViewById(R.id.instagram_pasos).getVisibility() == View.GONE) 
		 {
			 FragmentTransaction ft = getFragmentManager().beginTransaction();
			 Fragment nuevofrag = new InstagramSecondFragment();
			 ft.replace(R.id.container, nuevofrag);
			 ft.addToBackStack(null);
			 ft.commit();
			 findViewById(R.id.instagram_pasos).setVisibility(View.VISIBLE);
		 } 
	}

	
}
