// Stand-in replacement of the insurer's web service: claim intimation (the hospital types it picks
// from, the intimation itself) and ECS intimation (account types, banks, IFSC check, the bank
// details with the cheque image). The states and cities of the form are NetworkCalls' NETSTATE/NETCITY.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.error;
import static stubserver.Json.obj;
import static stubserver.Json.s;

public final class IntimationCalls {
    private IntimationCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("GetHospType", r -> list(r, "HospitalTypes", "Hospitaltype"));
        server.calls.put("SaveClaimIntimation", IntimationCalls::saveClaimIntimation);
        server.calls.put("GetAccType", r -> list(r, "AccountTypes", "CODE"));
        server.calls.put("GetBankName", IntimationCalls::bankNames);
        server.calls.put("ValidateIfsc", IntimationCalls::validateIfsc);
        server.calls.put("Selfcare/SaveEcsIntimation", IntimationCalls::saveEcsIntimation);
    }

    private static JsonObject file(Request r) {
        return r.data.object("intimation");
    }

    /** [{key: value}] for each value of the list in intimation.json. */
    private static JsonElement list(Request r, String list, String key) {
        List<JsonElement> rows = new ArrayList<>();
        a(file(r), list).forEach(v -> rows.add(obj(key, v.getAsString())));
        return rows.isEmpty() ? error("Data not found.") : arr(rows);
    }

    /** ECSIntimation: [{"BankName"}], each bank once. */
    static JsonElement bankNames(Request r) {
        Set<String> names = new LinkedHashSet<>();
        a(file(r), "Banks").forEach(b -> names.add(s(b.getAsJsonObject(), "BankName")));
        List<JsonElement> rows = new ArrayList<>();
        names.forEach(n -> rows.add(obj("BankName", n)));
        return rows.isEmpty() ? error("Data not found.") : arr(rows);
    }

    private static JsonObject bank(Request r, String ifsc) {
        return Data.find(a(file(r), "Banks"), "IfscCode", ifsc);
    }

    /** ECSIntimation: [{"status": "Valid", bank}] for a known IFSC, [{"error"}] otherwise. */
    static JsonElement validateIfsc(Request r) {
        JsonObject bank = bank(r, r.p("IFSC"));
        if (bank == null) {
            return error("Invalid IFSC code " + r.p("IFSC"));
        }
        return arr(obj("status", "Valid", "BankName", s(bank, "BankName"), "BankAddress", s(bank, "BankAddress")));
    }

    /**
     * ClaimIntimationNew and ClaimIntimationActivity: stores the intimation and answers
     * [{"ReferenceId"}]; [{"error"}] for a card not in the policy, a patient who is not the card's
     * holder, a user the policy is not linked to, a missing field or a discharge before admission.
     */
    static JsonElement saveClaimIntimation(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        Data.Insured insured = r.data.insured(r.p("Polno"), r.p("Cardno"));
        if (user == null) {
            return error("Invalid user");
        }
        if (insured == null) {
            return error("Card number not found for this policy number");
        }
        if (!r.data.policiesOf(user).contains(insured.policy())) {
            return error("This policy is not linked to you");
        }
        if (!s(insured.member(), "Name").equalsIgnoreCase(r.p("Patient"))) {
            return error("Patient is not the holder of card " + r.p("Cardno"));
        }
        for (String key : new String[]{"Hospital", "HospitalType", "HospitalState", "HospitalCity",
                "admindate", "IntimationDate", "estamt", "mobileno"}) {
            if (r.p(key).isEmpty()) {
                return error(key + " is required");
            }
        }
        LocalDate admitted = date(r.p("admindate"));
        LocalDate discharged = date(r.p("disdate"));
        if (admitted == null) {
            return error("Admission date must be dd/mm/yyyy");
        }
        if (discharged != null && discharged.isBefore(admitted)) {
            return error("Discharge date is before the admission date");
        }
        JsonArray intimations = a(file(r), "Intimations");
        file(r).add("Intimations", intimations);
        String reference = String.format("CI%d%06d", LocalDate.now().getYear(), intimations.size() + 1);
        intimations.add(obj("ReferenceId", reference, "UserName", r.p("UserName"),
                "PolicyNo", s(insured.policy(), "PolicyNo"), "CardNo", s(insured.member(), "CardNo"),
                "Patient", s(insured.member(), "Name"), "Hospital", r.p("Hospital"),
                "HospitalType", r.p("HospitalType"), "HospitalState", r.p("HospitalState"),
                "HospitalCity", r.p("HospitalCity"), "HospitalAddress", r.p("HospitalAddress"),
                "HospitalPhone", r.p("Hospitalphone"), "AdmissionDate", r.p("admindate"),
                "DischargeDate", r.p("disdate"), "IntimationDate", r.p("IntimationDate"),
                "EstimatedAmount", r.p("estamt"), "Mobile", r.p("mobileno"), "Email", r.p("emailid"),
                "IPAddress", r.p("IPADDRESS")));
        return arr(obj("ReferenceId", reference));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, Data.DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * ECSIntimation (POST, each value URL-encoded): stores the bank details and the cheque image on
     * the card's employee, as GetInsuredDetails reads them; {"data":[{"Status"}]}, or
     * {"data":[{"error"}]} for an unknown card or IFSC, an IFSC of another bank, or a cheque image
     * that is missing or not the size sent.
     */
    static JsonElement saveEcsIntimation(Request r) {
        Data.Insured insured = r.data.insured(field(r, "Polno"), field(r, "CardNumber"));
        if (insured == null) {
            return ecs("error", "Card number not found for this policy number");
        }
        String ifsc = field(r, "BankIfsc");
        JsonObject bank = bank(r, ifsc);
        if (bank == null) {
            return ecs("error", "Invalid IFSC code " + ifsc);
        }
        if (!s(bank, "BankName").equalsIgnoreCase(field(r, "BankName"))) {
            return ecs("error", "IFSC code " + ifsc + " is not of " + field(r, "BankName"));
        }
        if (field(r, "AccHolderName").isEmpty() || field(r, "AccountNumber").isEmpty()) {
            return ecs("error", "Account holder name and account number are required");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(field(r, "Imagecode"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0 || !String.valueOf(image.length).equals(field(r, "Filesize"))) {
            return ecs("error", "Cheque image is missing or incomplete");
        }
        JsonObject employee = Data.employee(insured.policy(), insured.member());
        JsonObject old = employee.has("Bank") ? employee.getAsJsonObject("Bank") : new JsonObject();
        JsonObject saved = obj("BankName", s(bank, "BankName"), "BankAddress", field(r, "BankAddr"),
                "IfscCode", s(bank, "IfscCode"), "AccountNumber", field(r, "AccountNumber"),
                "AccountType", field(r, "AccountType"), "AccountHolderName", field(r, "AccHolderName"),
                "Mobile", field(r, "MobileNumber"), "Email", field(r, "EmailId"),
                "ChequeImage", Base64.getEncoder().encodeToString(image), "ChequeImageSize", image.length);
        if (old.has("ECSFlag")) {
            saved.add("ECSFlag", old.get("ECSFlag"));
        }
        employee.add("Bank", saved);
        return ecs("Status", "ECS details saved for card " + s(employee, "CardNo"));
    }

    /** The body value as the app sent it before URL-encoding it. */
    private static String field(Request r, String key) {
        return URLDecoder.decode(r.p(key), StandardCharsets.UTF_8).trim();
    }

    private static JsonObject ecs(String key, String text) {
        return obj("data", arr(obj(key, text)));
    }
}
