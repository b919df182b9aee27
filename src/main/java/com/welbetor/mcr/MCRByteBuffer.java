package com.welbetor.mcr;

import com.google.gson.JsonParseException;

import java.nio.ByteBuffer;

/**
 * Wraps a ByteBuffer and forwards each scan call to the engine's matching jpeg overload for
 * ByteBuffer. It lets the engine be driven through the same MCRBuffer calls as an array.
 */
public class MCRByteBuffer implements MCRBuffer {
    /**
     * The same ByteBuffer object is kept, so its position and limit at scan time are what the
     * engine receives.
     */
    ByteBuffer buf;

    public MCRByteBuffer(ByteBuffer buf) {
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
