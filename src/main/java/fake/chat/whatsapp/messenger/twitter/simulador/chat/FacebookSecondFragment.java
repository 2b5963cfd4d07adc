/*
 * Second editing step, for the post text, tagged people, likes, location and an optional post
 * photo. initElements first reads "mostrar_foto", saved by the first step, to show or hide the
 * photo section, then binds the fields. onCreateView restores the photo preview from "photo_post"
 * and the four texts from their keys. It then wires the activity's next button to save the texts
 * and open FacebookThirdFragment, and the previous button to return to a new
 * FacebookFirstFragment. Picking a photo writes foto_post_facebook.jpg, whose path is stored under
 * "photo_post", the key FacebookActivityResult reads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class FacebookSecondFragment extends Fragment {

	/**
	 * Differs from the avatar file name in FacebookFirstFragment, so the avatar and the post photo
	 * never overwrite each other.
	 */
	private static final String TEMP_PHOTO_FILE = "foto_post_facebook.jpg";
	private static final int REQ_CODE_PICK_IMAGE = 1;
	Button change_avatar_button;
	View view;
	private Intent photoPickerIntent;
	ImageView photo_result;
	private Bitmap selectedImage;
	/**
	 * Their texts are saved under "posttext", "tagged", "who_likes" and "location".
	 * FacebookActivityResult splits "tagged" on commas, so names there are comma separated.
	 */
	TextView face_post_text, face_tagged_people, face_who_likes, face_location;
	private boolean mostrar_foto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_facebook_second, container,
				false);
		// Must run before the photo preview and the text fields are used, because it binds them.
		initElements();

		String imagen = getActivity().getSharedPreferences("facebook",
				Context.MODE_PRIVATE).getString("photo_post", "");
		photo_result = (ImageView) view.findViewById(R.id.face_photo_preview);
		// An empty path means no post photo has been chosen yet, so the preview keeps its layout
		// default.
		if (!imagen.equals("")) {
			photo_result.setImageBitmap(BitmapFactory.decodeFile(imagen));
		}


		// seleccionar foto
		change_avatar_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Aborts when external storage is not mounted; otherwise the target file now
				// exists for the picker to write into.
				if (getTempFile() == null) return;
				photoPickerIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				photoPickerIntent.setType("image/*");
				photoPickerIntent.putExtra("crop", "true");
				photoPickerIntent.putExtra("outputX", 200);
				photoPickerIntent.putExtra("outputY", 200);
				photoPickerIntent.putExtra("aspectX", 1);
				photoPickerIntent.putExtra("aspectY", 1);
				photoPickerIntent.putExtra("scale", true);
				photoPickerIntent.putExtra(
						android.provider.MediaStore.EXTRA_OUTPUT, getTempUri());
				photoPickerIntent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(photoPickerIntent, REQ_CODE_PICK_IMAGE);
			}
		});

		// siguiente fragment
		getActivity().findViewById(R.id.next_fragment).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// All four texts go into one commit, so the result screen sees them
						// together.
						SharedPreferences preferencias = getActivity()
								.getSharedPreferences("facebook",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferencias.edit();

						editor.putString("posttext", face_post_text.getText()
								.toString());
						editor.putString("tagged", face_tagged_people.getText()
								.toString());
						editor.putString("who_likes", face_who_likes.getText()
								.toString());
						editor.putString("location", face_location.getText()
								.toString());
						editor.commit();

						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();

						Fragment fragment = new FacebookThirdFragment();

						transaction.replace(R.id.container, fragment);
						transaction.addToBackStack(null);
						transaction.commit();

					}

				});

		// fragment anterior
		getActivity().findViewById(R.id.previous_fragment).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Pushes a new FacebookFirstFragment instead of popping, so the back stack
						// grows each time the user moves between steps.
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();

						Fragment fragment = new FacebookFirstFragment();

						transaction.replace(R.id.container, fragment);
						transaction.addToBackStack(null);
						transaction.commit();

					}

				});

		// Restores the saved texts; with no saved value, each field is set to an empty string.
		SharedPreferences prefe = getActivity().getSharedPreferences(
				"facebook", Context.MODE_PRIVATE);

		face_post_text.setText(prefe.getString("posttext", ""));
		face_tagged_people.setText(prefe.getString("tagged", ""));
		face_who_likes.setText(prefe.getString("who_likes", ""));
		face_location.setText(prefe.getString("location", ""));

		return view;
	}

	public void initElements() {

		String mostrar_foto_facebook = getActivity()
				.getSharedPreferences("facebook", Context.MODE_PRIVATE)
				.getString("mostrar_foto", "");
		// Only the exact value "mostrar" shows the photo section; "no mostrar" or a missing key
		// hides it.
		if (mostrar_foto_facebook.equals("mostrar")) {
			LinearLayout full_photo = (LinearLayout) view
					.findViewById(R.id.ll_mostrar_photo);
			full_photo.setVisibility(View.VISIBLE);
		} else {
			LinearLayout full_photo = (LinearLayout) view
					.findViewById(R.id.ll_mostrar_photo);
			full_photo.setVisibility(View.GONE);
		}

		change_avatar_button = (Button) view.findViewById(R.id.face_select_photo);
		face_post_text = (TextView) view.findViewById(R.id.face_posttext_text);
		face_tagged_people = (TextView) view
				.findViewById(R.id.face_tagged_text);
		face_who_likes = (TextView) view.findViewById(R.id.face_who_likes_text);
		face_location = (TextView) view.findViewById(R.id.face_location_text);

	}

	/**
	 * An inSampleSize of 16 cuts each dimension to one sixteenth, for example 1600x1200 to 100x75.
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
	 * Returns null only when storage is not mounted. An IOException from createNewFile is ignored,
	 * and the File is still returned.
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
			// The bitmap is always read from the fixed temp path, but a null intent still skips
			// this whole branch.
			if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
				getTempFile();
				String filePath = Environment.getExternalStorageDirectory()
						+ "/" + TEMP_PHOTO_FILE;
				System.out.println("path " + filePath);
				selectedImage = BitmapFactory.decodeFile(filePath);

				photo_result = (ImageView) view
						.findViewById(R.id.face_photo_preview);

				photo_result.setImageBitmap(selectedImage);

				SharedPreferences prefs = getActivity().getSharedPreferences(
						"facebook", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// Saved under the same "photo_post" key that onCreateView and
				// FacebookActivityResult read back.
				editor.putString("photo_post", filePath);
				editor.commit();

				// This local variable shadows the field. It targets face_selected_photo in the
				// host activity's hierarchy, the view FacebookActivityResult fills from
				// "photo_post".
				ImageView photo_result = (ImageView) getActivity().findViewById(
						R.id.face_selected_photo);

				photo_result.setImageBitmap(selectedImage);

			}
			break;
		}
	}

}
