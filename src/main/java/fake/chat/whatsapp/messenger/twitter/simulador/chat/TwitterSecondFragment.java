/*
 * Second step of the tweet editor, which takes the date and the retweet and favourite counts and
 * fills the rendered tweet preview. initElements binds its own inputs through the inflated view
 * and the preview views through the activity, then applies the bundled bold and light fonts. The
 * activity's next button saves this step, copies every stored value into the preview with
 * initData, and hides the steps panel. TwitterActivity's back handling later shows that panel
 * again. The previous button swaps back to TwitterFirstFragment.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class TwitterSecondFragment extends Fragment{
	
	View view;
	EditText date_twitter;
	EditText retweets_twitter;
	EditText favourites_twitter;
	TextView tweet_name;
	TextView tweet_usuario;
	TextView tweet_tweet;
	TextView tweet_date;
	TextView tweet_retweets;
	TextView tweet_favourites;
	TextView tweet_reply;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated before initElements because the input fields are looked up through view.
		view 											= inflater.inflate(R.layout.fragment_twitter_second, container, false);
		initElements();
        // Takes over the activity button from the first step's listener, since a view keeps only
        // one click listener.
        getActivity().findViewById(R.id.next_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences preferencias 			= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit 			= preferencias.edit();
				edit.putString("date", date_twitter.getText().toString());
				edit.putString("retweets", retweets_twitter.getText().toString());
				edit.putString("favourites", favourites_twitter.getText().toString());
				// Committed before initData, which reads these same keys back.
				edit.commit();
				
				initData();
				// A hidden panel is the condition TwitterActivity.onBackPressed checks to return
				// to this step.
				getActivity().findViewById(R.id.twiteer_pasos).setVisibility(View.GONE);
			}
		});
        
        getActivity().findViewById(R.id.previous_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
		        Fragment fragmento = new TwitterFirstFragment();
		        transaction.replace(R.id.container, fragmento);
		        transaction.addToBackStack(null);
		        transaction.commit();
			}
		});
        
        // Empty defaults leave the fields blank on the first visit.
        SharedPreferences prefe 				= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
        date_twitter.setText(prefe.getString("date", ""));
        retweets_twitter.setText(prefe.getString("retweets", ""));
        favourites_twitter.setText(prefe.getString("favourites", ""));
		
		return view;
	}
	
	public void initElements(){
		date_twitter			 			= (EditText)view.findViewById(R.id.twitter_date_text);
		retweets_twitter			 		= (EditText)view.findViewById(R.id.twitter_retweets_text);
		favourites_twitter			 		= (EditText)view.findViewById(R.id.twitter_favourites_text);
		tweet_name			 				= (TextView)getActivity().findViewById(R.id.twitter_result_name);
		tweet_usuario			 			= (TextView)getActivity().findViewById(R.id.twitter_result_usuario);
		tweet_tweet			 				= (TextView)getActivity().findViewById(R.id.twitter_result_tweet);
		tweet_date			 				= (TextView)getActivity().findViewById(R.id.twitter_result_date);
		tweet_retweets			 			= (TextView)getActivity().findViewById(R.id.twitter_result_retweets);
		tweet_favourites			 		= (TextView)getActivity().findViewById(R.id.twitter_result_favourites);
		tweet_reply			 				= (TextView)getActivity().findViewById(R.id.reply_usuario);
		
		// Both fonts are loaded from assets each time the fragment is created; a missing asset
		// makes createFromAsset throw.
		Typeface font_b 					= Typeface.createFromAsset(getActivity().getAssets(), "twitter_bold.ttf");
		Typeface font_l 					= Typeface.createFromAsset(getActivity().getAssets(), "twitter_light.ttf");
		tweet_date.setTypeface(font_l);
		tweet_retweets.setTypeface(font_b);
		tweet_favourites.setTypeface(font_b);
		tweet_usuario.setTypeface(font_l);
		tweet_tweet.setTypeface(font_l);
		// One local is reused for five static labels that only need the light font.
		TextView label 						= (TextView)getActivity().findViewById(R.id.retweets_label);
		label.setTypeface(font_l);
		label 								= (TextView)getActivity().findViewById(R.id.favourites_label);
		label.setTypeface(font_l);
		label 								= (TextView)getActivity().findViewById(R.id.reply_to);
		label.setTypeface(font_l);
		label 								= (TextView)getActivity().findViewById(R.id.reply_usuario);
		label.setTypeface(font_l);
		label 								= (TextView)getActivity().findViewById(R.id.title_tweet);
		label.setTypeface(font_l);
		tweet_name.setTypeface(font_b);
	}
	
	public void initData(){
		SharedPreferences prefe 	= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
        tweet_name.setText(prefe.getString("name", ""));
        tweet_usuario.setText("@"+prefe.getString("usuario", ""));
        tweet_tweet.setText(prefe.getString("tweet", ""));
        tweet_date.setText(prefe.getString("date", ""));
        tweet_retweets.setText(prefe.getString("retweets", ""));
        tweet_favourites.setText(prefe.getString("favourites", ""));
        tweet_reply.setText(prefe.getString("usuario", ""));
	}
}
