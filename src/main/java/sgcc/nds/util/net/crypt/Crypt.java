/*
 * Sets up an encrypted channel between two peers. The constructor loads the peer's RSA public key
 * from an X.509 certificate and the local RSA private key from a PKCS12 keystore, and draws a
 * 16-byte local random. crypt_pkt_build writes a 256-byte handshake packet carrying that random.
 * crypt_pkt_analyze checks the peer's matching packet and XORs both randoms into an AES-128 key.
 * After that, encrypt and decrypt frame and unframe messages with AES-CBC plus an MD5 check of the
 * plaintext. Each producing method leaves its output in the shared data array, read through
 * getCryptData and getCryptLength; build has to run before analyze, since analyze clears both RSA
 * keys.
 */
package sgcc.nds.util.net.crypt;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sgcc.nds.util.common.Convertion;

public class Crypt {

    private static final int RANDOM_LEN = 16;
    private static final int RSA_CRYPT_LEN = 128;
    private static final int IV_LEN = 4;
    private static final int HASH_LEN = 16;

    /**
     * Default 10240-byte output array; data points here unless a message needs more room, and
     * reset points it back.
     */
    private byte[] buf = new byte[1024 * 10];
    private byte[] data = buf;
    /**
     * Number of valid bytes at the start of data after the last build, encrypt or decrypt.
     */
    private int cryptLength = 0;

    /**
     * Both RSA keys are set to null once crypt_pkt_analyze succeeds, so the handshake methods work
     * only once per instance.
     */
    private RSAPrivateKey jdbc_key;
    private RSAPublicKey server_key;
    private byte[] peer_rand;
    private byte[] local_rand;
    /**
     * XOR of local_rand and peer_rand; it becomes the AES key bytes.
     */
    private byte[] real_rand;
    private SecretKeySpec aes_key;
    private MessageDigest md5;
    private Cipher aes_cipher;
    private Random random;

    private void random_16bytes(byte[] buf, int start) {
        // write 16 bytes random to buf from start
        byte[] tmp;
        // Each nextDouble contributes the first 8 bytes of its conversion, so two calls fill
        // exactly RANDOM_LEN bytes from start.
        tmp = Convertion.doubleToByteArray(random.nextDouble());
        System.arraycopy(tmp, 0, buf, start, 8);
        tmp = Convertion.doubleToByteArray(random.nextDouble());
        System.arraycopy(tmp, 0, buf, start + 8, 8);
    }

    public Crypt(String server_cert_path, String jdbc_p12_path) throws CryptException {
        FileInputStream in = null;
        try {
            // init
            // sever_key
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            in = new FileInputStream(server_cert_path);
            Certificate c = cf.generateCertificate(in);
            server_key = (RSAPublicKey) c.getPublicKey();

            in.close();

            //jdbc_key
            KeyStore ks = KeyStore.getInstance("PKCS12");
            in = new FileInputStream(jdbc_p12_path);
            ks.load(in, "<keystore-password>".toCharArray());
            // Takes the private key of the first alias that is a key entry; if none is, jdbc_key
            // stays null and later RSA calls fail.
            Enumeration enu = ks.aliases();
            while (enu.hasMoreElements()) {
                String alia = (String) enu.nextElement();
                if (ks.isKeyEntry(alia)) {
                    jdbc_key = (RSAPrivateKey) ks.getKey(alia, "<keystore-password>".toCharArray());
                    break;
                }
            }
            in.close();

            // random
            random = new SecureRandom();

            local_rand = new byte[RANDOM_LEN];
            peer_rand = new byte[RANDOM_LEN];
            real_rand = new byte[RANDOM_LEN];

            // local_rand is fixed for the life of the instance and is what crypt_pkt_build sends.
            random_16bytes(local_rand, 0);

            // md5
            md5 = MessageDigest.getInstance("MD5");

        } catch (Exception e) {
            // Closes whichever stream is still open, ignoring close errors, so only the first
            // failure's message reaches the caller.
            try {
                if (null != in)
                    in.close();
            } catch (Exception ee) {
            }
            throw new CryptException(e.getMessage());
        }

    }

