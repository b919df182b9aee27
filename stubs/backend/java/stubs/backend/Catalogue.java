/* Stand-in for the app's backend server: the invented card catalogue (catalogue.json) it searches, prices and validates from. */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    static final List<String> COLORS = Arrays.asList("white", "blue", "black", "red", "green");
    static final List<String> RARITIES = Arrays.asList("Common", "Uncommon", "Rare", "Mythic Rare", "Special", "Basic Land");

    /** One printing of a card; id is the numeric card id the deck calls use. */
    static final class Print {
        final int id;
        final String jsonId, setCode, setName, number, rarity, release;
        final int price, foilPrice;
        final JsonObject card;
        final List<String> languages;

        Print(int id, JsonObject card, JsonObject po, JsonObject set) {
            this.id = id;
            this.card = card;
            jsonId = po.get("json_id").getAsString();
            setCode = set.get("set_code").getAsString();
            setName = set.get("name").getAsString();
            release = set.get("release_date").getAsString();
            number = po.get("collector_number").getAsString();
            rarity = po.get("rarity").getAsString();
            price = po.get("price").getAsInt();
            foilPrice = po.get("foil_price").getAsInt();
            languages = strings(po.getAsJsonArray("languages"));
        }

        String name() { return card.get("name").getAsString(); }
        int cmc() { return card.get("converted_mana_cost").getAsInt(); }
        String manaCost() { return card.get("mana_cost").getAsString(); }
        List<String> colors() { return strings(card.getAsJsonArray("colors")); }
        List<String> types() { return strings(card.getAsJsonArray("types")); }
        String legality(String format) { return Json.str(card.getAsJsonObject("legalities"), format, "not_legal"); }
        boolean basicLand() { return strings(card.getAsJsonArray("super_types")).contains("Basic"); }
        String stat(String key) { return Json.str(card, key, null); }
    }

    final List<JsonObject> sets = new ArrayList<>();
    final List<Print> prints = new ArrayList<>();
    final Map<String, Print> byJsonId = new HashMap<>();

    /** From the file named by system property backend.catalogue, else the class path resource /catalogue.json. */
    static Catalogue load() throws IOException {
        String path = System.getProperty("backend.catalogue");
        InputStream in = path != null ? Files.newInputStream(Paths.get(path)) : Catalogue.class.getResourceAsStream("/catalogue.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/catalogue.json"));
        Catalogue c = new Catalogue();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            root.getAsJsonArray("sets").forEach(s -> c.sets.add(s.getAsJsonObject()));
            for (JsonElement card : root.getAsJsonArray("cards")) {
                for (JsonElement po : card.getAsJsonObject().getAsJsonArray("printings")) {
                    String code = po.getAsJsonObject().get("set_code").getAsString();
                    JsonObject set = c.sets.stream().filter(s -> s.get("set_code").getAsString().equals(code)).findFirst().get();
                    Print p = new Print(c.prints.size() + 1, card.getAsJsonObject(), po.getAsJsonObject(), set);
                    c.prints.add(p);
                    c.byJsonId.put(p.jsonId, p);
                }
            }
        }
        return c;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** Counts of mana symbols by colour name (plus "colorless" for {C} and generic numbers). */
    static Map<String, Integer> symbols(String cost) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String c : COLORS) out.put(c, 0);
        out.put("colorless", 0);
        for (String s : cost.replace("}", "").split("\\{")) {
            if (s.isEmpty() || s.equals("X")) continue;
            int i = "WUBRG".indexOf(s);
            if (i >= 0) out.merge(COLORS.get(i), 1, Integer::sum);
            else if (s.equals("C")) out.merge("colorless", 1, Integer::sum);
            else if (s.matches("\\d+")) out.merge("colorless", Integer.parseInt(s), Integer::sum);
        }
        return out;
    }

    static Set<String> colorAttrs(Collection<String> colors) {
        Set<String> s = new LinkedHashSet<>(colors);
        if (colors.isEmpty()) s.add("colorless");
        if (colors.size() > 1) s.add("multicolored");
        return s;
    }

    /** Gate filter: a true key must match one of them when any is true, a false key must not match. */
    static boolean gate(JsonObject gates, Collection<String> attrs) {
        if (gates == null) return true;
        boolean anyTrue = false, hit = false;
        for (Map.Entry<String, JsonElement> e : gates.entrySet()) {
            boolean has = attrs.contains(e.getKey());
            if (e.getValue().getAsBoolean()) { anyTrue = true; hit |= has; }
            else if (has) return false;
        }
        return !anyTrue || hit;
    }

    /** The common card filter fragment: query, colors, types, rarity, price (cents). */
    static boolean matches(Print p, int price, JsonObject f) {
        String q = Json.str(f, "query", "").trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty() && !p.name().toLowerCase(Locale.ROOT).contains(q)) return false;
        if (!gate(Json.obj(f, "colors"), colorAttrs(p.colors()))) return false;
        Set<String> types = new LinkedHashSet<>();
        for (String t : p.types()) types.add(t.toLowerCase(Locale.ROOT));
        if (types.size() > 1) types.add("multitype");
        if (!gate(Json.obj(f, "types"), types)) return false;
        List<String> rarity = strings(f.has("rarity") ? f.getAsJsonArray("rarity") : null);
        if (!rarity.isEmpty() && !rarity.contains(p.rarity)) return false;
        JsonObject pr = Json.obj(f, "price");
        if (pr != null && pr.has("min") && price < pr.get("min").getAsInt()) return false;
        return pr == null || !pr.has("max") || price <= pr.get("max").getAsInt();
    }

    /** Sort key of a printing for the collection and card-search sort_by values. */
    @SuppressWarnings("rawtypes")
    static Comparable key(Print p, String sortBy) {
        return switch (sortBy) {
            case "name" -> p.name();
            case "set_name" -> p.setName;
            case "price" -> p.price;
            case "cmc" -> p.cmc();
            case "power", "toughness" -> number(p.stat(sortBy));
            case "collector_number" -> number(p.number);
            case "rarity" -> RARITIES.indexOf(p.rarity);
            default -> p.release;
        };
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A card as the deck and card-search calls send it. Prices there are doubles, also in cents. */
    static JsonObject cardJson(Print p) {
        JsonObject o = Json.o("id", p.id, "description", p.stat("description"), "mana_cost", p.manaCost(), "name", p.name(),
                "search_name", p.name().toLowerCase(Locale.ROOT), "json_id", p.jsonId, "rarity", p.rarity, "collector_number", p.number,
                "multiverse_id", 0, "converted_mana_cost", p.cmc(), "layout", "normal", "types", p.card.get("types"),
                "super_types", p.card.get("super_types"), "sub_types", p.card.get("sub_types"), "ownable", true,
                "power", p.stat("power"), "toughness", p.stat("toughness"), "price", (double) p.price, "price_foil", (double) p.foilPrice,
                "ck_price", (double) p.price, "ck_price_foil", (double) p.foilPrice, "color_multi", p.colors().size() > 1,
                "is_reserved", false, "set_name", p.setName, "set_code", p.setCode, "release_date", p.release,
                "legalities", p.card.get("legalities"), "foreign_data", new JsonObject());
        Map<String, Integer> sym = symbols(p.manaCost());
        for (String c : COLORS) {
            o.addProperty(c + "_count", sym.get(c));
            o.addProperty("color_" + c, p.colors().contains(c));
        }
        return o;
    }
}
