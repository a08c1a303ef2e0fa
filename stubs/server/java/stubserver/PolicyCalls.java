// Stand-in replacement of the insurer's web service: policies, policy terms, e-cards and insured
// members.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.error;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

public final class PolicyCalls {
    private PolicyCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("GETPOLLIST", PolicyCalls::policyList);
        server.calls.put("SETDEFAULTPOL", PolicyCalls::setDefaultPolicy);
        server.calls.put("VIEWPOLDETAIL", PolicyCalls::policyDetail);
        server.calls.put("GetPolTNC", PolicyCalls::policyTerms);
        server.calls.put("GetEcard", PolicyCalls::ecards);
        server.calls.put("ECARDPDF", PolicyCalls::ecardPdf);
        server.pdfs.put("ecard", PolicyCalls::ecardPdfLines);
        server.calls.put("InsDetails", PolicyCalls::insuredDetails);
        server.calls.put("GetInsuredDetails", PolicyCalls::employeeDetails);
        server.calls.put("GETPOLTYPE", PolicyCalls::policyType);
    }

    /** PolicyActivity: the user's policies, DEFAULT "1" on the current one. */
    static JsonElement policyList(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        List<JsonObject> policies = user == null ? List.of() : r.data.policiesOf(user);
        if (policies.isEmpty()) {
            return error("No policies found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject policy : policies) {
            rows.add(obj("POLICYNO", s(policy, "PolicyNo"),
                    "PROPOSERANE", s(policy, "ProposerName"),
                    "POLICYFROM", s(policy, "PolicyFrom"),
                    "POLICYTO", s(policy, "PolicyTo"),
                    "DEFAULT", s(policy, "PolicyNo").equalsIgnoreCase(s(user, "PolicyNo")) ? "1" : "0"));
        }
        return arr(rows);
    }

    /** PolicyActivity: [{"Status": "Successfully Updated."}] makes the policy (and its card) the user's current one. */
    static JsonElement setDefaultPolicy(Request r) {
        JsonObject user = r.data.user(r.p("USERNAME"));
        if (user == null) {
            return error("Invalid user");
        }
        for (JsonObject policy : r.data.policiesOf(user)) {
            if (s(policy, "PolicyNo").equalsIgnoreCase(r.p("POLNO"))) {
                user.addProperty("PolicyNo", s(policy, "PolicyNo"));
                JsonObject member = Data.find(a(policy, "Members"), "UserName", s(user, "UserName"));
                if (member != null) {
                    user.addProperty("CardNo", s(member, "CardNo"));
                }
                return status("Successfully Updated.");
            }
        }
        return status("Policy " + r.p("POLNO") + " is not linked to you");
    }

    /** AgentViewPolicyDetails: one row per insured member of a policy linked to the user. */
    static JsonElement policyDetail(Request r) {
        JsonObject user = r.data.user(r.p("USERNAME"));
        JsonObject policy = null;
        for (JsonObject p : user == null ? List.<JsonObject>of() : r.data.policiesOf(user)) {
            if (s(p, "PolicyNo").equalsIgnoreCase(r.p("POLNO"))) policy = p;
        }
        if (policy == null) {
            return error("Policy details not found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement m : a(policy, "Members")) {
            JsonObject member = m.getAsJsonObject();
            rows.add(obj("Policy Number", s(policy, "PolicyNo"),
                    "Name", s(member, "Name"),
                    "Policy From", s(policy, "PolicyFrom"),
                    "Policy To", s(policy, "PolicyTo"),
                    "ID Card Number", s(member, "CardNo"),
                    "RELATIONSHIP", s(member, "Relationship")));
        }
        return arr(rows);
    }

    /** PolicyTnCActivity: the policy's terms, [{"Condition", "Remarks"}]. */
    static JsonElement policyTerms(Request r) {
        JsonObject policy = r.data.policy(r.p("PolicyNo"));
        if (policy == null || a(policy, "TnC").isEmpty()) {
            return error("Policy terms and conditions not found");
        }
        return a(policy, "TnC");
    }

    /** EcardDetailsActivity: the e-cards of the card's holder and dependants. */
    static JsonElement ecards(Request r) {
        Data.Insured insured = r.data.insured(r.p("Policyno"), r.p("CardNo"));
        if (insured == null) {
            return error("E-card not found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : Data.family(insured.policy(), insured.member())) {
            rows.add(ecardRow(r, insured.policy(), member));
        }
        return arr(rows);
    }

    /** An e-card as GetEcard and HR search answer it. */
    static JsonObject ecardRow(Request r, JsonObject policy, JsonObject member) {
        return obj("Name of Insurer", s(policy, "Insurer"),
                "Name of Proposer", s(policy, "ProposerName"),
                "Name of Insured", s(member, "Name"),
                "Employee Code", s(member, "EmployeeCode"),
                "ID Card Number", s(member, "CardNo"),
                "PolicyNumber", s(policy, "PolicyNo"),
                "Age", Data.age(s(member, "DOB")),
                "Gender", s(member, "Gender"),
                "RELATIONSHIP", s(member, "Relationship"),
                "Valid From", coverDate(policy, member),
                "vipul_logo", r.link("/img/logo/tpa.png"),
                "Ecard_logo", r.link("/img/ecard/" + Request.encode(s(member, "CardNo")) + ".png"),
                "Insurer_logo", r.link("/img/insurer/" + Request.encode(s(policy, "InsurerId")) + ".png"));
    }

    /**
     * PdfViewActivity: [{"Ecard Link": link to this server's PDF}]; a member whose cover is not
     * "Valid" gets [{"MemCardNo": reason}], which the screen shows instead.
     */
    static JsonElement ecardPdf(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNo"), r.p("CardNo"));
        if (insured == null) {
            return error("E-card not found");
        }
        String card = s(insured.member(), "CardNo");
        if (!s(insured.member(), "Status").equalsIgnoreCase("Valid")) {
            return arr(obj("MemCardNo", "E-card of " + card + " is not available: cover " + s(insured.member(), "Status")));
        }
        return arr(obj("Ecard Link", r.link("/pdf/ecard/" + Request.encode(card) + ".pdf?policy="
                + Request.encode(s(insured.policy(), "PolicyNo")))));
    }

    static List<String> ecardPdfLines(Request r, String card) {
        Data.Insured insured = r.data.insured(r.p("policy"), card);
        if (insured == null) {
            return null;
        }
        JsonObject policy = insured.policy();
        JsonObject member = insured.member();
        return List.of("E-CARD", "Name of Insured: " + s(member, "Name"), "ID Card Number: " + s(member, "CardNo"),
                "Relationship: " + s(member, "Relationship"), "Employee Code: " + s(member, "EmployeeCode"),
                "Policy Number: " + s(policy, "PolicyNo"), "Name of Proposer: " + s(policy, "ProposerName"),
                "Name of Insurer: " + s(policy, "Insurer"),
                "Valid From: " + coverDate(policy, member) + " To: " + s(policy, "PolicyTo"));
    }

    /**
     * InsuredListActivityNew, InsuredDetailsActivity, the claim intimation screens: a member's
     * family on the current policy; for an agent or HR user every member of their current policy.
     * HR search rows of members without a log-in carry the card number in UserName, so that is
     * taken too.
     */
    static JsonElement insuredDetails(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        List<JsonObject> members = new ArrayList<>();
        JsonObject policy = null;
        if (user != null && s(user, "UserType").equalsIgnoreCase("U")) {
            Data.Insured insured = r.data.insured(s(user, "PolicyNo"), s(user, "CardNo"));
            if (insured != null) {
                policy = insured.policy();
                members = Data.family(policy, insured.member());
            }
        } else if (user != null) {
            policy = r.data.policy(s(user, "PolicyNo"));
            for (JsonElement m : a(policy, "Members")) {
                members.add(m.getAsJsonObject());
            }
        } else {
            Data.Insured insured = r.data.insuredByCard(r.p("UserName"));
            if (insured != null) {
                policy = insured.policy();
                members = Data.family(policy, insured.member());
            }
        }
        if (members.isEmpty()) {
            return error("No insured details found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : members) {
            rows.add(obj("Name", s(member, "Name"),
                    "ID Card Number", s(member, "CardNo"),
                    "Policy Number", s(policy, "PolicyNo"),
                    "Propname", s(policy, "ProposerName"),
                    "Corporate ID", s(policy, "CorporateId"),
                    "Employee Code", s(member, "EmployeeCode"),
                    "RELATIONSHIP", s(member, "Relationship"),
                    "Age", Data.age(s(member, "DOB")),
                    "Gender", s(member, "Gender"),
                    "Status", s(member, "Status"),
                    "Sum insured", s(policy, "SumInsured"),
                    "Balance Sum insured", s(member, "BalanceSumInsured"),
                    "Period of Coverage", s(policy, "PolicyFrom") + " To " + s(policy, "PolicyTo"),
                    "Date of Cover", coverDate(policy, member),
                    "Claim Detail", "Y", "Claim Intimation", "Y", "Ecard", "Y", "Cashless Detail", "Y",
                    "Policy T & C", "Y"));
        }
        return arr(rows);
    }

    /**
     * ECSIntimation: the employee and the bank details on file for the card, read as
     * EmployeePolicyInfo; ECSFlag "false" locks the bank fields.
     */
    static JsonElement employeeDetails(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNo"), r.p("CardNo"));
        if (insured == null || !s(insured.policy(), "PolicyType").equalsIgnoreCase(r.p("PolicyType"))) {
            return error("Invalid card number");
        }
        JsonObject policy = insured.policy();
        JsonObject employee = Data.employee(policy, insured.member());
        JsonObject bank = o(employee, "Bank");
        return arr(obj("Cardno", s(employee, "CardNo"),
                "Empcode", s(employee, "EmployeeCode"),
                "Empname", s(employee, "Name"),
                "Propcode", s(policy, "CorporateId"),
                "inscomp", policy.get("InsurerId"),
                "Polno", s(policy, "PolicyNo"),
                "Propname", s(policy, "ProposerName"),
                "Polfrom", s(policy, "PolicyFrom"),
                "Polmat", s(policy, "PolicyTo"),
                "BRID", s(policy, "BranchId"),
                "PayToEmp", s(policy, "PayToEmployee"),
                "Bankname", s(bank, "BankName"),
                "BankAddress", s(bank, "BankAddress"),
                "IfscCode", s(bank, "IfscCode"),
                "AccountNumber", s(bank, "AccountNumber"),
                "AccountType", s(bank, "AccountType"),
                "AccountHolderName", s(bank, "AccountHolderName"),
                "ECSFlag", bank.has("ECSFlag") ? s(bank, "ECSFlag") : "true"));
    }

    /** ECSIntimation: [{"PolType": the policy's type}]. */
    static JsonElement policyType(Request r) {
        JsonObject policy = r.data.policy(r.p("PolicyNo"));
        if (policy == null) {
            return error("Invalid policy number");
        }
        return arr(obj("PolType", s(policy, "PolicyType")));
    }

    private static String coverDate(JsonObject policy, JsonObject member) {
        return s(member, "DateOfCover").isEmpty() ? s(policy, "PolicyFrom") : s(member, "DateOfCover");
    }
}
