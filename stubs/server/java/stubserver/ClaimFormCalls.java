// Stand-in replacement of the insurer's web service: the e-claim forms (the six-step
// hospitalisation form, the three-step OPD form and the hospital search they use), from
// claimform.json, policies.json, users.json, claims.json, branches.json and hospitals.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.errorObj;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.s;

/**
 * Holds the handlers of the claim-form calls, keyed by call name in register; each gets a Request
 * and answers with a JSON element, usually {"data":[...]} or an error object. The lookups read the
 * claimform object together with the policies, users, claims, branches and hospitals data through
 * r.data, and only submitEClaim writes: it adds a claim through ClaimCalls.addClaim and appends
 * the form to claimform's Submitted array.
 */
public final class ClaimFormCalls {
    private ClaimFormCalls() {
    }

    /** The policy dates as the service sends them (a .NET date the app reads with new Date(String)). */
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("M/d/yyyy");

    static void register(StubServer server) {
        server.calls.put("ClaimForm/TypeOfClaim", ClaimFormCalls::typeOfClaim);
        server.calls.put("ClaimForm/EmployeeDetails", ClaimFormCalls::employeeDetails);
        server.calls.put("ClaimForm/MemberDetailAll", ClaimFormCalls::memberDetailAll);
        server.calls.put("ClaimForm/PrePostClaims", ClaimFormCalls::prePostClaims);
        server.calls.put("ClaimForm/ProviderType", ClaimFormCalls::providerTypes);
        server.calls.put("ClaimForm/StatesName", ClaimFormCalls::states);
        server.calls.put("ClaimForm/CityName", ClaimFormCalls::cities);
        server.calls.put("ClaimForm/HospitalList", ClaimFormCalls::hospitalList);
        // CheckList and DocumentType share one handler that differs only in which list of the
        // claimform object it reads.
        server.calls.put("ClaimForm/CheckList", r -> byKind(r, "CheckList"));
        server.calls.put("ClaimForm/DocumentType", r -> byKind(r, "DocumentType"));
        server.calls.put("ClaimForm/GetBankName", ClaimFormCalls::bankName);
        server.calls.put("ClaimForm/SubmitEClaim", ClaimFormCalls::submitEClaim);
    }

    /**
     * The claimform object shared by most calls here; submitEClaim also changes it, so later calls
     * see its Submitted entries.
     */
    private static JsonObject form(Request r) {
        return r.data.object("claimform");
    }

    /** TypeOfClaim {UserName}: {"data":[{TypeOfClaim}]} (the prompt entry first), or {"error"}. */
    static JsonElement typeOfClaim(Request r) {
        // UserName is only checked for existence; the list that follows is the same for every
        // user.
        if (r.data.user(r.p("UserName")) == null) {
            return errorObj("User not found");
        }
        JsonArray data = new JsonArray();
        // Entries keep the order of the TypeOfClaim array; kind() treats the first entry as the
        // prompt and never matches it as a claim type.
        a(form(r), "TypeOfClaim").forEach(t -> data.add(obj("TypeOfClaim", t.getAsString())));
        return obj("data", data);
    }

    /** EmployeeDetails {PolicyNumber, CardNumber}: {"data":[the employee of the card's family]}, or {"error"}. */
    static JsonElement employeeDetails(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNumber"), r.p("CardNumber"));
        if (insured == null) {
            return errorObj("Employee details not found");
        }
        JsonObject policy = insured.policy();
        JsonObject employee = Data.employee(policy, insured.member());
        JsonObject user = r.data.user(s(employee, "UserName"));
        // InsurerId is passed as the stored JSON element, so a number stays a number. The policy
        // dates go through usDate, and the member code is the employee's own.
        return obj("data", arr(obj(
                "EmployeeCode", s(employee, "EmployeeCode"),
                "EmployeeName", s(employee, "Name"),
                "PolicyNumber", s(policy, "PolicyNo"),
                "CardNumber", s(employee, "CardNo"),
                "LOCATION", branchCity(r, policy),
                "EmailId", s(user, "Email"),
                "MobileNumber", s(user, "Mobile"),
                "InsurerId", policy.get("InsurerId"),
                "BranchId", s(policy, "BranchId"),
                "ProposerName", s(policy, "ProposerName"),
                "ProposerCode", s(policy, "CorporateId"),
                "PolicyFromDate", usDate(s(policy, "PolicyFrom")),
                "PolicyToDate", usDate(s(policy, "PolicyTo")),
                "MemberCode", memberCode(employee),
                "BODO", s(policy, "BODO"))));
    }

