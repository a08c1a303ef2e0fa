// Stand-in replacement of the insurer's web service: the network hospitals (nearby on the map, by
// name or pin, by state and city, by pin code, and the PPN by city), from hospitals.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.Json.error;
import static stubserver.Json.errorObj;
import static stubserver.Json.obj;
import static stubserver.Json.s;

public final class NetworkCalls {
    private NetworkCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("NETSTATE", NetworkCalls::netStates);
        server.calls.put("NETCITY", NetworkCalls::netCities);
        server.calls.put("NETHOSPITAL", NetworkCalls::netHospitals);
        server.calls.put("NETHOSPITALBYPIN", NetworkCalls::netHospitalsByPin);
        server.calls.put("selfcare/NetGeo", NetworkCalls::netGeo);
        server.calls.put("GETHOSPITALBYPINNAME", NetworkCalls::byPinOrName);
        server.calls.put("PPNCITY", NetworkCalls::ppnCities);
        server.calls.put("PPNHOSPITAL", NetworkCalls::ppnHospitals);
    }

    private static List<JsonObject> hospitals(Request r, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.data.array("hospitals")) {
            if (test.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static boolean ppn(JsonObject h) {
        return h.has("PPN") && h.get("PPN").getAsBoolean();
    }

    private static String fullAddress(JsonObject h) {
        return s(h, "Address") + ", " + s(h, "City") + ", " + s(h, "State") + " - " + s(h, "Pincode");
    }

    /** The distinct values of key over the hospitals, sorted, as [{name: value}]; [{error}] when none. */
    private static JsonArray distinct(List<JsonObject> hospitals, String key, String name) {
        TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        hospitals.forEach(h -> values.add(s(h, key)));
        if (values.isEmpty()) return error("Data not found.");
        JsonArray answer = new JsonArray();
        values.forEach(v -> answer.add(obj(name, v)));
        return answer;
    }

    private static JsonArray rows(List<JsonObject> hospitals, Function<JsonObject, JsonObject> row) {
        if (hospitals.isEmpty()) return error("Data not found.");
        JsonArray answer = new JsonArray();
        hospitals.forEach(h -> answer.add(row.apply(h)));
        return answer;
    }

    /** NETSTATE: [{State}] of the network. */
    static JsonElement netStates(Request r) {
        return distinct(hospitals(r, h -> true), "State", "State");
    }

    /** NETCITY?NetState: [{City}] of the state. */
    static JsonElement netCities(Request r) {
        return distinct(hospitals(r, h -> s(h, "State").equalsIgnoreCase(r.p("NetState"))), "City", "City");
    }

    /** The rows of NETHOSPITAL and NETHOSPITALBYPIN. */
    private static JsonObject netRow(JsonObject h) {
        return obj("Hospital Name", s(h, "Name"), "Address", fullAddress(h), "Phone", s(h, "Phone"),
                "Fax", s(h, "Fax"), "Infavour", s(h, "Infavour"));
    }

    /** NETHOSPITAL?NetInsurercode&NetState&NetCity: the insurer's network hospitals of the city. */
    static JsonElement netHospitals(Request r) {
        return rows(hospitals(r, h -> s(h, "InsurerId").equals(r.p("NetInsurercode"))
                && s(h, "State").equalsIgnoreCase(r.p("NetState"))
                && s(h, "City").equalsIgnoreCase(r.p("NetCity"))), NetworkCalls::netRow);
    }

    /** NETHOSPITALBYPIN?Pincode: the network hospitals of the pin code. */
    static JsonElement netHospitalsByPin(Request r) {
        return rows(hospitals(r, h -> s(h, "Pincode").equals(r.p("Pincode"))), NetworkCalls::netRow);
    }

    /** The rows of NetGeo and GETHOSPITALBYPINNAME. */
    private static JsonObject geoRow(JsonObject h) {
        return obj("NetworkName", s(h, "Name"), "Latitude", s(h, "Latitude"), "Longitude", s(h, "Longitude"),
                "Address", fullAddress(h), "PPN", ppn(h) ? "PPN NETWORK" : "NON PPN NETWORK",
                "Flag", s(h, "Flag"), "INSURANCE_COMP", s(h, "Insurer"));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** selfcare/NetGeo {CardNo, Latitude, Longitude, radius}: {"data": hospitals within radius km, nearest first}. */
    static JsonElement netGeo(Request r) {
        if (r.p("CardNo").isEmpty()) return errorObj("Card number is required");
        double lat, lng, radius;
        try {
            lat = Double.parseDouble(r.p("Latitude"));
            lng = Double.parseDouble(r.p("Longitude"));
            radius = Double.parseDouble(r.p("radius"));
        } catch (NumberFormatException e) {
            return errorObj("Invalid location");
        }
        Function<JsonObject, Double> distance = h -> km(lat, lng,
                Double.parseDouble(s(h, "Latitude")), Double.parseDouble(s(h, "Longitude")));
        List<JsonObject> near = hospitals(r, h -> distance.apply(h) <= radius);
        if (near.isEmpty()) return errorObj("No network hospital found within " + r.p("radius") + " km");
        near.sort(Comparator.comparing(distance));
        JsonArray data = new JsonArray();
        near.forEach(h -> data.add(geoRow(h)));
        return obj("data", data);
    }

    /** GETHOSPITALBYPINNAME?SearchValue: hospitals whose pin code equals, or whose name contains, the value. */
    static JsonElement byPinOrName(Request r) {
        String value = r.p("SearchValue").toLowerCase();
        if (value.isEmpty()) return error("Data not found.");
        return rows(hospitals(r, h -> s(h, "Pincode").equals(value) || s(h, "Name").toLowerCase().contains(value)),
                NetworkCalls::geoRow);
    }

    /** PPNCITY: [{PPNCITY}], the cities with PPN hospitals. */
    static JsonElement ppnCities(Request r) {
        return distinct(hospitals(r, NetworkCalls::ppn), "City", "PPNCITY");
    }

    /** PPNHOSPITAL?ppncity: the PPN hospitals of the city. */
    static JsonElement ppnHospitals(Request r) {
        return rows(hospitals(r, h -> ppn(h) && s(h, "City").equalsIgnoreCase(r.p("ppncity"))), h -> obj(
                "Hospital Name", s(h, "Name"), "Address", s(h, "Address"), "City", s(h, "City"),
                "State", s(h, "State"), "Pincode", s(h, "Pincode"), "Phone No.", s(h, "Phone"),
                "Fax No.", s(h, "Fax"), "Latitude", s(h, "Latitude"), "Longitude", s(h, "Longitude")));
    }
}
