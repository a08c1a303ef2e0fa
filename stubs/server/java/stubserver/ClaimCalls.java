// Stand-in replacement of the insurer's web service: claim status. Reimbursement and cashless
// claims, a claim's documents, and its letters (settlement, query, rejection, approvals) as PDFs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.error;
import static stubserver.Json.errorObj;
import static stubserver.Json.obj;
import static stubserver.Json.s;

/**
 * Claims live in claims.json ("claims"), one object a claim. The claim-form calls add the claims
 * they receive with {@link #addClaim(Data, JsonObject)}, so these calls list them too.
 */
public final class ClaimCalls {
    private ClaimCalls() {
    }

    /** A letter: its call and PDF kind, the claim type and status words it belongs to, and what the request must match. */
    private record Letter(String call, String kind, String title, String type, String status, String step,
                          boolean byOrder, boolean byCode) {
    }

    private static final List<Letter> LETTERS = List.of(
            new Letter("RISETTLEDPDF", "risettled", "CLAIM SETTLEMENT LETTER", "Reimbursement", "settled|paid", "", false, false),
            new Letter("RIQUERYLETTERPDF", "riquery", "CLAIM QUERY LETTER", "Reimbursement", "query", "", true, true),
            new Letter("RIREJLETTERPDF", "rirej", "CLAIM REJECTION LETTER", "Reimbursement", "rejected", "", true, true),
            new Letter("CLSETTLEDPDF", "clsettled", "CASHLESS SETTLEMENT LETTER", "Cashless", "settled|paid", "", false, false),
            new Letter("CLQLETTERPDF", "clquery", "CASHLESS QUERY LETTER", "Cashless", "query", "", true, false),
            new Letter("CLREJLETTERPDF", "clrej", "CASHLESS REJECTION LETTER", "Cashless", "rejected", "", true, true),
            new Letter("CLINTAPPLETTERPDF", "clintapp", "CASHLESS INTERIM APPROVAL LETTER", "Cashless", "approved", "INITIAL", true, true),
            new Letter("CLFURAPPLETTERPDF", "clfurapp", "CASHLESS APPROVAL LETTER", "Cashless", "approved", "FURTHER", true, true));

    static void register(StubServer server) {
        server.calls.put("CLAIMDETAILSALL", r -> rows(r, "Reimbursement", "", "", (q, c) -> List.of(claimRow(q, c))));
        server.calls.put("CLAIMBYCARDNO", r -> rows(r, "Reimbursement", r.p("CardNo"), "", (q, c) -> List.of(claimRow(q, c))));
        server.calls.put("CLAIMBYCLAIMNO", r -> rows(r, "Reimbursement", "", r.p("ClaimNo"), (q, c) -> {
            JsonObject row = claimRow(q, c);
            row.addProperty("Type", s(c, "ClaimType"));
            row.addProperty("orderStatus", s(c, "Status"));
            return List.of(row);
        }));
        server.calls.put("CASHLESSDETAILSALL", r -> rows(r, "Cashless", "", "", (q, c) -> List.of(cashlessRow(q, c))));
        server.calls.put("CASHLESSBYCARDNO", r -> rows(r, "Cashless", r.p("CardNo"), "", (q, c) -> List.of(cashlessCardRow(q, c))));
        server.calls.put("CASHLESSBYCLAIMNO", r -> rows(r, "Cashless", "", r.p("ClaimNo"), ClaimCalls::cashlessSteps));
        server.calls.put("selfcare/ViewDocuments", ClaimCalls::documents);
        server.pdfs.put("document", ClaimCalls::documentLines);
        for (Letter letter : LETTERS) {
            server.calls.put(letter.call(), r -> letter(r, letter));
            server.pdfs.put(letter.kind(), (r, id) -> letterLines(r, letter, id, r.p("order")));
        }
    }

    /**
     * For the claim-form calls: adds a submitted claim, with the keys of claims.json (PolicyNo,
     * CardNo, ClaimType, AdmissionDate, DischargeDate, ClaimAmount, BillAmount, Hospital,
     * TreatmentType, Documents...), to the member's claims. A missing ClaimNo gets the next number,
     * ClaimType "Reimbursement", ReceivedDate today, Status "Received". Returns the stored claim.
     */
    public static JsonObject addClaim(Data data, JsonObject claim) {
        JsonArray claims = data.array("claims");
        if (s(claim, "ClaimNo").isEmpty()) {
            long last = 0;
            for (JsonElement c : claims) {
                String digits = s(c.getAsJsonObject(), "ClaimNo").replaceAll("\\D", "");
                if (!digits.isEmpty()) last = Math.max(last, Long.parseLong(digits));
            }
            claim.addProperty("ClaimNo", "CL" + (last + 1));
        }
        if (s(claim, "ClaimType").isEmpty()) claim.addProperty("ClaimType", "Reimbursement");
        if (s(claim, "ReceivedDate").isEmpty()) claim.addProperty("ReceivedDate", Data.today());
        if (s(claim, "Status").isEmpty()) claim.addProperty("Status", "Received");
        claims.add(claim);
        return claim;
    }

