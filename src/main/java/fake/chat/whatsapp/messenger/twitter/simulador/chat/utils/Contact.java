package fake.chat.whatsapp.messenger.twitter.simulador.chat.utils;

import java.io.Serializable;

/**
 * A simulated WhatsApp contact. foto is an image file name in the external storage root.
 */
public class Contact implements Serializable {
    private String name;
    private String foto;
    private String estado;
    private String fecha;

    public Contact(String name, String foto, String estado, String fecha) {
        this.name = name;
        this.foto = foto;
        this.estado = estado;
        this.fecha = fecha;
    }

    public String getName() {
        return name;
    }

    public String getFoto() {
        return foto;
    }

    public String getEstado() {
        return estado;
    }

    public String getFecha() {
        return fecha;
    }
}
