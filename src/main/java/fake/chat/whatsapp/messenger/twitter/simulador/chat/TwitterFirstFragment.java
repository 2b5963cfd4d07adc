/*
 * First step of the tweet editor: name, username, tweet text and avatar, all restored from the
 * "twitter" preferences file. The next and previous buttons belong to the activity layout, so
 * every fragment shown re-binds their listeners. Next saves the fields and replaces this fragment
 * with TwitterSecondFragment, while previous finishes the host activity. Picking an avatar writes
 * a 200 by 200 crop into a fixed external file. onActivityResult then decodes that file, shows it
 * both here and in the activity's result preview, and stores its path.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class TwitterFirstFragment extends Fragment{
	
	ImageView _image;
	View view;
	Button change_avatar_button;
	EditText name_twitter;
	EditText usuario_twitter;
	EditText tweet_twitter;
	private Intent photoPickerIntent;
	private static final int REQ_CODE_PICK_IMAGE = 1; 
	private Bitmap selectedImage;
	/**
	 * This name differs from the notification screen's file, so the two pictures do not overwrite
	 * each other.
	 */
	private static final String TEMP_PHOTO_FILE = "avatar_twitter.jpg";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// view must be assigned before initElements, which finds its children through it.
		view 				= inflater.inflate(R.layout.fragment_twitter_first, container, false);
		initElements();
		String imagen		= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE).getString("imagen", "");
		_image 				= (ImageView) view.findViewById(R.id.imagen_avatar);
		// An empty string means no avatar has been saved, so the layout default stays.
		if(!imagen.equals("")){
			_image.setImageBitmap(BitmapFactory.decodeFile(imagen));
		}
		
		change_avatar_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without mounted external storage there is no target file for the crop, so the
				// picker is not opened.
				if (getTempFile() == null) return;
				photoPickerIntent 		= new Intent(Intent.ACTION_PICK,  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				photoPickerIntent.setType("image/*");
				photoPickerIntent.putExtra("crop", "true");
				photoPickerIntent.putExtra("outputX", 200);
				photoPickerIntent.putExtra("outputY", 200);
				photoPickerIntent.putExtra("aspectX", 1);
				photoPickerIntent.putExtra("aspectY", 1);
				photoPickerIntent.putExtra("scale", true);
				photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
				photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

				startActivityForResult(photoPickerIntent, REQ_CODE_PICK_IMAGE);  	
			}
		});
        
		SharedPreferences prefe 	= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
        name_twitter.setText(prefe.getString("name", ""));
        usuario_twitter.setText(prefe.getString("usuario", ""));
        tweet_twitter.setText(prefe.getString("tweet", ""));
        
        // setOnClickListener replaces any listener an earlier fragment put on this activity
        // button.
        getActivity().findViewById(R.id.next_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SharedPreferences preferencias 	= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferencias.edit();
				edit.putString("name", name_twitter.getText().toString());
				edit.putString("usuario", usuario_twitter.getText().toString());
				edit.putString("tweet", tweet_twitter.getText().toString());
				// Saved before the swap so these keys are stored by the time the second step's
				// initData reads them.
				edit.commit();
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
		        Fragment fragmento = new TwitterSecondFragment();
		        transaction.replace(R.id.container, fragmento);
		        transaction.addToBackStack(null);
		        transaction.commit();
			}
		});
        
        getActivity().findViewById(R.id.previous_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		
		return view;
	}
	
	public void initElements(){
		change_avatar_button 			= (Button)view.findViewById(R.id.cambiar_avatar);
		name_twitter			 		= (EditText)view.findViewById(R.id.tweet_name_text);
		usuario_twitter			 		= (EditText)view.findViewById(R.id.tweet_username_text);
		tweet_twitter			 		= (EditText)view.findViewById(R.id.tweet_tweet_text);
	}
	
	public static Bitmap getBitmap(String photoPath) {
		BitmapFactory.Options options 	= new BitmapFactory.Options();
		options.inPreferredConfig 		= Bitmap.Config.ARGB_8888;
		options.inSampleSize 			= 16;
		return BitmapFactory.decodeFile(photoPath,options);
	}
	
	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Returns the external file when storage is mounted and null otherwise. A failed createNewFile
	 * is ignored, so the file may still be missing.
	 */
	private File getTempFile() {
		File imageFile 					= null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imageFile  						= new File(Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE);
			try {
				imageFile.createNewFile();
			} catch (IOException e) {}
		}
		return imageFile;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		switch(requestCode) { 
		case REQ_CODE_PICK_IMAGE:
			//imagen desde la galeria	
			if(resultCode == Activity.RESULT_OK && imageReturnedIntent != null){
				getTempFile();
				// Same location getTempFile uses, where the crop step wrote the image; decodeFile
				// gives null if nothing readable is there.
				String path 					= Environment.getExternalStorageDirectory()+"/"+TEMP_PHOTO_FILE;
				System.out.println("path "+path);
				selectedImage 					= BitmapFactory.decodeFile(path);
				_image 							= (ImageView) view.findViewById(R.id.imagen_avatar);
				_image.setImageBitmap(selectedImage);
				
				// The result preview is in the activity layout, so it is found through
				// getActivity() and updated at once.
				ImageView avatar_result 		= (ImageView) getActivity().findViewById(R.id.result_twitter_imagen);
				avatar_result.setImageBitmap(selectedImage);
				
				SharedPreferences preferencias 	= getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferencias.edit();
				// Storing the path lets onCreateView show this avatar the next time the step
				// opens.
				edit.putString("imagen", path);
				edit.commit();
			}
		break;
		}
    }

}
