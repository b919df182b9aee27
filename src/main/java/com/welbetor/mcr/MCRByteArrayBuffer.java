/*
 * Wraps a byte array and forwards each scan call to the engine's matching jpeg method with that
 * array. Callers can then scan through MCRBuffer without knowing the buffer type.
 */
package com.welbetor.mcr;

import com.google.gson.JsonParseException;

public class MCRByteArrayBuffer implements MCRBuffer {
    /**
     * The array reference is stored as passed, so changes the caller makes before scanning are
     * what the engine receives.
     */
    private byte[] buf;

    public MCRByteArrayBuffer(byte[] buf) {
        this.buf = buf;
    }

    @Override
    public MCRResults scan_buf(MCREngine engine) throws MCRException, JsonParseException {
        return engine.scan_jpeg(this.buf);
    }

    @Override
    public String scan_buf_raw(MCREngine engine) throws MCRException {
        return engine.scan_jpeg_raw(this.buf);
    }

    @Override
    public MCRResults scan_memory_buf(MCREngine engine) throws MCRException, JsonParseException {
        return engine.scan_memory_jpeg(this.buf);
    }

    @Override
    public String scan_memory_buf_raw(MCREngine engine) throws MCRException {
        return engine.scan_memory_jpeg_raw(this.buf);
    }
}
