/*
 * Compares two files byte by byte in 10 KB chunks. The first difference, or a length mismatch, is
 * raised as an IOException whose stack trace goes to standard output.
 */
import java.io.FileInputStream;
import java.io.IOException;

public class FileCompare
{

    public static void main(String []args) {
        try (FileInputStream in = new FileInputStream("d:\\out1.txt");
             FileInputStream in2 = new FileInputStream("d:\\out.txt")) {
            // pos starts at 1 and grows by one with each matching byte, so at a mismatch it holds
            // the 1-based offset of that byte; files that differ first in their third byte throw
            // with pos 3.
            int pos = 1;
            byte []buf = new byte[1024 * 10];
            byte []buf2 = new byte[1024 * 10];

            while(true) {
                int len = in.read(buf, 0, 1024 * 10);
                int len2 = in2.read(buf2, 0, 1024 * 10);
                // The shorter read sets how many bytes are compared; at end of stream read returns
                // -1, which makes loop negative so nothing is compared.
                int loop = (len < len2 ? len : len2);
                // end of both files reached
                if(len < 0 && len2 < 0) {
                    break;
                }
                for(int i = 0; i < loop; i++) {
                    if(buf[i] != buf2[i]) {
                        throw new IOException("\ufffd\ufffd" + pos + "\ufffd\ufffd\ufffd\u05bd\u06b2\ufffd\u036c");
                    }
                    pos ++;
                }
                // When loop equals len, the first file returned fewer bytes, for example -1 at its
                // end; otherwise the second file did.
                if(len != len2) {
                    if(loop == len)
                        throw new IOException("ou1\ufffd\ufffd\ufffd\ufffd\ufffd\u03b2");
                    else
                        throw new IOException("ou\ufffd\ufffd\ufffd\ufffd\ufffd\u03b2");
                }
            }
        }
        catch(IOException e) {
            e.printStackTrace(System.out);
        }
    }
}