    /**
     * The rows of the claims of the type that the user in UserName sees (a member: the family's on
     * the current policy; an agent or HR user: every member's on the current policy; HR search
     * rows of members without a log-in send the card number instead), narrowed to a card or a
     * claim number when given; [{"error":...}] when none.
     */
    private static JsonElement rows(Request r, String type, String cardNo, String claimNo,
                                    BiFunction<Request, JsonObject, List<JsonObject>> row) {
        List<JsonObject> members = members(r, r.p("UserName"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : r.data.array("claims")) {
            JsonObject claim = c.getAsJsonObject();
            if (s(claim, "ClaimType").equalsIgnoreCase(type)
                    && members.stream().anyMatch(m -> s(m, "CardNo").equalsIgnoreCase(s(claim, "CardNo")))
                    && r.data.insured(s(claim, "PolicyNo"), s(claim, "CardNo")) != null
                    && (cardNo.isEmpty() || s(claim, "CardNo").equalsIgnoreCase(cardNo))
                    && (claimNo.isEmpty() || s(claim, "ClaimNo").equalsIgnoreCase(claimNo))) {
                rows.addAll(row.apply(r, claim));
            }
        }
        return rows.isEmpty() ? error("No " + type.toLowerCase() + " claims found") : arr(rows);
    }

    private static List<JsonObject> members(Request r, String userName) {
        JsonObject user = r.data.user(userName);
        Data.Insured insured = user == null ? r.data.insuredByCard(userName)
                : s(user, "UserType").equalsIgnoreCase("U") ? r.data.insured(s(user, "PolicyNo"), s(user, "CardNo")) : null;
        if (insured != null) {
            return Data.family(insured.policy(), insured.member());
        }
        List<JsonObject> members = new ArrayList<>();
        JsonObject policy = user == null ? null : r.data.policy(s(user, "PolicyNo"));
        for (JsonElement m : a(policy, "Members")) members.add(m.getAsJsonObject());
        return members;
    }

    /**
     * A reimbursement claim as ClaimReceipt (CLAIMDETAILSALL), ClaimsActivity and ClaimsAdapter read it; no Status
     * sends null, and a claim without a DischargeDate (the patient is still admitted) has no "Discharge Date".
     */
    private static JsonObject claimRow(Request r, JsonObject claim) {
        JsonObject row = obj("Claim No", s(claim, "ClaimNo"),
                "Claim Received Date", s(claim, "ReceivedDate"),
                "Claim Amount", n(claim, "ClaimAmount"),
                "Bill Amount", n(claim, "BillAmount"),
                "Treatment Type", s(claim, "TreatmentType"),
                "Admission Date", s(claim, "AdmissionDate"),
                "Discharge Date", s(claim, "DischargeDate"),
                "Hospital Name", s(claim, "Hospital"),
                "Claim status", claim.get("Status"),
                "Claim Approval Date", s(claim, "ApprovalDate"),
                "Approved Amount", n(claim, "ApprovedAmount"),
                "Payment Date", s(claim, "PaymentDate"),
                "Payment Ref No", s(claim, "PaymentRefNo"),
                "Patient Name", s(member(r, claim), "Name"),
                "ID Card Number", s(claim, "CardNo"),
                "Co-Pay Deduction", n(claim, "CoPay"),
                "Excess Deduction", n(claim, "Excess"),
                "Other Deduction Amount", n(claim, "OtherDeduction"),
                "Deduction Reason", s(claim, "DeductionReason"),
                "CODENO", s(claim, "CodeNo"),
                "orderNo", n(claim, "OrderNo"));
        if (!claim.has("DischargeDate")) row.remove("Discharge Date");
        return row;
    }

    /** A cashless claim at its last step, as ClaimDetails (CashlessClaimsActivityNew) reads it; no Status sends null. */
    private static JsonObject cashlessRow(Request r, JsonObject claim) {
        JsonObject step = last(claim);
        return obj("Claim No", s(claim, "ClaimNo"),
                "Cashless Received Date/Time", s(step, "ReceivedOn"),
                "Transaction Type", s(step, "Type"),
                "Admission Date", s(claim, "AdmissionDate"),
                "Discharge Date", s(claim, "DischargeDate"),
                "Hospital Name", s(claim, "Hospital"),
                "Cashless Amount", n(step, "Amount"),
                "Cashless status", claim.get("Status"),
                "Cashless Approval Date/Time", s(step, "ApprovedOn"),
                "Approved Amount", n(step, "ApprovedAmount"),
                "ID Card Number", s(claim, "CardNo"),
                "Patient Name", s(member(r, claim), "Name"),
                "OrderNo", n(step, "OrderNo"),
                "Codeno", s(claim, "CodeNo"),
                "Payment Request Date", s(claim, "PaymentRequestDate"),
                "TREATMENTTYPE", s(claim, "TreatmentType"));
    }

    /** A cashless claim as ClaimListItem (CashlessClaimsActivity) reads it: exactly its keys. */
    private static JsonObject cashlessCardRow(Request r, JsonObject claim) {
        return obj("Claim No", s(claim, "ClaimNo"),
                "Cashless Amount", s(last(claim), "Amount"),
                "Discharge Date", s(claim, "DischargeDate"),
                "Patient Name", s(member(r, claim), "Name"),
                "ID Card Number", s(claim, "CardNo"),
                "Admission Date", s(claim, "AdmissionDate"),
                "Claim Received Date", s(claim, "ReceivedDate"),
                "Claim status", s(claim, "Status"));
    }

    /** Each step of a cashless claim as ClaimRecord (CashlessClaimDetailsActivity) reads it: exactly its keys. */
    private static List<JsonObject> cashlessSteps(Request r, JsonObject claim) {
        Data.Insured insured = r.data.insured(s(claim, "PolicyNo"), s(claim, "CardNo"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement t : a(claim, "Transactions")) {
            JsonObject step = t.getAsJsonObject();
            rows.add(obj("INSCODE", n(insured.policy(), "InsurerId"),
                    "Discharge Date", s(claim, "DischargeDate"),
                    "Approved Amount", n(step, "ApprovedAmount"),
                    "Admission Date", s(claim, "AdmissionDate"),
                    "Cashless Amount", n(step, "Amount"),
                    "Cashless Approval Date/Time", s(step, "ApprovedOn"),
                    "Codeno", s(claim, "CodeNo"),
                    "Claim No", s(claim, "ClaimNo"),
                    "Cashless status", s(step, "Status"),
                    "Cashless Received Date/Time", s(step, "ReceivedOn"),
                    "OrderNo", n(step, "OrderNo"),
                    "polfrom", s(insured.policy(), "PolicyFrom"),
                    "Hospital Name", s(claim, "Hospital"),
                    "Transaction Type", s(step, "Type"),
                    "Proposer Name", s(insured.policy(), "ProposerName"),
                    "Patient Name", s(insured.member(), "Name"),
                    "APPDATE", s(step, "ApprovedOn"),
                    "ID Card Number", s(claim, "CardNo")));
        }
        return rows;
    }

    /** ReimbursementActivity, CashlessClaimsActivityNew: {"data":[{"DOCTYPE", "FilePath"}]} of the claim in FileNo. */
    static JsonElement documents(Request r) {
        JsonObject claim = Data.find(r.data.array("claims"), "ClaimNo", r.p("FileNo"));
        if (claim == null) {
            return errorObj("No documents found for " + r.p("FileNo"));
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonArray types = a(claim, "Documents");
        for (int i = 0; i < types.size(); i++) {
            rows.add(obj("DOCTYPE", types.get(i).getAsString(), "FilePath",
                    r.link("/pdf/document/" + Request.encode(s(claim, "ClaimNo")) + ".pdf?doc=" + (i + 1))));
        }
        return obj("data", arr(rows));
    }

    static List<String> documentLines(Request r, String claimNo) {
        JsonObject claim = Data.find(r.data.array("claims"), "ClaimNo", claimNo);
        JsonArray types = a(claim, "Documents");
        int doc = r.p("doc").matches("\\d+") ? Integer.parseInt(r.p("doc")) : 0;
        if (claim == null || doc < 1 || doc > types.size()) {
            return null;
        }
        List<String> lines = new ArrayList<>(List.of(types.get(doc - 1).getAsString().toUpperCase()));
        lines.addAll(about(r, claim));
        return lines;
    }

    /**
     * PdfViewActivity: [{"PDF Link": link to this server's PDF}] when the claim (or for a cashless
     * letter the step in OrderNo, else the last one) is in the letter's state and CodeNo matches
     * where the letter checks it; [{"error":...}] otherwise.
     */
    private static JsonElement letter(Request r, Letter letter) {
        String claimNo = r.p("ClaimNo");
        String order = letter.byOrder() ? r.p("OrderNo") : "";
        JsonObject claim = Data.find(r.data.array("claims"), "ClaimNo", claimNo);
        if (letterLines(r, letter, claimNo, order) == null
                || (letter.byCode() && !s(claim, "CodeNo").equalsIgnoreCase(r.p("CodeNo")))) {
            return error("No " + letter.title().toLowerCase() + " for claim " + claimNo);
        }
        return arr(obj("PDF Link", r.link("/pdf/" + letter.kind() + "/" + Request.encode(s(claim, "ClaimNo")) + ".pdf"
                + (order.isEmpty() ? "" : "?order=" + Request.encode(order)))));
    }

    private static List<String> letterLines(Request r, Letter letter, String claimNo, String order) {
        JsonObject claim = Data.find(r.data.array("claims"), "ClaimNo", claimNo);
        if (claim == null || !s(claim, "ClaimType").equalsIgnoreCase(letter.type())) {
            return null;
        }
        boolean cashless = letter.type().equals("Cashless");
        JsonObject step = !cashless ? (order.isEmpty() || s(claim, "OrderNo").equals(order) ? claim : null)
                : order.isEmpty() ? last(claim) : Data.find(a(claim, "Transactions"), "OrderNo", order);
        String status = s(step, "Status").toLowerCase();
        if (step == null || status.isEmpty() || !status.matches(".*(" + letter.status() + ").*")
                || !s(step, "Type").equalsIgnoreCase(letter.step()) && !letter.step().isEmpty()) {
            return null;
        }
        List<String> lines = new ArrayList<>(List.of(letter.title()));
        lines.addAll(about(r, claim));
        lines.add("Status: " + s(step, "Status") + (cashless ? " (" + s(step, "Type") + " request of " + s(step, "ReceivedOn") + ")" : ""));
        if (!s(step, "ApprovedAmount").isEmpty()) {
            lines.add("Approved amount: Rs " + s(step, "ApprovedAmount") + " on " + s(step, cashless ? "ApprovedOn" : "ApprovalDate"));
        }
        if (!s(step, "PaymentRefNo").isEmpty()) {
            lines.add("Paid on " + s(step, "PaymentDate") + ", reference " + s(step, "PaymentRefNo"));
        }
        if (!s(step, "Remarks").isEmpty()) {
            lines.add((status.contains("query") ? "Query: " : "Reason: ") + s(step, "Remarks"));
        }
        return lines;
    }

    /** The lines that name a claim in its documents and letters. */
    private static List<String> about(Request r, JsonObject claim) {
        Data.Insured insured = r.data.insured(s(claim, "PolicyNo"), s(claim, "CardNo"));
        JsonObject policy = insured == null ? null : insured.policy();
        return List.of("Claim No: " + s(claim, "ClaimNo") + " (" + s(claim, "ClaimType") + ")",
                "Patient: " + s(insured == null ? null : insured.member(), "Name") + ", ID card " + s(claim, "CardNo"),
                "Policy: " + s(claim, "PolicyNo") + ", " + s(policy, "ProposerName"),
                "Hospital: " + s(claim, "Hospital"),
                "Admitted " + s(claim, "AdmissionDate") + ", discharged " + s(claim, "DischargeDate"));
    }

    private static JsonObject member(Request r, JsonObject claim) {
        Data.Insured insured = r.data.insured(s(claim, "PolicyNo"), s(claim, "CardNo"));
        return insured == null ? null : insured.member();
    }

    /** The last step of a cashless claim, or an empty one. */
    private static JsonObject last(JsonObject claim) {
        JsonArray steps = a(claim, "Transactions");
        return steps.isEmpty() ? new JsonObject() : steps.get(steps.size() - 1).getAsJsonObject();
    }

    /** A whole number from a data value ("37500" or 37500); 0 when absent. */
    private static long n(JsonObject o, String key) {
        String value = s(o, key);
        return value.matches("-?\\d+") ? Long.parseLong(value) : 0;
    }
}
