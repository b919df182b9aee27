package stubs.mcr;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Helper for the stand-in of the native card-recognition engine (stubs/mcr/mcr.c): renders the
 * camera frames the stand-in recognises, and (main) writes its recognition data from the backend
 * stand-in's catalogue. A card's pattern is a 16x16 grid of levels derived from its id.
 */
public final class CardFrames {
    public static final String FACE_DOWN_ID = "face_down_card";
    private static final int BACKGROUND = 24;
    private static final int CARD = 240;

    private CardFrames() {}

    /** The 16x16 levels (0-15, row by row) of an id: FNV-1a of its UTF-8 bytes, then an LCG. */
    public static int[] levels(String id) {
        int h = 0x811c9dc5;
        for (byte b : id.getBytes(StandardCharsets.UTF_8)) {
            h = (h ^ (b & 0xff)) * 16777619;
        }
        int[] levels = new int[256];
        for (int i = 0; i < 256; i++) {
            h = h * 1664525 + 1013904223;
            levels[i] = h >>> 28;
        }
        return levels;
    }

    /** NV21 frame of width x height with the card of the given id upright in the middle. */
    public static byte[] cardFrame(String id, int width, int height) {
        byte[] frame = blankFrame(width, height);
        int[] levels = levels(id);
        int ch = (int) Math.min(height * 0.75, width * 0.75 * 88 / 63);
        int cw = ch * 63 / 88;
        int x0 = (width - cw) / 2;
        int y0 = (height - ch) / 2;
        double px0 = x0 + cw / 16.0, py0 = y0 + ch / 16.0;
        double cellW = (cw - cw / 8.0) / 16, cellH = (ch - ch / 8.0) / 16;
        for (int y = y0; y < y0 + ch; y++) {
            for (int x = x0; x < x0 + cw; x++) {
                int col = (int) Math.floor((x + 0.5 - px0) / cellW);
                int row = (int) Math.floor((y + 0.5 - py0) / cellH);
                int lum = col >= 0 && col < 16 && row >= 0 && row < 16 ? 32 + 12 * levels[row * 16 + col] : CARD;
                frame[y * width + x] = (byte) lum;
            }
        }
        return frame;
    }

    /** NV21 frame of width x height showing only the background. */
    public static byte[] blankFrame(int width, int height) {
        byte[] frame = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        java.util.Arrays.fill(frame, 0, width * height, (byte) BACKGROUND);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    /** Writes the luminance of an NV21 frame as a grey PNG. */
    public static void writePng(byte[] nv21, int width, int height, File file) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, width, height, java.util.Arrays.copyOf(nv21, width * height));
        ImageIO.write(image, "png", file);
    }

    /** Usage: CardFrames catalogue.json hashes_1.bin set_codes.json */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        Map<String, Object> catalogue = (Map<String, Object>) new Parser(
                new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8)).value();
        StringBuilder bin = new StringBuilder("MCRSTANDIN 1\n");
        for (Object c : (List<Object>) catalogue.get("cards")) {
            Map<String, Object> card = (Map<String, Object>) c;
            List<String> legal = new ArrayList<>();
            Map<String, Object> legalities = (Map<String, Object>) card.get("legalities");
            if (legalities != null) {
                for (Map.Entry<String, Object> l : legalities.entrySet()) {
                    if ("legal".equals(l.getValue()) || "restricted".equals(l.getValue())) legal.add(l.getKey());
                }
            }
            for (Object p : (List<Object>) card.get("printings")) {
                Map<String, Object> printing = (Map<String, Object>) p;
                String rarity = String.valueOf(printing.get("rarity"));
                entry(bin, (String) printing.get("json_id"), (String) printing.get("set_code"),
                        (String) printing.get("set_name"), (String) printing.get("collector_number"),
                        rarity.startsWith("Basic") ? "B" : rarity.substring(0, 1), (String) card.get("name"),
                        String.join(",", legal));
            }
        }
        entry(bin, FACE_DOWN_ID, "", "", "", "", "Face Down Card", "*");
        Files.write(new File(args[1]).toPath(), bin.toString().getBytes(StandardCharsets.UTF_8));

        StringBuilder codes = new StringBuilder("[");
        for (Object s : (List<Object>) catalogue.get("sets")) {
            codes.append(codes.length() > 1 ? ", " : "").append('"').append(((Map<String, Object>) s).get("set_code")).append('"');
        }
        Files.write(new File(args[2]).toPath(), codes.append("]\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder bin, String id, String setCode, String setName, String number,
                              String rarity, String name, String legal) {
        bin.append(String.join("\t", id, setCode, setName, number, rarity, name, legal)).append('\t');
        for (int level : levels(id)) {
            bin.append(Integer.toHexString(level));
        }
        bin.append('\n');
    }

    /** Minimal JSON reader for the catalogue: objects, arrays, strings, numbers, true/false/null. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    if (skip() == ',') i++;
                }
                i++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    list.add(value());
                    if (skip() == ',') i++;
                }
                i++;
                return list;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char d = s.charAt(i);
                    if (d == '\\') {
                        d = s.charAt(++i);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (d == 'n') {
                            d = '\n';
                        } else if (d == 't') {
                            d = '\t';
                        }
                    }
                    b.append(d);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") ? Boolean.TRUE
                    : word.equals("false") ? Boolean.FALSE : (Object) Double.valueOf(word);
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }
    }
}
