/*
 * A thread that reads an input stream line by line until end of stream. When an output stream is
 * given, it writes each line as "type>line" followed by a newline. Otherwise it reads and discards
 * the lines.
 */
package com.quavetia.mailqueen.pro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class StreamGobbler extends Thread
{
	InputStream is;
    String type;
    OutputStream os;

	/**
	 * redirect may be null, in which case input is consumed without being copied anywhere.
	 */
	StreamGobbler(InputStream is, String type, OutputStream redirect)
	{
		this.is = is;
		this.type = type;
		this.os = redirect;
	}

	public void run()
	{
		try
		{
			// Both the reader and the writer use the platform default charset.
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			OutputStreamWriter osw = null;
			if (os != null)
				osw = new OutputStreamWriter(os);
			String line = null;
			while ((line = br.readLine()) != null)
			{
				if (osw != null)
					osw.write(type + ">" + line + "\n");
			}
			// The flush happens only after end of stream, so buffered output may not reach os
			// until the input closes.
			if (osw != null)
				osw.flush();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

}