    /** The city of the policy's branch: BranchId n is the n-th entry of branches.json. */
    private static String branchCity(Request r, JsonObject policy) {
        JsonArray branches = r.data.array("branches");
        try {
            // BranchId is a 1-based position: BranchId "3" reads the third entry of branches.json.
            // A BranchId that is not a number or lies out of range ends in the catch and gives "",
            // and so does an entry that is not an object.
            return s(branches.get(Integer.parseInt(s(policy, "BranchId")) - 1).getAsJsonObject(), "CITY");
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String usDate(String date) {
        // The date is parsed with Data.DATE and written as M/d/yyyy with a fixed midnight time. A
        // policy date that does not fit Data.DATE throws DateTimeParseException out of the call.
        return LocalDate.parse(date, Data.DATE).format(US_DATE) + " 12:00:00 AM";
    }

    private static String memberCode(JsonObject member) {
        // The employee code, a hyphen and the last two characters of the card number: EmployeeCode
        // "E17" with CardNo "ABC1234501" gives "E17-01". A card number shorter than two characters
        // throws. submitEClaim checks the submitted MemberCode against this same value, so both
        // must keep the same format.
        return s(member, "EmployeeCode") + "-" + s(member, "CardNo").substring(s(member, "CardNo").length() - 2);
    }

    /** MemberDetailAll {PolicyNumber, CardNumber}: {"data":[the valid members of the card's family]}, or {"error"}. */
    static JsonElement memberDetailAll(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNumber"), r.p("CardNumber"));
        if (insured == null) {
            return errorObj("Member details not found");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : Data.family(insured.policy(), insured.member())) {
            // Only members whose Status is "Valid" (in any case) are listed. Age is derived from
            // DOB by Data.age rather than stored.
            if (s(m, "Status").equalsIgnoreCase("Valid")) {
                data.add(obj("MemberName", s(m, "Name"), "MemberCardNumber", s(m, "CardNo"),
                        "MemberCode", memberCode(m), "Gender", s(m, "Gender"), "Age", Data.age(s(m, "DOB")),
                        "DOB", s(m, "DOB"), "Relationship", s(m, "Relationship")));
            }
        }
        return obj("data", data);
    }

    /**
     * PrePostClaims {PolicyNumber, CardNumber}: {"data":[the family's hospitalisation claims that
     * were not rejected]} (an empty list when there are none), or {"error"}.
     */
    static JsonElement prePostClaims(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNumber"), r.p("CardNumber"));
        if (insured == null) {
            return errorObj("Card not found");
        }
        List<JsonObject> family = Data.family(insured.policy(), insured.member());
        JsonArray data = new JsonArray();
        for (JsonElement e : r.data.array("claims")) {
            JsonObject c = e.getAsJsonObject();
            // The family list is wrapped in a JsonArray so that Data.find can look up the claim's
            // card; claims of cards outside the family give null and are skipped.
            JsonObject m = Data.find(arr(family), "CardNo", s(c, "CardNo"));
            if (m == null || s(c, "Status").equalsIgnoreCase("Rejected")
                    || s(c, "TreatmentType").matches("(?i)OPD|(PRE|POST) .*")) {
                continue;
            }
            // A known HospitalCode supplies the name, type and address from the hospital list;
            // otherwise the claim's own Hospital, HospitalType and HospitalAddress are sent.
            JsonObject h = hospital(r, s(c, "HospitalCode"));
            // FileNumber falls back to the claim number when the claim has no FileNo.
            data.add(obj("FileNumber", s(c, "FileNo").isEmpty() ? s(c, "ClaimNo") : s(c, "FileNo"),
                    "PatientName", s(m, "Name"), "AdmissionDate", s(c, "AdmissionDate"),
                    "DischargeDate", s(c, "DischargeDate"), "ClaimNo", s(c, "ClaimNo"),
                    "HospitalName", h == null ? s(c, "Hospital") : s(h, "Name"),
                    "HospitalCode", s(c, "HospitalCode"),
                    "HospitalType", h == null ? s(c, "HospitalType") : s(h, "HospitalType"),
                    "HospitalAddress", h == null ? s(c, "HospitalAddress") : address(h)));
        }
        return obj("data", data);
    }

    /** The network's hospitals and those outside it. */
    private static List<JsonObject> hospitals(Request r) {
        List<JsonObject> all = new ArrayList<>();
        // Network hospitals come first, so hospital() returns a network entry ahead of a form
        // entry with the same ProviderCode.
        r.data.array("hospitals").forEach(h -> all.add(h.getAsJsonObject()));
        a(form(r), "Hospitals").forEach(h -> all.add(h.getAsJsonObject()));
        return all;
    }

    private static JsonObject hospital(Request r, String code) {
        for (JsonObject h : hospitals(r)) {
            // An empty code never matches, not even a hospital whose ProviderCode is empty.
            if (!code.isEmpty() && s(h, "ProviderCode").equalsIgnoreCase(code)) return h;
        }
        return null;
    }

    private static String address(JsonObject h) {
        return s(h, "Address") + ", " + s(h, "City") + ", " + s(h, "State") + " - " + s(h, "Pincode");
    }

    /** ProviderType: {"data":[{HospitalType}]}, the distinct types of the hospitals. */
    static JsonElement providerTypes(Request r) {
        // The set compares without case, so types that differ only in case give one entry (the
        // first one added), sorted alphabetically regardless of case.
        TreeSet<String> types = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        hospitals(r).forEach(h -> types.add(s(h, "HospitalType")));
        JsonArray data = new JsonArray();
        types.forEach(t -> data.add(obj("HospitalType", t)));
        return obj("data", data);
    }

    /** StatesName: {"data":[{StateName, StateCode}]}. */
    static JsonElement states(Request r) {
        return obj("data", a(form(r), "States"));
    }

    /** CityName {StateCode}: {"data":[{CityName}]}, the state's cities that have a hospital, or {"error"}. */
    static JsonElement cities(Request r) {
        // The state is found by its code, but hospitals carry the state name, so the name is used
        // to match them. An unknown StateCode leaves state null, which gives an empty set and so
        // the error.
        JsonObject state = Data.find(a(form(r), "States"), "StateCode", r.p("StateCode"));
        TreeSet<String> cities = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject h : hospitals(r)) {
            if (state != null && s(h, "State").equalsIgnoreCase(s(state, "StateName"))) cities.add(s(h, "City"));
        }
        if (cities.isEmpty()) {
            return errorObj("No city found for this state");
        }
        JsonArray data = new JsonArray();
        cities.forEach(c -> data.add(obj("CityName", c)));
        return obj("data", data);
    }

    /**
     * HospitalList {HospitalType, StateName, CityName, HospitalName, InsurerId}: {"data":[hospitals
     * of the type whose name holds the text, in the state and city when given; a network hospital
     * only in the insurer's network]}, or {"error"} when none.
     */
    static JsonElement hospitalList(Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject h : hospitals(r)) {
            // A hospital with an InsurerId key counts as a network hospital and must match the
            // request's InsurerId exactly; one without the key passes for every insurer.
            boolean network = h.has("InsurerId");
            // An empty StateName or CityName matches every hospital, and an empty HospitalName is
            // contained in every name. HospitalType is always compared, ignoring case.
            if (s(h, "HospitalType").equalsIgnoreCase(r.p("HospitalType"))
                    && (r.p("StateName").isEmpty() || s(h, "State").equalsIgnoreCase(r.p("StateName")))
                    && (r.p("CityName").isEmpty() || s(h, "City").equalsIgnoreCase(r.p("CityName")))
                    && s(h, "Name").toLowerCase().contains(r.p("HospitalName").toLowerCase())
                    && (!network || s(h, "InsurerId").equals(r.p("InsurerId")))) {
                data.add(obj("ProviderName", s(h, "Name"), "ProviderCode", s(h, "ProviderCode"),
                        "ProviderAddress", address(h), "State", s(h, "State"), "City", s(h, "City"),
                        "HospitalType", s(h, "HospitalType")));
            }
        }
        return data.isEmpty() ? errorObj("No hospital found") : obj("data", data);
    }

