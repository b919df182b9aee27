/*
 * Wraps three YUV image planes and the frame size so an engine can scan them through the generic
 * scan calls. Each method forwards to the engine's matching YUV call, which reads each plane's
 * buffer, pixel stride and row stride when the scan runs, not at construction.
 */
package com.welbetor.mcr;

import android.media.Image;

import com.google.gson.JsonParseException;

/**
 * MCRBuffer for YUV Image.Plane objects
 */
public class MCRYUVByteBuffer implements MCRBuffer {
    Image.Plane y;
    Image.Plane u;
    Image.Plane v;
    int width;
    int height;

    /**
     * Plane buffers are read only when a scan runs, so the Image must still be open at that point.
     */
    public MCRYUVByteBuffer(Image img) {
        this(img.getPlanes(), img.getWidth(), img.getHeight());
    }

    public MCRYUVByteBuffer(Image.Plane[] planes, int width, int height) {
        // Index 0 is taken as Y, 1 as U and 2 as V; an array with fewer than three planes throws
        // ArrayIndexOutOfBoundsException.
        this(planes[0], planes[1], planes[2], width, height);
    }

    public MCRYUVByteBuffer(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) {
        this.y = y;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    @Override
    public MCRResults scan_buf(final MCREngine e) throws MCRException, JsonParseException {
       return e.scan_yuv(y,u,v,width,height);
    }

    @Override
    public String scan_buf_raw(MCREngine e) throws MCRException {
        return e.scan_yuv_raw(y,u,v,width,height);
    }

    @Override
    public MCRResults scan_memory_buf(final MCREngine e) throws MCRException, JsonParseException {
        return e.scan_memory_yuv(y,u,v,width,height);
    }

    @Override
    public String scan_memory_buf_raw(MCREngine e) throws MCRException {
        return e.scan_memory_yuv_raw(y,u,v,width,height);
    }
}
