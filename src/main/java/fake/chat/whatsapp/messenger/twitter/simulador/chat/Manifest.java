package fake.chat.whatsapp.messenger.twitter.simulador.chat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Custom permission name, kept as a constant for code referring to it.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.fake.chatpost.chat.permission.C2D_MESSAGE";
    }
}
