/*
 * Shows a list of made-up contacts, stores them in shared preferences, and lets the user add new
 * ones through a dialog with an optional avatar picked from the gallery. On start it reads a flag
 * from the "whatsapp" preferences. Once that flag is set, the contact list is deserialized from
 * the "whats" preferences and addChild turns each contact into a row. Saving a contact appends it
 * to the static list, adds a row and writes the whole list back. Picking an avatar writes a
 * cropped image to a file on external storage, which onActivityResult reads back into the open
 * dialog, and tapping a row opens WhatsContactoActivity with the row's position as its id.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Contact;
import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ObjectSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for contact rows, so the onClick below handles every row that
 * addChild adds.
 */
public class WhatsActivity extends Activity implements View.OnClickListener {

    Button avatar_contact;
    Dialog dialog;
    /**
     * Next view id for addChild to hand out. It starts at zero and rises by one per row, so a
     * row's id equals its contact's index in contactos.
     */
    private int contador = 0;
    LinearLayout create_contact;
    LinearLayout save_contact, cancel_contact;
    private static final int REQ_CODE_PICK_IMAGE = 1;
    /**
     * File name, relative to the external storage root, of the avatar picked in the open dialog.
     * It is stored in the Contact as its photo.
     */
    private String next_image;
    private Intent photoPickerIntent;
    private static String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    private Bitmap selectedImage;
    private ViewGroup layout;
    /**
     * Static so that WhatsActivity.getContactos hands WhatsContactoActivity this same list. Each
     * onCreate replaces it.
     */
    private static ArrayList<Contact> contactos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats);

        // Replaced by an empty list on every create. When the flag below is set, it is replaced
        // again by the stored list.
        setContactos(new ArrayList<Contact>());
        create_contact = (LinearLayout) findViewById(R.id.crear_chat);
        layout = (ViewGroup) findViewById(R.id.listado_contactos);
        SharedPreferences preferencias=getSharedPreferences("whatsapp", Context.MODE_PRIVATE);
        // "falso" is written here when a contact is saved or a row is opened. Until then, there
        // are no stored contacts to load and the intro panel stays visible.
        String es_inicio = preferencias.getString("inicial","");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if(es_inicio.equals("falso")){
            LinearLayout principio = (LinearLayout) findViewById(R.id.whats_principio);
            principio.setVisibility(View.GONE);
            // Row ids restart at zero so they line up with positions in the freshly loaded list.
            contador=0;
            SharedPreferences prefs = getSharedPreferences("whats", Context.MODE_PRIVATE);
            try {
                // The default is a serialized empty list, so a missing key gives an empty
                // ArrayList. If IOException is thrown, contactos stays the empty list set above.
                contactos=(ArrayList<Contact>) ObjectSerializer.deserialize(prefs.getString("contactos", ObjectSerializer.serialize(new ArrayList<Contact>())));
            } catch (IOException e) {
                e.printStackTrace();
            }

            for(int i=0;i<contactos.size();i++) {
                addChild(contactos.get(i));
            }
        }
        create_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(WhatsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_contact);
                // Each new contact starts without an avatar.
                next_image = null;

                LinearLayout quitartutorial = (LinearLayout) findViewById(R.id.whats_principio);
                quitartutorial.setVisibility(View.GONE);

                avatar_contact = (Button) dialog.findViewById(R.id.select_avatar_contact);
                cancel_contact = (LinearLayout) dialog.findViewById(R.id.button_cancel_contact);
                save_contact = (LinearLayout) dialog.findViewById(R.id.button_save_contact);

                avatar_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each pick gets a fresh name from the current time in milliseconds plus
                        // ".jpg", so earlier avatars are not overwritten.
                        next_image = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        // getTempFile returns null when external storage is not mounted. The
                        // picker is then not launched, but next_image keeps the new name.
                        if (getTempFile(next_image) == null) return;
                        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        // These extras ask the picker for a square 200 by 200 crop, written as
                        // JPEG to the file URI given in EXTRA_OUTPUT.
                        photoPickerIntent.putExtra("crop", "true");
                        photoPickerIntent.putExtra("outputX", 200);
                        photoPickerIntent.putExtra("outputY", 200);
                        photoPickerIntent.putExtra("aspectX", 1);
                        photoPickerIntent.putExtra("aspectY", 1);
                        photoPickerIntent.putExtra("scale", true);
                        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(next_image));
                        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        startActivityForResult(photoPickerIntent, REQ_CODE_PICK_IMAGE);
                    }
                });

                cancel_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                save_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the add_contact layout, the name field uses the chat_mensaje id and
                        // the status field uses the contacto_fecha id.
                        EditText c_name = (EditText) dialog.findViewById(R.id.chat_mensaje);
                        String name = c_name.getText().toString();

                        EditText c_state = (EditText) dialog.findViewById(R.id.contacto_fecha);
                        String estado = c_state.getText().toString();

                        // Every contact gets this fixed text as its time, which addChild shows in
                        // its row.
                        String date="12:51";

                        // An empty name only shows a toast and keeps the dialog open. The status
                        // field may be empty.
                        if(name.equals("")){
                            Context context = WhatsActivity.this;
                            CharSequence text = getString(R.string.falta_nombre);
                            int duration = Toast.LENGTH_LONG;

                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                        }
                        else{
                            // next_image holds this dialog's pick's file name, or null if
                            // nothing was picked in it.
                            Contact new_contact = new Contact(name,next_image,estado,date);
                            // Adds through the static getter, which returns the same list that is
                            // serialized just below.
                            WhatsActivity.getContactos().add(new_contact);
                            addChild(new_contact);

                            SharedPreferences prefs = getSharedPreferences("whats", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            try {
                                // The whole list is serialized on each save and replaces the
                                // stored value. On IOException nothing is put, but commit still
                                // runs.
                                String serializedContactos= ObjectSerializer.serialize(contactos);
                                editor.putString("contactos", serializedContactos);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            editor.commit();
                            // Marks the start screen as seen, so the next onCreate loads the saved
                            // contacts before more are added and saved over them.
                            getSharedPreferences("whatsapp", Context.MODE_PRIVATE).edit().putString("inicial", "falso").commit();

                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });
    }

    private void addChild(Contact contacto) {

        // Inflate your View
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so layout params are set by hand before the row is added to
        // the list.
        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.new_contact, null, false);

        TextView chat_msg = (TextView) item.findViewById(R.id.chat_mensaje);
        chat_msg.setText(contacto.getName());

        TextView chat_hour = (TextView) item.findViewById(R.id.contacto_fecha);
        chat_hour.setText(contacto.getFecha());

        // The photo name is joined to the external storage root. A contact without a photo gives a
        // path ending in "null", decodeFile returns null, and the avatar stays empty.
        Bitmap comment_image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + contacto.getFoto());
        ImageView imagen_chat = (ImageView) item.findViewById(R.id.contacto_avatar);
        imagen_chat.setImageBitmap(comment_image);

        // Set layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15;
        item.setPadding(5, 3, 5, 3);
        item.setLayoutParams(params);
        item.setOnClickListener(this);
        // WhatsContactoActivity uses this id as an index into getContactos. For example, the third
        // row loaded gets id 2.
        item.setId(contador);
        contador++;
        // Add child
        layout.addView(item);
    }

    /**
     * Decodes with inSampleSize 16, which shrinks each side by 16. A 3200 by 1600 image comes back
     * as 200 by 100, using 1/256 of the pixels.
     */
    public static Bitmap getBitmap(String photoPath) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inSampleSize = 16;
        return BitmapFactory.decodeFile(photoPath,bitmapOptions);
    }

    private Uri getTempUri(String image) {
        return Uri.fromFile(getTempFile(image));
    }

    /**
     * Creates an empty file if none exists, so the picker has a target. An IOException from that
     * is ignored and the File is returned anyway. Returns null only when external storage is not
     * mounted.
     */
    private File getTempFile(String image) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory(),image);
            try {
                f.createNewFile();
            } catch (IOException e) {}
            return f;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(requestCode) {
            case REQ_CODE_PICK_IMAGE:
                // Reacts only when the picker returned a chosen image. It is read back from the file
                // named by next_image, not from the returned intent.
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    getTempFile(next_image);
                    String gal_path = Environment.getExternalStorageDirectory() + "/" + next_image;

                    System.out.println("path " + gal_path);

                    // Decodes at full size, unlike getBitmap. The image goes into the dialog
                    // opened by the create-contact click, so dialog must still refer to it.
                    selectedImage = BitmapFactory.decodeFile(gal_path);
                    ImageView imagen = (ImageView) dialog.findViewById(R.id.contact_avatar_image);
                    imagen.setImageBitmap(selectedImage);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Sets the same flag as saving a contact, so a later launch of this activity loads the
        // stored list.
        SharedPreferences preferencias=getSharedPreferences("whatsapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("inicial", "falso");
        editor.commit();

        Intent intent = new Intent(WhatsActivity.this,WhatsContactoActivity.class);
        // The row's id, set from contador in addChild, is its index in the shared contact list.
        intent.putExtra("id",view.getId());
        startActivity(intent);
    }

    public static ArrayList<Contact> getContactos() {
        return contactos;
    }

    /**
     * Writes the static field through an instance method, so the value is shared by every
     * instance.
     */
    public void setContactos(ArrayList<Contact> contactos) {
        this.contactos = contactos;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
