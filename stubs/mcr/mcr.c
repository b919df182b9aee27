/*
 * Stand-in for the native card-recognition engine (libmcr) behind com.welbetor.mcr.MCREngine.
 * Plain C with JNI, written from the Java callers; it implements only the natives MCREngine declares.
 *
 * Recognition data ("hashes" asset, given to initialize as the second buffer; the first is ignored),
 * text, one line each:
 *   MCRSTANDIN 1
 *   id TAB set_code TAB set_name TAB collector_number TAB rarity TAB name TAB legal TAB fingerprint
 * legal: comma list of formats the card is legal in ("*" = any). fingerprint: 256 hex digits, one
 * level L (0-15) per cell of a 16x16 grid, row by row; the cell's luminance is 32 + 12 * L.
 * The levels of an id come from stubs/mcr/java/stubs/mcr/CardFrames.java: h = FNV-1a 32 of the
 * id's UTF-8 bytes, then per cell h = h * 1664525 + 1013904223 (mod 2^32), L = h >>> 28.
 *
 * A scan looks at the frame's luminance only: the card is the bounding box of pixels that differ by
 * more than 64 from the mean of the frame's edge; the pattern is the box inset by 1/16 on each side,
 * split into 16x16 cells whose central halves are averaged. The nearest entry whose mean absolute
 * difference is at most 24 is the match; one card per frame. Its matches list that printing first, then
 * the card's other legal printings (entries of the same name). Memory scans keep one slot per card id:
 * completed after 3 frames with the card, forgotten after 2 frames without it or on reset.
 * JPEG frames are not decoded: they never show a card.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define JNI(name) JNICALL Java_com_welbetor_mcr_MCREngine_##name
#define VERSION "1.0.0"
#define CELLS 256
#define MATCH_DIST 24
#define HITS_TO_COMPLETE 3
#define MISS_LIMIT 2
#define MAX_SLOTS 16
#define METRICS_FRAMES 200

typedef struct { char *f[7]; unsigned char lum[CELLS]; } entry; /* id, set, set name, number, rarity, name, legal */
typedef struct { int entry, hits, misses, completed; float strength, quality, presence; int box[4]; } slot;
typedef struct {
    char *text; entry *e; int n;
    slot mem[MAX_SLOTS]; int nmem;
    char legality[64];
    pthread_mutex_t lock;
} engine;
typedef struct { char *s; size_t len, cap; } sbuf;

static _Thread_local char last_error[256] = "";
static pthread_mutex_t metrics_lock = PTHREAD_MUTEX_INITIALIZER;
static char metrics_info[4096];
static long metrics_frames, metrics_matched;
static float metrics_period;
static char *metrics_blob;

static void set_error(const char *msg) { snprintf(last_error, sizeof last_error, "ERROR: %s", msg); }

static void put(sbuf *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->len, s, n);
    b->len += n;
    b->s[b->len] = 0;
}
static void puts_(sbuf *b, const char *s) { put(b, s, strlen(s)); }
static void putf(sbuf *b, const char *fmt, double v) { char t[64]; snprintf(t, sizeof t, fmt, v); puts_(b, t); }

/* JSON string; non-ASCII UTF-8 becomes \u escapes so the result is plain ASCII for NewStringUTF */
static void put_json(sbuf *b, const char *s) {
    const unsigned char *p = (const unsigned char *)s;
    char t[16];
    puts_(b, "\"");
    while (*p) {
        unsigned c = *p++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (more) c &= 0x3F >> more;
        while (more-- > 0 && (*p & 0xC0) == 0x80) c = (c << 6) | (*p++ & 0x3F);
        if (c == '"' || c == '\\') { t[0] = '\\'; t[1] = (char)c; put(b, t, 2); }
        else if (c >= 0x20 && c < 0x80) { t[0] = (char)c; put(b, t, 1); }
        else if (c > 0xFFFF) {
            c -= 0x10000;
            snprintf(t, sizeof t, "\\u%04x\\u%04x", 0xD800 + (c >> 10), 0xDC00 + (c & 0x3FF));
            puts_(b, t);
        } else { snprintf(t, sizeof t, "\\u%04x", c); puts_(b, t); }
    }
    puts_(b, "\"");
}

