/*
 * Lets the user edit a post's description and like count and pick a square photo, and saves them
 * in the "instagram" preferences file that the hosting activity's preview reads. onCreateView
 * inflates the form, binds widgets from both this fragment and the activity, and restores the
 * saved text and photo. It also sets handlers on the activity's next and previous buttons. Next
 * saves the fields, copies every stored value into the preview TextViews and hides
 * instagram_pasos, while previous swaps in InstagramFirstFragment. A picked photo comes back
 * through onActivityResult from a fixed temp file, and its path is stored under "photo".
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class InstagramSecondFragment extends Fragment{
    private static final String TEMP_PHOTO_FILE = "photo_instagram.jpg";
    private static final int REQ_CODE_PICK_IMAGE = 1;
    EditText description_ins;
    EditText like_ins;
    Button change_photo_button;
    View view;
    private Bitmap selectedImage;
    private Intent photoPickerIntent;
    ImageView photo_result;
    TextView ins_name,ins_date,ins_toolbar,ins_description,ins_like,ins_name_debajo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // initElements reads from the view field, so the layout must be inflated into it first;
        // its activity-level lookups also need the fragment to be attached.
        view = inflater.inflate(R.layout.fragment_instagram_second, container, false);
        initElements();
        // An empty string means no photo was picked. MainActivity clears this key on every
        // onCreate, so the image is only restored until that screen is created again.
        String imagen = this.getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE).getString("photo","");
        photo_result = (ImageView)view.findViewById(R.id.imagen_photo);
        if (!imagen.equals("")) {
            photo_result.setImageBitmap(BitmapFactory.decodeFile(imagen));
        }
        change_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTempFile returns null when external storage is not mounted, and then the
                // click does nothing, since the picker would have nowhere to write the crop.
                if (getTempFile() == null) return;
                photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                // For a picker that honours these extras, they request a 1:1 crop scaled to 400 by
                // 400 pixels and written as JPEG to the temp file's Uri.
                photoPickerIntent.putExtra("crop", "true");
                photoPickerIntent.putExtra("outputX", 400);
                photoPickerIntent.putExtra("outputY", 400);
                photoPickerIntent.putExtra("aspectX", 1);
                photoPickerIntent.putExtra("aspectY", 1);
                photoPickerIntent.putExtra("scale", true);
                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
                photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(photoPickerIntent, REQ_CODE_PICK_IMAGE);
            }
        });
        // next_fragment is in the activity layout, so each time this view is created, this
        // listener replaces any handler set earlier on that shared button.
        this.getActivity().findViewById(R.id.next_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                //save data to preferences
                SharedPreferences preferencias=getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=preferencias.edit();
                editor.putString("description",description_ins.getText().toString());
                editor.putString("like", like_ins.getText().toString());
                // commit writes synchronously before initData reads the same file back, so the
                // preview shows the text just typed.
                editor.commit();
                initData();
                getActivity().findViewById(R.id.instagram_pasos).setVisibility(View.GONE);

            }

        });


        this.getActivity().findViewById(R.id.previous_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragment = new InstagramFirstFragment();
                // replace removes this fragment from R.id.container, and addToBackStack(null) lets
                // Back undo the swap and return to this step.
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        });
        SharedPreferences prefe = this.getActivity().getSharedPreferences("instagram", Context.MODE_PRIVATE);
        description_ins.setText(prefe.getString("description",""));
        like_ins.setText(prefe.getString("like", ""));

        return view;
    }

    /**
     * Binds the form widgets from this fragment's view and the preview TextViews from the
     * activity, then gives the preview the bold and light asset fonts. It must run after view is
     * set, and every preview id must exist in the activity layout before setTypeface is called on
     * it.
     */
    public void initElements(){
        description_ins = (EditText)view.findViewById(R.id.instagram_description_text);
        like_ins = (EditText)view.findViewById(R.id.instagram_like_text);
        change_photo_button = (Button)view.findViewById(R.id.cambiar_photo);
        ins_name = (TextView)this.getActivity().findViewById(R.id.usuario_ins);
        ins_date = (TextView)this.getActivity().findViewById(R.id.ins_date);
        ins_toolbar = (TextView)this.getActivity().findViewById(R.id.toolbar_title);
        ins_description = (TextView)this.getActivity().findViewById(R.id.ins_desription);
        ins_like = (TextView)this.getActivity().findViewById(R.id.ins_like);
        ins_name_debajo = (TextView)this.getActivity().findViewById(R.id.ins_usuario_abajo);
        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "instagram_bold.otf");
        Typeface ligera = Typeface.createFromAsset(getActivity().getAssets(), "instagram_light.otf");
        ins_toolbar.setTypeface(bold);
        ins_name.setTypeface(bold);
        ins_name_debajo.setTypeface(bold);
        ins_like.setTypeface(bold);
        ins_date.setTypeface(ligera);
        ins_description.setTypeface(ligera);
    }

    /**
     * Copies the stored strings into the preview. "name" fills both the top and the lower name
     * views, and any key never written yields an empty string.
     */
    public void initData(){
        SharedPreferences prefe = getActivity().getSharedPreferences("instagram", Context.MODE_PRIVATE);
        ins_name.setText(prefe.getString("name", ""));
        ins_date.setText(prefe.getString("date", ""));
        ins_toolbar.setText(prefe.getString("toolbar", ""));
        ins_description.setText(prefe.getString("description", ""));
        ins_like.setText(prefe.getString("like", ""));
        ins_name_debajo.setText(prefe.getString("name", ""));
    }

    /**
     * Decodes at one sixteenth of each dimension. A 3200 by 2400 photo comes back as 200 by 150,
     * which at four bytes per ARGB_8888 pixel is 120,000 bytes instead of about 30.7 million.
     */
    public  static Bitmap getBitmap(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 16;
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * Valid only when getTempFile returns a file; the click handler checks that before it builds
     * the intent.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the fixed file in
     * the storage root, created empty if absent and left as is if present, so every pick
     * overwrites the same file.
     */
    private File getTempFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                file.createNewFile();
            } catch (IOException e) {

            }
        }
        return file;
    }
    @Override
                public void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        String filePath;
        switch(requestCode) {
            case REQ_CODE_PICK_IMAGE:
                // Only a chosen image (RESULT_OK with a result intent) is read, from the fixed temp
                // path, not from the intent's data.
                if(resultCode == Activity.RESULT_OK && imageReturnedIntent != null){
                    // The return value is ignored; the call only recreates the empty file if it is
                    // missing. The path below is rebuilt by hand to match the same location.
                    getTempFile();
                    filePath=Environment.getExternalStorageDirectory()+"/"+TEMP_PHOTO_FILE;
                    System.out.println("path " +filePath);
                    selectedImage= BitmapFactory.decodeFile(filePath);
                    // The bitmap goes to both the form's imagen_photo and the activity's
                    // photo_ins. The path saved under "photo" is what onCreateView decodes when
                    // the form is shown again.
                    ImageView _image = (ImageView) view.findViewById(R.id.imagen_photo);
                    photo_result = (ImageView)getActivity().findViewById(R.id.photo_ins);
                    photo_result.setImageBitmap(selectedImage);
                    _image.setImageBitmap(selectedImage);
                    SharedPreferences preferencias=getActivity().getSharedPreferences("instagram",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferencias.edit();
                    editor.putString("photo",filePath);
                    editor.commit();
                }
                break;
        }
    }

}
