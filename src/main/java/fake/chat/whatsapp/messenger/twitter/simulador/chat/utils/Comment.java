package fake.chat.whatsapp.messenger.twitter.simulador.chat.utils;

import java.io.Serializable;

/**
 * A comment under the simulated Facebook post. foto is an image file name in the external storage
 * root.
 */
public class Comment implements Serializable {
    private String name;
    private String foto;
    private String comment;
    private String fecha;
    private String number_of_likes;

    public Comment(String name, String foto, String comment, String fecha, String number_of_likes) {
        this.name = name;
        this.foto = foto;
        this.comment = comment;
        this.fecha = fecha;
        this.number_of_likes = number_of_likes;
    }

    public String getName() {
        return name;
    }

    public String getFoto() {
        return foto;
    }

    public String getComment() {
        return comment;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNumber_of_likes() {
        return number_of_likes;
    }
}
