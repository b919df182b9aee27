package com.welbetor.mcr;

import android.media.Image;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.ByteBuffer;

/**
 * Owns one native engine through engine_ptr, where 0 means none exists. Each byte[] input becomes
 * a native pointer that is released in a finally block. ByteBuffer and Image.Plane inputs have no
 * release step. Only close() frees the engine.
 */
public class MCREngine {

    //Set up libraries here so JNI as a whole is encapsulated in this class
    static {
        // Order matters: c++_shared is the shared C++ runtime that mcr links against, so it is
        // loaded first and is available when mcr loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("mcr");
    }

    /**
     * Error message given when JNI code fails to create a string
     **/
    private static final String JNI_STRING_ERROR = "ERROR: String access failed in JNI code";

    /**
     * GSON parser used to deserialize results given in JSON
     **/
    private Gson gson = new Gson();

    /**
     * Pointer to MCR engine instance
     **/
    private long engine_ptr;

    /**
     * Initialize the MCR engine with the given ONNX model definitions for OCR detection and regression reading
     * @param detect_buf Byte buffer corresponding to the detect model .onnx weights file
     * @param ctc_buf Byte buffer corresponding to the CTC model .onnx weights file
     */
    public void initialize(byte[] detect_buf, byte[] ctc_buf) throws MCRException {
        // Retrieve buffer pointers from native buffers
        long det_ptr = buf_ptr(detect_buf);
        // Each pointer taken from a byte[] must later go to n_release_ptr together with the same
        // array. The finally block below does this.
        long ctc_ptr = buf_ptr(ctc_buf);
        // Initialize using nativebuffer pointers, ensure proper cleanup using try/finally
        try {
            // A second initialize on a live engine creates nothing and ignores the new models, so
            // call close() first to load others. If creation fails, wrap_call throws and
            // engine_ptr stays 0.
            initialize(det_ptr, buf_size(detect_buf), ctc_ptr, buf_size(ctc_buf));
        } finally {
            // This runs even when engine creation throws, so both array pointers are released on
            // every path.
            n_release_ptr(detect_buf, det_ptr);
            n_release_ptr(ctc_buf, ctc_ptr);
        }
    }

    /**
     * Initialize the MCR engine with the given ONNX model definitions for OCR detection and regression reading
     * @param detect_buf Byte buffer corresponding to the detect model .onnx weights file
     * @param ctc_buf Byte buffer corresponding to the CTC model .onnx weights file
     */
    public void initialize(ByteBuffer detect_buf, ByteBuffer ctc_buf) throws MCRException {
        // Retrieve buffer pointers (including size) from native buffers then initialize
        initialize(buf_ptr(detect_buf), buf_size(detect_buf), buf_ptr(ctc_buf), buf_size(ctc_buf));
    }

    /**
     * Initialize the MCR engine with the given ONNX model definitions (given as memory pointers) for OCR detection and regression reading
     * @param det_ptr The detect model buffer pointer
     * @param det_sz The size of the detect model buffer
     * @param ctc_ptr The CTC model buffer pointer
     * @param ctc_sz The size of the CTC model buffer
     */
    private void initialize(long det_ptr, long det_sz, long ctc_ptr, long ctc_sz) throws MCRException {
        // Ensure that nullptr is passed to native code for empty buffers
        if (det_ptr != 0 && det_sz == 0)
            det_ptr = 0;
        if (ctc_ptr != 0 && ctc_sz == 0)
            ctc_ptr = 0;
        // Only create the engine if it does not exist yet
        if (engine_ptr == 0)
            engine_ptr = wrap_call(n_engine_create(det_ptr, det_sz, ctc_ptr, ctc_sz));
    }

    /**
     * Deallocate the MCR engine
     */
    public void close() {
        // Deallocate only if an engine exists
        if (engine_ptr != 0) {
            // Destroy first, then clear. Clearing makes a second close() a no-op, and later scans
            // fail in check_initialized instead of passing a freed pointer.
            n_engine_destroy(engine_ptr);
            engine_ptr = 0;
        }
    }

