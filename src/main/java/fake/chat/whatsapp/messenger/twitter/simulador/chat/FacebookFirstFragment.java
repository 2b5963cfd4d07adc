/*
 * First editing step, for the author name, date and avatar and for the choice between a status and
 * a photo post. onCreateView inflates the layout, binds views, and restores saved values from the
 * "facebook" preferences. It then sets listeners on the next_fragment and previous_fragment
 * buttons in the host activity's layout, which each editing fragment reassigns when it is created.
 * The avatar picker writes a cropped JPEG to a fixed file on external storage. onActivityResult
 * decodes that file, shows it and stores its path under "imagen".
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.io.File;
import java.io.IOException;

public class FacebookFirstFragment extends Fragment {

	/**
	 * A fixed name in the external storage root, so each new avatar pick overwrites the previous
	 * file.
	 */
	private static final String TEMP_PHOTO_FILE = "avatar_facebook.jpg";
	/**
	 * Matched against requestCode in onActivityResult to recognise the picker's answer.
	 */
	private static final int REQ_CODE_PICK_IMAGE = 1;
	Button change_avatar_button;
	EditText name_ins;
	EditText date_ins;
	View view;
	private Intent photoPickerIntent;

	RadioButton status;
	/**
	 * Only this button is read: when it is checked, "mostrar_foto" becomes "mostrar" and the later
	 * photo sections are shown.
	 */
	RadioButton post;

	private Bitmap selectedImage;
	ImageView _image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initElements and onActivityResult look up child views through
		// it.
		view = inflater.inflate(R.layout.fragment_facebook_first, container,
				false);
		// Must run before the setText calls below, which use the fields it binds.
		initElements();

		status = (RadioButton) view.findViewById(R.id.rb_status);
		post = (RadioButton) view.findViewById(R.id.rb_photo);

		// recuperar datos desde sharedpreferences
		String imagen = getActivity().getSharedPreferences("facebook",Context.MODE_PRIVATE).getString("imagen", "");
		_image = (ImageView) view.findViewById(R.id.imagen_avatar);
		if (!imagen.equals("")) {
			_image.setImageBitmap(BitmapFactory.decodeFile(imagen));
		}
		
		SharedPreferences prefe = getActivity().getSharedPreferences("facebook", Context.MODE_PRIVATE);
		name_ins.setText(prefe.getString("name", ""));
		date_ins.setText(prefe.getString("date", ""));

		change_avatar_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// getTempFile returns null when external storage is not mounted, so the pick is
				// skipped. Otherwise it also creates the empty target file.
				if (getTempFile() == null) return;
				photoPickerIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				// These extras ask for a square crop scaled to 200 by 200, saved as JPEG to the
				// temp file's Uri rather than returned inside the intent.
				photoPickerIntent.putExtra("crop", "true");
				photoPickerIntent.putExtra("outputX", 200);
				photoPickerIntent.putExtra("outputY", 200);
				photoPickerIntent.putExtra("aspectX", 1);
				photoPickerIntent.putExtra("aspectY", 1);
				photoPickerIntent.putExtra("scale", true);
				photoPickerIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, getTempUri());
				photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(photoPickerIntent,REQ_CODE_PICK_IMAGE);
			}
		});

	
		// This button belongs to the activity layout, so this listener stays only until another
		// fragment sets its own.
		getActivity().findViewById(R.id.next_fragment).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences preferencias = getActivity().getSharedPreferences("facebook",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferencias.edit();
						editor.putString("name", name_ins.getText().toString());
						editor.putString("date", date_ins.getText().toString());
						// Name and date are committed first; "mostrar_foto" follows in a separate
						// commit from the same editor.
						editor.commit();

						
					    boolean mostrar_foto = post.isChecked();
					    
					    if(mostrar_foto == false){
					    	//SETEAR QUE NO SE MUESTRE LA FOTO
							editor.putString("mostrar_foto", "no mostrar");
							editor.commit();
					    }else{
					    	//SETEAR QUE SI SE MUESTRE LA FOTO
							editor.putString("mostrar_foto", "mostrar");
							editor.commit();
					    }
						
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						Fragment fragment;

						fragment = new FacebookSecondFragment();

						transaction.replace(R.id.container, fragment);
						transaction.addToBackStack(null);
						transaction.commit();
					}

				});

		getActivity().findViewById(R.id.previous_fragment).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// "Previous" on the first step leaves the editor entirely by finishing the
						// host activity.
						getActivity().finish();
					}

				});

		return view;
	}

	public void initElements() {
		change_avatar_button = (Button) view.findViewById(R.id.cambiar_avatar);
		name_ins = (EditText) view.findViewById(R.id.face_name_text);
		date_ins = (EditText) view.findViewById(R.id.face_date_text);
	}

	/**
	 * An inSampleSize of 16 divides each dimension by 16, so a 3200x2400 photo decodes at 200x150.
	 */
	public static Bitmap getBitmap(String photoPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = 16; /*
									 * it is the factor you need based on the
									 * "dpi"
									 */
		return BitmapFactory.decodeFile(photoPath, options);
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * createNewFile does nothing if the file exists, and its IOException is ignored. Whenever
	 * storage is mounted the File object is returned, even if creation failed.
	 */
	private File getTempFile() {
		String state = Environment.getExternalStorageState();
		File file = null;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE);
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return file;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case REQ_CODE_PICK_IMAGE:
			// A non-null intent is required even though the image is read from the temp file, not
			// from the intent.
			if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
				// Recreates the file if it has gone; the return value is not used.
				getTempFile();
				String filePath = Environment.getExternalStorageDirectory()
						+ "/" + TEMP_PHOTO_FILE;
				System.out.println("path " + filePath);
				selectedImage = BitmapFactory.decodeFile(filePath);

				_image = (ImageView) view.findViewById(R.id.imagen_avatar);
				// The post's avatar view is looked up in the host activity's hierarchy, not in
				// this fragment's view.
				ImageView avatar_result = (ImageView) getActivity().findViewById(R.id.face_image_avatar_post);
				
				avatar_result.setImageBitmap(selectedImage);
				_image.setImageBitmap(selectedImage);
				
				SharedPreferences preferencias = getActivity().getSharedPreferences("facebook",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferencias.edit();
				// onCreateView reloads the avatar from this path the next time the fragment is
				// created.
				editor.putString("imagen", filePath);
				editor.commit();

			}
			break;
		}
	}

}
