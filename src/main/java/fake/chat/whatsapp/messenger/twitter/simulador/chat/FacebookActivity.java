/*
 * Hosts the step-by-step editor for a simulated Facebook post by swapping fragments into
 * R.id.container. On a fresh launch with no extras it shows FacebookFirstFragment. When the intent
 * carries "vengo" set to "final", which FacebookActivityResult sends on back press, it opens
 * FacebookThirdFragment directly. When extras exist but "vengo" holds any other value, no fragment
 * is added here. Every transaction goes on the back stack, but back presses are intercepted by
 * onBackPressed, and initElements runs after the fragment choice to load the banner ad and reset
 * the comment list.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Comment;

import java.util.ArrayList;

public class FacebookActivity extends Activity {

	/**
	 * Static, so it is shared by every instance in the process; cambiarFragment compares it with
	 * 1, but both outcomes show FacebookFirstFragment.
	 */
	public static int actual_fragment = 1;
	/**
	 * Exposed through getComentarios and setComentarios; initElements replaces it with a new empty
	 * list at the end of every onCreate.
	 */
	private ArrayList<Comment> comentarios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		
	    Bundle bundle = getIntent().getExtras();
	   
	    if (bundle != null) {
	    	if(bundle.getString("vengo").equals("final")){
    	    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
    			Fragment fragment = new FacebookThirdFragment();
    			
    			transaction.replace(R.id.container, fragment);
    			transaction.addToBackStack(null);
    			transaction.commit();
	    	} 	
	    }else{
	    	cambiarFragment();
	    }		
		initElements();
		
		

	}

	public ArrayList<Comment> getComentarios() {
		return comentarios;
	}



	public void setComentarios(ArrayList<Comment> comentarios) {
		this.comentarios = comentarios;
	}
	
    public void cambiarFragment(){
    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
    	Fragment fragment = new FacebookFirstFragment();
		
		    // The fragment created above is already a FacebookFirstFragment, so this check only
		    // swaps it for another new instance.
		    if(actual_fragment == 1){
		    	fragment = new FacebookFirstFragment();
		    }
		
		
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
    }
    
	public void initElements() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);		
		comentarios = new ArrayList<Comment>();
	}

	@Override
	public void onBackPressed() {

		
		View v = findViewById(R.id.facebook_pasos);

	    // The back stack is never popped here and super is not called, so back does nothing while
	    // facebook_pasos is visible. When it is GONE, back reopens the third step and shows the
	    // step view again.
	    if(v.getVisibility() == View.GONE){
	    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
			Fragment fragment = new FacebookThirdFragment();
			transaction.replace(R.id.container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
			findViewById(R.id.facebook_pasos).setVisibility(View.VISIBLE);
	    }
	    
	}
	
}