    /**
     * The kind of a claim type: OPD for "OPD", IPD for the other types the service offers, null
     * for an unknown one.
     */
    private static String kind(Request r, String type) {
        // OPD is checked first, so it is OPD even when it also appears in the TypeOfClaim list.
        if (type.equalsIgnoreCase("OPD")) return "OPD";
        JsonArray types = a(form(r), "TypeOfClaim");
        // The loop starts at index 1 to skip the prompt entry; any other listed type, in any case,
        // is IPD.
        for (int i = 1; i < types.size(); i++) {
            if (types.get(i).getAsString().equalsIgnoreCase(type)) return "IPD";
        }
        return null;
    }

    /** CheckList and DocumentType {TypeOfClaim}: {"data": the list for the type's kind}, or {"error"}. */
    static JsonElement byKind(Request r, String list) {
        String kind = kind(r, r.p("TypeOfClaim"));
        if (kind == null) {
            return errorObj("Unknown type of claim " + r.p("TypeOfClaim"));
        }
        // Reads claimform's CheckList or DocumentType object and returns its "OPD" or "IPD" array.
        return obj("data", a(o(form(r), list), kind));
    }

    /**
     * GetBankName {IfscCode}: {"data":[{BankName}]}, the bank of the code's first four letters, ""
     * for a code of no known bank; {"error"} for a code that is not 11 characters.
     */
    static JsonElement bankName(Request r) {
        // The code is upper-cased first, so "abcd0123456" is looked up as bank "ABCD".
        String ifsc = r.p("IfscCode").toUpperCase();
        if (ifsc.length() != 11) {
            return errorObj("IFSC code must have 11 characters");
        }
        // An IFSC code has a 0 as its fifth character; any other character there gives an empty
        // bank name instead of an error, as does a prefix missing from Banks.
        String bank = ifsc.charAt(4) == '0' ? s(o(form(r), "Banks"), ifsc.substring(0, 4)) : "";
        return obj("data", arr(obj("BankName", bank)));
    }

