/*
 * Writes trace and error lines to files in an ndsJdbcTrace folder next to where this class was
 * loaded from, or under the working directory when that location cannot be resolved. Connection
 * info goes to NdsJdbcTrace.log and errors to NdsError.log. Each file is opened lazily in append
 * mode, and its stream is dropped after a write failure so the next call reopens it. Each line
 * starts with a sequence number and timestamp and ends with CRLF.
 */
package sgcc.nds.jdbc.driver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;

public class NdsTrace {
	private File logDirectory = null;
	private String logDirectoryStr;
	private FileOutputStream ioFos = null;
	private FileOutputStream errorFos = null;
	/**
	 * Print stream over the error file, used only for stack traces.
	 */
	private PrintStream ps = null;
	private String logFileName = "NdsJdbcTrace.log";
	/**
	 * Line counter shared by both logs, with plus as its step of one; BigInteger keeps it from
	 * overflowing.
	 */
	private BigInteger id;
	private BigInteger plus;
	
	/**
	 * Spaces are escaped so URI parsing accepts the location, then the last path element is cut
	 * off. For example a jar at /opt/app/lib/x.jar gives /opt/app/lib/ndsJdbcTrace. Any failure
	 * falls back to user.dir.
	 */
	public NdsTrace() {

		try {
			String separator = System.getProperty("file.separator");
			URL url = getClass().getProtectionDomain().getCodeSource()
					.getLocation();
			URI uri = new URI(url.toString().replaceAll(" ", "%20"));
			File file = new File(uri);
			String path = file.getCanonicalPath();

			path = path.substring(0, path.lastIndexOf(separator));
			logDirectoryStr = path + separator + "ndsJdbcTrace";
		} catch (Exception e) {
			System.out
					.println("warning : can not create log folder in the jar folder. error info is "
							+ e.getMessage()
							+ ". the log folder will create in the current folder");
			e.printStackTrace();
			logDirectoryStr = System.getProperty("user.dir")
					+ System.getProperty("file.separator") + "ndsJdbcTrace";
		}
		
		id = new BigInteger("0");
		plus = new BigInteger("1");
	}

	/**
	 * Close errors are ignored, and the streams are nulled so the next log call reopens them.
	 */
	public void close() {
		if (ioFos != null) {
			try {
				ioFos.close();
			} catch (IOException e) {
			}
			ioFos = null;
		}

		if (errorFos == null) {
			return;
		}

		try {
			errorFos.close();
		} catch (IOException e) {
		}

		errorFos = null;
	}

	/**
	 * e is used only when stackTrace is true, so it may be null otherwise. Writing is synchronized
	 * because the streams and the counter are shared.
	 */
	public synchronized void logError(String info, NdsConnection conn,
			boolean stackTrace, Exception e) {
		if (errorFos == null) {
			errorFos = createLogFile("NdsError.log");
			if (errorFos != null)
				ps = new PrintStream(errorFos);
		}
		if (errorFos != null)
			try {
				String str = getPrefix() + " : "
						+ conn + " : " + info;
				errorFos.write(str.getBytes());
				errorFos.write("\r\n".getBytes());
				errorFos.flush();
				if (stackTrace) {
					e.printStackTrace(ps);
					errorFos.write("\r\n".getBytes());
					errorFos.flush();
				}
			} catch (IOException ex) {
				errorFos = null; 
												
			}
	
	}

	/**
	 * A message of the form NDSlobERROR/text, with the tag matched case-insensitively, returns
	 * only the text after the first slash: "NDSlobERROR/too big" gives "too big". A null message
	 * becomes "null" and takes the warning form.
	 */
	public String getIOExcepotionInfo(IOException ioex, String connectInfo){
		String[] exStr = String.valueOf(ioex.getMessage()).split("/");
		if(exStr.length > 1 && exStr[0].equalsIgnoreCase("NDSlobERROR")){
			return exStr[1];
		}else{
			return "warning : " + connectInfo + " error , " + ioex.getMessage();
		}
	}
	
	/**
	 * Only delegates to logConnectInfo, which catches its own IOException.
	 */
	public synchronized void logIOException(String connectInfo)
			throws IOException {
		logConnectInfo(connectInfo);
	}

	public synchronized void logConnectInfo(String info) {
		if (ioFos == null)
			ioFos = createLogFile(logFileName);
		if (ioFos != null)
			try {
				String str = getPrefix() + " : " + info;
				ioFos.write(str.getBytes());
				ioFos.write("\r\n".getBytes());
				ioFos.flush();
			} catch (IOException ex) {
				ioFos = null; 							
			}

	}

	/**
	 * Writes to the caller's stream, not synchronized, and lets IOException propagate; it still
	 * advances the shared counter.
	 */
	public void logJdbcInfo(String traceInfo, FileOutputStream out)
			throws IOException {
		String str = getPrefix() + " : " + traceInfo;
		out.write(str.getBytes());
		out.write("\r\n".getBytes());
		out.flush();
	}

	/**
	 * Returns null when the folder or file cannot be opened; callers test for null before writing.
	 */
	public FileOutputStream createLogFile(String fileName) {
		FileOutputStream out = null;

		String path = logDirectoryStr + File.separator + fileName;
		try {
			createLogFolder();
			out = new FileOutputStream(path, true);
		} catch (IOException e) {
			e.printStackTrace(System.out);
			out = null;
		}
		return out;
	}

	/**
	 * mkdir creates only the last folder level, so a missing parent also makes it fail. An
	 * existing plain file with that name throws as well.
	 */
	private synchronized void createLogFolder() throws IOException {
		logDirectory = new File(logDirectoryStr);
		if (!logDirectory.exists()) {
			if (!logDirectory.mkdir()) {
				logDirectory = null;
				throw new IOException("create log folder " + logDirectoryStr
						+ " failed\ufffd\ufffdno log will be written");
			}
		} else if (logDirectory.isFile()) {
			logDirectory = null;
			throw new IOException(logDirectoryStr
					+ "already exists, and is not a directory , no log will be written");
		}
	}

	/**
	 * Synchronized because both logs advance the same counter; the third line written gets number
	 * 3.
	 */
	private synchronized String getPrefix() {
		id = id.add(plus);
		Timestamp ts = new Timestamp(new Date().getTime());
		return id.toString() + " : " + ts.toString();
	}

	
}
