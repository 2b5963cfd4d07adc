package fake.chat.whatsapp.messenger.twitter.simulador.chat.utils;

/**
 * One message in a simulated chat. direccion is "derecha" (sent) or "izquierda" (received);
 * estado is "waiting", "sent", "received" or "read".
 */
public class Chat {
    private int id;
    private String mensaje;
    private String direccion;
    private String estado;
    private String tiempo;
    private String fecha;

    public Chat(int id, String mensaje, String direccion, String estado, String tiempo, String fecha) {
        this.id = id;
        this.mensaje = mensaje;
        this.direccion = direccion;
        this.estado = estado;
        this.tiempo = tiempo;
        this.fecha = fecha;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getEstado() {
        return estado;
    }

    public String getTiempo() {
        return tiempo;
    }
}