    /**
     * Unlike errorObj, this nests an object holding the code and message strings under "error".
     */
    private static JsonObject refusal(String code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /**
     * SubmitEClaim {the whole claim form, files as Base64}: checks the patient's cover and member
     * code, the bills, the files and the admission date against the policy period; stores the
     * form, adds the claim to the member's claims (ClaimCalls) and answers
     * {"data":[{ClaimNumber, Remark}]}, or {"error":{code, message}}.
     */
    static JsonElement submitEClaim(Request r) {
        // The request body is the submitted form itself.
        JsonObject claim = r.body;
        Data.Insured insured = r.data.insured(s(claim, "PolicyNumber"), s(claim, "PatientCardNumber"));
        if (insured == null) {
            return refusal("404", "Card " + s(claim, "PatientCardNumber") + " is not insured under policy "
                    + s(claim, "PolicyNumber"));
        }
        if (!s(claim, "MemberCode").equals(memberCode(insured.member()))) {
            return refusal("400", "Member code " + s(claim, "MemberCode") + " is not the code of the patient "
                    + s(insured.member(), "Name"));
        }
        // Each bill amount must be a whole number: "1200.50" or an empty amount refuses the claim
        // and names that bill's BillNo.
        JsonArray bills = a(claim, "BillDetails");
        int total = 0;
        for (JsonElement b : bills) {
            try {
                total += Integer.parseInt(s(b.getAsJsonObject(), "BillAmount"));
            } catch (NumberFormatException e) {
                return refusal("400", "The bill " + s(b.getAsJsonObject(), "BillNo") + " has no amount");
            }
        }
        // The claim amount is compared as text with the decimal total: bills of 1000 and 500 need
        // ClaimAmount "1500", so "1500.00" or "01500" is refused. A claim with no bills is refused
        // too.
        if (bills.isEmpty() || !s(claim, "ClaimAmount").equals(String.valueOf(total))) {
            return refusal("400", "The claim amount must be the total of the bills");
        }
        for (JsonElement d : a(claim, "DocumentDetails")) {
            // Whitespace such as line breaks is dropped before decoding. Empty data, text that is
            // not valid Base64 (the decoder throws IllegalArgumentException) and data that decodes
            // to no bytes all give the same refusal.
            String data = s(d.getAsJsonObject(), "FileData").replaceAll("\\s", "");
            try {
                if (data.isEmpty() || Base64.getDecoder().decode(data).length == 0) throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                return refusal("400", "The file " + s(d.getAsJsonObject(), "FileName") + " has no content");
            }
        }
        JsonObject policy = insured.policy();
        boolean covered;
        try {
            // The range includes both ends: admission on PolicyFrom or on PolicyTo is covered. A
            // date that fails to parse, whether the admission date or a policy date, counts as not
            // covered.
            LocalDate admitted = LocalDate.parse(s(claim, "AdmissionDate"), Data.DATE);
            covered = !admitted.isBefore(LocalDate.parse(s(policy, "PolicyFrom"), Data.DATE))
                    && !admitted.isAfter(LocalDate.parse(s(policy, "PolicyTo"), Data.DATE));
        } catch (DateTimeParseException e) {
            covered = false;
        }
        if (!covered) {
            return refusal("400", "The admission date " + s(claim, "AdmissionDate") + " is not within the policy period "
                    + s(policy, "PolicyFrom") + " to " + s(policy, "PolicyTo"));
        }
        JsonArray types = new JsonArray();
        // The document types become the claim's Documents, which the documents call later lists by
        // position.
        a(claim, "DocumentDetails").forEach(d -> types.add(s(d.getAsJsonObject(), "DocumentType")));
        // No ClaimNo, ClaimType, ReceivedDate or Status is passed, so addClaim gives the next
        // number, Reimbursement, today and Received. TreatmentType is the upper-cased claim type,
        // so an OPD submission stored here is skipped by prePostClaims.
        JsonObject listed = ClaimCalls.addClaim(r.data, obj("PolicyNo", s(policy, "PolicyNo"),
                "CardNo", s(claim, "PatientCardNumber"), "AdmissionDate", s(claim, "AdmissionDate"),
                "DischargeDate", s(claim, "DischargeDate"), "ClaimAmount", String.valueOf(total),
                "BillAmount", String.valueOf(total), "TreatmentType", s(claim, "TypeOfClaim").toUpperCase(),
                "Hospital", s(claim, "HospitalName"), "Documents", types));
        // Copied before ClaimNumber is added, so the request body itself is left unchanged.
        JsonObject stored = claim.deepCopy();
        stored.addProperty("ClaimNumber", s(listed, "ClaimNo"));
        JsonObject form = form(r);
        // The Submitted array is created on the first submission.
        if (!form.has("Submitted")) form.add("Submitted", new JsonArray());
        a(form, "Submitted").add(stored);
        // The remark quotes the total of the bills, which the earlier check made equal to the
        // claim amount.
        return obj("data", arr(obj("ClaimNumber", s(listed, "ClaimNo"), "Remark", "Claim of Rs. " + total + " for "
                + s(claim, "PatientName") + " received. Please send the original documents within 30 days.")));
    }
}
