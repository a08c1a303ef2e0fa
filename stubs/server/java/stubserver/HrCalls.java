// Stand-in replacement of the insurer's web service: the HR user's search of e-cards and claims.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.errorObj;
import static stubserver.Json.obj;
import static stubserver.Json.s;

public final class HrCalls {
    private HrCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("HR/EcardList", r -> searchTypes(r, "EcardList"));
        server.calls.put("HR/ClaimsList", r -> searchTypes(r, "ClaimsList"));
        server.calls.put("HR/Search", HrCalls::search);
    }

    /** HrSearchActivity: {"data":[{"Name", "Code"}]}, the criteria of an e-card or claim search. */
    static JsonElement searchTypes(Request r, String list) {
        if (hrUser(r) == null) {
            return errorObj("Not an HR user");
        }
        return obj("data", a(r.data.object("hr"), list));
    }

    /**
     * HrSearchActivity: {"data": rows} of the HR user's policies whose criterion (a Code of
     * hr.json) matches the value: names by part, codes and numbers whole, ignoring case.
     */
    static JsonElement search(Request r) {
        JsonObject user = hrUser(r);
        if (user == null) {
            return errorObj("Not an HR user");
        }
        List<JsonObject> rows = new ArrayList<>();
        boolean claims = r.p("SearchFor").equalsIgnoreCase("FINDCLAIMS");
        for (JsonObject policy : r.data.policiesOf(user)) {
            if (claims) {
                for (JsonObject claim : Data.where(r.data.array("claims"), "PolicyNo", s(policy, "PolicyNo"))) {
                    JsonObject member = Data.find(a(policy, "Members"), "CardNo", s(claim, "CardNo"));
                    if (member != null && matches(r, member, claim)) {
                        rows.add(claimRow(policy, member, claim));
                    }
                }
            } else {
                for (JsonElement m : a(policy, "Members")) {
                    JsonObject member = m.getAsJsonObject();
                    if (matches(r, member, null)) {
                        JsonObject row = PolicyCalls.ecardRow(r, policy, member);
                        row.addProperty("UserName", userName(policy, member));
                        rows.add(row);
                    }
                }
            }
        }
        return rows.isEmpty() ? errorObj("Data not found") : obj("data", arr(rows));
    }

    private static JsonObject hrUser(Request r) {
        JsonObject user = r.data.user(r.p("Username"));
        return user != null && s(user, "UserType").equalsIgnoreCase("H") ? user : null;
    }

    private static boolean matches(Request r, JsonObject member, JsonObject claim) {
        String value = r.p("Value");
        switch (r.p("Criteria").toUpperCase()) {
            case "NAME": return !value.isEmpty() && s(member, "Name").toLowerCase().contains(value.toLowerCase());
            case "EMPCODE": return s(member, "EmployeeCode").equalsIgnoreCase(value);
            case "CARDNO": return s(member, "CardNo").equalsIgnoreCase(value);
            case "CLAIMNO": return claim != null && s(claim, "ClaimNo").equalsIgnoreCase(value);
            default: return false;
        }
    }

    /** The log-in of the member's family (for InsDetails), or the card number where none has one. */
    private static String userName(JsonObject policy, JsonObject member) {
        String name = s(Data.employee(policy, member), "UserName");
        return name.isEmpty() ? s(member, "CardNo") : name;
    }

    private static JsonObject claimRow(JsonObject policy, JsonObject member, JsonObject claim) {
        return obj("Claim No", s(claim, "ClaimNo"),
                "Patient Name", s(member, "Name"),
                "Admission Date", s(claim, "AdmissionDate"),
                "Discharge Date", s(claim, "DischargeDate"),
                "Claim Received Date", s(claim, "ReceivedDate"),
                "Claim Amount", s(claim, "ClaimAmount"),
                "Claim status", s(claim, "Status"),
                "ClaimType", s(claim, "ClaimType"),
                "UserName", userName(policy, member),
                "ID Card Number", s(member, "CardNo"),
                "Employee Code", s(member, "EmployeeCode"),
                "PolicyNumber", s(policy, "PolicyNo"));
    }
}
