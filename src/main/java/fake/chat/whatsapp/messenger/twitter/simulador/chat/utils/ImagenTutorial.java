/*
 * Pairs five tutorial image keys, held in display order, with a read-only map from each key to its
 * Spanish caption, so callers walk getImagenes and look up each caption in getTextos.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat.utils;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImagenTutorial {


    /**
     * Array order sets the step order; each entry must match a TEXTOS key, or the lookup returns
     * null.
     */
    public final String[] IMAGENES = new String[]{
            "tuto_uno",
            "tuto_dos",
            "tuto_tres",
            "tuto_cuatro",
            "tuto_cinco",
    };

    public final Map<String, String> TEXTOS;


    public ImagenTutorial(Context contexto) {
        this.contexto = contexto;
        // The unmodifiable view makes put or remove on the returned map throw
        // UnsupportedOperationException.
        TEXTOS = Collections.unmodifiableMap(new HashMap<String, String>() {{
            put("tuto_uno", "Use sus aplicaciones como de costumbre");
            put("tuto_dos", "Siga las instrucciones");
            put("tuto_tres", "Fácil de usar");
            put("tuto_cuatro", "Tome una foto de la pantalla, compártala y disfrute");
            put("tuto_cinco", "Disfrute, comience ahora mismo");
        }});
    }
    public ImagenTutorial() {
        // Same entries as the other constructor, so a caption edit must be made in both.
        TEXTOS = Collections.unmodifiableMap(new HashMap<String, String>() {{
            put("tuto_uno", "Use sus aplicaciones como de costumbre");
            put("tuto_dos", "Siga las instrucciones");
            put("tuto_tres", "Fácil de usar");
            put("tuto_cuatro", "Tome una foto de la pantalla, compártala y disfrute");
            put("tuto_cinco", "Disfrute, comience ahora mismo");
        }});
    }

    Context contexto;


    public String[] getImagenes() {
        return IMAGENES;
    }


    public Map<String, String> getTextos() {
        return TEXTOS;
    }
}
