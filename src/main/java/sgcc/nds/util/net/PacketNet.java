package sgcc.nds.util.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sgcc.nds.util.net.crypt.Crypt;
import sgcc.nds.util.net.crypt.CryptException;

/**
 * Sends and receives packets over a pair of streams; the client and the server
 * use it alike. A packet is a {@link PacketHeader} followed by the body.
 *
 * With encryption the body on the wire is the output of {@link Crypt} while the
 * type and the option stay in clear. The keys are agreed by a packet of type 0:
 * the client sends it from the constructor, its option holding the flags
 * (1 = the client sends encrypted, 2 = the client wants encrypted replies) and
 * its body the 256 bytes of Crypt.crypt_pkt_build; the server answers it with
 * its own 256 bytes from readPacketHeader and then encrypts and decrypts as the
 * flags ask.
 */
public class PacketNet
{
	/** packet type of the key exchange */
	private static final int KEY_EXCHANGE = 0;
	/** key exchange flag: the client sends encrypted packets */
	private static final int SEND_ENCRYPT = 1;
	/** key exchange flag: the client wants encrypted replies */
	private static final int RECV_DECRYPT = 2;

	private InputStream in;
	private OutputStream out;
	private boolean sendEncrypt;
	private boolean recvDecrypt;
	private String certPath;
	private String p12Path;
	private Crypt crypt = null;

	private int sendOption = 0;
	private PacketHeader header = null;
	private byte[] headerBuf = new byte[PacketHeader.LENGTH];
	private byte[] sendBuf = new byte[32 * 1024];
	private byte[] recvBuf = new byte[32 * 1024];

	/** the plain body of the packet last read */
	private byte[] body = null;
	private int bodyLength = 0;
	private int bodyPos = 0;

	/**
	 * @param in the stream packets are read from
	 * @param out the stream packets are written to
	 * @param sendEncrypt the client encrypts what it sends
	 * @param recvDecrypt the client wants the replies encrypted
	 * @param certPath the peer's X.509 certificate (the server's on the client)
	 * @param p12Path the PKCS12 key of this end (the client's on the client)
	 * @throws IOException when the key exchange fails
	 */
	public PacketNet(InputStream in, OutputStream out, boolean sendEncrypt,
			boolean recvDecrypt, String certPath, String p12Path) throws IOException
	{
		this.in = in;
		this.out = out;
		this.sendEncrypt = sendEncrypt;
		this.recvDecrypt = recvDecrypt;
		this.certPath = certPath;
		this.p12Path = p12Path;

		// Without either flag no key exchange takes place and crypt stays null; sendMessage and
		// readPacketHeader then never reach it.
		if (!sendEncrypt && !recvDecrypt)
			return;

		// Example: sendEncrypt alone gives 1, recvDecrypt alone gives 2, and both give 3.
		int flags = (sendEncrypt ? SEND_ENCRYPT : 0) | (recvDecrypt ? RECV_DECRYPT : 0);
		try
		{
			crypt = new Crypt(certPath, p12Path);
			crypt.crypt_pkt_build();
			write(KEY_EXCHANGE, flags, crypt.getCryptData(), 0, crypt.getCryptLength());
			// The reply is read with readPacket and not readPacketHeader, because its body is the
			// server's key data and must not go through decrypt.
			int len = readPacket();
			if (header.getPacketType() != KEY_EXCHANGE)
				throw new IOException("the server refused the encrypted connection");
			crypt.crypt_pkt_analyze(recvBuf, 0, len);
		}
		catch (CryptException e)
		{
			throw new IOException("key exchange failed: " + e.getMessage());
		}
	}

	/**
	 * Sets the option that the following packets carry (the server's
	 * connection type in the login reply).
	 */
	public void setSendOption(int option)
	{
		sendOption = option;
	}

	/**
	 * Sends buf[off..off+len) as the body of a packet of the given type.
	 */
	public void sendMessage(int type, byte[] buf, int off, int len) throws IOException
	{
		if (!sendEncrypt)
		{
			write(type, sendOption, buf, off, len);
			return;
		}
		try
		{
			// The type and the option still go out in clear; only the body is replaced by the
			// encrypted output, whose length the header carries.
			crypt.encrypt(buf, off, len);
		}
		catch (CryptException e)
		{
			throw new IOException("encrypt error: " + e.getMessage());
		}
		write(type, sendOption, crypt.getCryptData(), 0, crypt.getCryptLength());
	}

