/*
 * Runs PacketNet over a loopback socket in plain and encrypted form, and checks that a malformed
 * header is refused. In exchange the server end runs on another thread. It reads a header, which
 * yields the body length, reads the body and answers with packet type 4 and option 1. The client
 * sends type 1, reads that reply and keeps a copy of its raw output so the test can tell whether
 * the request travelled in the clear.
 */
package sgcc.nds.util.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both ends of a connection through PacketNet over a local socket: the client
 * sends a request, the server answers with its connection type as the option.
 */
class PacketNetTest {

	@Test
	void roundTrip() throws Exception {
		exchange(false, null, null, null, null);
	}

	@Test
	void roundTripEncrypted(@TempDir Path dir) throws Exception {
		// Each name gets a .cer and a .p12 file; each end takes its own key and the other end's
		// certificate.
		TestKeys.make(dir, "server");
		TestKeys.make(dir, "jdbc");
		exchange(true, dir.resolve("server.cer").toString(), dir.resolve("jdbc.p12").toString(),
				dir.resolve("jdbc.cer").toString(), dir.resolve("server.p12").toString());
	}

	@Test
	void negativeBodyLengthIsRefused() throws Exception {
		byte[] wire = new byte[PacketHeader.LENGTH];
		// A header whose length field is -1; readPacketHeader must throw rather than return that
		// length.
		new PacketHeader(3, 0, -1).write(wire, 0);
		PacketNet net = new PacketNet(new ByteArrayInputStream(wire), new ByteArrayOutputStream(),
				false, false, null, null);
		assertThrows(IOException.class, net::readPacketHeader);
	}

	/**
	 * Sends a request that is longer than Crypt's 10 KB buffer and checks
	 * what each end receives.
	 */
	private void exchange(boolean encrypt, String serverCert, String jdbcP12,
			String jdbcCert, String serverP12) throws Exception {
		byte[] request = new byte[20000];
		// Since 31 is odd, i * 31 cycles through all 256 byte values, so a plain copy on the wire
		// is easy to spot.
		for (int i = 0; i < request.length; i++)
			request[i] = (byte) (i * 31);
		byte[] reply = "accepted".getBytes(StandardCharsets.UTF_8);

		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<byte[]> server = CompletableFuture.supplyAsync(() -> {
				try (Socket s = ss.accept()) {
					// This end passes false for both flags in both runs, yet must still return the
					// exact request, checked at the end.
					PacketNet net = new PacketNet(s.getInputStream(), s.getOutputStream(),
							false, false, jdbcCert, serverP12);
					byte[] got = new byte[net.readPacketHeader()];
					assertEquals(1, net.getPacketHeader().getPacketType());
					net.readMessage(got, 0, got.length);
					net.setSendOption(1);
					net.sendMessage(4, reply, 0, reply.length);
					return got;
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});

			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort())) {
				ByteArrayOutputStream wire = new ByteArrayOutputStream();
				// Copies each array write into wire before passing it on, so the bytes as sent can
				// be inspected.
				OutputStream out = new FilterOutputStream(s.getOutputStream()) {
					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						wire.write(b, off, len);
						super.out.write(b, off, len);
					}
				};
				PacketNet net = new PacketNet(s.getInputStream(), out, encrypt, encrypt,
						serverCert, jdbcP12);
				net.sendMessage(1, request, 0, request.length);
				int len = net.readPacketHeader();
				assertEquals(4, net.getPacketHeader().getPacketType());
				assertEquals(1, net.getPacketHeader().getPacketOption());
				// The buffer is larger than the 8-byte reply; readMessage must return just the
				// body length.
				byte[] got = new byte[64];
				assertEquals(reply.length, len);
				assertEquals(len, net.readMessage(got, 0, got.length));
				assertArrayEquals(reply, Arrays.copyOf(got, len));
				// ISO_8859_1 maps each byte to one char, so this finds the request verbatim in the
				// wire copy exactly when encryption is off.
				assertEquals(!encrypt, new String(wire.toByteArray(), StandardCharsets.ISO_8859_1)
						.contains(new String(request, StandardCharsets.ISO_8859_1)));
			}
			// A bounded wait, so a hung server end fails the test instead of blocking it.
			assertArrayEquals(request, server.get(30, TimeUnit.SECONDS));
		}
	}
}
