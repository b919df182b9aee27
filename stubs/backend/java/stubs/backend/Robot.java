/* Stand-in for the app's backend server: a plain simulated card-sorting robot whose state and reports follow the commands it gets. */
package stubs.backend;

import com.google.gson.JsonObject;

import stubs.backend.Catalogue.Print;
import stubs.backend.Json.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Robot {
    /** Cards in the simulated hopper: one is fed per reports poll while scanning. */
    static final int HOPPER = 5;

    final String deviceId, token;
    Account owner;
    String state = "IDLE";
    JsonObject options = new JsonObject();
    int accepted, rejected, fed, next;
    final List<JsonObject> reports = new ArrayList<>();

    Robot(String deviceId, String token) {
        this.deviceId = deviceId;
        this.token = token;
    }

    JsonObject pair(Account a, String mfaToken) {
        if (!token.equals(mfaToken)) throw new ApiError(404, "unknown robot");
        owner = a;
        state = "PAIRED";
        report(null);
        return new JsonObject();
    }

    JsonObject command(Account a, JsonObject message) {
        check(a);
        String cmd = Json.str(message, "command", "");
        // The commands each state allows, as the app's report types list them.
        String allowed = state.matches("PAIRED|IDLE|SCAN_COMPLETED") ? "START DISCONNECT" : state.equals("SCANNING") ? "STOP DISCONNECT"
                : state.equals("ERROR") ? "RESET DISCONNECT" : state.equals("FATAL_ERROR") ? "OKAY" : "DISCONNECT";
        if (cmd.isEmpty() || !Arrays.asList(allowed.split(" ")).contains(cmd)) throw new ApiError(400, cmd + " not allowed while " + state);
        if (cmd.equals("START")) {
            options = message;
            accepted = rejected = fed = 0;
        }
        state = cmd.equals("START") ? "SCANNING" : cmd.equals("STOP") ? "SCAN_COMPLETED" : cmd.equals("DISCONNECT") ? "DISCONNECTED" : "IDLE";
        report(cmd.equals("START") ? counts() : null);
        return new JsonObject();
    }

    JsonObject reports(Account a, Catalogue cat) {
        check(a);
        if (state.equals("SCANNING")) {
            Print p = cat.prints.get(next++ % cat.prints.size());
            fed++;
            boolean foil = Boolean.TRUE.equals(Json.bool(options, "foil"));
            String language = Json.str(options, "language", "en"), quality = Json.str(options, "quality", "Near Mint");
            JsonObject filter = Json.obj(options, "filter");
            if ((filter == null || Catalogue.matches(p, foil ? p.foilPrice : p.price, filter)) && p.languages.contains(language)) {
                accepted++;
                if (!Boolean.FALSE.equals(Json.bool(options, "add_cards"))) {
                    Account.CardUser c = new Account.CardUser(p, foil, Account.CONDITIONS.contains(quality) ? quality : "Near Mint", language);
                    a.cards.put(c.id, c);
                    a.snapshot();
                }
            } else {
                rejected++;
            }
            report(counts());
            if (fed == HOPPER) {
                state = "SCAN_COMPLETED";
                report(null);
            }
        }
        if (reports.isEmpty()) return new JsonObject();
        JsonObject out = Json.o("reports", reports);
        reports.clear();
        return out;
    }

    private void check(Account a) {
        if (owner != a) throw new ApiError(404, "unknown robot");
    }

    private JsonObject counts() {
        return Json.o("acceptCount", accepted, "rejectCount", rejected);
    }

    private void report(JsonObject info) {
        reports.add(info == null ? Json.o("type", state) : Json.o("type", state, "info", info));
    }
}
