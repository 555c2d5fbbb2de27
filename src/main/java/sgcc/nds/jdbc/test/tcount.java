/*
 * Holds one process-wide counter that NdsTestMutiThreads workers increment under a lock and that
 * main reads.
 */
package sgcc.nds.jdbc.test;

public class tcount
{
    public static int count = 0;
}
