package gardazo.mikemaina.com.gardazo.NetWork.crypto;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The app's cipher client for its hidden strings (ad unit ids, texts) and the stored text of
 * server jokes. No key ships with this build, so it decodes and encodes nothing: every call fails
 * with NoSuchAlgorithmException and each caller takes its own fallback.
 */
public class ClientFactory {

    private ClientFactory() {
    }

    public static ClientFactory createClient(Context context) {
        return new ClientFactory();
    }

    public String decrypt(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        throw new NoSuchAlgorithmException("decoding is not available in this build");
    }

    public String encrypt(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        throw new NoSuchAlgorithmException("encoding is not available in this build");
    }
}
