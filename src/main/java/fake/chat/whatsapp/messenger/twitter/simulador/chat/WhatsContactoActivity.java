/*
 * Shows one contact's chat screen and lets the user compose made-up messages with a chosen time,
 * date, side and delivery status. onCreate reads the contact's index from the "id" extra, prepares
 * date and time pickers set to now, and takes the contact list held statically by WhatsActivity.
 * It then calls initElementos, which wires the buttons and fills the header through
 * cargarDatosContacto. The send button opens a dialog whose radio buttons set the fields direccion
 * and estado_chat, while onTimeSet and onDateSet write picker results into that dialog's time and
 * date views. Saving builds a Chat, adds it to the chats list and inflates a bubble through
 * addChild.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Chat;
import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Contact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Receives picker results directly by implementing both listener interfaces. The callbacks write
 * into msg_tiempo and msg_fecha, which a message dialog sets before either picker can be shown.
 */
public class WhatsContactoActivity extends Activity implements TimePickerDialog.OnTimeSetListener,DatePickerDialog.OnDateSetListener {

    private String name,foto,estado,date;
    /**
     * direccion is "derecha" for a right-side bubble with a status icon, or "izquierda" for a
     * left-side one. estado_chat is one of "waiting", "sent", "received" or "read" and starts at
     * "read". Both are read when a message is saved.
     */
    String direccion="derecha",mensaje,estado_chat="read";
    TextView nombre_contacto, estado_contacto,msg_tiempo,msg_fecha;
    ImageView imagen_contacto;
    /**
     * Index of the contact in WhatsActivity's static list, taken from the launching intent.
     */
    int id;
    ViewGroup listado_de_chats;
    Dialog dialog;
    LinearLayout send_msg;
    LinearLayout save_msg,cancel_msg,ir_atras;
    /**
     * Both pickers are built once, preset to the moment onCreate ran, and shown again from each
     * message dialog.
     */
    DatePickerDialog dpd;
    TimePickerDialog tpd;
    RadioButton rb_sent,rb_msg_waiting,rb_msg_received,rb_msg_sent,rb_msg_read;
    /**
     * Messages added on this screen, held only in this list and in the inflated bubbles.
     */
    ArrayList<Chat> chats;
    ArrayList<Contact> contactos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_contacto);

        Bundle bundle = this.getIntent().getExtras();

        listado_de_chats = (ViewGroup) findViewById(R.id.contenedor_chats);
        // Needs the launching intent to carry extras. The "id" sent by WhatsActivity.onClick is
        // the contact's index, and getInt gives 0 when the key is absent.
        id=bundle.getInt("id");

        Calendar now = Calendar.getInstance();
        dpd = DatePickerDialog.newInstance(WhatsContactoActivity.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The last argument turns on 24-hour mode in the time picker. onTimeSet converts the
        // result to 12-hour text.
        tpd = TimePickerDialog.newInstance(WhatsContactoActivity.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);

        // The same list object WhatsActivity filled, so cargarDatosContacto can index it with id.
        contactos= WhatsActivity.getContactos();
        chats=new ArrayList<Chat>();

        initElementos();
    }

    public void initElementos(){

        imagen_contacto = (ImageView) findViewById(R.id.avatar_contacto);
        nombre_contacto = (TextView) findViewById(R.id.nombre_contacto);
        estado_contacto = (TextView) findViewById(R.id.estado_contacto);
        ir_atras = (LinearLayout) findViewById(R.id.ir_atras_contactos);
        send_msg = (LinearLayout) findViewById(R.id.send_msg);

        ir_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new WhatsActivity, which rebuilds its rows from preferences.
                Intent intent = new Intent(WhatsContactoActivity.this,WhatsActivity.class);
                startActivity(intent);
            }
        });

        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(WhatsContactoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_chat);

                msg_tiempo = (TextView) dialog.findViewById(R.id.msg_tiempo);
                msg_fecha = (TextView) dialog.findViewById(R.id.msg_fecha);
                // Prefills the time with the current clock in 12-hour form with a leading zero.
                // For example, 2:05 in the afternoon shows "02:05 PM"; the AM/PM text follows the
                // default locale.
                final Time today = new Time(Time.getCurrentTimezone());

                today.setToNow();
                Date dt = new Date(today.toMillis(false));
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                msg_tiempo.setText(sdf.format(dt));
                // Each dialog starts on the right side. estado_chat is not reset here, so it keeps
                // the status chosen for the previous message.
                direccion="derecha";

                // Copies whatever is typed in the screen's message box into the dialog's text
                // field.
                EditText mensa =(EditText) findViewById(R.id.message);
                mensaje = mensa.getText().toString();
                EditText mensaje_actual = (EditText) dialog.findViewById(R.id.chat_mensaje);
                mensaje_actual.setText(mensaje);

                msg_fecha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker reports back through onDateSet, which writes into msg_fecha,
                        // now pointing at this dialog's date view.
                        dpd.show(getFragmentManager(), "Datepickerdialog");
                    }
                });

                msg_tiempo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpd.show(getFragmentManager(), "Timepickerdialog");
                    }
                });

                rb_sent = (RadioButton) dialog.findViewById(R.id.rb_sent);
                rb_msg_waiting = (RadioButton) dialog.findViewById(R.id.rb_msg_waiting);
                rb_msg_sent = (RadioButton) dialog.findViewById(R.id.rb_msg_sent);
                rb_msg_received = (RadioButton) dialog.findViewById(R.id.rb_msg_received);
                rb_msg_read = (RadioButton) dialog.findViewById(R.id.rb_msg_read);

                // When rb_sent is checked, the status section becomes visible and the bubble goes
                // on the right. When it is unchecked, the section is hidden and the bubble goes on
                // the left. estado_chat keeps its last value, but addChild ignores it for left
                // bubbles.
                rb_sent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            TextView hide=(TextView) dialog.findViewById(R.id.tv_esconder);
                            hide.setVisibility(View.VISIBLE);

                            RelativeLayout hide2=(RelativeLayout) dialog.findViewById(R.id.rl_esconder);
                            hide2.setVisibility(View.VISIBLE);

                            direccion="derecha";
                        }
                        else{
                            TextView hide=(TextView) dialog.findViewById(R.id.tv_esconder);
                            hide.setVisibility(View.GONE);

                            RelativeLayout hide2=(RelativeLayout) dialog.findViewById(R.id.rl_esconder);
                            hide2.setVisibility(View.GONE);
                            direccion="izquierda";
                        }
                    }
                });

                // Each status button sets estado_chat only when it becomes checked. Unchecking
                // leaves the value unchanged.
                rb_msg_waiting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            estado_chat="waiting";
                        }
                    }
                });

                rb_msg_sent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            estado_chat="sent";
                        }
                    }
                });

                rb_msg_received.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            estado_chat="received";
                        }
                    }
                });

                rb_msg_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            estado_chat="read";
                        }
                    }
                });

                cancel_msg = (LinearLayout) dialog.findViewById(R.id.button_cancel_msg);
                save_msg = (LinearLayout) dialog.findViewById(R.id.button_save_msg);

                cancel_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                save_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView chat_mensaje = (TextView) dialog.findViewById(R.id.chat_mensaje);
                        // This local shadows the mensaje field, so the saved text is what the
                        // dialog holds, edits included.
                        String mensaje=chat_mensaje.getText().toString();

                        TextView chat_tiempo = (TextView) dialog.findViewById(R.id.msg_tiempo);
                        String tiempo=chat_tiempo.getText().toString();

                        TextView chat_fecha = (TextView) dialog.findViewById(R.id.msg_fecha);
                        String fecha=chat_fecha.getText().toString();

                        //Poner por defecto

                        if(tiempo.equals("")){
                            // The current time is used only when the time view is empty, in the
                            // same "hh:mm aa" form as the prefill. An empty date is stored as it
                            // is.
                            final Time today = new Time(Time.getCurrentTimezone());
                            today.setToNow();
                            Date dt = new Date(today.toMillis(false));
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                            tiempo=sdf.format(dt);
                        }

                        // The Chat carries the contact index id, tying the message to the contact
                        // shown.
                        Chat new_chat = new Chat(id,mensaje,direccion,estado_chat,tiempo,fecha);
                        chats.add(new_chat);
                        // Bubbles are appended in save order, not sorted by the chosen time or
                        // date.
                        addChild(new_chat);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Runs after the header views are found above, since llenarDatosContacto writes into them.
        cargarDatosContacto(id);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String am_pm ="AM";
        int hora=hourOfDay;

        // Turns a 24-hour value into 12-hour text: 14 and minute 30 give "2:30 PM", 12 and
        // minute 5 give "12:05 PM", and 0 and minute 5 give "12:05 AM".
        if(hourOfDay>=12){
            am_pm="PM";
            if(hora>12){
                hora=hora-12;
            }
        } else if(hora==0){
            hora=12;
        }
        String time = hora+":"+(minute<10?"0":"")+minute+" "+am_pm;
        msg_tiempo.setText(time);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. Day 9 of month index 11 gives "9/12/" followed
        // by the year, with no zero padding.
        String date = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
        msg_fecha.setText(date);
    }

    private void addChild(Chat chat) {

        // Inflate your View

        LayoutInflater inflater = LayoutInflater.from(this);
        int id_vista;
        // Any direction other than "derecha" uses the left-side layout.
        if(chat.getDireccion().equals("derecha")){
            id_vista=R.layout.chat_msg_derecho;
        }
        else{
            id_vista=R.layout.chat_msg_izquierdo;
        }
        RelativeLayout item = (RelativeLayout) inflater.inflate(id_vista, null, false);

        TextView chat_msg = (TextView) item.findViewById(R.id.chat_msg);
        chat_msg.setText(chat.getMensaje());

        TextView chat_hour = (TextView) item.findViewById(R.id.chat_hour);
        chat_hour.setText(chat.getTiempo());

        // Only right-side bubbles get a status icon. A status outside the four known values leaves
        // the layout's own image.
        if(chat.getDireccion().equals("derecha")){
            ImageView img_estado = (ImageView) item.findViewById(R.id.chat_img);
            if(chat.getEstado().equals("waiting")){
                img_estado.setImageResource(R.mipmap.wa_ic_waiting);
            }
            else if(chat.getEstado().equals("sent")){
                img_estado.setImageResource(R.mipmap.wa_ic_sent);
            }
            else if(chat.getEstado().equals("received")){
                img_estado.setImageResource(R.mipmap.wa_ic_received);
            }
            else if(chat.getEstado().equals("read")){
                img_estado.setImageResource(R.mipmap.wa_ic_read);
            }
        }

        // Set layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 15;
        item.setPadding(5, 3, 5, 3);
        item.setLayoutParams(params);
        // Add child
        listado_de_chats.addView(item);
    }

    public void cargarDatosContacto(int id){

        // id must be a valid index in contactos. WhatsActivity assigns row ids so that a tapped
        // row's id is its contact's position.
        Contact contacto_actual=contactos.get(id);
        name = contacto_actual.getName();
        estado = contacto_actual.getEstado();
        date = contacto_actual.getFecha();
        foto = contacto_actual.getFoto();

        llenarDatosContacto();
    }

    public void llenarDatosContacto(){

        // A contact without a photo gives a path ending in "null", so decodeFile returns null and
        // the avatar is left empty.
        Bitmap comment_image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + foto);
        imagen_contacto.setImageBitmap(comment_image);

        nombre_contacto.setText(name);
        estado_contacto.setText(estado);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back does not finish this screen. MainActivity is started on top
        // of it instead.
        Intent intent = new Intent(WhatsContactoActivity.this,MainActivity.class);
        startActivity(intent);
    }
}
