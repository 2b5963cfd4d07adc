/*
 * Lets the user build and post a local notification with a chosen title, text and large icon.
 * onCreate restores the last picked picture from the "notification" preferences file and wires
 * three buttons: back to MainActivity, pick and crop an image, and post. The pick button asks the
 * gallery to write a 200 by 200 square crop into a fixed file on external storage.
 * onActivityResult then reads that file into selectedImage, shows it and stores its path. Posting
 * reads selectedImage, so the large icon comes only from a pick made in the current activity
 * instance, not from the restored preference.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.RoundedImageView;

import java.io.File;
import java.io.IOException;

public class NotificationActivity extends Activity{
	
	ImageView _image;
	private Intent photoPickerIntent;
	/**
	 * Request code sent with the gallery intent and matched in onActivityResult to recognise that
	 * result.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 1; 
	private Bitmap selectedImage;
	/**
	 * Fixed name under the external storage root, so every pick overwrites the same file; its full
	 * path is what gets saved in preferences.
	 */
	private static final String TEMP_PHOTO_FILE = "imagen_notificacion.jpg";
	private static RoundedImageView mInputImageLarge;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
    	
        AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
        
        ImageView go_back 		                 				= (ImageView) findViewById(R.id.go_back_button);
        // An empty string means no picture has been saved yet, so the avatar keeps its layout
        // default.
        String imagen												= getSharedPreferences("notification", Context.MODE_PRIVATE).getString("imagen", "");
		_image 													= (ImageView) findViewById(R.id.imagen_avatar);
		if(!imagen.equals("")){
			_image.setImageBitmap(BitmapFactory.decodeFile(imagen));
		}
		Button select_image 	= (Button) findViewById(R.id.select_image_button);
		Button send_notification = (Button) findViewById(R.id.make_notification_button);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts MainActivity on top of this one without finishing it.
				Intent intent 			= new Intent(NotificationActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
		
		select_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without mounted external storage there is no file for the crop to be written to,
				// so the picker is not opened.
				if (getTempFile() == null) return;
				photoPickerIntent 		= new Intent(Intent.ACTION_PICK,  android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				photoPickerIntent.setType("image/*");
				// These extras request a 1:1 crop scaled to 200 by 200 pixels, saved as JPEG into
				// the temp file rather than returned inside the result intent.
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
		
		send_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText notification_title     = (EditText)findViewById(R.id.notificacion_title_title);
				EditText notification_text     	= (EditText)findViewById(R.id.notification_text_text);
				
				//Intent vacio: pulsar la notificacion no abre nada
				Intent notIntent = new Intent();
				// Request code 1 with FLAG_UPDATE_CURRENT makes every post reuse the same
				// PendingIntent and update its empty intent.
				PendingIntent contIntent = PendingIntent.getActivity(getApplicationContext(), 1, notIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				// selectedImage stays null until a pick succeeds in this activity instance, even
				// when a saved picture is already shown.
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationActivity.this)
				.setSmallIcon(R.mipmap.default_avatar)
				.setLargeIcon(selectedImage)
				.setContentTitle(notification_title.getText().toString())
				.setContentText(notification_text.getText().toString())
				.setContentIntent(contIntent);
				mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				// The notification id is fixed at 1, so each new post replaces the previous
				// notification instead of adding another.
				NotificationManager notificationManager = 
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				//Se construye la notificacion y se lanza usando el notification manager
				notificationManager.notify(1, mBuilder.build());
				
			}
		});
    }
	
	/**
	 * Decodes at one sixteenth of the width and height, which is 1/256 of the pixels, in
	 * ARGB_8888. It returns null when the file cannot be decoded.
	 */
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
	 * Returns the file under the external storage root when storage is mounted and null otherwise.
	 * createNewFile only makes an empty file if none exists, and its IOException is swallowed, so
	 * the returned File may not exist on disk.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		switch(requestCode) { 
		case REQ_CODE_PICK_IMAGE:
			if(resultCode == RESULT_OK){  
				//imagen desde la galeria
				if(imageReturnedIntent != null){
					getTempFile();
					// The path is built to match getTempFile's location, where the crop was
					// written. decodeFile yields null if nothing readable is there.
					String path 					= Environment.getExternalStorageDirectory()+"/"+TEMP_PHOTO_FILE;
					System.out.println("path "+path);
					selectedImage 					= BitmapFactory.decodeFile(path);
					_image 							= (ImageView) findViewById(R.id.imagen_avatar);
					_image.setImageBitmap(selectedImage);
					
					// Saving the path lets onCreate show this picture again on the next launch.
					SharedPreferences prefs = getSharedPreferences("notification", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("imagen", path);
					edit.commit();
				}
			}
		break;
		}
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
