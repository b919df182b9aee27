/* Stand-in for the app's backend server: one user's state (preferences, collection, tags, staged sessions, statistics). */
package stubs.backend;

import static stubs.backend.Json.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.backend.Catalogue.Print;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Account {
    static final int SQUIRE_CARD_LIMIT = 1000, SQUIRE_TAG_LIMIT = 10;
    static final AtomicInteger IDS = new AtomicInteger(100);
    static final List<String> CONDITIONS = Arrays.asList("Near Mint", "Lightly Played", "Moderately Played", "Heavily Played", "Damaged");
    static final List<String> TYPES = Arrays.asList("Creature", "Instant", "Sorcery", "Land", "Enchantment", "Artifact", "Planeswalker", "Multitype");
    static final DateTimeFormatter MICROS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");
    static final DateTimeFormatter ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static final class CardUser {
        int id = IDS.incrementAndGet();
        Print p;
        boolean foil;
        String quality, language;
        LocalDateTime created = LocalDateTime.now(ZoneOffset.UTC);
        Set<Long> tags = new LinkedHashSet<>();

        CardUser(Print p, boolean foil, String quality, String language) {
            this.p = p;
            this.foil = foil;
            this.quality = quality;
            this.language = language;
        }

        int price() { return foil ? p.foilPrice : p.price; }
    }

    static final class Tag {
        long id = IDS.incrementAndGet();
        String name;
        Instant created = Instant.now();
    }

    final int id = IDS.incrementAndGet();
    final Catalogue cat;
    final String username, email, password, userHash = UUID.randomUUID().toString().replace("-", "");
    boolean paid;
    final JsonObject prefs = o("collection", o("group_by", "name", "order_by", "desc", "sort_by", "date", "condition", "Near Mint", "view_by", "grid"),
            "localization", o("currency", "USD", "timezone", "UTC"), "pricing", o("source", "tcg_player"), "privacy", o("public_collection", false));
    final Map<Long, Tag> tags = new LinkedHashMap<>();
    final Map<Integer, CardUser> cards = new LinkedHashMap<>();
    final Map<String, List<CardUser>> sessions = new HashMap<>();
    final Set<String> sources = new HashSet<>();
    final List<JsonObject> snapshots = new ArrayList<>();
    final Map<String, Decks.Deck> decks = new LinkedHashMap<>();

    Account(Catalogue cat, String username, String email, String password) {
        this.cat = cat;
        this.username = username;
        this.email = email;
        this.password = password;
    }

    JsonObject userJson() {
        return o("id", id, "username", username, "email", email, "avatar", o("thumb", null, "medium", null, "large", null),
                "subscription", paid, "android_user_hash", userHash, "preferences", prefs.deepCopy());
    }

    /** PATCH /users/prefs sends collection.order for the stored order_by; view_by comes as the enum name ("GRID"). */
    JsonObject updatePrefs(JsonObject b) {
        currency(str(obj(b, "localization"), "currency", "USD"));
        for (String group : prefs.keySet()) {
            JsonObject in = obj(b, group);
            if (in != null) in.entrySet().forEach(e -> prefs.getAsJsonObject(group).add(e.getKey().equals("order") ? "order_by" : e.getKey(),
                    e.getKey().equals("view_by") && !e.getValue().isJsonNull() ? new JsonPrimitive(e.getValue().getAsString().toLowerCase(Locale.ROOT)) : e.getValue()));
        }
        return userJson();
    }

    static void currency(String code) {
        try {
            Currency.getInstance(code);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "unknown currency");
        }
    }

    // Collection

    /** An unpaid user sees only the first 1,000 cards of the collection. */
    List<CardUser> visible() {
        List<CardUser> l = new ArrayList<>(cards.values());
        return paid || l.size() <= SQUIRE_CARD_LIMIT ? l : l.subList(0, SQUIRE_CARD_LIMIT);
    }

    List<CardUser> own(List<Integer> ids) {
        List<CardUser> out = new ArrayList<>();
        for (int i : ids) {
            if (!cards.containsKey(i)) throw new ApiError(400, "unknown card " + i);
            out.add(cards.get(i));
        }
        return out;
    }

    JsonObject addToSession(String uuid, JsonObject b) {
        List<CardUser> staged = sessions.get(uuid);
        if (staged == null) throw new ApiError(404, "unknown session");
        JsonArray ids = new JsonArray(), errors = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("card_users")) {
            JsonObject x = e.getAsJsonObject();
            Print p = cat.byJsonId.get(str(x, "json_id", ""));
            String quality = str(x, "quality", "Near Mint");
            if (p == null || !CONDITIONS.contains(quality)) {
                errors.add(str(x, "json_id", ""));
                continue;
            }
            for (int i = 0; i < integer(x, "quantity", 1); i++) {
                // Every staged copy is given the language "en". One CardUser, with its own id, is
                // made per unit of quantity, so a quantity of 3 adds three ids to the reply.
                CardUser c = new CardUser(p, Boolean.TRUE.equals(bool(x, "foil")), quality, "en");
                staged.add(c);
                ids.add(o("id", c.id));
            }
        }
        return o("card_users", ids, "errors", errors);
    }

    JsonObject commit(String uuid, JsonObject b) {
        if (!sessions.containsKey(uuid)) throw new ApiError(404, "unknown session");
        List<String> names = strs(b, "tags");
        long fresh = names.stream().map(Account::tagName).distinct().filter(n -> findTag(n) == null).count();
        if (!paid && fresh > 0 && tags.size() + fresh > SQUIRE_TAG_LIMIT) throw new ApiError(400, "tag limit reached");
        List<Long> tagIds = names.stream().map(n -> tagFor(n).id).collect(Collectors.toList());
        for (CardUser c : sessions.remove(uuid)) {
            c.tags.addAll(tagIds);
            cards.put(c.id, c);
        }
        snapshot();
        return new JsonObject();
    }

    JsonObject instanceJson(CardUser c) {
        return o("id", c.id, "json_id", c.p.jsonId, "name", c.p.name(), "foreign_name", c.p.name(), "collector_number", c.p.number,
                "set_name", c.p.setName, "set_code", c.p.setCode, "created_at", MICROS.format(c.created), "rarity", c.p.rarity,
                "price", c.price(), "foil", c.foil, "language", c.language, "quality", c.quality);
    }

    static <T> List<T> sortAndCut(List<T> rows, Comparator<T> cmp, JsonObject b, int skip, int limit) {
        rows.sort("desc".equals(str(b, "order", "desc")) ? cmp.reversed() : cmp);
        return rows.subList(Math.min(rows.size(), skip), Math.min(rows.size(), skip + limit));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    JsonObject search(JsonObject b) {
        JsonObject tagFilter = obj(b, "tags");
        Set<Long> with = tagIds(strs(tagFilter, "with")), without = tagIds(strs(tagFilter, "without"));
        String groupBy = str(b, "group_by", "none");
        Map<String, List<CardUser>> groups = new LinkedHashMap<>();
        List<CardUser> list = visible();
        list.sort(Comparator.comparing((CardUser c) -> c.created).reversed());
        for (CardUser c : list) {
            if (!Catalogue.matches(c.p, c.price(), b) || c.tags.stream().anyMatch(without::contains)) continue;
            if (!with.isEmpty() && c.tags.stream().noneMatch(with::contains)) continue;
            String key = groupBy.equals("printing") ? c.p.jsonId : groupBy.equals("name") ? c.p.name() : String.valueOf(c.id);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
        }
        String sortBy = str(b, "sort_by", "date");
        Function<List<CardUser>, Comparable> key = sortBy.equals("date") ? g -> g.get(0).created : sortBy.equals("count") ? List::size
                : sortBy.equals("price") ? g -> sum(g) : g -> Catalogue.key(g.get(0).p, sortBy);
        Comparator<List<CardUser>> cmp = Comparator.comparing(key::apply);
        int perPage = Math.max(1, integer(b, "per_page", 100)), page = Math.max(1, integer(b, "page", 1));
        List<List<CardUser>> rows = sortAndCut(new ArrayList<>(groups.values()), cmp, b, (page - 1) * perPage, perPage);
        return o("collection_items", arr(rows, g -> o("latest", MICROS.format(g.get(0).created), "group_count", g.size(),
                "group_price", (float) sum(g), "card_users", arr(g, this::instanceJson))));
    }

    /** The client sends card names under "names". */
    JsonObject count(JsonObject b) {
        Boolean foil = bool(b, "foil");
        JsonObject m = new JsonObject();
        for (String name : strs(b, "names")) {
            m.addProperty(name, visible().stream().filter(c -> c.p.name().equalsIgnoreCase(name) && (foil == null || c.foil == foil)).count());
        }
        return o("count_maps", m);
    }

    int total() {
        return sum(visible());
    }

    static int sum(List<CardUser> l) {
        return l.stream().mapToInt(CardUser::price).sum();
    }

    JsonObject delete(JsonObject b) {
        for (CardUser c : own(ints(b, "card_ids"))) cards.remove(c.id);
        dropUnusedTags();
        snapshot();
        return new JsonObject();
    }

    JsonObject update(JsonObject b) {
        List<CardUser> list = own(ints(b, "card_ids"));
        String printing = str(b, "printing", null), quality = str(b, "quality", null);
        Print np = printing == null ? null : cat.byJsonId.get(printing);
        if (printing != null && np == null) throw new ApiError(404, "unknown printing");
        if (quality != null && !CONDITIONS.contains(quality)) throw new ApiError(400, "unknown quality");
        for (CardUser c : list) {
            Print p = np != null ? np : c.p;
            if (!p.name().equals(c.p.name())) throw new ApiError(400, "printing of another card");
            if (!p.languages.contains(str(b, "language", c.language))) throw new ApiError(404, "printing and language don't go together");
        }
        for (CardUser c : list) {
            if (np != null) c.p = np;
            c.language = str(b, "language", c.language);
            if (quality != null) c.quality = quality;
            if (bool(b, "foil") != null) c.foil = bool(b, "foil");
        }
        snapshot();
        return o("card_users", arr(list, this::instanceJson));
    }

    // Tags

    static String tagName(String name) {
        String n = name.trim();
        return n.startsWith("#") ? n.substring(1) : n;
    }

    Tag findTag(String name) {
        return tags.values().stream().filter(t -> t.name.equalsIgnoreCase(tagName(name))).findFirst().orElse(null);
    }

    /** An unpaid user may have at most 10 distinct tags. */
    Tag tagFor(String name) {
        Tag t = findTag(name);
        if (t != null) return t;
        if (tagName(name).isEmpty()) throw new ApiError(400, "empty tag");
        if (!paid && tags.size() >= SQUIRE_TAG_LIMIT) throw new ApiError(400, "tag limit reached");
        t = new Tag();
        t.name = tagName(name);
        tags.put(t.id, t);
        return t;
    }

    Set<Long> tagIds(List<String> names) {
        return names.stream().map(this::findTag).filter(t -> t != null).map(t -> t.id).collect(Collectors.toSet());
    }

    void dropUnusedTags() {
        tags.keySet().removeIf(id -> cards.values().stream().noneMatch(c -> c.tags.contains(id)));
    }

    JsonObject tagsJson(List<Integer> cardIds) {
        Set<Long> ids = new LinkedHashSet<>(cardIds == null ? tags.keySet() : new ArrayList<>());
        if (cardIds != null) own(cardIds).forEach(c -> ids.addAll(c.tags));
        return o("tags", arr(ids, id -> o("id", id, "name", tags.get(id).name)));
    }

    JsonObject addTag(JsonObject b) {
        List<CardUser> list = own(ints(b, "card_ids"));
        Tag t = tagFor(need(b, "name"));
        list.forEach(c -> c.tags.add(t.id));
        return o("tag", o("id", t.id, "name", t.name));
    }

    JsonObject removeTag(JsonObject b) {
        long id = get(b, "id") == null ? -1 : b.get("id").getAsLong();
        if (!tags.containsKey(id)) throw new ApiError(404, "unknown tag");
        own(ints(b, "card_ids")).forEach(c -> c.tags.remove(id));
        dropUnusedTags();
        return new JsonObject();
    }

    // Statistics, all from the visible collection

    void snapshot() {
        // Snapshots are kept only in memory and are added only after commit, delete and update, so
        // GET /snapshots lists one point per such change.
        snapshots.add(o("card_value", total(), "card_count", visible().size(), "created_at", ISO_MS.format(Instant.now())));
    }

    JsonObject overview() {
        List<CardUser> staged = sessions.values().stream().flatMap(List::stream).collect(Collectors.toList());
        return o("overview", o("card_value", total(), "card_count", visible().size(), "staged_count", staged.size(),
                "staged_value", sum(staged), "deck_count", decks.size(),
                "deck_value", decks.values().stream().mapToLong(Decks::price).sum(), "tag_count", tags.size()));
    }

    JsonObject colors() {
        // Keys: colorless, then every combination of one to five colours in WUBRG order, e.g. "white_blue".
        JsonObject x = o("colorless", visible().stream().filter(c -> c.p.colors().isEmpty()).count());
        for (int k = 1; k <= 5; k++) for (int m = 1; m < 32; m++) {
            if (Integer.bitCount(m) != k) continue;
            List<String> combo = new ArrayList<>();
            for (int i = 0; i < 5; i++) if ((m >> i & 1) == 1) combo.add(Catalogue.COLORS.get(i));
            x.addProperty(String.join("_", combo), visible().stream().filter(c -> c.p.colors().size() == combo.size() && c.p.colors().containsAll(combo)).count());
        }
        x.addProperty("total_cards", visible().size());
        return o("colors", x);
    }

    JsonObject types() {
        JsonObject counts = new JsonObject();
        for (String t : TYPES) {
            List<CardUser> of = visible().stream().filter(c -> c.p.types().size() > 1 ? t.equals("Multitype") : c.p.types().contains(t)).collect(Collectors.toList());
            counts.add(t, o("total_cards", of.size(), "total_value", sum(of)));
        }
        return o("card_types", o("type_counts", counts));
    }

    JsonObject mana() {
        Map<String, Integer> sum = new LinkedHashMap<>(Catalogue.symbols(""));
        visible().forEach(c -> Catalogue.symbols(c.p.manaCost()).forEach((k, v) -> sum.merge(k, v, Integer::sum)));
        return o("total_mana", o("mana_count", sum.values().stream().mapToInt(Integer::intValue).sum(), "mana_colors", sum));
    }

    JsonObject setCompletion(JsonObject b) {
        String q = str(b, "query", "").toLowerCase(Locale.ROOT), type = str(b, "set_types", "nil");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject set : cat.sets) {
            String code = set.get("set_code").getAsString();
            if (!type.equals("nil") && !type.equals(set.get("set_type").getAsString())) continue;
            if (!(set.get("name").getAsString() + " " + code).toLowerCase(Locale.ROOT).contains(q)) continue;
            List<CardUser> owned = visible().stream().filter(c -> c.p.setCode.equals(code)).collect(Collectors.toList());
            if (owned.isEmpty() && !Boolean.TRUE.equals(bool(b, "include_empty"))) continue;
            long total = cat.prints.stream().filter(p -> p.setCode.equals(code)).count();
            long unique = owned.stream().map(c -> c.p.jsonId).distinct().count();
            rows.add(o("card_set", set.deepCopy(), "completion", total == 0 ? 0.0 : (double) unique / total, "total_cards", total, "total_owned", owned.size(),
                    "total_value", sum(owned), "unique_owned", unique));
        }
        String sortBy = str(b, "sort_by", "completion"), field = sortBy.equals("set_name") ? "name" : sortBy;
        Comparator<JsonObject> cmp = by(x -> sortBy.equals("completion") ? x.get("completion") : x.getAsJsonObject("card_set").get(field));
        return o("set_completion", sortAndCut(rows, cmp, b, 0, integer(b, "limit", 10)));
    }

    JsonObject tagStats(JsonObject b) {
        String q = str(b, "query", "").toLowerCase(Locale.ROOT), sortBy = str(b, "sort_by", "total_cards");
        List<JsonObject> rows = new ArrayList<>();
        for (Tag t : tags.values()) {
            List<CardUser> of = visible().stream().filter(c -> c.tags.contains(t.id)).collect(Collectors.toList());
            if (t.name.toLowerCase(Locale.ROOT).contains(q)) rows.add(o("tag", o("name", t.name, "created_at", ISO_MS.format(t.created)), "total_cards", of.size(), "total_value", sum(of)));
        }
        Comparator<JsonObject> cmp = by(x -> sortBy.equals("name") ? x.getAsJsonObject("tag").get("name") : x.get(sortBy.equals("total_value") ? "total_value" : "total_cards"));
        return o("tag_counts", sortAndCut(rows, cmp, b, 0, integer(b, "limit", 10)));
    }

    /** Orders rows by a number or, case-insensitively, a string that f picks out. */
    static Comparator<JsonObject> by(Function<JsonObject, JsonElement> f) {
        return (x, y) -> f.apply(x).getAsJsonPrimitive().isNumber() ? Double.compare(f.apply(x).getAsDouble(), f.apply(y).getAsDouble())
                : f.apply(x).getAsString().compareToIgnoreCase(f.apply(y).getAsString());
    }
}
