package sgcc.nds.util.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This class is a sample which show you how to use PacketNet this tool class
 *
 */
public class PacketUsageExample
{
	PacketNet packet;

	public PacketUsageExample()
	{

	}

	/**
	 * Initialize the PacketNet over a socket connection to the local server.
	 *
	 * If the PacketNet encounter some problems,please check the input, output stream.
	 */
	public void initPacketNet() throws IOException
	{
		Socket socket = new Socket("127.0.0.1",18600);
		InputStream in = null;
		OutputStream out = null;
		in = socket.getInputStream();
		out = socket.getOutputStream();
			//this PacketNet will create a packet send receive interact.
		packet = new PacketNet(in,out,false,false,null,null);
	}

	/**
	 * This method will tell you how to use the PacketNet to send a message.
	 * The PacketNet will ship the information.
	 */
	public void sendMessageByPacketNet() throws IOException
	{
		String str = "\ufffd\ufffd\ufffd\u0375\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7\ufffd";
		byte data[] = str.getBytes();
		packet.sendMessage(1,data,0,data.length);
	}

	/**
	 *This method will tell you how to use the PacketNet to receive a message.
	 *The PacketNet will receive the information.
	 */
	public void recvMessageInType1ByPacketNet() throws IOException
	{
		int dataLen = 0;
		dataLen = packet.readPacketHeader();
		byte data[] = new byte[dataLen];
		packet.readMessage(data,0,data.length);
	}
}
