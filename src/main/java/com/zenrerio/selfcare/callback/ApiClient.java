/*
 * Sends requests to the claims web service through one shared Volley queue and hands each reply to
 * a listener that the calling screen has registered. A request method either builds a GET URL
 * whose values go through urlEncode, or POSTs a JSON body to the portal API. It then usually sets
 * a single-attempt retry policy and adds the request to the queue. Replies come back through
 * listener fields that hold one listener each, so a screen must call the matching setter before it
 * starts the request. If that field is null when the reply arrives, the result is dropped.
 * getErrorMessage turns a VolleyError into short text.
 */
package com.zenrerio.selfcare.callback;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import com.zenrerio.selfcare.claim.model.ClaimForm;
import com.zenrerio.selfcare.model.ApplicantDetails;
import com.zenrerio.selfcare.model.CodeDescription;
import com.zenrerio.selfcare.model.PolicyInfo;
import com.zenrerio.selfcare.vipulselfcare.VipulApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state is the queue plus one listener slot per kind of reply. Volley's default queue delivers
 * responses on the main thread, so the listener code in each request runs there and reads the slot
 * as it stands at that moment, not as it stood when the request was sent.
 */
public class ApiClient{
    /**
     * Created by the first getInstance call and kept for the life of the process. A listener set
     * by any screen stays in its slot until another call to the same setter replaces it.
     */
    private static ApiClient instance;
    /**
     * Built once in the constructor from the application context, so queued requests do not depend
     * on any activity that is still open.
     */
    private RequestQueue requestQueue;

    /**
     * There is one slot per reply kind. A setter overwrites its slot, so two screens using the
     * same kind at once share whichever listener was set last. Several slots serve more than one
     * request. For example, insuredDataListener receives insured details, policy types, account
     * types, bank names, IFSC checks and ECS intimation replies, each through its own method.
     */
    private EscalationListener escalationListener;
    private BranchListener branchListener;
    private PpnListener ppnListener;
    private PollListListener pollListListener;
    private FaqListener faqListener;
    private NetGeoListener netGeoListener;
    private PolicyDetailListener policyDetailListener;
    private FeedbackListener feedbackListener;
    private NetHospitalListener netHospitalListener;
    private PolicyTncListener policyTncListener;
    private NetHospitalByPinListener netHospitalByPinListener;
    private NetworkDataListener networkDataListener;
    private EcardListener ecardListener;
    private HospitalByPinListener hospitalByPinListener;
    private LoginListener loginListener;
    private QueryListListener queryListListener;
    private QueryFormListener queryFormListener;
    private ForgotPasswordListener forgotPasswordListener;
    private SignupListener signupListener;
    private InsuranceDetailsListener insuranceDetailsListener;
    private AgentPolicyListener agentPolicyListener;
    private ChangePasswordListener changePasswordListener;
    private CashlessCardListener cashlessCardListener;
    private ClaimByCardListener claimByCardListener;
    private CashlessClaimNoListener cashlessClaimNoListener;
    private ClaimByClaimNoListener claimByClaimNoListener;
    private CashlessDetailsListener cashlessDetailsListener;
    private ClaimDetailsListener claimDetailsListener;
    private InsuredDataListener insuredDataListener;
    private PdfLetterListener pdfLetterListener;
    private DefaultPolicyListener defaultPolicyListener;
    private CorpLogoListener corpLogoListener;
    private CorpBannerListener corpBannerListener;
    private GeoBranchListener geoBranchListener;

    /**
     * These slots use the shared generic callback types. The method each request calls is chosen
     * inside that request's method. For example, fetchStatesName reports through onDeleteSuccess
     * and onDeleteError, and fetchProviderTypes reports through onSaveSuccess and onSaveError.
     * Read the request method, not the callback type, to see which reply arrives where.
     */
    private ApiDeleteCallback stateNameListener;
    private ApiLoadCallback hospitalListListener;
    private ApiFetchCallback cityNameListener;
    private ApiSaveCallback providerTypeListener;
    private ApiResponseCallback claimCheckListener;
    private ApiSubmitCallback documentTypeListener;
    private ApiCancelCallback viewDocumentsListener;
    private ApiUploadCallback employeeDetailListener;
    private ApiSyncCallback hrDataListener;
    private ApiQueryCallback appVersionListener;
    private ApiRefreshCallback claimSubmitListener;
    private ClaimFormListener claimFormListener;

    /**
     * The charset name passed to URLEncoder. UTF-8 is a standard charset on every Java platform,
     * so with this value the UnsupportedEncodingException handlers below are not entered.
     */
    private String encoding = "utf-8";

    /**
     * Initialize the global Volley RequestQueue.
     */
    private ApiClient() {
        // HurlStack takes a URL rewriter that Volley calls for each request. When the system
        // property selfcare.server is set, the base address written into every URL below is
        // replaced by the property's value, and the path and query stay as built. When the
        // property is unset, the URL is sent unchanged.
        requestQueue = Volley.newRequestQueue(VipulApplication.getAppContext(), new HurlStack(url -> {
            // The property is read on every request rather than once, so setting it while the app
            // runs affects requests made afterwards.
            String server = System.getProperty("selfcare.server");
            return server == null ? url : url.replace("https://www.health-claims.example", server);
        }));
    }

    /**
     * Lazy creation: the first call builds the client and its queue, which needs
     * VipulApplication.getAppContext() to return a context by then. Every later call returns the
     * same object, so a listener set through one caller is seen by all others.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Volley asks getCurrentTimeout for an attempt's socket timeout and calls retry after a
     * timeout or a retryable error. retry rethrows at once, so each request gets one attempt of
     * duration milliseconds and then goes to its error listener. For example, 30000 gives a
     * 30-second limit. The count of 3 is only reported and nothing in retry uses it.
     */
    private RetryPolicy createRetryPolicy(final int duration) {
        return new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return duration;
            }

            @Override
            public int getCurrentRetryCount() {
                return 3;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
    }

