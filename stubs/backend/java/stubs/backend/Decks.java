/* Stand-in for the app's backend server: a user's decks (boards, card_decks, arrangement, validation, statistics, deck tags). */
package stubs.backend;

import static stubs.backend.Json.*;

import com.google.gson.JsonObject;

import stubs.backend.Catalogue.Print;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

final class Decks {
    static final List<String> FORMATS = Arrays.asList("standard", "pioneer", "modern", "legacy", "vintage", "commander", "brawl",
            "tiny leaders", "pauper", "duel", "oldschool", "premodern", "freeform");
    static final List<String> SINGLETON = Arrays.asList("commander", "brawl", "tiny leaders", "duel");
    static final List<String> TYPE_ORDER = Arrays.asList("Creature", "Planeswalker", "Instant", "Sorcery", "Artifact", "Enchantment", "Land");

    static final class Board {
        int id = Account.IDS.incrementAndGet();
        String name;

        Board(String name) { this.name = name; }

        JsonObject json() { return o("id", id, "name", name); }
    }

    static final class CardDeck {
        int id = Account.IDS.incrementAndGet();
        Print p;
        int board;
        String created = now();

        CardDeck(Print p, int board) {
            this.p = p;
            this.board = board;
        }

        JsonObject json() { return o("id", id, "card_id", p.id, "deck_board_id", board, "card_user_id", null, "created_at", created); }
    }

    /** Boards "Main" and "Side" come with every deck and cannot be renamed or deleted. */
    static final class Deck {
        int id = Account.IDS.incrementAndGet();
        String uuid = UUID.randomUUID().toString(), name, image, legality, created = now(), updated = created;
        boolean pub;
        List<Board> boards = new ArrayList<>(Arrays.asList(new Board("Main"), new Board("Side")));
        List<CardDeck> cards = new ArrayList<>();
        List<String> tags = new ArrayList<>();

        Board board(String id) {
            return boards.stream().filter(b -> String.valueOf(b.id).equals(id)).findFirst().orElseThrow(() -> new ApiError(404, "unknown board"));
        }

        String boardName(CardDeck c) {
            return boards.stream().filter(b -> b.id == c.board).map(b -> b.name).findFirst().orElse("");
        }

        Set<String> colors() {
            return cards.stream().flatMap(c -> c.p.colors().stream()).collect(Collectors.toSet());
        }
    }

    static String now() {
        return Account.ISO_MS.format(Instant.now());
    }

    static long price(Deck d) {
        return d.cards.stream().mapToLong(c -> c.p.price).sum();
    }

    static String typeGroup(Print p) {
        return TYPE_ORDER.stream().filter(p.types()::contains).findFirst().orElse("Other");
    }

    /** Deck prices are doubles in cents, like the card prices. arrangeBy null leaves out the arrangement. */
    static JsonObject deckJson(Account a, Deck d, String arrangeBy, String groupBy) {
        Set<String> colors = d.colors();
        JsonObject o = o("id", d.id, "name", d.name, "image", d.image, "legality", d.legality, "public", d.pub, "user_id", a.id,
                "uuid", d.uuid, "created_at", d.created, "updated_at", d.updated, "color_colorless", !d.cards.isEmpty() && colors.isEmpty(),
                "price", (double) price(d), "total", d.cards.size(), "boards", arr(d.boards, Board::json),
                "card_decks", arr(d.cards, CardDeck::json), "deck_tags", d.tags,
                "cards", arr(d.cards.stream().map(c -> c.p).distinct().collect(Collectors.toList()), Catalogue::cardJson));
        for (String c : Catalogue.COLORS) o.addProperty("color_" + c, colors.contains(c));
        if (arrangeBy != null) o.add("arrangement", arrangement(d, arrangeBy.equals("mana_cost"), groupBy));
        return o;
    }

    /** board id, then group (card type or mana value), then subgroups of card_deck ids (by name, printing or none). */
    static JsonObject arrangement(Deck d, boolean byMana, String groupBy) {
        JsonObject out = new JsonObject();
        for (Board b : d.boards) {
            List<CardDeck> on = d.cards.stream().filter(c -> c.board == b.id).collect(Collectors.toList());
            on.sort(Comparator.comparingInt((CardDeck c) -> byMana ? c.p.cmc() : TYPE_ORDER.indexOf(typeGroup(c.p))).thenComparing(c -> c.p.name()));
            Map<String, Map<String, List<Integer>>> groups = new LinkedHashMap<>();
            for (CardDeck c : on) {
                String sub = groupBy.equals("printing") ? c.p.jsonId : groupBy.equals("name") ? c.p.name() : String.valueOf(c.id);
                groups.computeIfAbsent(byMana ? String.valueOf(c.p.cmc()) : typeGroup(c.p), k -> new LinkedHashMap<>())
                        .computeIfAbsent(sub, k -> new ArrayList<>()).add(c.id);
            }
            JsonObject bo = new JsonObject();
            groups.forEach((g, subs) -> bo.add(g, GSON.toJsonTree(subs.values())));
            out.add(String.valueOf(b.id), bo);
        }
        return out;
    }