    /**
     * Check if the MCR engine is properly initialized
     * @return Returns true if OCR engine is initialized
     */
    public boolean is_initialized() {
        // Only engine_ptr is checked; the native engine is not asked.
        return engine_ptr != 0;
    }

    /**Scan a JPEG given as bytearray
     * @param buf Byte buffer corresponding to an encoded JPEG
     * @return Returns all available information
     */
    public MCRResults scan_jpeg(byte[] buf) throws MCRException, JsonParseException {
        // The pointer from a byte[] is released in the finally block below, even if the native
        // scan or the JSON parsing throws.
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_jpeg(buf_ptr, buf_size(buf));
        } finally {
            n_release_ptr(buf, buf_ptr);
        }
    }

    /**Scan a JPEG given as bytearray
     * @param buf Byte buffer corresponding to an encoded JPEG wrapped in a ByteBuffer object
     * @return Returns all available information
     */
    public MCRResults scan_jpeg(ByteBuffer buf) throws MCRException, JsonParseException {
        // A ByteBuffer pointer has no release step, unlike the byte[] overload above.
        return scan_jpeg(buf_ptr(buf), buf_size(buf));
    }

    /**Scan a JPEG given as bytearray
     * @param buf_ptr Byte buffer pointer corresponding to an encoded JPEG
     * @param buf_sz Buffer object size
     * @return Returns all available information
     */
    private MCRResults scan_jpeg(long buf_ptr, long buf_sz) throws MCRException, JsonParseException {
        // wrap_call never returns null, so Gson always gets text. Malformed JSON surfaces as
        // JsonParseException.
        String resultJSON = scan_jpeg_raw(buf_ptr, buf_sz);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf ByteBuffer corresponding to an encoded JPEG
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    public String scan_jpeg_raw(byte[] buf) throws MCRException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_jpeg_raw(buf_ptr, buf_size(buf));
        } finally {
            n_release_ptr(buf, buf_ptr);
        }
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf ByteBuffer corresponding to an encoded JPEG
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    public String scan_jpeg_raw(ByteBuffer buf) throws MCRException {
        return scan_jpeg_raw(buf_ptr(buf), buf_size(buf));
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf_ptr Byte buffer pointer corresponding to an encoded JPEG
     * @param buf_sz Buffer object size
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    private String scan_jpeg_raw(long buf_ptr, long buf_sz) throws MCRException {
        check_initialized();
        // check_initialized runs first, so native code never receives an engine pointer of 0.
        return wrap_call(n_scan_jpeg(engine_ptr, buf_ptr, buf_sz));
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf Byte buffer corresponding to an encoded JPEG
     * @return Returns all available information
     */
    public MCRResults scan_memory_jpeg(byte[] buf) throws MCRException, JsonParseException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_memory_jpeg(buf_ptr, buf_size(buf));
        } finally {
            n_release_ptr(buf, buf_ptr);
        }
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf Byte buffer corresponding to an encoded JPEG wrapped in a ByteBuffer object
     * @return Returns all available information
     */
    public MCRResults scan_memory_jpeg(ByteBuffer buf) throws MCRException, JsonParseException {
        return scan_memory_jpeg(buf_ptr(buf), buf_size(buf));
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf_ptr Byte buffer pointer corresponding to an encoded JPEG
     * @param buf_sz Buffer object size
     * @return Returns all available information
     */
    private MCRResults scan_memory_jpeg(long buf_ptr, long buf_sz) throws MCRException, JsonParseException {
        String resultJSON = scan_memory_jpeg_raw(buf_ptr, buf_sz);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf ByteBuffer corresponding to an encoded JPEG
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    public String scan_memory_jpeg_raw(byte[] buf) throws MCRException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_memory_jpeg_raw(buf_ptr, buf_size(buf));
        } finally {
            n_release_ptr(buf, buf_ptr);
        }
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf ByteBuffer corresponding to an encoded JPEG
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    public String scan_memory_jpeg_raw(ByteBuffer buf) throws MCRException {
        return scan_memory_jpeg_raw(buf_ptr(buf), buf_size(buf));
    }

    /**
     * Scan a JPEG given as bytearray
     * @param buf_ptr Byte buffer pointer corresponding to an encoded JPEG
     * @param buf_sz Buffer object size
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization using GSON can become a bottleneck.
     */
    private String scan_memory_jpeg_raw(long buf_ptr, long buf_sz) throws MCRException {
        check_initialized();
        // Same contract as scan_jpeg_raw, but this goes through the engine's frame memory, which
        // reset_memory clears.
        return wrap_call(n_scan_memory_jpeg(engine_ptr, buf_ptr, buf_sz));
    }

    /**
     * Scan a YUV as planes
     * @param y y plane
     * @param u u plane
     * @param v v plane
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_yuv(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) throws MCRException, JsonParseException {
        // Any MCRException from scan_yuv_raw is raised before Gson runs.
        String resultJSON = scan_yuv_raw(y, u, v, width, height);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a YUV as planes
     * @param y y plane
     * @param u u plane
     * @param v v plane
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string
     */
    public String scan_yuv_raw(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) throws MCRException {
        // Plane buffers are fetched here, at scan time. They are ByteBuffers, so nothing is
        // released afterwards.
        ByteBuffer yBuf = y.getBuffer();
        ByteBuffer uBuf = u.getBuffer();
        ByteBuffer vBuf = v.getBuffer();
        long y_ptr = buf_ptr(yBuf);
        long u_ptr = buf_ptr(uBuf);
        long v_ptr = buf_ptr(vBuf);
        // Each plane passes its own size, pixel stride and row stride, so planar and interleaved
        // chroma layouts both pass through as they are.
        return scan_yuv_raw(y_ptr,buf_size(yBuf),y.getPixelStride(),y.getRowStride(),
                u_ptr,buf_size(uBuf),u.getPixelStride(),u.getRowStride(),
                v_ptr,buf_size(vBuf),v.getPixelStride(),v.getRowStride(),
                width, height);
    }


    /**
     * Scan a YUV as planes
     * @param y_ptr Y plane pointer
     * @param y_bufsize Y buffer size
     * @param y_pxstride Y stride per pixel
     * @param y_rowstride Y stride per row
     * @param u_ptr U plane pointer
     * @param u_bufsize U buffer size
     * @param u_pxstride U stride per pixel
     * @param u_rowstride U stride per row
     * @param v_ptr V plane pointer
     * @param v_bufsize V buffer size
     * @param v_pxstride V stride per pixel
     * @param v_rowstride V stride per row
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string
     */
    private String scan_yuv_raw(long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                                          long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                                          long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                                          int width, int height) throws MCRException {
        check_initialized();
        return wrap_call(n_scan_yuv(engine_ptr, y_ptr, y_bufsize, y_pxstride, y_rowstride,
                u_ptr,u_bufsize,u_pxstride,u_rowstride,
                v_ptr,v_bufsize,v_pxstride,v_rowstride,
                width, height));
    }

    /**
     * Scan a YUV as planes, keep frame memory
     * @param y y plane
     * @param u u plane
     * @param v v plane
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_memory_yuv(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) throws MCRException, JsonParseException {
        String resultJSON = scan_memory_yuv_raw(y, u, v, width, height);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a YUV as planes, keep frame memory
     * @param y y plane
     * @param u u plane
     * @param v v plane
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string
     */
    public String scan_memory_yuv_raw(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) throws MCRException {
        ByteBuffer yBuf = y.getBuffer();
        ByteBuffer uBuf = u.getBuffer();
        ByteBuffer vBuf = v.getBuffer();
        long y_ptr = buf_ptr(yBuf);
        long u_ptr = buf_ptr(uBuf);
        long v_ptr = buf_ptr(vBuf);
        return scan_memory_yuv_raw(y_ptr,buf_size(yBuf),y.getPixelStride(),y.getRowStride(),
                u_ptr,buf_size(uBuf),u.getPixelStride(),u.getRowStride(),
                v_ptr,buf_size(vBuf),v.getPixelStride(),v.getRowStride(),
                width, height);
    }


    /**
     * Scan a YUV as planes, keep frame memory
     * @param y_ptr Y plane pointer
     * @param y_bufsize Y buffer size
     * @param y_pxstride Y stride per pixel
     * @param y_rowstride Y stride per row
     * @param u_ptr U plane pointer
     * @param u_bufsize U buffer size
     * @param u_pxstride U stride per pixel
     * @param u_rowstride U stride per row
     * @param v_ptr V plane pointer
     * @param v_bufsize V buffer size
     * @param v_pxstride V stride per pixel
     * @param v_rowstride V stride per row
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string
     */
    private String scan_memory_yuv_raw(long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                                       long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                                       long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                                       int width, int height) throws MCRException {
        check_initialized();
        return wrap_call(n_scan_memory_yuv(engine_ptr, y_ptr, y_bufsize, y_pxstride, y_rowstride,
                u_ptr,u_bufsize,u_pxstride,u_rowstride,
                v_ptr,v_bufsize,v_pxstride,v_rowstride,
                width, height));
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_nv21(byte[] buf, int width, int height) throws MCRException, JsonParseException {
        long buf_ptr = buf_ptr(buf);
        try {
            // Only the pointer reaches native code, not a size, so buf must hold a full NV21 frame
            // for width x height. That is Y at width*height bytes plus interleaved VU of half
            // that, e.g. 640x480 needs 307200 + 153600 = 460800 bytes.
            return scan_nv21(buf_ptr, width, height);
        }
        finally {
            n_release_ptr(buf,buf_ptr);
        }
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_nv21(ByteBuffer buf, int width, int height) throws MCRException, JsonParseException {
        // There is no release step for a ByteBuffer. The same full-frame size rule as the byte[]
        // overload applies.
        return scan_nv21(buf_ptr(buf), width, height);
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf_ptr pointer to NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    private MCRResults scan_nv21(long buf_ptr, int width, int height) throws MCRException, JsonParseException {
        String resultJSON = scan_nv21_raw(buf_ptr, width, height);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_nv21_raw(byte[] buf, int width, int height) throws MCRException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_nv21_raw(buf_ptr, width, height);
        }
        finally {
            n_release_ptr(buf,buf_ptr);
        }
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_nv21_raw(ByteBuffer buf, int width, int height) throws MCRException {
        return scan_nv21_raw(buf_ptr(buf), width, height);
    }

    /**
     * Scan a NV21 as a byte array
     * @param buf_ptr pointer to NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    private String scan_nv21_raw(long buf_ptr, int width, int height) throws MCRException {
        check_initialized();
        // width and height widen from int to long in this call.
        return wrap_call(n_scan_nv21(engine_ptr, buf_ptr, width, height));
    }


    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_memory_nv21(byte[] buf, int width, int height) throws MCRException, JsonParseException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_memory_nv21(buf_ptr, width, height);
        }
        finally {
            n_release_ptr(buf,buf_ptr);
        }
    }

    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    public MCRResults scan_memory_nv21(ByteBuffer buf, int width, int height) throws MCRException, JsonParseException {
        return scan_memory_nv21(buf_ptr(buf), width, height);
    }

    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf_ptr pointer to NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information
     */
    private MCRResults scan_memory_nv21(long buf_ptr, int width, int height) throws MCRException, JsonParseException {
        String resultJSON = scan_memory_nv21_raw(buf_ptr, width, height);
        return gson.fromJson(resultJSON, MCRResults.class);
    }

    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_memory_nv21_raw(byte[] buf, int width, int height) throws MCRException {
        long buf_ptr = buf_ptr(buf);
        try {
            return scan_memory_nv21_raw(buf_ptr, width, height);
        }
        finally {
            n_release_ptr(buf,buf_ptr);
        }
    }

    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf raw NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_memory_nv21_raw(ByteBuffer buf, int width, int height) throws MCRException {
        return scan_memory_nv21_raw(buf_ptr(buf), width, height);
    }

    /**
     * Scan a NV21 as a byte array, keep frame memory
     * @param buf_ptr pointer to NV21 data
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    private String scan_memory_nv21_raw(long buf_ptr, int width, int height) throws MCRException {
        check_initialized();
        return wrap_call(n_scan_memory_nv21(engine_ptr, buf_ptr, width, height));
    }

    /**
     * Scan any MCRBuffer object (See MCRYUVByteBuffer, MCRNV21ByteArrayBuffer)
     * @param buf MCRBuffer object
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_raw(MCRBuffer buf) throws MCRException {
        // Each MCRBuffer implementation calls back into the engine method that matches its own
        // data type.
        return buf.scan_buf_raw(this);
    }

    /**
     * Scan any MCRBuffer object (See MCRYUVByteBuffer, MCRNV21ByteArrayBuffer)
     * @param buf MCRBuffer object
     * @return Returns all available information
     */
    public MCRResults scan(MCRBuffer buf) throws MCRException, JsonParseException {
        return buf.scan_buf(this);
    }

    /**
     * Scan any MCRBuffer object (See MCRYUVByteBuffer, MCRNV21ByteArrayBuffer), keep frame memory
     * @param buf MCRBuffer object
     * @return Returns all available information as a JSON string. Useful when performance is critical or with unknown data as deserialization can become a bottleneck.
     */
    public String scan_memory_raw(MCRBuffer buf) throws MCRException {
        return buf.scan_memory_buf_raw(this);
    }

    /**
     * Scan any MCRBuffer object (See MCRYUVByteBuffer, MCRNV21ByteArrayBuffer), keep frame memory
     * @param buf MCRBuffer object
     * @return Returns all available information
     */
    public MCRResults scan_memory(MCRBuffer buf) throws MCRException, JsonParseException {
        return buf.scan_memory_buf(this);
    }

    /**
     * Check if metrics are ready to be read
     * @return True if metrics are ready to be read, false otherwise
     */
    public boolean metrics_ready() {
        // Metrics calls take no engine pointer and skip check_initialized, so they do not depend
        // on initialize().
        return n_metrics_ready();
    }

    /**
     * Read metrics data
     * @return ByteBuffer containing the binary metrics data
     */
    public ByteBuffer get_metrics() {
        return n_get_metrics();
    }

    /**
     * Add a single piece of info to the metrics
     * @param key The name of the metric
     * @param value The value of the metric
     */
    public void metrics_add_info(String key, String value) throws MCRException {
        // A native reply starting with ERROR becomes an MCRException. Any other reply is dropped.
        wrap_call(n_metrics_add_info(key, value));
    }



    /**
     * Set the engine's legality setting
     * @param new_legality The legality setting (see get_valid_legalities)
     */
    public void set_legality(String new_legality) throws MCRException {
        wrap_call(n_set_legality(engine_ptr, new_legality));
    }

    /**
     * Get the engine's legality setting
     * @return The legality setting
     */
    public String get_legality() throws MCRException {
        // Returns the native string as is, without parsing.
        return wrap_call(n_get_legality(engine_ptr));
    }

    /**
     * Get valid legalities.
     * Useful for developing UI to interface with the engine.
     * @return Array of valid legality tags
     */
    public String[] get_valid_legalities() throws MCRException, JsonParseException {
        // The raw reply must be a JSON array of strings; anything else throws JsonParseException.
        return gson.fromJson(get_valid_legalities_raw(), String[].class);
    }

    /**
     * Get valid legalities.
     * Useful for developing UI to interface with the engine.
     * @return Array of valid legality tags as a raw JSON string
     */
    public String get_valid_legalities_raw() throws MCRException {
        return wrap_call(n_get_valid_legalities(engine_ptr));
    }

    /**
     * Update the frame period used by the engine.
     * @param frame_time Time in seconds that a frame spends in the frame processing section.
     */
    public void update_frame_period(float frame_time) throws MCRException {
        // frame_time is in seconds, e.g. 0.033f for a frame that takes 33 ms.
        wrap_call(n_update_frame_period(engine_ptr,frame_time));
    }

    /**
     * Reset the frame memory module. Removes all the previous data it has recorded to memory.
     */
    public void reset_memory() throws MCRException {
        wrap_call(n_reset_memory(engine_ptr));
    }

    /**
     * Reset a specific element of the frame memory module.
     * @param name The name of the element to reset.
     */
    public void reset_cardmatch_memory(String name) throws MCRException {
        // name selects one element of frame memory; reset_memory clears all of them.
        wrap_call(n_reset_cardmatch_memory(engine_ptr,name));
    }

    /**
     * Convert YUV planes to an NV21 byte array
     * @param y y plane
     * @param u u plane
     * @param v v plane
     * @param width img.getWidth()
     * @param height img.getHeight()
     * @return Converted image data
     */
    public byte[] convert_yuv(Image.Plane y, Image.Plane u, Image.Plane v, int width, int height) throws MCRException {
        // Same plane handling as scan_yuv_raw, but the result is NV21 bytes instead of scan JSON.
        // A full NV21 frame for 640x480 is 460800 bytes.
        ByteBuffer yBuf = y.getBuffer();
        ByteBuffer uBuf = u.getBuffer();
        ByteBuffer vBuf = v.getBuffer();
        long y_ptr = buf_ptr(yBuf);
        long u_ptr = buf_ptr(uBuf);
        long v_ptr = buf_ptr(vBuf);
        byte[] buf = convert_yuv(y_ptr,buf_size(yBuf),y.getPixelStride(),y.getRowStride(),
                u_ptr,buf_size(uBuf),u.getPixelStride(),u.getRowStride(),
                v_ptr,buf_size(vBuf),v.getPixelStride(),v.getRowStride(),
                width, height);
        return buf;
    }

    private byte[] convert_yuv(long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                               long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                               long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                               int width, int height) throws MCRException {
        // Required even though the native conversion takes no engine pointer.
        check_initialized();
        byte[] nv21 = n_convert_yuv(y_ptr,y_bufsize,y_pxstride,y_rowstride,
                u_ptr,u_bufsize,u_pxstride,u_rowstride,
                v_ptr,v_bufsize,v_pxstride,v_rowstride,
                width,height);
        // Native code returns null on failure
        if (nv21 == null)
            throw new MCRException(n_get_error());
        else
            return nv21;
    }

    /**
     * Check if the MCR engine is initialized and throw an exception if not
     * @throws MCRException Contains an error message, will be thrown if engine is not initialized
     */
    private void check_initialized() throws MCRException {
        // Keeps an engine_ptr of 0 from reaching native code. The message uses the same ERROR
        // prefix as native errors.
        if (!is_initialized())
            throw new MCRException("ERROR: MCR engine not initialized");
    }

    /**
     * Encapsulates error handling: check if str is err code
     * @param str String to check
     * @throws MCRException String was error code
     * @return Returns str if str was valid
     */
    private static String wrap_call(String str) throws MCRException {
        // Null means JNI could not build the string, so there is no native message to report.
        if (str == null)
            throw new MCRException(JNI_STRING_ERROR);
        // Native errors arrive as ordinary strings with an ERROR prefix, so a real result must
        // never begin with ERROR. The check is case-sensitive.
        if (str.startsWith("ERROR"))
            throw new MCRException(str);
        return str;
    }

    /**
     * Add error handling/checking for long return values. Usually from native code
     * @param ptr Pointer to check
     * @return Same pointer, if deemed valid
     * @throws MCRException Pointer was 0 and defined to be an error condition
     */
    private static long wrap_call(long ptr) throws MCRException {
        // 0 is the failure value for native handles. The reason is fetched from n_get_error right
        // after the failing call.
        if (ptr == 0) {
            throw new MCRException(n_get_error());
        }
        return ptr;
    }

    /**
     * Every value returned here must be handed back through n_release_ptr with the same array.
     */
    private static long buf_ptr(byte[] bytes) {
        return n_buf_ptr_bytearr(bytes);
    }

    private static long buf_size(byte[] bytes) {
        return n_buf_size_bytearr(bytes);
    }

    /**
     * ByteBuffer pointers are never passed to n_release_ptr, which accepts only byte[].
     */
    private static long buf_ptr(ByteBuffer bytes) {
        return n_buf_ptr_bytebuf(bytes);
    }

    private static long buf_size(ByteBuffer bytes) {
        return n_buf_size_bytebuf(bytes);
    }

    /**
     * Get MCR engine version, queried from native code
     * @return Current MCR Shared library version
     */
    public static String version() { return n_get_mcr_version(); }

    /**
     * Get OpenCV's version, as reported by the MCR library
     * @return OpenCV's version number
     */
    public static String opencv_version() { return n_get_opencv_version(); }

    /*********************/
    //JNI Implementations
    /*********************/
    private static native String n_scan_jpeg(long engine_ptr, long buf_ptr, long buf_sz);
    private static native String n_scan_memory_jpeg(long engine_ptr, long buf_ptr, long buf_sz);

    /**
     * width and height are long here but int in the Java callers; the values widen unchanged.
     */
    private static native String n_scan_yuv(long engine_ptr,
                                            long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                                            long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                                            long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                                            long width, long height);
    private static native String n_scan_memory_yuv(long engine_ptr,
                                            long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                                            long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                                            long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                                            long width, long height);

    /**
     * These take no buffer size, so the NV21 extent comes from width and height alone.
     */
    private static native String n_scan_nv21(long engine_ptr, long buf_ptr, long width, long height);
    private static native String n_scan_memory_nv21(long engine_ptr, long buf_ptr, long width, long height);
    private static native long n_buf_ptr_bytearr(byte[] buf);
    private static native long n_buf_size_bytearr(byte[] buf);
    private static native long n_buf_ptr_bytebuf(ByteBuffer buf);
    private static native long n_buf_size_bytebuf(ByteBuffer buf);
    /**
     * Takes the original array along with its pointer; both must come from the same
     * n_buf_ptr_bytearr call.
     */
    private static native void n_release_ptr(byte[] arr, long buf_ptr);
    /**
     * Returns 0 on failure, which wrap_call(long) turns into an MCRException.
     */
    private static native long n_engine_create(long det_ptr, long det_sz, long ctc_ptr, long ctc_sz);
    private static native void n_engine_destroy(long engine_ptr);
    private static native boolean n_metrics_ready();
    private static native ByteBuffer n_get_metrics();
    private static native String n_metrics_add_info(String key, String value);
    private static native String n_set_legality(long engine_ptr, String new_legality);
    private static native String n_get_legality(long engine_ptr);
    private static native String n_get_valid_legalities(long engine_ptr);
    private static native String n_update_frame_period(long engine_ptr, float frame_time);
    private static native String n_reset_memory(long engine_ptr);
    private static native String n_reset_cardmatch_memory(long engine_ptr, String name);
    private static native byte[] n_convert_yuv(long y_ptr,long y_bufsize, long y_pxstride, long y_rowstride,
                                               long u_ptr,long u_bufsize, long u_pxstride, long u_rowstride,
                                               long v_ptr,long v_bufsize, long v_pxstride, long v_rowstride,
                                               long width, long height);
    /**
     * Text of the last native failure. It is used when a call signals failure by 0 or null instead
     * of an ERROR string.
     */
    private static native String n_get_error();
    private static native String n_get_mcr_version();
    private static native String n_get_opencv_version();



}
