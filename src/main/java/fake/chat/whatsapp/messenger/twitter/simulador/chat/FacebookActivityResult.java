/*
 * Renders the finished simulated post from the "facebook" SharedPreferences file that the editing
 * fragments fill in. onCreate deserializes the saved comment list through ObjectSerializer and
 * inflates one facebook_comment row per entry. initElements then binds the header TextViews, and
 * initData fills them from the saved keys. The post photo comes from "photo_post", and the
 * visibility of the full-photo container comes from "mostrar_foto". Back press starts
 * FacebookActivity with "vengo" set to "final" so the editor reopens at its last step.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Comment;
import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class FacebookActivityResult extends Activity {
	/**
	 * Bound by initElements; initData writes into them, so it must run after initElements.
	 */
	TextView face_nombre_datos, face_fecha, face_comment, face_likes;
	private ViewGroup layout_comentarios;

	private ArrayList<Comment> comments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_activity_result);
		
		SharedPreferences prefs = getSharedPreferences("facebook",MODE_PRIVATE);
		try {
			// The default is a serialized empty list, so a missing "comentarios" key yields an
			// empty list. An IOException leaves comments null, and the null check below then skips
			// the loop.
			comments = (ArrayList<Comment>) ObjectSerializer.deserialize(prefs
					.getString("comentarios", ObjectSerializer
							.serialize(new ArrayList<Comment>())));
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		layout_comentarios = (ViewGroup) findViewById(R.id.contenedor_comment_post);
		// Clears any rows already in the container before one row per saved comment is appended.
		layout_comentarios.removeAllViews();
		
		if(comments != null){
			for (int i = 0; i < comments.size(); i++) {
				addComment(comments.get(i));
			}
		}
		
		// Order matters: initData calls setText on the fields that initElements looks up.
		initElements();
		initData();
		
		String photo_post_path = prefs.getString("photo_post", "");
		// An empty path means no post photo was picked. decodeFile returns null for an unreadable
		// file, which leaves the ImageView without a bitmap.
		if(!photo_post_path.equals("")){
			Bitmap comment_image = BitmapFactory.decodeFile(photo_post_path);
			ImageView _image = (ImageView) findViewById(R.id.face_selected_photo);
			_image.setImageBitmap(comment_image);
		}

		// recuperar datos desde sharedpreferences
		String mostrar_foto_facebook = getSharedPreferences("facebook", MODE_PRIVATE).getString("mostrar_foto","");
		// Only the exact value "mostrar" shows the container; a missing key ("") or "no mostrar"
		// hides it.
		if(mostrar_foto_facebook.equals("mostrar")){
			LinearLayout full_photo = (LinearLayout) findViewById(R.id.face_full_photo_container);
			full_photo.setVisibility(View.VISIBLE);
		}else{
			LinearLayout full_photo = (LinearLayout) findViewById(R.id.face_full_photo_container);
			full_photo.setVisibility(View.GONE);
		}

	}

	public void initElements() {
		face_nombre_datos = (TextView) findViewById(R.id.face_nombre_condatos);
		face_fecha = (TextView) findViewById(R.id.face_post_date);
		face_comment = (TextView) findViewById(R.id.face_post_text);
		face_likes = (TextView) findViewById(R.id.face_people_like);
	}

	public void initData() {
		
		SharedPreferences prefe = getSharedPreferences("facebook", MODE_PRIVATE);
		String name = prefe.getString("name", "");
		String tagged = prefe.getString("tagged", "");
		String location = prefe.getString("location", "");

		// split drops trailing empty strings. For example, "" gives one empty name and so an empty
		// text, "Ana,Luis" gives "Ana y Luis", and "Ana,Luis,Eva" gives "Ana y otras 2 personas ".
		String personas[] = tagged.split(",");
		String tagged_post = "";
		if (personas.length > 2) {
			tagged_post = personas[0] + " y otras " + (personas.length - 1) + " personas ";
		} else if (personas.length == 2) {
			tagged_post = personas[0] + " y " + personas[1];
		} else if (personas.length == 1) {
			tagged_post = personas[0];
		}
		
		// The R.string.at prefix is added only for a non-empty location, so an empty location adds
		// nothing to the header.
		if(!location.equals("")){
			Resources res = getResources();
			location = res.getString(R.string.at) + " " + location;
		}
		
		
		// Fills R.string.status_update with three arguments: name, tagged text and location.
		String datos = getString(R.string.status_update, name, tagged_post, location);

		face_nombre_datos.setText(datos);
		face_fecha.setText(prefe.getString("date", ""));
		face_comment.setText(prefe.getString("posttext", ""));
		face_likes.setText(prefe.getString("who_likes", ""));

	}
	
	/**
	 * Inflates one comment row with no parent, so its LinearLayout params are set by hand below
	 * before the row is appended to layout_comentarios. The name goes into the chat_mensaje view
	 * and the comment text into contacto_fecha.
	 */
	private void addComment(Comment comentario) {
		LayoutInflater inflater = LayoutInflater.from(this);

		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(
				R.layout.facebook_comment, null, false);

		TextView comment_name = (TextView) relativeLayout
				.findViewById(R.id.chat_mensaje);
		comment_name.setText(comentario.getName());
		
		TextView comment_text = (TextView) relativeLayout
				.findViewById(R.id.contacto_fecha);
		comment_text.setText(comentario.getComment());

		TextView comment_date = (TextView) relativeLayout
				.findViewById(R.id.comment_date);
		comment_date.setText(comentario.getFecha());
		
		TextView comment_likes = (TextView) relativeLayout
				.findViewById(R.id.comment_likes);
		comment_likes.setText(comentario.getNumber_of_likes());
		
		// getFoto is treated as a path relative to the external storage root; a missing file gives
		// a null bitmap.
		Bitmap comment_image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/"+ comentario.getFoto());
		ImageView _image = (ImageView) relativeLayout
				.findViewById(R.id.imagen_usuario_comentario);
		_image.setImageBitmap(comment_image);
		

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margin and padding are raw pixels, not dp, so their on-screen size varies with
		// screen density.
		llp.topMargin = 15;
		relativeLayout.setPadding(5, 3, 5, 3);
		relativeLayout.setLayoutParams(llp);

		layout_comentarios.addView(relativeLayout);
	}
	
	@Override
	public void onBackPressed() {
		// Starts a new FacebookActivity without calling finish, so this screen stays below it on
		// the task.
		Intent i = new Intent(this,
				FacebookActivity.class);
		i.putExtra("vengo", "final");
		startActivity(i);	
	}
}
