package sgcc.nds.util.net;

import sgcc.nds.util.common.Convertion;

/**
 * The 12-byte header in front of each packet: int type, int option and
 * int body length, little-endian. The body length is the number of bytes
 * that follow on the wire (the ciphertext when the body is encrypted).
 */
public class PacketHeader
{
	/** length of the header on the wire */
	public static final int LENGTH = 12;

	private int packetType;
	private int packetOption;
	private int bodyLength;

	public PacketHeader(int packetType, int packetOption, int bodyLength)
	{
		this.packetType = packetType;
		this.packetOption = packetOption;
		this.bodyLength = bodyLength;
	}

	/**
	 * Reads a header from buf at off.
	 */
	PacketHeader(byte[] buf, int off)
	{
		this(Convertion.getInt(buf, off), Convertion.getInt(buf, off + 4),
				Convertion.getInt(buf, off + 8));
	}

	/**
	 * Writes this header into buf at off.
	 */
	void write(byte[] buf, int off)
	{
		Convertion.setInt(buf, off, packetType);
		Convertion.setInt(buf, off + 4, packetOption);
		Convertion.setInt(buf, off + 8, bodyLength);
	}

	public int getPacketType()
	{
		return packetType;
	}

	public int getPacketOption()
	{
		return packetOption;
	}

	public int getBodyLength()
	{
		return bodyLength;
	}
}
