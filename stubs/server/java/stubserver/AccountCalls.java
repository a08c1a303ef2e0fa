// Stand-in replacement of the insurer's web service: log-in, sign-up, passwords, and what the home
// screens ask on opening (banner, URL settings, app version, the agent's policy link).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.Json.a;
import static stubserver.Json.arr;
import static stubserver.Json.error;
import static stubserver.Json.errorObj;
import static stubserver.Json.o;
import static stubserver.Json.obj;
import static stubserver.Json.s;
import static stubserver.Json.status;

public final class AccountCalls {
    private AccountCalls() {
    }

    static void register(StubServer server) {
        server.calls.put("selfcare/ValidateUser", AccountCalls::validateUser);
        server.calls.put("SIGNUP", AccountCalls::signUp);
        server.calls.put("FORGETPASSWORD", AccountCalls::forgotPassword);
        server.calls.put("CHANGEPASS", AccountCalls::changePassword);
        server.calls.put("CORPBANNER", AccountCalls::corpBanner);
        server.calls.put("selfcare/CORPLOGOHP", AccountCalls::urlSettings);
        server.calls.put("MobileApp/GetVersion", AccountCalls::appVersion);
        server.calls.put("VALIDATEAGPOLNO", AccountCalls::validateAgentPolicy);
    }

    /** LoginActivity: {"data":[user]} read as UserListResponse, or {"data":[{"error":...}]}. */
    static JsonElement validateUser(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        if (user == null || !s(user, "Password").equals(r.p("Password"))) {
            return obj("data", error("Invalid Username or Password"));
        }
        JsonObject urls = urls(r, r.data.policy(s(user, "PolicyNo")));
        return obj("data", arr(obj(
                "UserName", s(user, "UserName"),
                "CardNo", s(user, "CardNo"),
                "PolicyNo", s(user, "PolicyNo"),
                "UserType", s(user, "UserType"),
                "DisplayName", s(user, "DisplayName"),
                "Covid19Url", s(urls, "COVID19URL"),
                "CovidRefGuideUrl", s(urls, "CovidRefGuideUrl"),
                "EscalationUrl", s(urls, "ESCALATIONURL"),
                "DownloadUrl", s(urls, "DOWNLOADURL"))));
    }

    /** SignUPActivity: {"Status": text}; a text with "Successfully" closes the form. */
    static JsonElement signUp(Request r) {
        Data.Insured insured = r.data.insured(r.p("PolicyNo"), r.p("CardNo"));
        if (insured == null) {
            return obj("Status", "Card number not found for this policy number");
        }
        JsonObject member = insured.member();
        if (!s(member, "DOB").equals(r.p("DOB"))) {
            return obj("Status", "Date of birth does not match our records");
        }
        if (!s(member, "UserName").isEmpty()) {
            return obj("Status", "This card number is already registered");
        }
        if (r.p("UserName").isEmpty() || r.p("Password").isEmpty()) {
            return obj("Status", "Username and password are required");
        }
        if (r.data.user(r.p("UserName")) != null) {
            return obj("Status", "Username already exists");
        }
        r.data.array("users").add(obj(
                "UserName", r.p("UserName"),
                "Password", r.p("Password"),
                "UserType", "U",
                "DisplayName", s(member, "Name"),
                "PolicyNo", s(insured.policy(), "PolicyNo"),
                "CardNo", s(member, "CardNo"),
                "Mobile", r.p("MobileNo"),
                "Email", r.p("Email"),
                "DOB", r.p("DOB"),
                "Question", r.p("Question").replace('_', ' '),
                "Answer", r.p("Answer").replace('_', ' ')));
        member.addProperty("UserName", r.p("UserName"));
        return obj("Status", "Account Successfully Created. Please Login");
    }

    /** ForgotPasswordActivity: [{"Status": text}] or [{"error": text}], read from a string. */
    static JsonElement forgotPassword(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        if (user == null || !s(user, "Mobile").equals(r.p("MobileNo")) || !s(user, "Email").equalsIgnoreCase(r.p("EmailId"))) {
            return error("Username, mobile number and email id do not match our records");
        }
        return status("Your password has been sent to your registered email id " + s(user, "Email"));
    }

    /** ChangePasswordActivity: [{"Status": text}]; "Password Changed Successfully" clears the form. */
    static JsonElement changePassword(Request r) {
        JsonObject user = r.data.user(r.p("UserName"));
        if (user == null) {
            return status("Invalid username");
        }
        if (!s(user, "Password").equals(r.p("Password"))) {
            return status("Old password is incorrect");
        }
        if (r.p("NewPass").isEmpty()) {
            return status("New password is required");
        }
        user.addProperty("Password", r.p("NewPass"));
        return status("Password Changed Successfully");
    }

    /**
     * The home screens: [{"IMGNAME": banner link}] for the policy; HrMenuActivity sends the HR
     * user's display name (the corporate's name) in Policyno, which stands for that corporate's policy.
     */
    static JsonElement corpBanner(Request r) {
        JsonObject policy = r.data.policy(r.p("Policyno"));
        if (policy == null) {
            policy = Data.find(r.data.array("policies"), "ProposerName", r.p("Policyno"));
        }
        if (policy == null) {
            return error("Banner not found");
        }
        String policyNo = s(policy, "PolicyNo");
        return arr(obj("IMGNAME", r.link("/img/banner/" + Request.encode(policyNo) + ".png"), "POLICYNO", policyNo));
    }

    /** HomeActivityNew and HrMenuActivity: {"data":[URL settings]} read as UrlConfigResponse, or {"error":...}. */
    static JsonElement urlSettings(Request r) {
        JsonObject policy = r.data.policy(r.p("policynumber"));
        if (policy == null || (!r.p("username").isEmpty() && r.data.user(r.p("username")) == null)) {
            return errorObj("No settings found for this policy");
        }
        return obj("data", arr(urls(r, policy)));
    }

    /** The policy's URL settings (keys of AppUrlConfig), with paths made links to this server. */
    static JsonObject urls(Request r, JsonObject policy) {
        JsonObject urls = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o(policy, "Urls").entrySet()) {
            urls.addProperty(e.getKey(), r.expand(e.getValue().getAsString()));
        }
        return urls;
    }

    /** HomeActivityNew and HrMenuActivity: {"data":[{"VERSION": "major.minor.patch"}]} for the app type. */
    static JsonElement appVersion(Request r) {
        String version = s(o(r.data.object("app"), "versions"), r.p("AppType"));
        if (version.isEmpty()) {
            return errorObj("Unknown app type");
        }
        return obj("data", arr(obj("VERSION", version, "AppType", r.p("AppType"))));
    }

    /**
     * AgentHomeActivity: [{"Status": "VALID POLICY"}] for a policy linked to the agent (which then
     * becomes the agent's current policy), another Status text otherwise; [{"error":...}] for a user
     * who is not an agent.
     */
    static JsonElement validateAgentPolicy(Request r) {
        JsonObject agent = r.data.user(r.p("USERNAME"));
        if (agent == null || !s(agent, "UserType").equalsIgnoreCase("A")) {
            return error("Agent not found");
        }
        JsonObject policy = r.data.policy(r.p("POLNO"));
        if (policy == null || !a(agent, "Policies").contains(policy.get("PolicyNo"))) {
            return status("INVALID POLICY: " + r.p("POLNO") + " is not linked to you");
        }
        agent.addProperty("PolicyNo", s(policy, "PolicyNo"));
        return status("VALID POLICY");
    }
}
