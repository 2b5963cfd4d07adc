/*
 * Runs the first Instagram step, where the user edits a profile name, date, toolbar text and
 * avatar, stored in the "instagram" preferences under the keys name, date, toolbar and imagen.
 * onCreateView binds the fields through initElements, fills them from preferences, and wires the
 * activity's next and previous buttons. The avatar picker writes a cropped image to one fixed file
 * on external storage. onActivityResult shows that image here and in the activity's
 * image_avatar_ins view, then stores its path. Next saves the text and replaces the container with
 * InstagramSecondFragment. Previous finishes the activity.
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

public class InstagramFirstFragment extends Fragment {
	View view;
	ImageView _image;
	/**
	 * Because this name is fixed, each new pick overwrites the previous avatar file. The stored
	 * "imagen" path therefore always points at the latest image.
	 */
	private static final String TEMP_PHOTO_FILE 	= "avatar_instagram.jpg";
	private static final int REQ_CODE_PICK_IMAGE 	= 1;
	private Intent photoPickerIntent;
	Button change_avatar_button;
	EditText name_ins, date_ins, toolbar_ins;
	private Bitmap selectedImage;
	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_instagram_first, container, false);
        
        // Must run before any use of change_avatar_button or the EditText fields below, because it
        // assigns them.
        initElements();
		String imagen = getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE).getString("imagen", "");
		_image = (ImageView) view.findViewById(R.id.imagen_avatar);
		
		// An empty string is the default when no avatar has been saved yet. In that case the
		// layout's own image stays.
		if (!imagen.equals("")) {
			_image.setImageBitmap(BitmapFactory.decodeFile(imagen));
		}
		
		change_avatar_button.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
		        // getTempFile returns null only when external storage is not mounted. In that case
		        // no picker is launched.
		        if (getTempFile() == null) return;
		        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
		SharedPreferences prefe = getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE);
        name_ins.setText(prefe.getString("name", ""));
        date_ins.setText(prefe.getString("date", ""));
        toolbar_ins.setText(prefe.getString("toolbar", ""));
		
        // The text fields are saved only when next is pressed. Previous finishes the activity
        // without saving the edits.
        View btn = getActivity().findViewById(R.id.next_fragment);
        btn.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				 // commit writes synchronously, so InstagramSecondFragment can read the new values
				 // as soon as it is created.
				 SharedPreferences prefe = getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = prefe.edit();
        			editor.putString("name", name_ins.getText().toString());
        			editor.putString("date", date_ins.getText().toString());
        			editor.putString("toolbar", toolbar_ins.getText().toString());
        			
        			editor.commit();
				 
				FragmentTransaction ft = getFragmentManager().beginTransaction();
		        Fragment nuevofrag = new InstagramSecondFragment();
		        ft.replace(R.id.container, nuevofrag);
		        ft.addToBackStack(null);
		        ft.commit();
			        
			}
        });	
        
        View previous_fragment = getActivity().findViewById(R.id.previous_fragment);
        previous_fragment.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				 
				getActivity().finish();
			        
			}
        });	
        
        return view;
    }
    public void initElements() {
    	
    	
	    change_avatar_button = (Button) view.findViewById(R.id.cambiar_avatar);
	    name_ins = (EditText) view.findViewById(R.id.instagram_name_text);
	    date_ins = (EditText) view.findViewById(R.id.instagram_date_text);
	    toolbar_ins = (EditText) view.findViewById(R.id.instagram_toolbar_text);
		
	}
    /**
     * Decodes at one sixteenth of each dimension. For example, 1600x1600 becomes 100x100.
     */
    public static Bitmap getBitmap(String photoPath) {   
		   BitmapFactory.Options options = new BitmapFactory.Options();     
		   options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		   options.inSampleSize = 16; 
		   return BitmapFactory.decodeFile(photoPath, options);
    }
    private Uri getTempUri() { 
        return Uri.fromFile(getTempFile()); 
 
    } 
    

    /**
     * Creates the empty target file in the external storage root for the picker. An IOException is
     * ignored, so a File is returned even if creation failed.
     */
    private File getTempFile() { 
    	 
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
        { 
	        file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE); 
	        try { file.createNewFile(); } 
	        catch (IOException e) { } 
        }
        return file; 
	       
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {  
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
 
        switch(requestCode) { 
        case REQ_CODE_PICK_IMAGE:  
            if(resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {  
            	getTempFile();
            	// This is the same file getTempFile targets, since both join the external storage
            	// root and TEMP_PHOTO_FILE.
            	String path=Environment.getExternalStorageDirectory()+"/"+TEMP_PHOTO_FILE;
            	System.out.println("path "+path);
                selectedImage = BitmapFactory.decodeFile(path);
      			
                ImageView _image = (ImageView) view.findViewById(R.id.imagen_avatar);
                // This view is in the activity layout, not in this fragment, so the result preview
                // updates right away.
                ImageView avatar_result = (ImageView) getActivity().findViewById(R.id.image_avatar_ins);
                avatar_result.setImageBitmap(selectedImage);
                _image.setImageBitmap(selectedImage);
                SharedPreferences prefe = getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE);
        			SharedPreferences.Editor editor = prefe.edit();
        			// Stores the absolute path, which onCreateView later passes straight to
        			// decodeFile.
        			editor.putString("imagen", path);
        			editor.commit();
			        
            }  
            break; 
        }
        
    }

     
}
