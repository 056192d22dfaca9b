/*
 * Counts the bytes written to a request body into a RequestStats while passing each write through
 * to the real stream; close and flush only pass through.
 */
package com.ixmelor.metrics;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This wraps the output stream variable returned from a HTTPS Connection so
 * that the metrics metadata can be updated appropriately.
 */
public final class MetricsOutputStream extends OutputStream {
    private RequestStats metrics = null;
    private OutputStream delegate = null;

    public MetricsOutputStream(OutputStream delegate, RequestStats metrics) {
        this.delegate = delegate;
        this.metrics = metrics;
    }

    @Override
    public final void close() throws IOException {
        delegate.close();
    }

    @Override
    public final void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public final void write(int oneByte) throws IOException {
        // markBodyStart runs on every write, before the bytes go out; bytes are counted only after
        // the delegate write returns, so a write that throws adds nothing.
        metrics.markBodyStart();
        delegate.write(oneByte);
        metrics.addRequestBytes(1);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        metrics.markBodyStart();
        delegate.write(buffer);
        metrics.addRequestBytes(buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        metrics.markBodyStart();
        delegate.write(buffer, offset, count);
        // Counts count, not the array length: write(buf, 10, 4) on a 100-byte buffer adds 4.
        metrics.addRequestBytes(count);
    }
}