static jstring take(JNIEnv *env, sbuf *b) {
    jstring r = (*env)->NewStringUTF(env, b->s ? b->s : "");
    free(b->s);
    return r;
}
static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }
static jstring err(JNIEnv *env, const char *msg) { set_error(msg); return str(env, last_error); }
static engine *eng(jlong p) { return (engine *)(intptr_t)p; }

/* ---- recognition ---- */

static int hexval(char c) {
    return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

static int load(engine *g, const char *data, long size) {
    static const char header[] = "MCRSTANDIN 1\n";
    char *line, *next;
    if (size < (long)sizeof header - 1 || memcmp(data, header, sizeof header - 1) != 0) {
        set_error("recognition data is not in the stand-in format");
        return 0;
    }
    g->text = malloc(size + 1);
    memcpy(g->text, data, size);
    g->text[size] = 0;
    g->e = calloc(size / CELLS + 1, sizeof(entry));
    for (line = g->text + sizeof header - 1; *line; line = next) {
        char *tab = line;
        entry *e = &g->e[g->n];
        int i;
        next = strchr(line, '\n');
        next = next ? (*next = 0, next + 1) : line + strlen(line);
        if (*line == 0 || *line == '\r') continue;
        for (i = 0; i < 7; i++) {
            e->f[i] = tab;
            tab = strchr(tab, '\t');
            if (!tab) break;
            *tab++ = 0;
        }
        if (i < 7 || strlen(tab) < CELLS) { set_error("malformed entry in recognition data"); return 0; }
        for (i = 0; i < CELLS; i++) {
            int v = hexval(tab[i]);
            if (v < 0) { set_error("bad fingerprint in recognition data"); return 0; }
            e->lum[i] = (unsigned char)(32 + 12 * v);
        }
        g->n++;
    }
    if (g->n == 0) { set_error("recognition data has no entries"); return 0; }
    return 1;
}

/* Bounding box of the card (pixels far from the edge luminance); 0 if none */
static int find_card(const unsigned char *y, long px, long row, long w, long h, int box[4]) {
    long step = (w < h ? w : h) / 480, x, yy, n = 0, sum = 0, bg;
    int minx = (int)w, miny = (int)h, maxx = -1, maxy = -1;
    if (step < 1) step = 1;
    for (x = 0; x < w; x += step) { sum += y[x * px] + y[(h - 1) * row + x * px]; n += 2; }
    for (yy = 0; yy < h; yy += step) { sum += y[yy * row] + y[yy * row + (w - 1) * px]; n += 2; }
    bg = sum / n;
    for (yy = 0; yy < h; yy += step)
        for (x = 0; x < w; x += step) {
            long d = (long)y[yy * row + x * px] - bg;
            if (d > 64 || d < -64) {
                if (x < minx) minx = (int)x;
                if (x > maxx) maxx = (int)x;
                if (yy < miny) miny = (int)yy;
                if (yy > maxy) maxy = (int)yy;
            }
        }
    if (maxx - minx < 16 || maxy - miny < 16 || maxx - minx < w / 10 || maxy - miny < h / 10) return 0;
    box[0] = minx; box[1] = miny; box[2] = maxx; box[3] = maxy;
    return 1;
}

static void fingerprint(const unsigned char *y, long px, long row, const int box[4], int fp[CELLS]) {
    double bw = box[2] - box[0] + 1, bh = box[3] - box[1] + 1;
    double x0 = box[0] + bw / 16, y0 = box[1] + bh / 16, cw = (bw - bw / 8) / 16, ch = (bh - bh / 8) / 16;
    int r, c;
    for (r = 0; r < 16; r++)
        for (c = 0; c < 16; c++) {
            long xs = (long)(x0 + (c + 0.25) * cw), xe = (long)(x0 + (c + 0.75) * cw);
            long ys = (long)(y0 + (r + 0.25) * ch), ye = (long)(y0 + (r + 0.75) * ch), xx, yy, sum = 0;
            if (xe <= xs) xe = xs + 1;
            if (ye <= ys) ye = ys + 1;
            for (yy = ys; yy < ye; yy++)
                for (xx = xs; xx < xe; xx++) sum += y[yy * row + xx * px];
            fp[r * 16 + c] = (int)(sum / ((xe - xs) * (ye - ys)));
        }
}

static int legal(const engine *g, const entry *e) {
    size_t n = strlen(g->legality);
    const char *p = e->f[6];
    if (strcmp(g->legality, "all") == 0 || strcmp(p, "*") == 0) return 1;
    for (; p; p = strchr(p, ',') ? strchr(p, ',') + 1 : NULL)
        if (strncmp(p, g->legality, n) == 0 && (p[n] == ',' || p[n] == 0)) return 1;
    return 0;
}

/* Nearest legal entry within MATCH_DIST; returns its index or -1 and sets dist */
static int nearest(const engine *g, const int fp[CELLS], int *dist) {
    int i, k, best = -1;
    *dist = MATCH_DIST + 1;
    for (i = 0; i < g->n; i++) {
        long sum = 0;
        if (!legal(g, &g->e[i])) continue;
        for (k = 0; k < CELLS; k++) sum += abs(fp[k] - g->e[i].lum[k]);
        if (sum / CELLS < *dist) { *dist = (int)(sum / CELLS); best = i; }
    }
    return best;
}

static void put_card(sbuf *b, const engine *g, const slot *s, int visible) {
    const entry *e = &g->e[s->entry];
    const int *x = s->box;
    int i;
    puts_(b, "{\"identifier\":");
    put_json(b, e->f[0]);
    puts_(b, visible ? ",\"visible\":true" : ",\"visible\":false");
    puts_(b, s->completed ? ",\"completed\":true" : ",\"completed\":false");
    putf(b, ",\"strength\":%.3f", s->strength);
    putf(b, ",\"presence\":%.4f", s->presence);
    putf(b, ",\"corners\":[{\"x\":%.1f", x[0]); putf(b, ",\"y\":%.1f}", x[1]);
    putf(b, ",{\"x\":%.1f", x[2]); putf(b, ",\"y\":%.1f}", x[1]);
    putf(b, ",{\"x\":%.1f", x[2]); putf(b, ",\"y\":%.1f}", x[3]);
    putf(b, ",{\"x\":%.1f", x[0]); putf(b, ",\"y\":%.1f}]", x[3]);
    putf(b, ",\"center\":{\"x\":%.1f", (x[0] + x[2]) / 2.0); putf(b, ",\"y\":%.1f}", (x[1] + x[3]) / 2.0);
    puts_(b, ",\"matches\":[");
    for (i = -1; i < g->n; i++) {  /* the nearest printing, then the card's other printings */
        const entry *m = i < 0 ? e : &g->e[i];
        if (i >= 0 && (m == e || strcmp(m->f[5], e->f[5]) != 0 || !legal(g, m))) continue;
        puts_(b, i < 0 ? "{\"set_code\":" : ",{\"set_code\":"); put_json(b, m->f[1]);
        puts_(b, ",\"id\":"); put_json(b, m->f[0]);
        puts_(b, ",\"name\":"); put_json(b, m->f[5]);
        putf(b, ",\"distance\":%.0f", (1 - s->quality) * MATCH_DIST);
        putf(b, ",\"confidence\":%.3f", s->quality);
        puts_(b, ",\"set_name\":"); put_json(b, m->f[2]);
        puts_(b, ",\"collector_number\":"); put_json(b, m->f[3]);
        puts_(b, ",\"rarity\":"); put_json(b, m->f[4]);
        puts_(b, "}");
    }
    puts_(b, "]}");
}

/* Scans one luminance plane; memory selects the frame memory variant */
static jstring scan(JNIEnv *env, engine *g, const unsigned char *y, long px, long row, long w, long h, int memory) {
    sbuf b = {0};
    int box[4], fp[CELLS], dist = 0, found = -1, i, j;
    float presence = 0;
    if (y && w > 0 && h > 0 && find_card(y, px, row, w, h, box)) {
        fingerprint(y, px, row, box, fp);
        presence = (float)((double)(box[2] - box[0] + 1) * (box[3] - box[1] + 1) / ((double)w * h));
        pthread_mutex_lock(&g->lock);
        found = nearest(g, fp, &dist);
        pthread_mutex_unlock(&g->lock);
    }
    pthread_mutex_lock(&metrics_lock);
    metrics_frames++;
    if (found >= 0) metrics_matched++;
    pthread_mutex_unlock(&metrics_lock);

    puts_(&b, "{\"mcr_version\":\"" VERSION "\",\"cards\":[");
    pthread_mutex_lock(&g->lock);
    if (!memory) {
        if (found >= 0) {
            slot s = {found, 1, 0, 0, 0, 0, presence, {box[0], box[1], box[2], box[3]}};
            s.quality = s.strength = 1 - (float)dist / MATCH_DIST;
            put_card(&b, g, &s, 1);
        }
    } else {
        for (i = j = 0; i < g->nmem; i++) {
            slot *s = &g->mem[i];
            if (s->entry != found && ++s->misses > MISS_LIMIT) continue;
            g->mem[j++] = *s;
        }
        g->nmem = j;
        if (found >= 0) {
            for (i = 0; i < g->nmem && g->mem[i].entry != found; i++) ;
            if (i == g->nmem) {
                if (g->nmem == MAX_SLOTS) memmove(g->mem, g->mem + 1, --g->nmem * sizeof(slot));
                i = g->nmem++;
                memset(&g->mem[i], 0, sizeof(slot));
                g->mem[i].entry = found;
            }
            g->mem[i].hits++;
            g->mem[i].misses = 0;
            g->mem[i].completed = g->mem[i].hits >= HITS_TO_COMPLETE;
            g->mem[i].strength = g->mem[i].completed ? 1 : (float)g->mem[i].hits / HITS_TO_COMPLETE;
            g->mem[i].quality = 1 - (float)dist / MATCH_DIST;
            g->mem[i].presence = presence;
            memcpy(g->mem[i].box, box, sizeof box);
        }
        for (i = 0; i < g->nmem; i++) {
            if (i) puts_(&b, ",");
            put_card(&b, g, &g->mem[i], g->mem[i].misses == 0);
        }
    }
    pthread_mutex_unlock(&g->lock);
    puts_(&b, "]}");
    return take(env, &b);
}

static const unsigned char *plane(long ptr, long size, long px, long row, long w, long h) {
    if (ptr == 0 || w <= 0 || h <= 0 || px <= 0 || row <= 0 || (h - 1) * row + (w - 1) * px >= size) {
        set_error("invalid image plane");
        return NULL;
    }
    return (const unsigned char *)(intptr_t)ptr;
}

static jstring scan_yuv(JNIEnv *env, jlong e, jlong y, jlong ys, jlong ypx, jlong yrow, jlong w, jlong h, int memory) {
    const unsigned char *p = plane(y, ys, ypx, yrow, w, h);
    return p ? scan(env, eng(e), p, ypx, yrow, w, h, memory) : str(env, last_error);
}

static jstring scan_nv21(JNIEnv *env, jlong e, jlong buf, jlong w, jlong h, int memory) {
    if (buf == 0 || w <= 0 || h <= 0) return err(env, "invalid NV21 frame");
    return scan(env, eng(e), (const unsigned char *)(intptr_t)buf, 1, w, w, h, memory);
}

/* JPEG is not decoded: a JPEG frame shows no card */
static jstring scan_jpeg(JNIEnv *env, jlong e, jlong buf, jlong size, int memory) {
    const unsigned char *p = (const unsigned char *)(intptr_t)buf;
    if (buf == 0 || size < 4 || p[0] != 0xFF || p[1] != 0xD8) return err(env, "buffer is not a JPEG image");
    return scan(env, eng(e), NULL, 0, 0, 0, 0, memory);
}

/* ---- natives ---- */

JNIEXPORT jstring JNI(n_1scan_1jpeg)(JNIEnv *env, jclass c, jlong e, jlong buf, jlong size) {
    return scan_jpeg(env, e, buf, size, 0);
}

JNIEXPORT jstring JNI(n_1scan_1memory_1jpeg)(JNIEnv *env, jclass c, jlong e, jlong buf, jlong size) {
    return scan_jpeg(env, e, buf, size, 1);
}

JNIEXPORT jstring JNI(n_1scan_1yuv)(JNIEnv *env, jclass c, jlong e, jlong y, jlong ys, jlong ypx, jlong yrow,
        jlong u, jlong us, jlong upx, jlong urow, jlong v, jlong vs, jlong vpx, jlong vrow, jlong w, jlong h) {
    return scan_yuv(env, e, y, ys, ypx, yrow, w, h, 0);
}

JNIEXPORT jstring JNI(n_1scan_1memory_1yuv)(JNIEnv *env, jclass c, jlong e, jlong y, jlong ys, jlong ypx, jlong yrow,
        jlong u, jlong us, jlong upx, jlong urow, jlong v, jlong vs, jlong vpx, jlong vrow, jlong w, jlong h) {
    return scan_yuv(env, e, y, ys, ypx, yrow, w, h, 1);
}

JNIEXPORT jstring JNI(n_1scan_1nv21)(JNIEnv *env, jclass c, jlong e, jlong buf, jlong w, jlong h) {
    return scan_nv21(env, e, buf, w, h, 0);
}

JNIEXPORT jstring JNI(n_1scan_1memory_1nv21)(JNIEnv *env, jclass c, jlong e, jlong buf, jlong w, jlong h) {
    return scan_nv21(env, e, buf, w, h, 1);
}

JNIEXPORT jlong JNI(n_1buf_1ptr_1bytearr)(JNIEnv *env, jclass c, jbyteArray a) {
    return a ? (jlong)(intptr_t)(*env)->GetByteArrayElements(env, a, NULL) : 0;
}

JNIEXPORT jlong JNI(n_1buf_1size_1bytearr)(JNIEnv *env, jclass c, jbyteArray a) {
    return a ? (*env)->GetArrayLength(env, a) : 0;
}

JNIEXPORT jlong JNI(n_1buf_1ptr_1bytebuf)(JNIEnv *env, jclass c, jobject b) {
    return b ? (jlong)(intptr_t)(*env)->GetDirectBufferAddress(env, b) : 0;
}

/* The whole capacity: MCRMgr hands over the hashes buffer without flipping it */
JNIEXPORT jlong JNI(n_1buf_1size_1bytebuf)(JNIEnv *env, jclass c, jobject b) {
    jlong n = b ? (*env)->GetDirectBufferCapacity(env, b) : 0;
    return n < 0 ? 0 : n;
}

JNIEXPORT void JNI(n_1release_1ptr)(JNIEnv *env, jclass c, jbyteArray a, jlong p) {
    if (a && p) (*env)->ReleaseByteArrayElements(env, a, (jbyte *)(intptr_t)p, JNI_ABORT);
}

JNIEXPORT jlong JNI(n_1engine_1create)(JNIEnv *env, jclass c, jlong det, jlong det_sz, jlong data, jlong size) {
    engine *g;
    if (data == 0 || size <= 0) { set_error("no recognition data given"); return 0; }
    g = calloc(1, sizeof *g);
    strcpy(g->legality, "all");
    if (!load(g, (const char *)(intptr_t)data, size)) {
        free(g->text); free(g->e); free(g);
        return 0;
    }
    pthread_mutex_init(&g->lock, NULL);
    return (jlong)(intptr_t)g;
}

JNIEXPORT void JNI(n_1engine_1destroy)(JNIEnv *env, jclass c, jlong e) {
    engine *g = eng(e);
    if (!g) return;
    pthread_mutex_destroy(&g->lock);
    free(g->text); free(g->e); free(g);
}

JNIEXPORT jboolean JNI(n_1metrics_1ready)(JNIEnv *env, jclass c) {
    jboolean r;
    pthread_mutex_lock(&metrics_lock);
    r = metrics_frames >= METRICS_FRAMES;
    pthread_mutex_unlock(&metrics_lock);
    return r;
}

/* Text blob: the added info lines, then the frame counts since the last read (which it resets) */
JNIEXPORT jobject JNI(n_1get_1metrics)(JNIEnv *env, jclass c) {
    size_t n;
    pthread_mutex_lock(&metrics_lock);
    free(metrics_blob);
    n = strlen(metrics_info) + 128;
    metrics_blob = malloc(n);
    n = snprintf(metrics_blob, n, "%sframes=%ld\nmatched=%ld\nframe_period=%.3f\n",
                 metrics_info, metrics_frames, metrics_matched, metrics_period);
    metrics_frames = metrics_matched = 0;
    pthread_mutex_unlock(&metrics_lock);
    return (*env)->NewDirectByteBuffer(env, metrics_blob, (jlong)n);
}

JNIEXPORT jstring JNI(n_1metrics_1add_1info)(JNIEnv *env, jclass c, jstring key, jstring value) {
    const char *k, *v;
    char line[512], *p, *end;
    if (!key || !value) return err(env, "metrics key or value is null");
    k = (*env)->GetStringUTFChars(env, key, NULL);
    v = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(line, sizeof line, "%s=", k);
    pthread_mutex_lock(&metrics_lock);
    for (p = metrics_info; *p; p = end + 1) {  /* drop an earlier value of the key */
        end = strchr(p, '\n');
        if (strncmp(p, line, strlen(line)) == 0) { memmove(p, end + 1, strlen(end + 1) + 1); break; }
    }
    snprintf(line, sizeof line, "%s=%s\n", k, v);
    if (strlen(metrics_info) + strlen(line) < sizeof metrics_info) strcat(metrics_info, line);
    pthread_mutex_unlock(&metrics_lock);
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return str(env, "OK");
}

/* Formats named in the data, plus "all" (no filter) */
static void legalities(const engine *g, sbuf *b) {
    int i;
    puts_(b, "[\"all\"");
    for (i = 0; i < g->n; i++) {
        const char *p = g->e[i].f[6];
        while (*p && *p != '*') {
            size_t n = strcspn(p, ",");
            char name[64], quoted[72];
            snprintf(name, sizeof name, "%.*s", (int)(n < 63 ? n : 63), p);
            snprintf(quoted, sizeof quoted, "\"%s\"", name);
            if (!strstr(b->s, quoted)) { puts_(b, ","); put_json(b, name); }
            p += n + (p[n] == ',');
        }
    }
    puts_(b, "]");
}

JNIEXPORT jstring JNI(n_1set_1legality)(JNIEnv *env, jclass c, jlong e, jstring value) {
    engine *g = eng(e);
    sbuf b = {0};
    const char *v;
    char quoted[80];
    int ok;
    if (!g) return err(env, "MCR engine not initialized");
    if (!value) return err(env, "legality is null");
    v = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(quoted, sizeof quoted, "\"%s\"", v);
    legalities(g, &b);
    ok = strstr(b.s, quoted) && strlen(v) < sizeof g->legality;
    if (ok) {
        pthread_mutex_lock(&g->lock);
        strcpy(g->legality, v);
        pthread_mutex_unlock(&g->lock);
    }
    (*env)->ReleaseStringUTFChars(env, value, v);
    free(b.s);
    return ok ? str(env, "OK") : err(env, "unknown legality");
}

JNIEXPORT jstring JNI(n_1get_1legality)(JNIEnv *env, jclass c, jlong e) {
    return eng(e) ? str(env, eng(e)->legality) : err(env, "MCR engine not initialized");
}

JNIEXPORT jstring JNI(n_1get_1valid_1legalities)(JNIEnv *env, jclass c, jlong e) {
    sbuf b = {0};
    if (!eng(e)) return err(env, "MCR engine not initialized");
    legalities(eng(e), &b);
    return take(env, &b);
}

JNIEXPORT jstring JNI(n_1update_1frame_1period)(JNIEnv *env, jclass c, jlong e, jfloat seconds) {
    if (!eng(e)) return err(env, "MCR engine not initialized");
    if (seconds < 0) return err(env, "negative frame period");
    pthread_mutex_lock(&metrics_lock);
    metrics_period = seconds;
    pthread_mutex_unlock(&metrics_lock);
    return str(env, "OK");
}

JNIEXPORT jstring JNI(n_1reset_1memory)(JNIEnv *env, jclass c, jlong e) {
    engine *g = eng(e);
    if (!g) return err(env, "MCR engine not initialized");
    pthread_mutex_lock(&g->lock);
    g->nmem = 0;
    pthread_mutex_unlock(&g->lock);
    return str(env, "OK");
}

JNIEXPORT jstring JNI(n_1reset_1cardmatch_1memory)(JNIEnv *env, jclass c, jlong e, jstring name) {
    engine *g = eng(e);
    const char *id;
    int i, j;
    if (!g) return err(env, "MCR engine not initialized");
    if (!name) return err(env, "card identifier is null");
    id = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&g->lock);
    for (i = j = 0; i < g->nmem; i++)
        if (strcmp(g->e[g->mem[i].entry].f[0], id) != 0) g->mem[j++] = g->mem[i];
    g->nmem = j;
    pthread_mutex_unlock(&g->lock);
    (*env)->ReleaseStringUTFChars(env, name, id);
    return str(env, "OK");
}

