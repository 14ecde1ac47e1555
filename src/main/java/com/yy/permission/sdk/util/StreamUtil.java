/*
 * Reads a whole character stream into a String by copying it through a fixed-size buffer.
 */
package com.yy.permission.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtil {
    public static final String readStreamToString(InputStream inputStream) throws IOException {
        StringWriter stringWriter = null;
        try {
            // available() only sizes the writer's initial buffer, with 16 as the floor. The text
            // may be longer.
            int available = inputStream.available();
            if (available <= 0) {
                available = 16;
            }
            stringWriter = new StringWriter(available);
            // Decodes with the platform default charset. Neither the reader nor inputStream is
            // closed here, so the caller closes the stream.
            copyReader(new InputStreamReader(inputStream), stringWriter, 1024);
            return stringWriter.toString();
        } finally {
            // Closing a StringWriter has no effect, and the catch only guards that call.
            if (stringWriter != null) {
                try {
                    stringWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies until end of stream without closing or flushing either side. bufferSize must be positive: with
     * 0, read returns 0 and the loop never ends.
     */
    public static final void copyReader(Reader reader, Writer writer, int bufferSize) throws IOException {
        char[] buffer = new char[bufferSize];
        while (true) {
            // read may return fewer chars than the buffer holds, so only the first read chars are
            // written.
            int read = reader.read(buffer);
            if (read != -1) {
                writer.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }
}
