/*
 * Wraps the stream given to writeTo in a filter that forwards every write and then reports the
 * running byte total to the listener. The counter lives in the wrapper, so it starts at zero on
 * each writeTo call.
 */
package com.evlato.gt.Listeners;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports the bytes written so far, for the upload progress bars.
 */
public class AxesMultiPartUpload extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    /**
     * Called unconditionally on every write, so a null listener fails at the first write.
     */
    private final ProgressListener listener;

    public AxesMultiPartUpload(ProgressListener listener) {
        super(HttpMultipartMode.BROWSER_COMPATIBLE);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // Cumulative: writes of 100 and then 50 bytes report 100, then 150.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Bytes go out before they are counted, so a write that throws reports nothing for
                // that chunk.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
