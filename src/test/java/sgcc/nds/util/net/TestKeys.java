package sgcc.nds.util.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Makes the RSA keys of encrypted connections with keytool, as Crypt reads
 * them: a PKCS12 key store under Crypt's password and an X.509 certificate.
 */
public final class TestKeys {

	/**
	 * This must match the password that Crypt opens key stores with.
	 */
	private static final String STORE_PASS = "<keystore-password>";

	private TestKeys() {
	}

	/** Makes name.p12 (1024-bit RSA) and its certificate name.cer in dir. */
	public static void make(Path dir, String name) throws Exception {
		// This uses the keytool of the running JDK, so nothing depends on PATH.
		String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		String p12 = dir.resolve(name + ".p12").toString();
		// A validity of one day covers a test run.
		run(keytool, "-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "1024",
				"-dname", "CN=" + name, "-validity", "1", "-storetype", "PKCS12",
				"-keystore", p12, "-storepass", STORE_PASS, "-keypass", STORE_PASS);
		run(keytool, "-exportcert", "-alias", name, "-storetype", "PKCS12", "-keystore", p12,
				"-storepass", STORE_PASS, "-file", dir.resolve(name + ".cer").toString());
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The output is read before waitFor so that a full pipe cannot stall keytool; it becomes
		// the failure message.
		byte[] out = p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor(), new String(out, StandardCharsets.UTF_8));
	}
}
