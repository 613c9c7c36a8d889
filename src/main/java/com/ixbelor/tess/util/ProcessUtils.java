package com.ixbelor.tess.util;

import com.ixbelor.common.exceptions.TsRuntimeException;

import java.io.IOException;
import java.io.InputStream;

public class ProcessUtils
{
    /***************************************************************************
     * Runs a program and returns the output as a string.
     * 
     * The program and any arguments to be passed to it are specified as strings
     * in the cmd_array parameter: the program name is $cmd_array[0].
     * 
     * @param cmd_array
     *            The program and arguments to run.
     * @return The complete output from the program (both to stdout and stderr)
     *         as a String.
     */
    public static String runProgram(String[] cmd_array)
    {
        Process process = null; /* The process that runs the program */
        String output = ""; /* All output buffered in a string */
        ProcessBuilder pb = new ProcessBuilder(cmd_array);

        /*
         * Start the process with stdout and stderr redirected to a pipe, then
         * get the input stream for the pipe
         */
        try
        {
            // Merging stderr into stdout lets this single reader drain everything, so the child
            // cannot block on a full stderr pipe that nobody reads.
            pb.redirectErrorStream(true);
            process = pb.start();
        }
        catch (IOException e)
        {
            throw new TsRuntimeException("IO error starting \"" + cmd_array[0] + "\": " + e);
        }
        /* Read output from the process */
        byte[] buf = new byte[1000];
        InputStream in = process.getInputStream();
        int bytes_read;
        try
        {
            // Output is read to end of stream before waiting. Waiting first could hang if the
            // child blocks writing to a full pipe.
            while ((bytes_read = in.read(buf, 0, buf.length)) >= 0)
            {
                output += new String(buf, 0, bytes_read);
            }
        }
        catch (IOException e)
        {
            throw new TsRuntimeException("IO error reading from \"" + cmd_array[0] + "\": " + e);
        }
        /* Wait for the process to complete */
        for (boolean repeat_wait = true; repeat_wait;)
        {
            try
            {
                // An interrupt does not end the wait. It is retried until the process exits.
                process.waitFor();
                repeat_wait = false;
            }
            catch (InterruptedException e)
            {
                repeat_wait = true;
            }
        }
        return output;
    }
    
    /***************************************************************************
     * Runs a program, collecting its stdout and stderr separately into the
     * given buffers, and returns the program's exit value.
	 *
     */
	public static int runProgram2(String[] cmd_array, StringBuffer stdoutbuf, StringBuffer strerrbuf)
	{
		Process p = null;
		ProcessBuilder pb = new ProcessBuilder(cmd_array);

		// start the process
		try
		{
			p = pb.start();
		}
		catch (IOException e)
		{
			strerrbuf.append("I/O error starting program: " + e);
			// A start failure returns 1 with the message in the stderr buffer, so callers see it
			// the same way as a program that exited with 1.
			return 1; // return some nonzero value
		}
		
		// instantiate some threads that will do the work
		// of pulling the output off of the child process streams
		StreamThread stdoutThread = new StreamThread(p.getInputStream(), stdoutbuf, strerrbuf);
		// Each stream gets its own draining thread, so neither pipe can fill and stall the child.
		// Read errors from both threads go to the stderr buffer.
		StreamThread strerrThread = new StreamThread(p.getErrorStream(), strerrbuf, strerrbuf);
		
		// start the threads
		stdoutThread.start();
		strerrThread.start();
		
		// wait for the process to complete before blocking on the joins of the 
		// reading threads
		try
		{
			p.waitFor();
		}
		catch (InterruptedException e)
		{
			strerrbuf.append("Interrupted: " + e);
		}
		
		try
		{
			stdoutThread.join();
			strerrThread.join();
		}
		catch (InterruptedException ex)
		{
			strerrbuf.append("InterruptedException in join");
		}

		// If waitFor was interrupted, the process may still be running, and exitValue then throws
		// IllegalThreadStateException.
		return p.exitValue();	    
	}
}
