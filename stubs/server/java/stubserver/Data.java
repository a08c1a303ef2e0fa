// Stand-in replacement of the insurer's web service: the data its answers are computed from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Json.a;
import static stubserver.Json.s;

/**
 * Every *.json of the data folder, parsed leniently (so each may start with a // comment), by file
 * name without ".json". Handlers read and change these elements in place; a server's data lives as
 * long as the server.
 */
public final class Data {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A member of a policy. */
    public record Insured(JsonObject policy, JsonObject member) {
    }

    private final Map<String, JsonElement> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static Data load(Path folder) throws IOException {
        Data data = new Data();
        try (DirectoryStream<Path> paths = Files.newDirectoryStream(folder, "*.json")) {
            for (Path path : paths) {
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    String name = path.getFileName().toString();
                    data.files.put(name.substring(0, name.length() - 5), JsonParser.parseReader(reader));
                }
            }
        }
        return data;
    }

    /** The file's element, or null when there is no such file. */
    public JsonElement get(String file) {
        return files.get(file);
    }

    /** The file as an array; a missing file starts as an empty one. */
    public JsonArray array(String file) {
        return files.computeIfAbsent(file, f -> new JsonArray()).getAsJsonArray();
    }

    /** The file as an object; a missing file starts as an empty one. */
    public JsonObject object(String file) {
        return files.computeIfAbsent(file, f -> new JsonObject()).getAsJsonObject();
    }

    /** The objects of the array whose key equals value, ignoring case. */
    public static List<JsonObject> where(JsonArray array, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject() && !value.isEmpty() && s(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first object of the array whose key equals value, ignoring case; null when none. */
    public static JsonObject find(JsonArray array, String key, String value) {
        List<JsonObject> found = where(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject user(String userName) {
        return find(array("users"), "UserName", userName);
    }

    public JsonObject policy(String policyNo) {
        return find(array("policies"), "PolicyNo", policyNo);
    }

    /**
     * The member holding the card in the policy; for a card of the same person on another policy
     * (the member's UserName on both, as after SETDEFAULTPOL), that person's member in this policy;
     * null when none.
     */
    public Insured insured(String policyNo, String cardNo) {
        JsonObject policy = policy(policyNo);
        JsonObject member = policy == null ? null : find(a(policy, "Members"), "CardNo", cardNo);
        Insured holder = policy == null || member != null ? null : insuredByCard(cardNo);
        if (holder != null) member = find(a(policy, "Members"), "UserName", s(holder.member(), "UserName"));
        return member == null ? null : new Insured(policy, member);
    }

    /** The member holding the card in whichever policy; null when none. */
    public Insured insuredByCard(String cardNo) {
        for (JsonElement p : array("policies")) {
            JsonObject member = find(a(p.getAsJsonObject(), "Members"), "CardNo", cardNo);
            if (member != null) return new Insured(p.getAsJsonObject(), member);
        }
        return null;
    }

    /** The member and the dependants: the members of the policy under the same employee code. */
    public static List<JsonObject> family(JsonObject policy, JsonObject member) {
        return where(a(policy, "Members"), "EmployeeCode", s(member, "EmployeeCode"));
    }

    /** The employee of the member's family (relationship SELF), or the member. */
    public static JsonObject employee(JsonObject policy, JsonObject member) {
        for (JsonObject m : family(policy, member)) {
            if (s(m, "Relationship").equalsIgnoreCase("SELF")) return m;
        }
        return member;
    }

    /** A member's policies (those where a member carries the user name); an agent's or HR user's from "Policies". */
    public List<JsonObject> policiesOf(JsonObject user) {
        List<JsonObject> policies = new ArrayList<>();
        for (JsonElement p : array("policies")) {
            JsonObject policy = p.getAsJsonObject();
            boolean linked = s(user, "UserType").equalsIgnoreCase("U")
                    ? find(a(policy, "Members"), "UserName", s(user, "UserName")) != null
                    : a(user, "Policies").contains(policy.get("PolicyNo"));
            if (linked) policies.add(policy);
        }
        return policies;
    }

    /** Age in whole years from a dd/MM/yyyy date of birth; "" when there is none. */
    public static String age(String dob) {
        return dob.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(dob, DATE), LocalDate.now()).getYears());
    }

    public static String today() {
        return LocalDate.now().format(DATE);
    }
}
