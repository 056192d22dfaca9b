/*
 * Forwards every call to the wrapped stream and adds the number of bytes actually returned to the
 * RequestStats. MetricsHttpConnection hands that same RequestStats object to this stream.
 * available is forwarded and counts nothing.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * This wraps the input stream returned from a HTTP or HTTPS Connection so that the response bytes
 * read are counted in the request metrics.
 */
public final class MetricsInputStream extends InputStream {
    private RequestStats metrics = null;
    private InputStream delegate = null;

    public MetricsInputStream(InputStream delegate, RequestStats metrics) {
        this.delegate = delegate;
        this.metrics = metrics;
    }

    @Override
    public final int available() throws IOException {
        return delegate.available();
    }

    @Override
    public final void close() throws IOException {
        // Closing does not finish the request stats.
        delegate.close();
    }

    @Override
    public final int read() throws IOException {
        int b = delegate.read();
        // -1 marks the end of the stream and adds nothing to the count.
        if (b != -1)
            metrics.addResponseBytes(1);
        return b;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        // read(byte[]) and skip() come through here, so each byte is counted once.
        int n = delegate.read(buffer, offset, count);
        // n is -1 at the end of the stream and 0 when count is 0, and neither adds bytes. A read
        // that returns 512 adds 512.
        if (n > 0)
            metrics.addResponseBytes(n);
        return n;
    }
}
