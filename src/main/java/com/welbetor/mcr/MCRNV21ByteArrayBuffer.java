/*
 * Wraps an NV21 byte array and its frame size so an engine can scan it through the generic scan
 * calls; each method forwards to the engine's matching NV21 call, which pins the array and
 * releases it in a finally block.
 */
package com.welbetor.mcr;

import com.google.gson.JsonParseException;

/**
 * MCRBuffer for NV21 byte array
 */
public class MCRNV21ByteArrayBuffer implements MCRBuffer {
    /**
     * Only the array's address, width and height reach native code; the array's length is never
     * checked against the frame size.
     */
    private byte[] buf;
    private int width;
    private int height;

    public MCRNV21ByteArrayBuffer(byte[] buf, int width, int height) {
        this.buf = buf;
        this.width = width;
        this.height = height;
    }

    @Override
    public MCRResults scan_buf(final MCREngine e) throws MCRException, JsonParseException {
       return e.scan_nv21(buf,width,height);
    }

    @Override
    public String scan_buf_raw(MCREngine e) throws MCRException {
        return e.scan_nv21_raw(buf,width,height);
    }

    @Override
    public MCRResults scan_memory_buf(final MCREngine e) throws MCRException, JsonParseException {
        return e.scan_memory_nv21(buf,width,height);
    }

    @Override
    public String scan_memory_buf_raw(MCREngine e) throws MCRException {
        return e.scan_memory_nv21_raw(buf,width,height);
    }
}