    public void reset() {
        // Only matters after encrypt or decrypt swapped in a larger array; dropping the reference
        // lets that memory be reclaimed.
        if (data != buf) {
            data = null;
            data = buf;
            System.gc();
        }
    }

    public void crypt_pkt_build() throws CryptException {
        // This local block shadows the buf field, so the default output array is not used as
        // scratch here.
        byte[] buf = new byte[RSA_CRYPT_LEN];
        try {
            // init
            int pos = 0;
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");

            //local rand
            for (int i = 0; i < RSA_CRYPT_LEN; i++)
                buf[i] = 0;
            // Plaintext block is 112 zero bytes followed by local_rand; NoPadding encrypts it as
            // is, leading zeros included.
            System.arraycopy(local_rand, 0, buf, RSA_CRYPT_LEN - RANDOM_LEN, RANDOM_LEN);

            // rsa crypt
            cipher.init(Cipher.ENCRYPT_MODE, server_key);
            int size = cipher.update(buf, 0, RSA_CRYPT_LEN, data, pos);
            size += cipher.doFinal(data, pos + size);
            // RSA output is as long as the modulus, so this passes only for 128-byte (1024-bit)
            // keys.
            if (size != RSA_CRYPT_LEN) {
                throw new CryptException("crypt error");
            }
            pos += size;

            // signature
            byte[] hash = md5.digest(buf);

            for (int i = 0; i < RSA_CRYPT_LEN; i++)
                buf[i] = 0;
            System.arraycopy(hash, 0, buf, RSA_CRYPT_LEN - HASH_LEN, HASH_LEN);

            // rsa crypt
            cipher.init(Cipher.ENCRYPT_MODE, jdbc_key);
            size = cipher.update(buf, 0, RSA_CRYPT_LEN, data, pos);
            size += cipher.doFinal(data, pos + size);
            if (size != RSA_CRYPT_LEN) {
                throw new CryptException("crypt error");
            }

            pos += size;
            // Packet is 256 bytes: encrypted random at data[0..127], signed hash at
            // data[128..255].
            cryptLength = pos;
        } catch (Exception e) {
            throw new CryptException(e.getMessage());
        }
    }

    public void crypt_pkt_analyze(byte[] data, int start, int len) throws CryptException {
        byte[] buf = new byte[RSA_CRYPT_LEN];

        // Two RSA blocks of 128 bytes each, so exactly 256 bytes are accepted.
        if (len != RSA_CRYPT_LEN * 2) {
            throw new CryptException("packet error");
        }

        try {
            // init
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");

            // rsa decrypt
            cipher.init(Cipher.DECRYPT_MODE, jdbc_key);
            int size = cipher.update(data, start, RSA_CRYPT_LEN, buf, 0);
            size += cipher.doFinal(buf, size);
            if (size != RSA_CRYPT_LEN) {
                throw new CryptException("crypt error");
            }

            // peer_rand is set before the signature is checked; if the check fails it is already
            // changed but no AES key is made.
            System.arraycopy(buf, RSA_CRYPT_LEN - RANDOM_LEN, peer_rand, 0, RANDOM_LEN);

            // caculate signature
            byte[] hash = md5.digest(buf);

            // rsa decrypt
            cipher.init(Cipher.DECRYPT_MODE, server_key);
            size = cipher.update(data, start + RSA_CRYPT_LEN, RSA_CRYPT_LEN, buf, 0);
            size += cipher.doFinal(buf, size);
            if (size != RSA_CRYPT_LEN) {
                throw new CryptException("crypt error");
            }

            // verify signature
            int n = RSA_CRYPT_LEN - HASH_LEN;
            // The decrypted signature block must be 112 zero bytes followed by the 16-byte MD5 of
            // the first decrypted block.
            for (int i = 0; i < n; i++) {
                if (buf[i] != 0) {
                    throw new CryptException("packet error");
                }
            }

            for (int i = 0; i < HASH_LEN; i++) {
                if (hash[i] != buf[i + n]) {
                    throw new CryptException("packet error");
                }
            }

            //compute real rand
            for (int i = 0; i < RANDOM_LEN; i++) {
                // Example: local byte 0x0F with peer byte 0xF0 gives key byte 0xFF.
                real_rand[i] = (byte) (local_rand[i] ^ peer_rand[i]);
            }

            // init aes
            aes_key = new SecretKeySpec(real_rand, "AES");
            // Created here but initialized per call with a fresh IV in encrypt and decrypt.
            aes_cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            jdbc_key = null;
            server_key = null;
        } catch (Exception e) {
            throw new CryptException(e.getMessage());
        }
    }

