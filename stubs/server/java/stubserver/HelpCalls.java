// Stand-in replacement of the insurer's web service: branches, escalation matrix, FAQ, feedback and
// queries.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.error;
import static stubserver.Json.errorObj;
import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

public final class HelpCalls {
    private HelpCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("BRANCHES", HelpCalls::branches);
        server.calls.put("GEOBRANCH", HelpCalls::geoBranches);
        server.calls.put("ESCALATIONMATRIX", r -> perPolicy(r, "escalation", r.p("PolicyNo"), "No escalation matrix found"));
        server.calls.put("GETFAQ", r -> perPolicy(r, "faqs", r.p("PolNo"), "No FAQs found"));
        server.calls.put("FEEDBACK", HelpCalls::feedback);
        server.calls.put("selfcare/QueryCategory", HelpCalls::queryCategories);
        server.calls.put("selfcare/QueryRelatedTo", HelpCalls::queryRelatedTo);
        server.calls.put("selfcare/SubmitQuery", HelpCalls::submitQuery);
        server.calls.put("GETQUERY", HelpCalls::queries);
    }

    /** BranchesActivity: the branches as branches.json holds them. */
    static JsonElement branches(Request r) {
        JsonArray branches = r.data.array("branches");
        return branches.isEmpty() ? error("No branches found") : branches;
    }

    /**
     * LocateUSMapNew, BranchesOnMapActivity: City, coordinates (left out where the branch has none),
     * and an ADDRESS whose labels AppUtils.formatAddressLines puts on lines.
     */
    static JsonElement geoBranches(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.data.array("branches")) {
            JsonObject b = e.getAsJsonObject();
            rows.add(obj("City", s(b, "CITY"), "Latitude", b.get("Latitude"), "Longitude", b.get("Longitude"),
                    "ADDRESS", "Address: " + s(b, "ADDRESS") + ", Pincode: " + s(b, "PINCODE")
                            + ", Contact: " + s(b, "PHONE") + ", Fax: " + s(b, "FAX") + ", E-mail: " + s(b, "Email")));
        }
        return rows.isEmpty() ? error("No branches found") : arr(rows);
    }

    /** EscalationMatrixActivity, FaqHelpActivity: the file's list for a known policy, its own or "default". */
    static JsonElement perPolicy(Request r, String file, String policyNo, String refusal) {
        JsonObject policy = r.data.policy(policyNo);
        if (policy == null) {
            return error(refusal + " for this policy");
        }
        JsonObject lists = r.data.object(file);
        JsonArray list = a(lists, s(policy, "PolicyNo")).isEmpty() ? a(lists, "default") : a(lists, s(policy, "PolicyNo"));
        return list.isEmpty() ? error(refusal + " for this policy") : list;
    }

    /** FeedbackActivity: stored in feedback.json; [{"Status": text}] closes the screen. */
    static JsonElement feedback(Request r) {
        if (r.data.user(r.p("UserName")) == null) {
            return error("Invalid user");
        }
        if (r.p("FeedbackText").isEmpty()) {
            return error("Feedback text is required");
        }
        r.data.array("feedback").add(obj("UserName", r.p("UserName"), "PolicyNo", r.p("PolicyNo"), "CardNo", r.p("CardNo"),
                "FeedbackType", r.p("FeedbackType"), "FeedbackText", r.p("FeedbackText"), "Rating", r.p("Rating"),
                "Date", Data.today()));
        return status("Thank you for your feedback");
    }

    /** AskAQueryActivity: {"data":[{"Code", "GroupName"}]}. */
    static JsonElement queryCategories(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : a(r.data.object("queries"), "categories")) {
            rows.add(obj("Code", c.getAsJsonObject().get("Code"), "GroupName", s(c.getAsJsonObject(), "GroupName")));
        }
        return obj("data", arr(rows));
    }

    /** AskAQueryActivity: {"data":[{"SubGroup"}]} of the category whose Code is GroupCode. */
    static JsonElement queryRelatedTo(Request r) {
        JsonObject category = Data.find(a(r.data.object("queries"), "categories"), "Code", r.p("GroupCode"));
        if (category == null) {
            return errorObj("No related queries found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement sub : a(category, "SubGroups")) {
            rows.add(obj("SubGroup", sub.getAsString()));
        }
        return obj("data", arr(rows));
    }

    /** AskAQueryActivity: stores the query under queries.json "submitted"; any answer without "error" is success. */
    static JsonElement submitQuery(Request r) {
        if (r.data.insured(r.p("policynumber"), r.p("cardnumber")) == null) {
            return errorObj("Invalid card number for this policy");
        }
        if (r.p("queryremark").isEmpty()) {
            return errorObj("Query cannot be empty");
        }
        JsonArray submitted = a(r.data.object("queries"), "submitted");
        String queryNo = String.format("Q%07d", submitted.size() + 1);
        submitted.add(obj("QueryNo", queryNo, "PolicyNo", r.p("policynumber"), "CardNo", r.p("cardnumber"),
                "Category", r.p("querycateg"), "RelatedTo", r.p("queryrelatedto"), "Remark", r.p("queryremark"),
                "Date", Data.today(), "Reply", ""));
        r.data.object("queries").add("submitted", submitted);
        return obj("Status", "Query submitted successfully", "QueryNo", queryNo);
    }

    /** PreviousQueryDetailsActivity: the card's queries with their replies. */
    static JsonElement queries(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : Data.where(a(r.data.object("queries"), "submitted"), "CardNo", r.p("CardNo"))) {
            Data.Insured insured = r.data.insured(s(q, "PolicyNo"), s(q, "CardNo"));
            rows.add(obj("QueryNo", s(q, "QueryNo"),
                    "INSUREDNAME", insured == null ? "" : s(insured.member(), "Name"),
                    "PROPNAME", insured == null ? "" : s(insured.policy(), "ProposerName"),
                    "Category", s(q, "Category"), "RelatedTo", s(q, "RelatedTo"),
                    "QREMARKS", s(q, "Remark"),
                    "QREPLY", s(q, "Reply").isEmpty() ? "Reply awaited" : s(q, "Reply"),
                    "Querydate", s(q, "Date")));
        }
        return rows.isEmpty() ? error("No queries found") : arr(rows);
    }
}
