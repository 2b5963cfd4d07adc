/*
 * Runs the step where the user adds comments to a simulated Facebook post and keeps them as one
 * serialized list under the "comentarios" key of the "facebook" preferences. onCreateView restores
 * that list, draws each entry through addChild, and wires the activity's next and previous buttons
 * and the add-comment button. The add-comment dialog's avatar button launches an image picker that
 * is asked to write a cropped 200x200 JPEG to a file on external storage named from the current
 * time. onActivityResult decodes that file into the preview of the dialog held in the dialog
 * field. Saving appends a Comment carrying that file name, draws its row and rewrites the whole
 * stored list.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Comment;
import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ObjectSerializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FacebookThirdFragment extends Fragment {
	View view;
	private ViewGroup container_container;
	private ViewGroup layout;
	private ViewGroup layout_comentarios;
	private static String TEMP_PHOTO_FILE = "temporary_holder.jpg";
	private Bitmap selectedImage;
	private static final int REQ_CODE_PICK_IMAGE 	= 1;
	private Intent photoPickerIntent;
	/**
	 * File name, relative to the external storage root, of the avatar picked for the comment being
	 * edited. It is reset to null when the dialog opens and read both by onActivityResult and by
	 * the save handler.
	 */
	private String next_image;
	Dialog dialog;
	Button avatar_comment;
	LinearLayout cancel_comment, save_comment;
	/**
	 * In-memory copy of the stored list. Every save serializes all of it, so drawn rows and stored
	 * entries keep the same order.
	 */
	ArrayList<Comment> comments;
	int total_comentarios_puestos;
	
    private LinearLayout linearLayout;

	/**
	 * Inflates a new_comment row showing only the name and comment text and appends it to layout,
	 * the list inside this fragment's view. Date, likes and avatar stay in the Comment but are not
	 * drawn here.
	 */
	private void addChild(Comment comentario) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout comment_row = (RelativeLayout) inflater.inflate(R.layout.new_comment, null, false);
        
		TextView chat_mensaje = (TextView) comment_row.findViewById(R.id.chat_mensaje);
        chat_mensaje.setText(comentario.getName());
        
        TextView contacto_fecha = (TextView) comment_row.findViewById(R.id.contacto_fecha);
        contacto_fecha.setText(comentario.getComment());
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin and padding are raw pixels, not dp, so the spacing changes with screen density.
        layoutParams.topMargin = 15;
        comment_row.setPadding(5, 3, 5, 3);
 		comment_row.setLayoutParams(layoutParams);
       
 		layout.addView(comment_row); 
		
	}
	
	/**
	 * Builds the fuller facebook_comment row with date, likes and avatar, and appends it to
	 * layout_comentarios, which is in the activity layout rather than in this fragment.
	 */
	private void addComment(Comment comentario) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		RelativeLayout comment_row = (RelativeLayout) inflater.inflate(R.layout.facebook_comment, null, false);
        
		TextView chat_mensaje = (TextView) comment_row.findViewById(R.id.chat_mensaje);
        chat_mensaje.setText(comentario.getName());
        
        TextView contacto_fecha = (TextView) comment_row.findViewById(R.id.contacto_fecha);
        contacto_fecha.setText(comentario.getComment());
        
        TextView comment_date = (TextView) comment_row.findViewById(R.id.comment_date);
        comment_date.setText(comentario.getFecha());
        
        TextView comment_likes = (TextView) comment_row.findViewById(R.id.comment_likes);
        comment_likes.setText(comentario.getNumber_of_likes());
        
       
        // The avatar path is the external storage root, "/" and the stored file name. If that file
        // is missing or can't be decoded, decodeFile returns null and the image view is left
        // empty.
        final Bitmap comment_image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+ comentario.getFoto());
		ImageView _image = (ImageView) comment_row.findViewById(R.id.imagen_usuario_comentario);
		_image.setImageBitmap(comment_image);
		
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 15;
        comment_row.setPadding(5, 3, 5, 3);
 		comment_row.setLayoutParams(layoutParams);
         		
       
 		layout_comentarios.addView(comment_row); 
		
	}

    public void initData() {
       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.fragment_facebook_third, container, false);
    	SharedPreferences prefe = getActivity().getSharedPreferences("facebook",Context.MODE_PRIVATE);
    	try {
			// The default value is a serialized empty list, so a first run with nothing stored
			// deserializes to an empty list instead of failing.
			comments = (ArrayList<Comment>) ObjectSerializer.deserialize(prefe.getString("comentarios", ObjectSerializer.serialize(new ArrayList<Comment>())));
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// Covers the IOException path, where comments is never assigned, so later code can always
    	// add to the list.
    	if (comments==null) {
    		comments = new ArrayList<Comment>();
    	}
    	
    	// container_container and layout_comentarios come from the activity layout, not this
    	// fragment's view. Only layout (container_listado_comentarios) receives the rows added here.
    	container_container = (ViewGroup) getActivity().findViewById(R.id.container_container);
    	layout =(ViewGroup)view.findViewById(R.id.container_listado_comentarios);
    	layout_comentarios =(ViewGroup)getActivity().findViewById(R.id.contenedor_comment_post);
    	
    	// Counts the rows already in the activity's post comment container when this view is
    	// created.
    	total_comentarios_puestos = layout_comentarios.getChildCount();
    	
    	
    	Button add_comment = (Button) view.findViewById(R.id.button_add_comment);
    	
		// next_fragment lives in the activity. Setting its listener replaces any listener an
		// earlier step installed, so the button acts for whichever step set it last.
		View btn = getActivity().findViewById(R.id.next_fragment);
        btn.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
			  				Intent intent = new Intent(getActivity(), FacebookActivityResult.class);
							startActivity(intent);
							
									        }
        });	
        View previous_fragment = getActivity().findViewById(R.id.previous_fragment);
        previous_fragment.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				 
				// Goes back by replacing the container with a new FacebookSecondFragment and
				// pushing a back stack entry, rather than popping the stack.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
		        Fragment nuevofrag = new FacebookSecondFragment();
		        	 
		        ft.replace(R.id.container, nuevofrag);
		        ft.addToBackStack(null);
		        ft.commit();
			        
			}
        });	
        
        
        add_comment.setOnClickListener(new View.OnClickListener()
        {

			@Override
			public void onClick(View v) 
			{
				// A new dialog is built on each click. It is kept in a field so the nested
				// listeners and onActivityResult reach this same dialog.
				dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.add_comment);
				// Each new comment starts without an avatar.
				next_image = null;
				
  			    avatar_comment = (Button) dialog.findViewById(R.id.select_avatar_comment);
  			    cancel_comment = (LinearLayout) dialog.findViewById(R.id.button_cancel_comment);
			    save_comment = (LinearLayout) dialog.findViewById(R.id.button_save_comment);
			      
			    avatar_comment.setOnClickListener(new View.OnClickListener()
		         	{
		
						@Override
						public void onClick(View v) 
						{
							// A millisecond timestamp gives each pick its own file, for example
							// 1234567890123.jpg, so an earlier comment's avatar file is not
							// overwritten.
							next_image = System.currentTimeMillis()+".jpg";
							// getTempFile returns null only when external storage is not mounted.
							// In that case no picker is launched.
							if (getTempFile(next_image) == null) return;
					        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					        photoPickerIntent.setType("image/*");
					        // These extras ask the picker to crop a square 200x200 region and save
					        // it as JPEG to the file URI given in EXTRA_OUTPUT.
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
			    cancel_comment.setOnClickListener(new View.OnClickListener()
		         	{
		
						@Override
						public void onClick(View v) 
						{
							dialog.dismiss();
			        		
			 
				        }
		          
		        });
			    save_comment.setOnClickListener(new View.OnClickListener()
		         	{
		
						@Override
						public void onClick(View v) 
						{
							 
							
							EditText comment_name = (EditText) dialog.findViewById(R.id.chat_mensaje);
							String name =  comment_name.getText().toString();
							
							EditText comment_detail = (EditText) dialog.findViewById(R.id.contacto_fecha);
							String comment =  comment_detail.getText().toString();
							
							EditText comment_date = (EditText) dialog.findViewById(R.id.comment_date);
							String date =  comment_date.getText().toString();
							
							EditText comment_likes = (EditText) dialog.findViewById(R.id.comment_numer_likes);
							String likes =  comment_likes.getText().toString();
							
							
							// Comment text and date are required. Name and likes may be empty. If
							// no avatar was picked for this comment, next_image is null.
							if (!comment.equals("")&&!date.equals("")) {
								Comment new_comment = new Comment(name, next_image, comment, date, likes);
								 
								// The Comment is added to the list before serialization, so the
								// stored list includes it.
								comments.add(new_comment);
								
								addChild(new_comment);
								
								SharedPreferences prefe = getActivity().getSharedPreferences("facebook",Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefe.edit();
								 
								// Serializamos el Array List
								try {
									// The whole list is serialized on every save. If serialization
									// throws, the key is not rewritten, but the new row is already
									// drawn.
									String comentarios_serializados = ObjectSerializer.serialize(comments);
									editor.putString("comentarios", comentarios_serializados);
								} catch (IOException e) {
									e.printStackTrace();
								}
								// commit writes synchronously, so the list is on disk before the
								// dialog closes.
								editor.commit();
								dialog.dismiss();
								
							} else {
								Toast.makeText(getActivity(), R.string.faltan_datos, Toast.LENGTH_LONG).show();
								
							}
					        
			        }
		          
		        });
				dialog.show();
		        
			}
        });	
       
		
		
        // By this point comments is never null. Stored rows are drawn in list order, after all
        // listeners are set.
        if (comments!=null) {
        	int limit = comments.size();
        	for (int i = 0; i < limit; i++) {
        		addChild(comments.get(i));
			}
        
        }
        

        return view;
    }
   
    /**
     * inSampleSize 16 decodes at one sixteenth of the width and the height. For example, 3200x2400
     * becomes 200x150, stored at four bytes per pixel with ARGB_8888.
     */
    public static Bitmap getBitmap(String photoPath) {   
		   BitmapFactory.Options options = new BitmapFactory.Options();     
		   options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		   options.inSampleSize = 16; 
		   return BitmapFactory.decodeFile(photoPath, options);
    }
    
    private Uri getTempUri(String image) { 
        return Uri.fromFile(getTempFile(image)); 
 
    }  
    

    /**
     * Creates the empty target file in the external storage root so the picker has somewhere to
     * write. An IOException from createNewFile is ignored, so a File is returned even if creation
     * failed.
     */
    private File getTempFile(String image) {  
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
        { 
	        file = new File(Environment.getExternalStorageDirectory(), image); 
	        try { file.createNewFile(); } 
	        catch (IOException e) { } 
        }
        return file; 
	       
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {  
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
 
        // Only a chosen image (RESULT_OK with a result intent) is read. It comes from the file the
        // picker was told to write, not from the intent data.
        switch(requestCode) { 
        case REQ_CODE_PICK_IMAGE:  
            if(resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {  
            	// createNewFile does nothing when the file already exists, so this only recreates
            	// a file that went missing.
            	getTempFile(next_image);
            	String path=Environment.getExternalStorageDirectory()+"/"+next_image;
            	System.out.println("path "+path);
                selectedImage = BitmapFactory.decodeFile(path);
      			
                ImageView _image = (ImageView) dialog.findViewById(R.id.comment_avatar_image);
                _image.setImageBitmap(selectedImage);
                
            }  
            break; 
        }
        
    }
 
    
}