    /**
     * Encodes str in form-urlencoded style so that a value cannot break the query string; for
     * example "a b&c" becomes "a+b%26c". On the caught exception it returns an empty string. A
     * null str makes URLEncoder throw NullPointerException, which is not caught here, so callers
     * must pass non-null values.
     */
    private String urlEncode(String str) {
        String encodedStr = "";
        try {
            encodedStr = URLEncoder.encode(str, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedStr;
    }

    /**
     * A GET with no user values. The reply array goes to branchListener, and the request gets one
     * 30-second attempt.
     */
    public void fetchBranches() {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/BRANCHES" + "?desc=BRANCHES";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (branchListener != null) branchListener.onBranchesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (branchListener != null) branchListener.onBranchesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setCashlessCardListener(CashlessCardListener cashlessCardListener) {
        this.cashlessCardListener = cashlessCardListener;
    }

    /**
     * Both values are encoded. Like the other ASMX calls here, the query ends with a desc
     * parameter that names the operation, here matching the path segment.
     */
    public void fetchCashlessByCardNo(String username, String cardNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CASHLESSBYCARDNO" + "?UserName=" + urlEncode(username) + "&CardNo=" + urlEncode(cardNo) + "&desc=CASHLESSBYCARDNO";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (cashlessCardListener != null) cashlessCardListener.onCashlessByCardLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (cashlessCardListener != null) cashlessCardListener.onCashlessByCardError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setClaimByCardListener(ClaimByCardListener claimByCardListener) {
        this.claimByCardListener = claimByCardListener;
    }

    public void setCashlessDetailsListener(CashlessDetailsListener cashlessDetailsListener) {
        this.cashlessDetailsListener = cashlessDetailsListener;
    }

    /**
     * A GET keyed only by the encoded username. The whole reply array goes to
     * cashlessDetailsListener unparsed, and parsing is left to the listener.
     */
    public void fetchCashlessAllDetails(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CASHLESSDETAILSALL" + "?UserName=" + urlEncode(username) + "&desc=CASHLESSDETAILSALL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (cashlessDetailsListener != null) cashlessDetailsListener.onCashlessDetailsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (cashlessDetailsListener != null) cashlessDetailsListener.onCashlessDetailsError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setCorpBannerListener(CorpBannerListener corpBannerListener) {
        this.corpBannerListener = corpBannerListener;
    }

    /**
     * POSTs the body {"TypeOfClaim": claimType}. A null claimType gives an empty body {}, because
     * org.json's put removes a key whose value is null. The reply goes to claimCheckListener's
     * onResponse or onFailure.
     */
    public void fetchClaimCheckList(String claimType) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("TypeOfClaim", claimType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/CheckList", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (claimCheckListener != null) claimCheckListener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimCheckListener != null) claimCheckListener.onFailure(error);

            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);

    }

    public void setDocumentTypeListener(ApiSubmitCallback documentTypeListener) {
        this.documentTypeListener = documentTypeListener;
    }

    /**
     * StateCode is sent as a JSON number, so 27 gives {"StateCode":27}. A null stateCode leaves
     * the body empty, for the same reason as in fetchClaimCheckList.
     */
    public void fetchCityNames(Integer stateCode) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("StateCode", stateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/CityName", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (cityNameListener != null) cityNameListener.onFetchSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (cityNameListener != null) cityNameListener.onFetchError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }


    public void setEcardListener(EcardListener ecardListener) {
        this.ecardListener = ecardListener;
    }

    /**
     * Same shape as fetchCashlessByCardNo, with a different operation and listener. The reply goes
     * to claimByCardListener.
     */
    public void fetchClaimByCardNo(String username, String cardNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLAIMBYCARDNO" + "?UserName=" + urlEncode(username) + "&CardNo=" + urlEncode(cardNo) + "&desc=CLAIMBYCARDNO";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (claimByCardListener != null) claimByCardListener.onClaimByCardLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimByCardListener != null) claimByCardListener.onClaimByCardError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setInsuredDataListener(InsuredDataListener insuredDataListener) {
        this.insuredDataListener = insuredDataListener;
    }

    /**
     * Keyed only by the encoded policy number. The reply array goes to corpBannerListener.
     */
    public void fetchCorpBanner(String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CORPBANNER" + "?Policyno=" + urlEncode(polNo) + "&desc=CORPBANNER";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (corpBannerListener != null) corpBannerListener.onCorpBannerLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (corpBannerListener != null) corpBannerListener.onCorpBannerError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setEscalationListener(EscalationListener escalationListener) {
        this.escalationListener = escalationListener;
    }

    /**
     * Same body as fetchClaimCheckList, on the DocumentType endpoint. The reply goes to
     * documentTypeListener's onSubmitResponse or onNetworkError. fetchBankNameByIfsc uses the same
     * listener with different methods, so one registered callback can tell the two replies apart
     * by method.
     */
    public void fetchDocumentTypes(String claimType) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("TypeOfClaim", claimType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/DocumentType", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (documentTypeListener != null)
                    documentTypeListener.onSubmitResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (documentTypeListener != null)
                    documentTypeListener.onNetworkError(error);

            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setFaqListener(FaqListener faqListener) {
        this.faqListener = faqListener;
    }

    /**
     * cardNo and polNo are captured by the response listener and passed back with the array, so
     * onEcardLoaded knows which card the reply belongs to, even if another fetchEcard has started
     * since.
     */
    public void fetchEcard(String cardNo, String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetEcard" + "?CardNo=" + urlEncode(cardNo) + "&Policyno=" + urlEncode(polNo) + "&desc=ECARD";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (ecardListener != null)
                    ecardListener.onEcardLoaded(response, cardNo, polNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ecardListener != null) ecardListener.onEcardError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    /**
     * Keyed by the encoded policy number, with the operation parameter spelled Desc here. The
     * reply goes to escalationListener.
     */
    public void fetchEscalationMatrix(String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/ESCALATIONMATRIX" + "?PolicyNo=" + urlEncode(polNo) + "&Desc=ESCALATIONMATRIX";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (escalationListener != null)
                    escalationListener.onEscalationMatrixLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (escalationListener != null) escalationListener.onEscalationMatrixError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setForgotPasswordListener(ForgotPasswordListener forgotPasswordListener) {
        this.forgotPasswordListener = forgotPasswordListener;
    }

    /**
     * Sends the policy number as PolNo. The reply array goes to faqListener.
     */
    public void fetchFaqs(String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GETFAQ" + "?PolNo=" + urlEncode(polNo) + "&Desc=GETFAQ";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (faqListener != null) faqListener.onFaqsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (faqListener != null) faqListener.onFaqsError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setGeoBranchListener(GeoBranchListener geoBranchListener) {
        this.geoBranchListener = geoBranchListener;
    }

    /**
     * Has no user values, and its timeout is longer, at 50 seconds, than the usual 30.
     */
    public void fetchGeoBranches() {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GEOBRANCH" + "?&desc=GEOBRANCH";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (geoBranchListener != null)
                    geoBranchListener.onGeoBranchesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (geoBranchListener != null) geoBranchListener.onGeoBranchesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(50000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setNetGeoListener(NetGeoListener netGeoListener) {
        this.netGeoListener = netGeoListener;
    }

    /**
     * Builds the body CardNo, Latitude, Longitude, radius and desc in that order. Latitude and
     * longitude go as JSON numbers. A null Double removes its key. A NaN or infinite value makes
     * put throw JSONException, which is caught, so the keys after it are never added. For example,
     * a NaN latitude leaves only CardNo in the body.
     */
    public void fetchNetGeo(String memberNo, Double lat, Double lng, int radius) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("CardNo", memberNo);
            bodyObject.put("Latitude", lat);
            bodyObject.put("Longitude", lng);
            bodyObject.put("radius", radius);
            bodyObject.put("desc", "NetGeo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/NetGeo", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (netGeoListener != null)
                    netGeoListener.onNetGeoHospitalsLoaded(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (netGeoListener != null) netGeoListener.onNetGeoError(error);
            }
        });
        // Works like createRetryPolicy(50000): each attempt waits up to 50 seconds, and retry
        // rethrows, so there is one attempt. The reported count is not used by retry.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setHospitalByPinListener(HospitalByPinListener hospitalByPinListener) {
        this.hospitalByPinListener = hospitalByPinListener;
    }

    /**
     * The search value is sent as SearchValue. The request gets a 50-second single attempt.
     */
    public void fetchHospitalsByPinName(String username, String input) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GETHOSPITALBYPINNAME" + "?UserName=" + urlEncode(username) + "&SearchValue=" + urlEncode(input) + "&desc=GETHOSPITALBYPINNAME";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (hospitalByPinListener != null)
                    hospitalByPinListener.onHospitalsByPinLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (hospitalByPinListener != null) hospitalByPinListener.onHospitalsByPinError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(50000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setHospitalListListener(ApiLoadCallback hospitalListListener) {
        this.hospitalListListener = hospitalListListener;
    }

    /**
     * The five fields go into the body as given. A null one is left out instead of being sent as
     * null. No retry policy is set, so Volley's default applies: a 2.5-second timeout with one
     * retry.
     */
    public void fetchHospitalList(String hosType,String stateName,String cityName,String hosName,Integer insId) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("HospitalType", hosType);
            bodyObject.put("StateName", stateName);
            bodyObject.put("CityName", cityName);
            bodyObject.put("HospitalName", hosName);
            bodyObject.put("InsurerId", insId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/HospitalList", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (hospitalListListener != null)
                    hospitalListListener.onLoadSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (hospitalListListener != null)
                    hospitalListListener.onLoadError(error);

            }
        }
        );
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setHrDataListener(ApiSyncCallback hrDataListener) {
        this.hrDataListener = hrDataListener;
    }

    public void setInsuranceDetailsListener(InsuranceDetailsListener insuranceDetailsListener) {
        this.insuranceDetailsListener = insuranceDetailsListener;
    }

    /**
     * Keyed only by the encoded username. The reply array goes to insuranceDetailsListener.
     */
    public void fetchInsuranceDetails(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/InsDetails" + "?UserName=" + urlEncode(username) + "&desc=INSDETAILS";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuranceDetailsListener != null)
                    insuranceDetailsListener.onInsuranceDetailsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuranceDetailsListener != null) insuranceDetailsListener.onInsuranceDetailsError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * All three values are encoded. The full URL is written to the debug log under the tag
     * insureddetails before the request is queued.
     */
    public void fetchInsuredDetails(String polNo, String polType, String cardNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetInsuredDetails" + "?PolicyNo=" + urlEncode(polNo) + "&PolicyType=" + urlEncode(polType) + "&CardNo=" + urlEncode(cardNo) + "&desc=GetInsuredDetails";
        Log.d("insureddetails", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuredDataListener != null)
                    insuredDataListener.onInsuredDetailsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null) insuredDataListener.onInsuredDetailsError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }
    public void setDefaultPolicyListener(DefaultPolicyListener defaultPolicyListener) {
        this.defaultPolicyListener = defaultPolicyListener;
    }

    /**
     * Looks up network hospitals by pincode. The reply goes to netHospitalByPinListener, which is
     * separate from hospitalByPinListener used by fetchHospitalsByPinName.
     */
    public void fetchNetHospitalsByPin(String username, String pin) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETHOSPITALBYPIN" + "?UserName=" + urlEncode(username) + "&Pincode=" + urlEncode(pin) + "&desc=NETHOSPITALBYPIN";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (netHospitalByPinListener != null)
                    netHospitalByPinListener.onNetHospitalsByPinLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (netHospitalByPinListener != null) netHospitalByPinListener.onNetHospitalsByPinError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setCorpLogoListener(CorpLogoListener corpLogoListener) {
        this.corpLogoListener = corpLogoListener;
    }

    /**
     * The city is encoded inline in the same way as urlEncode, and on the caught exception it
     * stays empty. Both PPN calls report to ppnListener, which has separate methods for cities and
     * hospitals.
     */
    public void fetchPpnHospitals(String username, String city) {
        String ppnCity = "";
        try {
            ppnCity = URLEncoder.encode(city, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/PPNHOSPITAL" + "?UserName=" + urlEncode(username) + "&ppncity=" + ppnCity + "&desc=PPNHOSPITAL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (ppnListener != null) ppnListener.onPpnHospitalsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ppnListener != null) ppnListener.onPpnHospitalsError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setNetHospitalListener(NetHospitalListener netHospitalListener) {
        this.netHospitalListener = netHospitalListener;
    }

    /**
     * The parameter order is cardno then polno, while the body lists policynumber first; key order
     * in JSON does not matter. The reply goes to queryFormListener's onQuerySubmitted or
     * onQuerySubmitError.
     */
    public void submitQuery(String cardno, String polno, String queryCategory,
                            String queryRelatedTo, String queryRemark) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("policynumber", polno);
            bodyObject.put("cardnumber", cardno);
            bodyObject.put("querycateg", queryCategory);
            bodyObject.put("queryrelatedto", queryRelatedTo);
            bodyObject.put("queryremark", queryRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/SubmitQuery", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (queryFormListener != null) queryFormListener.onQuerySubmitted(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (queryFormListener != null) queryFormListener.onQuerySubmitError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Keyed only by the encoded username. The reply array goes to pollListListener.
     */
    public void fetchPollList(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GETPOLLIST" + "?UserName=" + urlEncode(username) + "&desc=GETPOLLIST";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pollListListener != null)
                    pollListListener.onPollListLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pollListListener != null) pollListListener.onPollListError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setNetHospitalByPinListener(NetHospitalByPinListener netHospitalByPinListener) {
        this.netHospitalByPinListener = netHospitalByPinListener;
    }

    /**
     * Both passwords are encoded inside the try, so "p@ss w" becomes "p%40ss+w". If the exception
     * is thrown, it is logged and no request is queued at all, so neither listener method is
     * called.
     */
    public void changePassword(String username, String oldPasswordString, String newPasswordString) {
        try {
            String oldpass = URLEncoder.encode(oldPasswordString, "utf-8");
            String newpass = URLEncoder.encode(newPasswordString, "utf-8");

            String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CHANGEPASS"
                    + "?UserName=" + urlEncode(username) + "&Password=" + oldpass + "&NewPass=" + newpass + "&desc=CHANGEPASS";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    if (changePasswordListener != null)
                        changePasswordListener.onPasswordChanged(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (changePasswordListener != null) changePasswordListener.onPasswordChangeError(error);
                }
            }
            );

            jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
            getRequestQueue().add(jsonArrayRequest);
        } catch (UnsupportedEncodingException e) {
            Log.d("login", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This operation spells its parameter names in capitals, as USERNAME and POLNO. The reply goes
     * to policyDetailListener.
     */
    public void fetchPolicyDetail(String username, String policyNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/VIEWPOLDETAIL" + "?USERNAME=" + urlEncode(username) + "&POLNO=" + urlEncode(policyNo) + "&desc=VIEWPOLDETAIL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (policyDetailListener != null)
                    policyDetailListener.onPolicyDetailLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (policyDetailListener != null) policyDetailListener.onPolicyDetailError(error);
            }
        }
        );

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setEmployeeDetailListener(ApiUploadCallback employeeDetailListener) {
        this.employeeDetailListener = employeeDetailListener;
    }

    /**
     * POSTs the body {"IfscCode": ifscCode}. The reply goes to documentTypeListener through
     * onSubmitSuccess or onSubmitError, not through the methods that fetchDocumentTypes uses.
     */
    public void fetchBankNameByIfsc(String ifscCode) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("IfscCode", ifscCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/GetBankName", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (documentTypeListener != null)
                    documentTypeListener.onSubmitSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (documentTypeListener != null)
                    documentTypeListener.onSubmitError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Keyed by the encoded policy number. The desc value is POLTNC while the path is GetPolTNC.
     * The reply goes to policyTncListener.
     */
    public void fetchPolicyTnc(String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetPolTNC" + "?PolicyNo=" + urlEncode(polNo) + "&desc=POLTNC";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (policyTncListener != null) policyTncListener.onPolicyTncLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (policyTncListener != null) policyTncListener.onPolicyTncError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setPdfLetterListener(PdfLetterListener pdfLetterListener) {
        this.pdfLetterListener = pdfLetterListener;
    }

    /**
     * Reports through onSettledPdf and onSettledPdfError, the same methods fetchRiSettledPdf uses,
     * so the listener cannot tell from the call which of the two requests answered.
     */
    public void fetchClaimSettledPdf(String claimNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLSETTLEDPDF" + "?ClaimNo=" + urlEncode(claimNo) + "&desc=CLSETTLEDPDF";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onSettledPdf(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onSettledPdfError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The result goes to insuredDataListener's policy-type methods, so that one listener also
     * receives policy types.
     */
    public void fetchPolicyTypes(String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GETPOLTYPE" + "?PolicyNo=" + urlEncode(polNo) + "&Desc=GETPOLTYPE";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuredDataListener != null)
                    insuredDataListener.onPolicyTypesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null) insuredDataListener.onPolicyTypesError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setPollListListener(PollListListener pollListListener) {
        this.pollListListener = pollListListener;
    }

    /**
     * Same shape as fetchClaimByClaimNo, with the cashless operation. The reply goes to
     * cashlessClaimNoListener.
     */
    public void fetchCashlessByClaimNo(String username, String claimNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CASHLESSBYCLAIMNO" + "?UserName=" + urlEncode(username) + "&ClaimNo=" +
                urlEncode(claimNo) + "&desc=CASHLESSBYCLAIMNO";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (cashlessClaimNoListener != null) {
                    cashlessClaimNoListener.onCashlessClaimNoLoaded(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (cashlessClaimNoListener != null) cashlessClaimNoListener.onCashlessClaimNoError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Uses a 50-second single attempt. The reply goes to ppnListener's city methods.
     */
    public void fetchPpnCities(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/PPNCITY" + "?UserName=" + urlEncode(username) + "&desc=PPNCITY";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (ppnListener != null)
                    ppnListener.onPpnCitiesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ppnListener != null) ppnListener.onPpnCitiesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(50000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setPolicyTncListener(PolicyTncListener policyTncListener) {
        this.policyTncListener = policyTncListener;
    }

    /**
     * All four values are encoded, including BranchId. The reply goes to pdfLetterListener's RI
     * query letter methods.
     */
    public void fetchRiQueryLetterPdf(String claimNo, String codeNo, String orderNo, String branchId) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/RIQUERYLETTERPDF" + "?ClaimNo=" + urlEncode(claimNo) +
                "&CodeNo=" + urlEncode(codeNo) + "&OrderNo=" + urlEncode(orderNo) + "&BranchId=" + urlEncode(branchId) + "&desc=RIQUERYLETTERPDF";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onRiQueryLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onRiQueryLetterError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * memberNo is sent as CardNo. The reply array goes to queryListListener.
     */
    public void fetchQueries(String memberNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GETQUERY" + "?CardNo=" + urlEncode(memberNo) + "&Desc=GETQUERY";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (queryListListener != null)
                    queryListListener.onQueriesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (queryListListener != null) queryListListener.onQueriesError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setPpnListener(PpnListener ppnListener) {
        this.ppnListener = ppnListener;
    }

    /**
     * Takes the same four values as fetchRiQueryLetterPdf. The reply goes to the RI rejection
     * letter methods of pdfLetterListener.
     */
    public void fetchRiRejectionLetterPdf(String claimNo, String codeNo, String orderNo, String branchId) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/RIREJLETTERPDF" + "?ClaimNo=" + urlEncode(claimNo) +
                "&CodeNo=" + urlEncode(codeNo) + "&OrderNo=" + urlEncode(orderNo)
                + "&BranchId=" + urlEncode(branchId) + "&desc=RIREJLETTERPDF";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onRiRejectionLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onRiRejectionLetterError(error);
            }
        }
        );

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The body is null, so the POST carries no content. The reply goes to providerTypeListener's
     * onSaveSuccess or onSaveError.
     */
    public void fetchProviderTypes() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/ProviderType", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (providerTypeListener != null)
                    providerTypeListener.onSaveSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (providerTypeListener != null)
                    providerTypeListener.onSaveError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setQueryListListener(QueryListListener queryListListener) {
        this.queryListListener = queryListListener;
    }

    /**
     * Takes only the claim number. Like fetchClaimSettledPdf, it reports through onSettledPdf.
     */
    public void fetchRiSettledPdf(String claimNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/RISETTLEDPDF" + "?ClaimNo=" + urlEncode(claimNo) + "&desc=RISETTLEDPDF";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onSettledPdf(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onSettledPdfError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * queryCategory is sent as the number GroupCode, and a null value leaves the body empty. The
     * reply goes to queryFormListener's related-to methods.
     */
    public void fetchQueryRelatedTo(Integer queryCategory) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("GroupCode", queryCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/QueryRelatedTo", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (queryFormListener != null)
                    queryFormListener.onQueryRelatedToLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (queryFormListener != null)
                    queryFormListener.onQueryRelatedToError(error);

            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }


    public void setProviderTypeListener(ApiSaveCallback providerTypeListener) {
        this.providerTypeListener = providerTypeListener;
    }

    /**
     * ClaimDetailsActivity calls this after setting itself as claimByClaimNoListener. The username
     * and claim number are encoded into the query, and the raw reply array is passed on for that
     * screen to check and parse.
     */
    public void fetchClaimByClaimNo(String username, String claimNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLAIMBYCLAIMNO" + "?UserName=" + urlEncode(username) + "&ClaimNo=" +
                urlEncode(claimNo) + "&desc=CLAIMBYCLAIMNO";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (claimByClaimNoListener != null) {
                    claimByClaimNoListener.onClaimByClaimNoLoaded(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimByClaimNoListener != null) claimByClaimNoListener.onClaimByClaimNoError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Keyed only by the encoded username. The reply array goes to claimDetailsListener.
     */
    public void fetchClaimDetailsAll(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLAIMDETAILSALL" + "?UserName=" + urlEncode(username) + "&desc=CLAIMDETAILSALL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (claimDetailsListener != null) claimDetailsListener.onClaimDetailsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimDetailsListener != null) claimDetailsListener.onClaimDetailsError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }


    public void setClaimDetailsListener(ClaimDetailsListener claimDetailsListener) {
        this.claimDetailsListener = claimDetailsListener;
    }

    /**
     * POSTs username and policynumber as JSON. The reply object goes to corpLogoListener.
     */
    public void fetchCorpLogo(String username, String polno) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("username", username);
            bodyObject.put("policynumber", polno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/CORPLOGOHP", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (corpLogoListener != null) corpLogoListener.onCorpLogoLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (corpLogoListener != null) corpLogoListener.onCorpLogoError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * @return The Volley request queue
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setSignupListener(SignupListener signupListener) {
        this.signupListener = signupListener;
    }

    /**
     * The encoded URL is written to the debug log under pdfstring. The reply goes to
     * pdfLetterListener's e-card methods.
     */
    public void fetchEcardPdf(final String cardNO, String polno) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/ECARDPDF" + "?CardNo=" + urlEncode(cardNO) + "&PolicyNo=" + urlEncode(polno) + "&desc=ECARDPDF";
        Log.d("pdfstring", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onEcardPdf(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onEcardPdfError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setStateNameListener(ApiDeleteCallback stateNameListener) {
        this.stateNameListener = stateNameListener;
    }

    /**
     * POSTs the body PolicyNumber and CardNumber and reports to employeeDetailListener's
     * onUploadSuccess or onUploadFailure. No retry policy is set, so Volley's default applies.
     * fetchEmployeeDetailsForClaim sends the same body and reports to claimFormListener instead.
     */
    public void fetchEmployeeDetails(String polNo, String cardNo) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("PolicyNumber", polNo);
            bodyObject.put("CardNumber", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/EmployeeDetails", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (employeeDetailListener != null)
                    employeeDetailListener.onUploadSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (employeeDetailListener != null)
                    employeeDetailListener.onUploadFailure(error);
            }
        }
        );
        getRequestQueue().add(jsonObjectRequest);
    }

    public void signUp(String cardNo, String polNo, String emailId, String mobileNo, String dob,
                       String username, String password, String secretQuestionString, String secretAnswerString) {
        try {
            // Spaces in the question and answer become underscores before encoding, so "first
            // school" is sent as "first_school".
            String secretQuestion = secretQuestionString.replace(" ", "_");
            String secretAnswer = secretAnswerString.replace(" ", "_");
            // If this encoding throws, the catch below logs the error and no request is queued.
            String encodedPw = URLEncoder.encode(password, "utf-8");
            String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/SIGNUP" + "?CardNo=" + urlEncode(cardNo) + "&PolicyNo=" + urlEncode(polNo) + "&Email=" + urlEncode(emailId)
                    + "&MobileNo=" + urlEncode(mobileNo) + "&DOB=" + urlEncode(dob) + "&UserName=" + urlEncode(username) + "&Password=" + encodedPw
                    + "&Question=" + urlEncode(secretQuestion) + "&Answer=" + urlEncode(secretAnswer) + "&desc=SIGNUP";

            // A GET with a null body, so every value travels in the URL. The reply is a single
            // JSON object, unlike most ASMX calls here, which return arrays. Both the reply and
            // any error are logged before they reach signupListener.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("Response", "" + response);
                    signupListener.onSignupResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("Response", "" + error);
                    signupListener.onSignupError(error);
                }
            }
            );
            jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
            getRequestQueue().add(jsonObjectRequest);
        } catch (UnsupportedEncodingException e) {
            Log.d("login", e.getMessage());
            e.printStackTrace();
        }
    }

    public void setAppVersionListener(ApiQueryCallback appVersionListener) {
        this.appVersionListener = appVersionListener;
    }

    /**
     * ApprovalDate is sent encoded along with the claim, code and order numbers. The URL is logged
     * under pdfstring.
     */
    public void fetchApprovalLetterPdf(String claimNo, String codeNo, String orderNo, String approvalDate) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLFURAPPLETTERPDF" + "?ClaimNo=" + urlEncode(claimNo) +
                "&CodeNo=" + urlEncode(codeNo) + "&OrderNo=" + urlEncode(orderNo) + "&ApprovalDate=" + urlEncode(approvalDate)
                + "&desc=CLFURAPPLETTERPDF";
        Log.d("pdfstring", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onApprovalLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onApprovalLetterError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The body is null. The list of state names comes back through stateNameListener's
     * onDeleteSuccess or onDeleteError.
     */
    public void fetchStatesName() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/StatesName", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (stateNameListener != null) stateNameListener.onDeleteSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (stateNameListener != null)
                    stateNameListener.onDeleteError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);

    }

    public void setViewDocumentsListener(ApiCancelCallback viewDocumentsListener) {
        this.viewDocumentsListener = viewDocumentsListener;
    }

    /**
     * The state is encoded inline, and on the caught exception it stays empty.
     * fetchNetCitiesForHospitals sends the identical request but reports to netHospitalListener
     * instead of networkDataListener.
     */
    public void fetchNetCities(String username, String state) {
        String netState = "";
        try {
            netState = URLEncoder.encode(state, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETCITY" + "?UserName=" + urlEncode(username) + "&NetState=" + netState + "&desc=NETCITY";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (networkDataListener != null)
                    networkDataListener.onNetCitiesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (networkDataListener != null) networkDataListener.onNetCitiesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setPolicyDetailListener(PolicyDetailListener policyDetailListener) {
        this.policyDetailListener = policyDetailListener;
    }

    /**
     * fetchNetStatesForHospitals sends this same request, and the only difference is which
     * listener receives the reply.
     */
    public void fetchNetStates(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETSTATE" + "?UserName=" + urlEncode(username) + "&desc=NETSTATE";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (networkDataListener != null)
                    networkDataListener.onNetStatesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (networkDataListener != null) networkDataListener.onNetStatesError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The body has a fixed AppType. The reply goes straight to appVersionListener's onQuerySuccess
     * or onQueryError, so setAppVersionListener has to be called before this.
     */
    public void fetchAppVersion() {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("AppType", "AndroidHP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/MobileApp/GetVersion", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                appVersionListener.onQuerySuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                appVersionListener.onQueryError(error);
            }
        });
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Gson turns the ClaimForm into a JSON string, which is parsed into a JSONObject and logged.
     * If parsing fails, jsonObject stays null and the POST goes out with no body. The request gets
     * a 50-second single attempt, and the result goes to claimSubmitListener.
     */
    public void submitEClaim(ClaimForm claimForm) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        String jsonClaim = gson.toJson(claimForm);
        try {
            jsonObject = new JSONObject(jsonClaim);
            Log.d("submitClaimForm: ", jsonClaim);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.health-claims.example/API/Portal/ClaimForm/SubmitEClaim", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (claimSubmitListener != null)
                            claimSubmitListener.onRefreshSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimSubmitListener != null) {
                    claimSubmitListener.onRefreshError(error);
                }
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(50000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Has no user values. The reply goes to networkDataListener's hospital-type methods.
     */
    public void fetchHospitalTypes() {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetHospType" + "?desc=HOSPTYPE";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (networkDataListener != null)
                    networkDataListener.onHospitalTypesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (networkDataListener != null) networkDataListener.onHospitalTypesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * POSTs {"FileNo": fileno} to ViewDocuments and reports through onCancelSuccess or
     * onCancelError. fetchDocumentList sends the same request but uses onCancelResult and
     * onCancelFailure. No retry policy is set here.
     */
    public void fetchDocuments(String fileno) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("FileNo", fileno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/ViewDocuments", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (viewDocumentsListener != null)
                    viewDocumentsListener.onCancelSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (viewDocumentsListener != null)
                    viewDocumentsListener.onCancelError(error);

            }
        }
        );
        getRequestQueue().add(jsonObjectRequest);
    }

    public void submitClaimIntimation(String username, ApplicantDetails applicantDetail, String ipAddress) {
        // Fields encoded before a failure keep their value, the rest stay empty
        String patientName = "";
        String hospitalName = "";
        String intimationDate = "";
        String admissionDate = "";
        String dischargeDate = "";
        String estimateAmt = "";
        String mobileNumber = "";
        String emailId = "";
        String hospitalType = "";
        String hospitalState = "";
        String hospitalCity = "";
        String hospitalAddress = "";
        String hospitalPhone = "";
        String ipAdd = "";
        try {
            // The ApplicantDetails getters carry the intimation values by position. For example,
            // Patient comes from getFirstName, Hospital from getMobileNumber and IntimationDate
            // from getRemarks, so the caller must fill the object in this layout. A null value
            // throws NullPointerException out of the method, because only the encoding exception
            // is caught, and then no request is queued.
            patientName = URLEncoder.encode(applicantDetail.getFirstName(), encoding);
            hospitalName = URLEncoder.encode(applicantDetail.getMobileNumber(), encoding);
            intimationDate = URLEncoder.encode(applicantDetail.getRemarks(), encoding);
            admissionDate = URLEncoder.encode(applicantDetail.getTitle(), encoding);
            dischargeDate = URLEncoder.encode(applicantDetail.getOccupation(), encoding);
            estimateAmt = URLEncoder.encode(applicantDetail.getNationality(), encoding);
            mobileNumber = URLEncoder.encode(applicantDetail.getCode(), encoding);
            emailId = URLEncoder.encode(applicantDetail.getDescription(), encoding);
            hospitalType = URLEncoder.encode(applicantDetail.getEmailId(), encoding);
            hospitalState = URLEncoder.encode(applicantDetail.getPincode(), encoding);
            hospitalCity = URLEncoder.encode(applicantDetail.getState(), encoding);
            hospitalAddress = URLEncoder.encode(applicantDetail.getCountry(), encoding);
            ipAdd = URLEncoder.encode(ipAddress, encoding);
            hospitalPhone = URLEncoder.encode(applicantDetail.getDistrict(), encoding);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Logs the patient value in its encoded form, for example "A+B" for "A B".
        Log.w("TAG", patientName);
        // Polno and Cardno come from getLastName and getGender through urlEncode. The other values
        // were encoded above and are inserted as they are, so none of them is encoded twice.
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/SaveClaimIntimation"+"?Polno="+urlEncode(applicantDetail.getLastName())+"&Cardno="
                +urlEncode(applicantDetail.getGender())+"&Patient="+patientName+"&Hospital="+hospitalName+
                "&IntimationDate="+intimationDate+"&admindate="+admissionDate+"&disdate="+dischargeDate
                +"&estamt="+estimateAmt+"&mobileno="+mobileNumber+"&emailid="+emailId+"&UserName="+urlEncode(username)+
                "&HospitalType="+hospitalType+"&HospitalState="+hospitalState+"&HospitalCity="+
                hospitalCity+"&HospitalAddress="+hospitalAddress+"&Hospitalphone="+hospitalPhone
                +"&IPADDRESS="+ipAdd+"&Desc=SaveClaimIntimation";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                if (networkDataListener != null)
                    networkDataListener.onClaimIntimationSaved(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (networkDataListener != null)
                    networkDataListener.onClaimIntimationError(error);

            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * requestCode picks the endpoint, ignoring case: "Claims" selects ClaimsList, and any other
     * text selects EcardList. A null requestCode throws NullPointerException. No retry policy is
     * set.
     */
    public void fetchHrData(String username, String requestCode) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("Username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = requestCode.equalsIgnoreCase("claims") ?
                "https://www.health-claims.example/API/Portal/HR/ClaimsList" : "https://www.health-claims.example/API/Portal/HR/EcardList";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (hrDataListener != null)
                    hrDataListener.onSyncSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (hrDataListener != null) hrDataListener.onSyncFailure(error);
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Same request as fetchDocuments, but the reply goes to the other pair of methods on
     * viewDocumentsListener.
     */
    public void fetchDocumentList(String fileNo) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("FileNo", fileNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest =  new JsonObjectRequest(Request.Method.POST,
                "https://www.health-claims.example/API/Portal/selfcare/ViewDocuments", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (viewDocumentsListener != null) viewDocumentsListener.onCancelResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (viewDocumentsListener != null) viewDocumentsListener.onCancelFailure(error);
            }
        });
        getRequestQueue().add(jsonObjectRequest);
    }

    public void submitEcsIntimation(PolicyInfo policyInfo) {
        JSONObject bodyObject = new JSONObject();
        try {
            // Each value is URL-encoded before it goes into the JSON body, so a bank name "State
            // Bank" is sent as "State+Bank". A null getter result makes urlEncode throw
            // NullPointerException, and no request is queued.
            bodyObject.put("Polno", urlEncode(policyInfo.getPolicyNumber()));
            bodyObject.put("PropCode", urlEncode(policyInfo.getProposerCode()));
            bodyObject.put("PropName", urlEncode(policyInfo.getProposerName()));
            bodyObject.put("PolicyType", urlEncode(policyInfo.getPolicyType()));
            bodyObject.put("CardNumber", urlEncode(policyInfo.getCardNumber()));
            bodyObject.put("EmployeeCode", urlEncode(policyInfo.getEmployeeCode()));
            bodyObject.put("EmployeeName", urlEncode(policyInfo.getEmployeeName()));
            bodyObject.put("AccHolderName", urlEncode(policyInfo.getAccountHolderName()));
            bodyObject.put("AccountNumber", urlEncode(policyInfo.getAccountNumber()));
            bodyObject.put("AccountType", urlEncode(policyInfo.getAccountType()));
            bodyObject.put("BankName", urlEncode(policyInfo.getBankName()));
            bodyObject.put("BankAddr", urlEncode(policyInfo.getBankAddress()));
            bodyObject.put("BankIfsc", urlEncode(policyInfo.getIfscCode()));
            bodyObject.put("MobileNumber", urlEncode(policyInfo.getMobileNumber()));
            bodyObject.put("EmailId", urlEncode(policyInfo.getEmailId()));
            bodyObject.put("IPAddress", urlEncode(policyInfo.getIpAddress()));
            bodyObject.put("BRID", urlEncode(policyInfo.getBranchId()));
            bodyObject.put("Orgfilename", urlEncode(policyInfo.getOriginalFileName()));
            bodyObject.put("ChgFileName", urlEncode(policyInfo.getChangedFileName()));
            bodyObject.put("Filesize", urlEncode(policyInfo.getFileSize()));
            bodyObject.put("Inscomp", urlEncode(policyInfo.getInsuranceCompany()));
            bodyObject.put("Paytoemp", urlEncode(policyInfo.getPayToEmp()));
            bodyObject.put("Imagecode", urlEncode(policyInfo.getChequeImage()));

            // The operation name is put in the body as plain text, not encoded.
            bodyObject.put("desc", "SaveEcsIntimation");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://www.health-claims.example/API/Portal/Selfcare/SaveEcsIntimation", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (insuredDataListener != null)
                    insuredDataListener.onEcsIntimationSaved(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null)
                    insuredDataListener.onEcsIntimationError(error);
            }
        }
        );
        Log.d("submitEcsIntimation", "https://www.health-claims.example/API/Portal/Selfcare/SaveEcsIntimation");
        // Logs policyInfo through its toString.
        Log.d("insured", policyInfo.toString());
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Takes the same four values as fetchApprovalLetterPdf, on the interim letter operation. The
     * reply goes to the interim methods of pdfLetterListener.
     */
    public void fetchInterimApprovalLetterPdf(String claimNo, String codeNo, String orderNo, String approvalDate) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLINTAPPLETTERPDF" + "?ClaimNo=" + urlEncode(claimNo) +
                "&CodeNo=" + urlEncode(codeNo) + "&OrderNo=" + urlEncode(orderNo) + "&ApprovalDate=" + urlEncode(approvalDate)
                + "&desc=CLINTAPPLETTERPDF";
        Log.d("pdfstring", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onInterimApprovalLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onInterimApprovalLetterError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The order of the checks matters. In Volley, NoConnectionError is a subclass of NetworkError,
     * so it must be tested first; otherwise "No Connection Found" would never be returned. Any
     * other error type, or null, gives "Error!!!".
     */
    public String getErrorMessage(VolleyError error) {
        String errorMsg = "Error!!!";
        if (error instanceof TimeoutError) {
            errorMsg = "Connection Timed Out";
        } else if (error instanceof NoConnectionError) {
            errorMsg = "No Connection Found";
        } else if (error instanceof AuthFailureError) {
            errorMsg = "Authentication Failure";
        } else if (error instanceof ServerError) {
            errorMsg = "Server Error";
        } else if (error instanceof NetworkError) {
            errorMsg = "Network Error";
        } else if (error instanceof ParseError) {
            errorMsg = "Parsing Error";
        }
        return errorMsg;
    }

    /**
     * The CodeDescription's code, name and description become FeedbackType, FeedbackText and
     * Rating. If encoding fails, these three stay empty while the other values are still sent.
     */
    public void submitFeedback(String username, String polNo, String cardNo, CodeDescription feedback) {
        String encodedFeedbackType = "";
        String encodedFeedbackText = "";
        String encodedRating = "";
        try {
            encodedFeedbackType = URLEncoder.encode(feedback.getCode(), encoding);
            encodedFeedbackText = URLEncoder.encode(feedback.getName(), encoding);
            encodedRating = URLEncoder.encode(feedback.getDescription(), encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/FEEDBACK"
                + "?UserName=" + urlEncode(username)
                + "&PolicyNo=" + urlEncode(polNo)
                + "&CardNo=" + urlEncode(cardNo)
                + "&FeedbackType=" + encodedFeedbackType
                + "&FeedbackText=" + encodedFeedbackText
                + "&Rating=" + encodedRating + "&desc=FEEDBACK";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (feedbackListener != null) feedbackListener.onFeedbackSubmitted(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (feedbackListener != null) feedbackListener.onFeedbackError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The same NETCITY request as fetchNetCities, reported to netHospitalListener.
     */
    public void fetchNetCitiesForHospitals(String username, String state) {
        String netState = "";
        try {
            netState = URLEncoder.encode(state, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETCITY" + "?UserName=" + urlEncode(username) + "&NetState=" + netState + "&desc=NETCITY";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (netHospitalListener != null)
                    netHospitalListener.onNetCitiesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (netHospitalListener != null) netHospitalListener.onNetCitiesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * polNo is captured and passed back to onDefaultPolicySet, so the listener knows which policy
     * was marked.
     */
    public void markDefaultPolicy(String username, final String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/SETDEFAULTPOL" + "?USERNAME=" + urlEncode(username) + "&POLNO=" + urlEncode(polNo) + "&desc=SETDEFAULTPOL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (defaultPolicyListener != null)
                    defaultPolicyListener.onDefaultPolicySet(response, polNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (defaultPolicyListener != null) defaultPolicyListener.onDefaultPolicySetError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Passes username and polNo back with the reply, so onAgentPolicyValidated can act on the pair
     * that was checked.
     */
    public void validateAgentPolicy(final String username, final String polNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/VALIDATEAGPOLNO" + "?USERNAME=" + urlEncode(username) + "&POLNO=" + urlEncode(polNo) + "&desc=VALIDATEAGPOLNO";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (agentPolicyListener != null)
                    agentPolicyListener.onAgentPolicyValidated(response, username, polNo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (agentPolicyListener != null)
                    agentPolicyListener.onAgentPolicyError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * State and city are encoded inline, and insurerCode goes through urlEncode. If the inline
     * encoding throws after state, the city stays empty.
     */
    public void fetchNetHospitals(String username, String insurerCode, String state, String city) {
        String netState = "";
        String netCity = "";
        try {
            netState = URLEncoder.encode(state, encoding);
            netCity = URLEncoder.encode(city, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETHOSPITAL" + "?UserName=" + urlEncode(username) +
                "&NetInsurercode=" + urlEncode(insurerCode) + "&NetState=" + netState + "&NetCity=" + netCity +
                "&desc=NETHOSPITAL";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (netHospitalListener != null)
                    netHospitalListener.onNetHospitalsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (netHospitalListener != null) netHospitalListener.onNetHospitalsError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * POSTs an empty JSON object, {}. The reply goes to queryFormListener's category methods.
     */
    public void fetchQueryCategories() {
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/selfcare/QueryCategory", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (queryFormListener != null)
                    queryFormListener.onQueryCategoriesLoaded(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (queryFormListener != null)
                    queryFormListener.onQueryCategoriesError(error);
            }
        });
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * The encoded IFSC is sent with a lowercase desc. The result goes to insuredDataListener's
     * onIfscValidated or onIfscError.
     */
    public void validateIfsc(String ifscCode) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/ValidateIfsc" + "?IFSC=" + urlEncode(ifscCode) + "&desc=validateifsc";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuredDataListener != null)
                    insuredDataListener.onIfscValidated(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null) insuredDataListener.onIfscError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * The same NETSTATE request as fetchNetStates, but the reply goes to netHospitalListener.
     */
    public void fetchNetStatesForHospitals(String username) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/NETSTATE" + "?UserName=" + urlEncode(username) + "&desc=NETSTATE";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (netHospitalListener != null)
                    netHospitalListener.onNetStatesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (netHospitalListener != null) netHospitalListener.onNetStatesError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setAgentPolicyListener(AgentPolicyListener agentPolicyListener) {
        this.agentPolicyListener = agentPolicyListener;
    }

    /**
     * The credentials travel in the POST body, along with the desc checkloginhp. The reply goes to
     * loginListener.
     */
    public void validateUser(String username, String password) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("UserName", username);
            bodyObject.put("Password", password);
            bodyObject.put("desc", "checkloginhp");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example//API/Portal/selfcare/ValidateUser", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (loginListener != null)
                    loginListener.onLoginSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (loginListener != null)
                    loginListener.onLoginError(error);
            }
        });
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * isDependent is not sent; it is captured and passed back to onUploadProgress, so the listener
     * can tell which member the details belong to. No retry policy is set.
     */
    public void fetchMemberDetailAll(String polNo, String cardNo, final boolean isDependent) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("PolicyNumber", polNo);
            bodyObject.put("CardNumber", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/MemberDetailAll\n", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (employeeDetailListener != null)
                    employeeDetailListener.onUploadProgress(response, isDependent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (employeeDetailListener != null)
                    employeeDetailListener.onUploadError(error);
            }
        }
        );
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setQueryFormListener(QueryFormListener queryFormListener) {
        this.queryFormListener = queryFormListener;
    }

    /**
     * Needs only the claim and order numbers. The URL is logged under pdfstring.
     */
    public void fetchQueryLetterPdf(String claimNo, String orderNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLQLETTERPDF" +
                "?ClaimNo=" + urlEncode(claimNo) + "&OrderNo=" + urlEncode(orderNo) + "&desc=CLQLETTERPDF";
        Log.d("pdfstring", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onQueryLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onQueryLetterError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setBranchListener(BranchListener branchListener) {
        this.branchListener = branchListener;
    }

    /**
     * Sends the claim, code and order numbers, and logs the URL. The reply goes to the claim
     * rejection methods of pdfLetterListener.
     */
    public void fetchClaimRejectionLetterPdf(String claimNo, String codeNo, String orderNo) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/CLREJLETTERPDF"
                + "?ClaimNo=" + urlEncode(claimNo) + "&CodeNo=" + urlEncode(codeNo) + "&OrderNo=" + urlEncode(orderNo)
                + "&desc=CLREJLETTERPDF";
        Log.d("pdfstring", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pdfLetterListener != null)
                    pdfLetterListener.onClaimRejectionLetter(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdfLetterListener != null) pdfLetterListener.onClaimRejectionLetterError(error);
            }
        });
        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setCashlessClaimNoListener(CashlessClaimNoListener cashlessClaimNoListener) {
        this.cashlessClaimNoListener = cashlessClaimNoListener;
    }

    /**
     * Logs the endpoint and all four values. It reports through hrDataListener's onSyncResult or
     * onSyncError, which differ from the pair that fetchHrData uses.
     */
    public void searchHr(String username, String type, String filter, String condition) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("Username", username);
            bodyObject.put("SearchFor", type);
            bodyObject.put("Criteria", filter);
            bodyObject.put("Value", condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("SearchHr", "https://www.health-claims.example/API/Portal/HR/Search" + "\n" + username + "\n" +
                type + "\n" + filter + "\n" + condition);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.health-claims.example/API/Portal/HR/Search", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (hrDataListener != null)
                    hrDataListener.onSyncResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (hrDataListener != null) hrDataListener.onSyncError(error);
            }
        });

        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * The reply goes to claimFormListener's type-of-claim methods.
     */
    public void fetchTypeOfClaim(String username) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", username);
            jsonObject.put("password", "a");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/TypeOfClaim", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (claimFormListener != null)
                    claimFormListener.onTypeOfClaimLoaded(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimFormListener != null)
                    claimFormListener.onTypeOfClaimError(error);
            }
        });
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        this.changePasswordListener = changePasswordListener;
    }

    /**
     * Sends the same endpoint and body as fetchMemberDetailAll. It reports to claimFormListener
     * with isDependent passed back, and, unlike that method, it sets a 30-second retry policy.
     */
    public void fetchMemberDetailsForClaim(String polNo, String cardNo, final boolean isDependent) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("PolicyNumber", polNo);
            bodyObject.put("CardNumber", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/MemberDetailAll\n", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (claimFormListener != null)
                    claimFormListener.onMemberDetailsLoaded(response, isDependent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimFormListener != null)
                    claimFormListener.onMemberDetailsError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setClaimCheckListener(ApiResponseCallback claimCheckListener) {
        this.claimCheckListener = claimCheckListener;
    }

    /**
     * The parameter order is memNo then polNo. memNo becomes CardNumber and polNo becomes
     * PolicyNumber.
     */
    public void fetchPrePostClaims(String memNo, String polNo) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("PolicyNumber", polNo);
            bodyObject.put("CardNumber", memNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/PrePostClaims", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (claimFormListener != null)
                    claimFormListener.onPrePostClaimsLoaded(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimFormListener != null)
                    claimFormListener.onPrePostClaimsError(error);
            }
        }
        );
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);
    }

    public void setCityNameListener(ApiFetchCallback cityNameListener) {
        this.cityNameListener = cityNameListener;
    }

    public void fetchEmployeeDetailsForClaim(String polNo, String cardNo) {
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("PolicyNumber", polNo);
            bodyObject.put("CardNumber", cardNo);
            // This log line calls toString on both values, so a null polNo or cardNo throws
            // NullPointerException, which the JSONException catch does not handle.
            Log.d("policy",polNo.toString()+"\n"+cardNo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://www.health-claims.example/API/Portal/ClaimForm/EmployeeDetails", bodyObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (claimFormListener != null)
                    claimFormListener.onEmployeeDetailsLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (claimFormListener != null)
                    claimFormListener.onEmployeeDetailsError(error);
            }
        });
        jsonObjectRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonObjectRequest);

    }

    public void setClaimByClaimNoListener(ClaimByClaimNoListener claimByClaimNoListener) {
        this.claimByClaimNoListener = claimByClaimNoListener;
    }

    /**
     * A StringRequest, so the reply reaches onPasswordReset as raw text instead of JSON. Unlike
     * the other ASMX calls, the query has no desc parameter.
     */
    public void fetchForgotPassword(String username, String mobile, String emailId) {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/FORGETPASSWORD" + "?UserName=" + urlEncode(username) + "&MobileNo=" + urlEncode(mobile) + "&EmailId=" + urlEncode(emailId);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (forgotPasswordListener != null)
                    forgotPasswordListener.onPasswordReset(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (forgotPasswordListener != null)
                    forgotPasswordListener.onPasswordResetError(error);
            }
        });

        stringRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(stringRequest);
    }

    public void setClaimFormListener(ClaimFormListener claimFormListener) {
        this.claimFormListener = claimFormListener;
    }

    /**
     * Has no user values. The reply goes to insuredDataListener's account-type methods.
     */
    public void fetchAccountTypes() {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetAccType" + "?desc=GetAccType";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuredDataListener != null) insuredDataListener.onAccountTypesLoaded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null) insuredDataListener.onAccountTypesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    public void setNetworkDataListener(NetworkDataListener networkDataListener) {
        this.networkDataListener = networkDataListener;
    }

    /**
     * A GET that lists bank names. This is separate from fetchBankNameByIfsc, which POSTs an IFSC
     * and reports to documentTypeListener.
     */
    public void fetchBankNames() {
        String url = "https://www.health-claims.example/MOBAPPWEBSERVICE/Claimdata_web.asmx/GetBankName" + "?desc=GetBankName";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (insuredDataListener != null)
                    insuredDataListener.onBankNamesLoaded(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (insuredDataListener != null)
                    insuredDataListener.onBankNamesError(error);
            }
        });

        jsonArrayRequest.setRetryPolicy(createRetryPolicy(30000));
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Stores the listener in the claimSubmitListener field, which submitEClaim reads.
     */
    public void setEClaimSubmitListener(ApiRefreshCallback eClaimSubmitListener) {
        this.claimSubmitListener = eClaimSubmitListener;
    }

    public interface BranchListener {


        void onBranchesLoaded(JSONArray response);

        void onBranchesError(VolleyError error);
    }

    public interface SignupListener {
        void onSignupResponse(JSONObject response);

        void onSignupError(VolleyError error);
    }

    /**
     * onDefaultPolicySet also receives the policy number that markDefaultPolicy sent.
     */
    public interface DefaultPolicyListener {
        void onDefaultPolicySet(JSONArray response, String polNo);

        void onDefaultPolicySetError(VolleyError error);
    }

    public interface ForgotPasswordListener {
        void onPasswordReset(String response);

        void onPasswordResetError(VolleyError error);

    }

    public interface QueryListListener {
        void onQueriesLoaded(JSONArray response);

        void onQueriesError(VolleyError error);
    }

    /**
     * A single listener covers every letter and e-card PDF request. onSettledPdf and
     * onSettledPdfError serve both fetchClaimSettledPdf and fetchRiSettledPdf.
     */
    public interface PdfLetterListener {
        public void onSettledPdf(JSONArray response);

        public void onSettledPdfError(VolleyError error);

        public void onQueryLetter(JSONArray response);

        public void onQueryLetterError(VolleyError error);

        public void onRiQueryLetter(JSONArray response);

        public void onRiQueryLetterError(VolleyError error);

        public void onRiRejectionLetter(JSONArray response);

        public void onRiRejectionLetterError(VolleyError error);

        public void onApprovalLetter(JSONArray response);

        public void onApprovalLetterError(VolleyError error);

        public void onInterimApprovalLetter(JSONArray response);

        public void onInterimApprovalLetterError(VolleyError error);

        public void onEcardPdf(JSONArray response);

        public void onEcardPdfError(VolleyError error);

        public void onClaimRejectionLetter(JSONArray response);

        public void onClaimRejectionLetterError(VolleyError error);
    }

    public interface PolicyDetailListener {
        void onPolicyDetailLoaded(JSONArray response);

        void onPolicyDetailError(VolleyError error);
    }

    public interface GeoBranchListener {


        void onGeoBranchesLoaded(JSONArray response);

        void onGeoBranchesError(VolleyError error);
    }

    public interface EscalationListener {
        void onEscalationMatrixLoaded(JSONArray response);

        void onEscalationMatrixError(VolleyError error);
    }

    public interface LoginListener {
        void onLoginSuccess(JSONObject response);

        void onLoginError(VolleyError error);
    }

    public interface AgentPolicyListener {
        void onAgentPolicyValidated(JSONArray response, String username, String polNo);

        void onAgentPolicyError(VolleyError error);
    }

    public interface InsuranceDetailsListener {
        void onInsuranceDetailsLoaded(JSONArray response);

        void onInsuranceDetailsError(VolleyError error);
    }

    public interface ChangePasswordListener {
        void onPasswordChanged(JSONArray response);

        void onPasswordChangeError(VolleyError error);
    }

    public interface NetGeoListener {
        void onNetGeoHospitalsLoaded(JSONObject response);

        void onNetGeoError(VolleyError error);
    }

    public interface FaqListener {
        void onFaqsLoaded(JSONArray response);

        void onFaqsError(VolleyError error);
    }

    public interface PollListListener {
        void onPollListLoaded(JSONArray response);

        void onPollListError(VolleyError error);
    }

    public interface EcardListener {
        void onEcardLoaded(JSONArray response, String cardno, String polno);

        void onEcardError(VolleyError error);
    }

    public interface QueryFormListener {
        void onQuerySubmitted(JSONObject response);

        void onQuerySubmitError(VolleyError error);

        void onQueryCategoriesLoaded(JSONObject response);

        void onQueryCategoriesError(VolleyError error);

        void onQueryRelatedToLoaded(JSONObject response);

        void onQueryRelatedToError(VolleyError error);
    }

    public interface HospitalByPinListener {
        void onHospitalsByPinLoaded(JSONArray response);

        void onHospitalsByPinError(VolleyError error);
    }

    public interface PolicyTncListener {
        void onPolicyTncLoaded(JSONArray response);

        void onPolicyTncError(VolleyError error);
    }

    /**
     * Besides network states, cities and hospital types, this listener also receives the result of
     * submitClaimIntimation.
     */
    public interface NetworkDataListener {
        void onNetStatesLoaded(JSONArray response);

        void onNetStatesError(VolleyError error);

        void onNetCitiesLoaded(JSONArray response);

        void onNetCitiesError(VolleyError error);

        void onHospitalTypesLoaded(JSONArray response);

        void onHospitalTypesError(VolleyError error);

        void onClaimIntimationSaved(JSONArray response);

        void onClaimIntimationError(VolleyError error);
    }

    public interface InsuredDataListener {
        void onInsuredDetailsLoaded(JSONArray response);

        void onInsuredDetailsError(VolleyError error);

        void onPolicyTypesLoaded(JSONArray response);

        void onPolicyTypesError(VolleyError error);

        void onAccountTypesError(VolleyError error);

        void onAccountTypesLoaded(JSONArray response);

        void onEcsIntimationSaved(JSONObject response);

        void onEcsIntimationError(VolleyError error);

        void onIfscValidated(JSONArray response);

        void onIfscError(VolleyError error);

        void onBankNamesLoaded(JSONArray response);

        void onBankNamesError(VolleyError error);
    }

    /**
     * onMemberDetailsLoaded receives the isDependent flag that fetchMemberDetailsForClaim passed
     * to its request.
     */
    public interface ClaimFormListener {


        void onMemberDetailsLoaded(JSONObject response, boolean isDependent);

        void onMemberDetailsError(VolleyError error);

        void onPrePostClaimsLoaded(JSONObject response);

        void onPrePostClaimsError(VolleyError error);

        void onEmployeeDetailsLoaded(JSONObject response);

        void onEmployeeDetailsError(VolleyError error);

        void onTypeOfClaimLoaded(JSONObject response);

        void onTypeOfClaimError(VolleyError error);
    }

    /**
     * Filled by the ...ForHospitals requests and by fetchNetHospitals. It has the same state and
     * city methods as NetworkDataListener, but it is kept in a separate slot.
     */
    public interface NetHospitalListener {
        void onNetStatesLoaded(JSONArray response);

        void onNetStatesError(VolleyError error);

        void onNetCitiesLoaded(JSONArray response);

        void onNetCitiesError(VolleyError error);

        void onNetHospitalsLoaded(JSONArray response);

        void onNetHospitalsError(VolleyError error);
    }

    public interface CashlessCardListener {
        void onCashlessByCardLoaded(JSONArray response);

        void onCashlessByCardError(VolleyError error);
    }

    /**
     * ClaimDetailsActivity implements this interface for fetchClaimByClaimNo.
     */
    public interface ClaimByClaimNoListener {

        void onClaimByClaimNoLoaded(JSONArray response);

        void onClaimByClaimNoError(VolleyError error);

    }

    public interface CorpLogoListener {
        void onCorpLogoLoaded(JSONObject response);

        void onCorpLogoError(VolleyError error);
    }

    public interface ClaimDetailsListener {
        void onClaimDetailsLoaded(JSONArray response);

        void onClaimDetailsError(VolleyError error);
    }

    public interface ClaimByCardListener {
        void onClaimByCardLoaded(JSONArray response);

        void onClaimByCardError(VolleyError error);
    }

    public interface FeedbackListener {
        void onFeedbackSubmitted(JSONArray response);

        void onFeedbackError(VolleyError error);
    }

    public interface PpnListener {
        void onPpnCitiesLoaded(JSONArray response);

        void onPpnCitiesError(VolleyError error);

        void onPpnHospitalsLoaded(JSONArray response);

        void onPpnHospitalsError(VolleyError error);

    }

    public interface NetHospitalByPinListener {
        void onNetHospitalsByPinLoaded(JSONArray response);

        void onNetHospitalsByPinError(VolleyError error);

    }

    public interface CorpBannerListener {
        void onCorpBannerLoaded(JSONArray response);

        void onCorpBannerError(VolleyError error);


    }

    public interface CashlessDetailsListener {
        void onCashlessDetailsLoaded(JSONArray response);

        void onCashlessDetailsError(VolleyError error);

    }

    public interface CashlessClaimNoListener {
        void onCashlessClaimNoLoaded(JSONArray response);

        void onCashlessClaimNoError(VolleyError error);
    }
}
