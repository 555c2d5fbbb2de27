package sgcc.nds.util.net.crypt;

/**
 * Thrown by {@link Crypt} when a key cannot be loaded or a packet cannot be
 * built, verified, encrypted or decrypted.
 */
public class CryptException extends Exception {

    public CryptException(String message) {
        super(message);
    }

}