    /** s is the path split on "/": "", "decks", uuid, sub-resource, id, action. */
    static JsonObject route(Account a, String method, String[] s, Map<String, String> q, JsonObject b) {
        if (s.length == 2 && method.equals("POST")) return create(a, b);
        if (s.length == 3 && s[2].equals("search") && method.equals("POST")) return search(a, b);
        Deck d = s.length > 2 ? a.decks.get(s[2]) : null;
        if (d == null) throw new ApiError(404, "unknown deck");
        String route = method + " " + (s.length > 3 ? s[3] : "") + (s.length > 5 ? "/" + s[5] : "");
        return switch (route) {
            case "GET " -> o("deck", deckJson(a, d, q.getOrDefault("arrange_by", "card_type"), q.getOrDefault("group_by", "name")));
            case "PATCH " -> {
                if (b.has("name")) d.name = need(b, "name");
                d.image = str(b, "image", d.image);
                d.legality = str(b, "legality", d.legality);
                d.pub = bool(b, "public") == null ? d.pub : bool(b, "public");
                d.updated = now();
                yield o("deck", deckJson(a, d, null, null));
            }
            case "DELETE " -> {
                a.decks.remove(d.uuid);
                yield new JsonObject();
            }
            case "POST validate" -> validate(d, str(b, "deck_format", ""));
            case "POST statistics" -> statistics(d);
            case "POST deck_boards" -> {
                Board nb = new Board(need(b, "name"));
                d.boards.add(nb);
                yield o("deck_board", nb.json());
            }
            case "PATCH deck_boards", "DELETE deck_boards" -> {
                Board ob = d.board(s.length > 4 ? s[4] : "");
                if (ob.name.equals("Main") || ob.name.equals("Side")) throw new ApiError(400, "Main and Side are fixed");
                if (method.equals("PATCH")) ob.name = need(b, "name");
                else if (d.boards.remove(ob)) d.cards.removeIf(c -> c.board == ob.id);
                yield method.equals("PATCH") ? o("deck_board", ob.json()) : new JsonObject();
            }
            case "POST deck_boards/add_cards" -> addCards(a, d, d.board(s[4]), obj(b, "cards"));
            case "DELETE card_decks" -> {
                if (s.length < 5 || !d.cards.removeIf(c -> String.valueOf(c.id).equals(s[4]))) throw new ApiError(404, "unknown card_deck");
                d.updated = now();
                yield new JsonObject();
            }
            case "POST deck_tags" -> {
                String name = Account.tagName(need(b, "name"));
                if (!d.tags.contains(name)) d.tags.add(name);
                yield o("name", name);
            }
            case "DELETE deck_tags" -> {
                d.tags.remove(Account.tagName(str(b, "name", "")));
                yield new JsonObject();
            }
            default -> throw new ApiError(404, "no such deck route");
        };
    }

    static JsonObject addCards(Account a, Deck d, Board board, JsonObject wanted) {
        if (wanted == null) throw new ApiError(400, "cards is required");
        List<CardDeck> added = new ArrayList<>();
        for (String jsonId : wanted.keySet()) {
            Print p = a.cat.byJsonId.get(jsonId);
            if (p == null) throw new ApiError(404, "unknown card " + jsonId);
            for (int i = 0; i < wanted.get(jsonId).getAsInt(); i++) added.add(new CardDeck(p, board.id));
        }
        d.cards.addAll(added);
        d.updated = now();
        return o("cards", arr(added, CardDeck::json));
    }

    static JsonObject create(Account a, JsonObject b) {
        Deck d = new Deck();
        d.name = need(b, "name");
        d.image = str(b, "image", "");
        d.legality = str(b, "legality", "");
        d.pub = Boolean.TRUE.equals(bool(b, "public"));
        a.decks.put(d.uuid, d);
        return o("deck", deckJson(a, d, null, null));
    }