    public void encrypt(byte[] buf, int start, int length) throws CryptException {
        // signature
        md5.update(buf, start, length);
        // digest() also resets md5, so the next hash in this instance starts clean.
        byte[] data_hash = md5.digest();

        // compute iv
        byte[] iv = Convertion.IntToByteArray(random.nextInt());
        // The 4 random bytes go into the output; their 16-byte MD5 serves as the CBC IV, which AES
        // needs to be one block long.
        byte[] iv_hash = md5.digest(iv);

        // encrypt
        int pos;
        try {
            aes_cipher.init(Cipher.ENCRYPT_MODE, aes_key, new IvParameterSpec(iv_hash));
            // Layout is 4 IV bytes, ciphertext, then 16 hash bytes. Example: length 100 pads to
            // 112, so total is 132; length 10220 pads to 10224 and total 10244 exceeds the default
            // array.
            int total = IV_LEN + aes_cipher.getOutputSize(length) + HASH_LEN;
            // The larger array stays in data until reset, so later small messages also use it.
            if (total > 1024 * 10)
                data = new byte[total];

            pos = 0;
            System.arraycopy(iv, 0, data, pos, IV_LEN);
            pos += IV_LEN;

            //encrypt
            int size = aes_cipher.update(buf, start, length, data, pos);
            pos += size;

            //final
            size = aes_cipher.doFinal(data, pos);
            pos += size;

            //signature
            System.arraycopy(data_hash, 0, data, pos, HASH_LEN);
            pos += HASH_LEN;
        } catch (Exception e) {
            throw new CryptException(e.getMessage());
        }

        cryptLength = pos;
    }

    public void decrypt(byte[] buf, int start, int length) throws CryptException {
        // Example: a 132-byte packet from encrypt leaves 112 ciphertext bytes.
        int data_len = length - IV_LEN - HASH_LEN;

        // yield iv
        md5.update(buf, start, IV_LEN);
        // Rebuilds the IV from the 4-byte prefix the same way encrypt derives it.
        byte[] iv_hash = md5.digest();

        // decrypt
        try {
            aes_cipher.init(Cipher.DECRYPT_MODE, aes_key, new IvParameterSpec(iv_hash));
            // For decryption this is an upper bound; padding removal makes the result smaller,
            // e.g. 112 bytes back to 100.
            int de_size = aes_cipher.getOutputSize(data_len);

            if (de_size > 1024 * 10)
                data = new byte[de_size];

            int pos = 0;
            int size = aes_cipher.update(buf, start + IV_LEN, data_len, data);
            pos += size;
            size = aes_cipher.doFinal(data, pos);
            pos += size;

            // data and cryptLength already hold the plaintext before the hash check, so they are
            // changed even when a mismatch throws.
            cryptLength = pos;
        } catch (Exception e) {
            throw new CryptException(e.getMessage());
        }

        // caculate signature
        md5.update(data, 0, cryptLength);
        byte[] data_hash = md5.digest();
        // verify signature
        int s = start + length - HASH_LEN;
        for (int i = 0; i < HASH_LEN; i++) {
            if (buf[s + i] != data_hash[i]) {
                throw new CryptException("packet error");
            }
        }
    }

    public int getCryptLength() {
        return cryptLength;
    }

    /**
     * Returns the internal array itself; only the first getCryptLength bytes are valid, and the
     * next build, encrypt or decrypt overwrites them.
     */
    public byte[] getCryptData() {
        return data;
    }

}