JNIEXPORT jbyteArray JNI(n_1convert_1yuv)(JNIEnv *env, jclass c, jlong y, jlong ys, jlong ypx, jlong yrow,
        jlong u, jlong us, jlong upx, jlong urow, jlong v, jlong vs, jlong vpx, jlong vrow, jlong w, jlong h) {
    long cw = (w + 1) / 2, ch = (h + 1) / 2, r, k, n = 0;
    const unsigned char *py = plane(y, ys, ypx, yrow, w, h);
    const unsigned char *pu = plane(u, us, upx, urow, cw, ch), *pv = plane(v, vs, vpx, vrow, cw, ch);
    unsigned char *out;
    jbyteArray arr;
    if (!py || !pu || !pv) return NULL;
    out = malloc(w * h + 2 * cw * ch);
    for (r = 0; r < h; r++)
        for (k = 0; k < w; k++) out[n++] = py[r * yrow + k * ypx];
    for (r = 0; r < ch; r++)
        for (k = 0; k < cw; k++) {
            out[n++] = pv[r * vrow + k * vpx];
            out[n++] = pu[r * urow + k * upx];
        }
    arr = (*env)->NewByteArray(env, (jsize)n);
    if (arr) (*env)->SetByteArrayRegion(env, arr, 0, (jsize)n, (const jbyte *)out);
    else set_error("out of memory");
    free(out);
    return arr;
}

JNIEXPORT jstring JNI(n_1get_1error)(JNIEnv *env, jclass c) { return str(env, last_error); }

JNIEXPORT jstring JNI(n_1get_1mcr_1version)(JNIEnv *env, jclass c) { return str(env, VERSION); }

/* The stand-in uses no OpenCV */
JNIEXPORT jstring JNI(n_1get_1opencv_1version)(JNIEnv *env, jclass c) { return str(env, "none"); }