	/**
	 * Reads the next packet; a key exchange from the client is answered on
	 * the way.
	 *
	 * @return the length of the plain body
	 */
	public int readPacketHeader() throws IOException
	{
		int len = readPacket();
		// Only the first key exchange is answered; once crypt is set, a packet of type 0 is
		// returned like any other. After answering, the call waits for the packet that follows.
		if (header.getPacketType() == KEY_EXCHANGE && crypt == null)
		{
			answerKeyExchange(len);
			len = readPacket();
		}

		// body points into recvBuf, which the next readPacket overwrites, so a plain body is valid
		// only until the next call.
		body = recvBuf;
		bodyLength = len;
		bodyPos = 0;
		if (recvDecrypt)
		{
			try
			{
				crypt.decrypt(recvBuf, 0, len);
			}
			catch (CryptException e)
			{
				throw new IOException("decrypt error: " + e.getMessage());
			}
			body = crypt.getCryptData();
			bodyLength = crypt.getCryptLength();
		}
		return bodyLength;
	}

	/**
	 * Copies the body of the packet last read, from where the previous call
	 * stopped, into buf at off.
	 *
	 * @return the number of bytes copied, at most len
	 */
	public int readMessage(byte[] buf, int off, int len) throws IOException
	{
		int n = Math.min(len, bodyLength - bodyPos);
		System.arraycopy(body, bodyPos, buf, off, n);
		bodyPos += n;
		return n;
	}

	/**
	 * @return the header of the packet last read
	 */
	public PacketHeader getPacketHeader()
	{
		return header;
	}

	private void answerKeyExchange(int len) throws IOException
	{
		if (certPath == null || p12Path == null)
			throw new IOException("encrypted connections are not configured");

		// The client's flags are sent back unchanged as the option of the reply.
		int flags = header.getPacketOption();
		try
		{
			crypt = new Crypt(certPath, p12Path);
			// build first: analyzing drops the RSA keys
			crypt.crypt_pkt_build();
			crypt.crypt_pkt_analyze(recvBuf, 0, len);
		}
		catch (CryptException e)
		{
			throw new IOException("key exchange failed: " + e.getMessage());
		}
		write(KEY_EXCHANGE, flags, crypt.getCryptData(), 0, crypt.getCryptLength());
		// The roles mirror the client's: what it sends encrypted is decrypted here, and replies
		// are encrypted when it asks for them.
		recvDecrypt = (flags & SEND_ENCRYPT) != 0;
		sendEncrypt = (flags & RECV_DECRYPT) != 0;
	}

	/**
	 * Reads a header and the body bytes that follow it into recvBuf.
	 *
	 * @return the length of the body on the wire
	 */
	private int readPacket() throws IOException
	{
		readFully(headerBuf, PacketHeader.LENGTH);
		header = new PacketHeader(headerBuf, 0);
		int len = header.getBodyLength();
		// The length comes from the peer; a negative value is refused before it sizes the buffer.
		if (len < 0)
			throw new IOException("negative packet length " + len);
		// recvBuf only grows, to the largest body seen so far, and is never shrunk.
		if (len > recvBuf.length)
			recvBuf = new byte[len];
		readFully(recvBuf, len);
		return len;
	}

	private void readFully(byte[] buf, int len) throws IOException
	{
		int pos = 0;
		// read may return fewer bytes than asked, hence the loop; a length of 0 returns at once.
		while (pos < len)
		{
			int n = in.read(buf, pos, len - pos);
			// -1 before len bytes arrived means the peer closed the stream in the middle of a
			// packet.
			if (n < 0)
				throw new EOFException("connection closed by the peer");
			pos += n;
		}
	}

	/**
	 * Writes header and body with one write, so that a small request does
	 * not wait on the peer's delayed acknowledgement.
	 */
	private void write(int type, int option, byte[] buf, int off, int len) throws IOException
	{
		int total = PacketHeader.LENGTH + len;
		// sendBuf only grows, to fit the largest header plus body sent so far.
		if (total > sendBuf.length)
			sendBuf = new byte[total];
		new PacketHeader(type, option, len).write(sendBuf, 0);
		System.arraycopy(buf, off, sendBuf, PacketHeader.LENGTH, len);
		out.write(sendBuf, 0, total);
		out.flush();
	}
}
