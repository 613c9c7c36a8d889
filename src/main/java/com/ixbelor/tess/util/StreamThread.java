/*
 * Drains one input stream on its own thread. Each chunk read is appended as text to one buffer,
 * and any read failure's message to another, so a child process's two pipes can be read at the
 * same time.
 */
package com.ixbelor.tess.util;

import java.io.IOException;
import java.io.InputStream;

class StreamThread extends Thread 
{
	private InputStream inputStream;
	private StringBuffer streamOutput;
	private StringBuffer errorOutput;
	
	StreamThread( InputStream _inputStream, StringBuffer _streamOutput, StringBuffer _errorOutput)
	{
		this.inputStream = _inputStream;
		this.streamOutput = _streamOutput;
		this.errorOutput = _errorOutput;
	}
	public void run()
	{
		readStream();
	}

	public void readStream()
	{
		int bytes_read;
		byte[] buf = new byte[1000];

		try
		{
			// read returns -1 only at end of stream, so the loop ends when the writer closes it.
			while ( (bytes_read = this.inputStream.read( buf, 0, buf.length )) >= 0 )
			{
				this.streamOutput.append( new String( buf, 0, bytes_read ) );
			}
		}
		catch( IOException ex )
		{
			this.errorOutput.append( ex.toString() );
		}
	}
}
