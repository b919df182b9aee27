/*
 * Abstracts an image buffer that is handed to an MCREngine for scanning, giving back either parsed
 * MCRResults or the raw string.
 */
package com.welbetor.mcr;

import com.google.gson.JsonParseException;

public interface MCRBuffer {
    public MCRResults scan_buf(MCREngine engine) throws MCRException, JsonParseException;
    public String scan_buf_raw(MCREngine engine) throws MCRException;
    public MCRResults scan_memory_buf(MCREngine engine) throws MCRException, JsonParseException;
    public String scan_memory_buf_raw(MCREngine engine) throws MCRException;
}