    static JsonObject search(Account a, JsonObject b) {
        String q = str(b, "query", "").toLowerCase(Locale.ROOT), legality = str(b, "legality", null);
        List<String> with = strs(obj(b, "tags"), "with"), without = strs(obj(b, "tags"), "without");
        List<Deck> found = a.decks.values().stream().filter(d -> d.name.toLowerCase(Locale.ROOT).contains(q)
                && Catalogue.gate(obj(b, "colors"), d.cards.isEmpty() ? d.colors() : Catalogue.colorAttrs(d.colors()))
                && (with.isEmpty() || d.tags.stream().anyMatch(with::contains)) && d.tags.stream().noneMatch(without::contains)
                && (legality == null || legality.equals(d.legality))).collect(Collectors.toList());
        String sort = str(b, "sort", "date_added_newest");
        Comparator<Deck> cmp = sort.startsWith("name") ? Comparator.comparing(d -> d.name.toLowerCase(Locale.ROOT))
                : sort.startsWith("price") ? Comparator.comparingLong(Decks::price) : Comparator.comparing(d -> sort.startsWith("date_edited") ? d.updated : d.created);
        found.sort(sort.matches(".*(newest|highest|_za)") ? cmp.reversed() : cmp);
        return o("decks", arr(found, d -> deckJson(a, d, null, null)), "filtered_count", found.size(), "total_count", a.decks.size());
    }

    /** Rules per format: card legality, main board size, copies (singleton formats 1, else 4; basic lands free), side board at most 15. */
    static JsonObject validate(Deck d, String format) {
        List<String> formats = format.isEmpty() ? FORMATS : Arrays.asList(format);
        if (!FORMATS.containsAll(formats)) throw new ApiError(400, "unknown format");
        JsonObject all = new JsonObject();
        for (String f : formats) {
            List<String> errors = new ArrayList<>();
            if (!f.equals("freeform")) {
                d.cards.stream().map(c -> c.p).distinct().filter(p -> !p.legality(f).equals("legal")).map(p -> p.name() + (p.legality(f).equals("banned")
                        ? " is banned in " : " is not legal in ") + f).distinct().forEach(errors::add);
                long main = d.cards.stream().filter(c -> d.boardName(c).equals("Main")).count();
                long side = d.cards.stream().filter(c -> d.boardName(c).equals("Side")).count();
                boolean single = SINGLETON.contains(f);
                int size = f.equals("tiny leaders") ? 50 : f.equals("brawl") ? 60 : single ? 100 : 60, max = single ? 1 : 4;
                if (single ? main != size : main < size) errors.add("Main board has " + main + " cards; " + (single ? "exactly " : "at least ") + size + " required");
                d.cards.stream().filter(c -> !c.p.basicLand()).collect(Collectors.groupingBy(c -> c.p.name(), TreeMap::new, Collectors.counting()))
                        .forEach((name, n) -> { if (n > max) errors.add("More than " + max + " copies of " + name); });
                if (!single && side > 15) errors.add("Side board has " + side + " cards; at most 15 allowed");
            }
            all.add(f, o("legal", errors.isEmpty(), "errors", errors));
        }
        return o("deck_legalities", all);
    }

    /** Over every board but Side: type shares, mana symbol shares, and the curve of non-land mana values. */
    static JsonObject statistics(Deck d) {
        List<CardDeck> cards = d.cards.stream().filter(c -> !d.boardName(c).equals("Side")).collect(Collectors.toList());
        JsonObject types = new JsonObject(), mana = new JsonObject(), curve = new JsonObject();
        cards.stream().collect(Collectors.groupingBy(c -> typeGroup(c.p), LinkedHashMap::new, Collectors.counting()))
                .forEach((t, n) -> types.addProperty(t, (double) n / cards.size()));
        Map<String, Integer> sym = new LinkedHashMap<>(Catalogue.symbols(""));
        cards.forEach(c -> Catalogue.symbols(c.p.manaCost()).forEach((k, v) -> sym.merge(k, v, Integer::sum)));
        int totalSym = sym.values().stream().mapToInt(Integer::intValue).sum();
        if (totalSym > 0) sym.forEach((k, v) -> mana.addProperty(k, (double) v / totalSym));
        cards.stream().filter(c -> !c.p.types().contains("Land")).collect(Collectors.groupingBy(c -> c.p.cmc(), TreeMap::new, Collectors.counting()))
                .forEach((k, v) -> curve.addProperty(String.valueOf(k), v));
        return o("statistics", o("card_type_ratios", types, "mana_ratios", mana, "mana_curve", curve));
    }

    static JsonObject allTags(Account a) {
        List<String> names = a.decks.values().stream().flatMap(d -> d.tags.stream()).distinct().collect(Collectors.toList());
        return o("deck_tags", arr(names, n -> o("id", n.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffff, "name", n)));
    }
}
