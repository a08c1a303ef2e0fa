/*
 * Runs the ECS intimation screen. It loads the bank details stored for the user's policy, lets the
 * user edit them and attach a cheque photo, and submits everything as one PolicyInfo request. On
 * start it chains three server calls: the policy number from shared preferences yields a policy
 * type, and that type plus the card number yields the insured details that prefill the form and
 * the request. Every server call goes through ApiClient with this activity as its listener. Each
 * reply arrives in an on...Loaded, on...Validated, on...Saved or on...Error callback, and each of
 * these callbacks first closes the progress dialog. The cheque reaches imageUri from the camera or
 * the gallery and is encoded only at submit time; a saved or failed submit reply closes the
 * screen.
 */
package com.zenrerio.selfcare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrerio.selfcare.R;
import com.zenrerio.selfcare.callback.ApiClient;
import com.zenrerio.selfcare.databinding.BankDetailsBinding;
import com.zenrerio.selfcare.dialogs.DocumentTypeDialog;
import com.zenrerio.selfcare.dialogs.SingleChoiceDialog;
import com.zenrerio.selfcare.model.EmployeePolicyInfo;
import com.zenrerio.selfcare.model.PolicyInfo;
import com.zenrerio.selfcare.util.AppUtils;
import com.zenrerio.selfcare.util.SearchField;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECSIntimation extends BaseActivity implements ApiClient.InsuredDataListener, DocumentTypeDialog.DocumentTypeListener, SingleChoiceDialog.OnChoiceListener {

    /**
     * Written into text fields by clearForm and by the insured-details callback wherever the
     * server gave null.
     */
    String emptyText = "";
    RxPermissions permissionHelper = new RxPermissions(this);
    /**
     * Set from the PolType of the policy-type reply and passed into fetchInsuredDetails.
     */
    static String policyType;
    /**
     * Request codes let onActivityResult tell a camera result (1) from a gallery result (2), so
     * the two values must stay different.
     */
    private static int captureRequestCode = 1;
    private static int pickRequestCode = 2;
    /**
     * Points at the chosen cheque image. It is set by onActivityResult or saveCapturedPhoto and
     * cleared by clearForm. validateAndSubmit refuses to send while it is null.
     */
    private Uri imageUri;
    /**
     * Created once in onCreate and filled in two stages: policy and employee fields from the
     * insured-details reply, then the form fields at submit. Values set earlier stay in place
     * across repeated submits.
     */
    private PolicyInfo ecsRequest;
    private EmployeePolicyInfo insuredDetails;
    private ObjectMapper objectMapper;
    /**
     * Byte count sent as fileSize. The gallery pick writes it first; encodeChequeImage overwrites
     * it at submit.
     */
    private String imageSize = "";
    /**
     * Refilled from each account-type reply. The dialog shows this same list, so the index it
     * returns in onOptionSelected must point into it unchanged.
     */
    private List<String> accountTypes = new ArrayList<>();
    private List<String> bankNames = new ArrayList<>();
    /**
     * Labels shown by the camera-actions dialog. onCameraActionSelected matches on this exact
     * text, so any label change must be made in both places.
     */
    private List<String> cameraOptions = new ArrayList<>();
    BankDetailsBinding binding;

    /**
     * No work is needed when the client reports a start, so this callback is empty.
     */
    @Override
    public void onStarted() {
    }


    /**
     * The binding must exist before the listeners are attached. ecsRequest must also exist before
     * loadPolicyNumber starts the server chain, because the replies write into it. For that reason
     * the chain is started last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ecsintimation);
        String title = getResources().getString(R.string.title_activity_ecs_intimation);
        setupActionBar(title);
        objectMapper = new ObjectMapper();
        setupLayout();
        cameraOptions.add("Take photo");
        cameraOptions.add("Choose from library");

        ecsRequest = new PolicyInfo();
        // The account-type and bank-name fields act as buttons. Each click fetches the list again
        // from the server and then opens a picker.
        binding.accountTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAccountTypeClick(view);
            }
        });
        binding.bankNameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBankNameClick(view);
            }
        });
        // The IFSC check runs when focus leaves a non-empty field. For example, typing " abc " and
        // tabbing away hides the keyboard, trims the value to "abc" and sends it for validation.
        // Focusing the field again clears its earlier error.
        binding.ifscCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                EditText ifscCodeEditText = (EditText) view;
                String ifscCode = ifscCodeEditText.getText().toString();
                if (!ifscCode.isEmpty() && !isFocused) {
                    hideKeyboard(ifscCodeEditText.getWindowToken());
                    String trimmedIfscCode = trimValue(ifscCode);
                    validateIfsc(trimmedIfscCode);
                }
                if (isFocused) {
                    clearInputError(binding.ifscCodeLayout);
                }
            }
        });
        binding.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClearClick(view);
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick(view);
            }
        });
        binding.uploadChequeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUploadChequeClick(view);
            }
        });
        // Starts the chain: policy number, then policy type, then insured details.
        loadPolicyNumber();
    }

    /**
     * Replaces the default title with an inflated custom view and a fixed background colour.
     * setDisplayOptions sets the whole flag set at once, so the later calls add the custom-view
     * flag again and the up arrow; onOptionsItemSelected handles that arrow.
     */
    private void setupActionBar(String title) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0D5265")));
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_action_bar, null);
        TextView textView = customView.findViewById(R.id.action_bar_title);
        textView.setText(title);
        actionBar.setCustomView(customView);
    }

    private void setupLayout() {
    }

    /**
     * If no policy number is stored, a toast is shown and no server call is made, so the form
     * stays empty.
     */
    private void loadPolicyNumber() {
        SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String policyNumber = prefs.getString("policyNo", "");
        Log.d("policy", policyNumber);
        if (policyNumber.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        fetchPolicyType(policyNumber);
    }

    private void onClearClick(View view) {
        clearForm();
    }

    /**
     * The placeholder texts must match the ones validateAndSubmit compares against, or a reset
     * field would count as selected. Errors and the values already copied into ecsRequest are left
     * as they are.
     */
    private void clearForm() {
        binding.accountHolderNameEditText.setText(emptyText);
        binding.accountNumberEditText.setText(emptyText);
        binding.accountTypeEditText.setText("SELECT ACCOUNT");
        binding.bankNameEditText.setText("SELECT BANK");
        binding.ifscCodeEditText.setText(emptyText);
        binding.mobileNumberEditText.setText(emptyText);
        binding.emailEditText.setText(emptyText);
        binding.bankAddressEditText.setText(emptyText);
        binding.chequeImageView.setImageBitmap(null);
        imageUri = null;
    }

    /**
     * Called at the start of each submit, so only the errors from the current attempt are shown.
     */
    private void clearErrors() {
        clearInputError(binding.accountHolderNameLayout);
        clearInputError(binding.accountNumberLayout);
        clearInputError(binding.accountTypeLayout);
        clearInputError(binding.bankNameLayout);
        clearInputError(binding.ifscCodeLayout);
        clearInputError(binding.mobileNumberLayout);
        clearInputError(binding.emailLayout);
        clearInputError(binding.bankAddressLayout);
    }

    private void onUploadChequeClick(View view) {
        showCameraActions("Upload Cheque");
    }

    private void onAccountTypeClick(View view) {
        fetchAccountTypes();
    }

    private void onBankNameClick(View view) {
        fetchBankNames();
    }

    /**
     * RxPermissions emits true only when every requested permission was granted; the camera is
     * opened only in that case.
     */
    private void onCameraPermissionResult(Boolean result) {
        if (result) {
            launchCamera();
        } else {
            Toast.makeText(this, "Please allow Permissions", Toast.LENGTH_SHORT).show();
        }
    }

    private void onSubmitClick(View view) {
        validateAndSubmit();
    }

    /**
     * Every field is checked even after one fails, so all the errors appear at once. Values are
     * trimmed only after all checks pass, just before they are copied into ecsRequest.
     */
    private void validateAndSubmit() {
        System.out.println("Validating ecs intimation data");
        clearErrors();
        boolean valid = true;

        String accountHolderName = binding.accountHolderNameEditText.getText().toString();
        if (accountHolderName.isEmpty()) {
            setInputError(binding.accountHolderNameLayout, "Required !!!");
            valid = false;
        }
        String accountNumber = binding.accountNumberEditText.getText().toString();
        if (accountNumber.isEmpty()) {
            setInputError(binding.accountNumberLayout, "Required !!!");
            valid = false;
        }
        // The picker fields hold placeholder text until the user chooses a value, so "unset" means
        // equal to that placeholder rather than empty.
        String accountType = binding.accountTypeEditText.getText().toString();
        if (accountType.equals("SELECT ACCOUNT")) {
            setInputError(binding.accountTypeLayout, "Required !!!");
            valid = false;
        }
        String bankName = binding.bankNameEditText.getText().toString();
        if (bankName.equals("SELECT BANK")) {
            setInputError(binding.bankNameLayout, "Required !!!");
            valid = false;
        }
        String bankIfscCode = binding.ifscCodeEditText.getText().toString();
        if (bankIfscCode.isEmpty()) {
            setInputError(binding.ifscCodeLayout, "Required !!!");
            valid = false;
        }
        String mobileNumber = binding.mobileNumberEditText.getText().toString();
        // The pattern accepts an optional leading plus followed by exactly ten digits. For
        // example, "+9876543210" passes and "98765" fails. This block only logs the result and
        // marks the field; the next check decides the valid flag.
        if (mobileNumber.matches("^[+]?[0-9]{10}$")) {
            Log.d("number passed", "passed");
        }else {
            Log.d("number failed", "failed");
            setInputError(binding.mobileNumberLayout, "Please enter valid phone number");
        }
        if (mobileNumber.isEmpty() || !isValidPhone(mobileNumber)) {
            setInputError(binding.mobileNumberLayout, "Please enter valid phone number");
            valid =false;
        }
        String email = binding.emailEditText.getText().toString();
        if (email.isEmpty() || !isValidEmail(email)) {
            setInputError(binding.emailLayout, "Please enter valid email Id");
            valid = false;
        }
        String bankAddress = binding.bankAddressEditText.getText().toString();
        if (bankAddress.isEmpty()) {
            setInputError(binding.bankAddressLayout, "Required !!!");
            valid = false;
        }
        // Whatever getDeviceIdentifier returns is sent as the request's ipAddress.
        String ipAddress = getDeviceIdentifier();
        if (imageUri != null){
            // The cheque goes into chequeImage as Base64. The request is sent only when a cheque image
            // was chosen and encoded. A missing image blocks submit even if every text field is
            // valid.
            String chequeImage = encodeChequeImage(imageUri);
            if (chequeImage != null) {
                ecsRequest.setChequeImage(chequeImage);
            } else {
                valid = false;
                Toast.makeText(this, "Upload cheque image again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            valid = false;
            Toast.makeText(this, "Upload cheque image.", Toast.LENGTH_SHORT).show();
        }

        // All text values go into ecsRequest together, and only when every check passed. A failed
        // attempt leaves the earlier request fields untouched.
        if (valid) {
            accountHolderName = trimValue(accountHolderName);
            accountNumber = trimValue(accountNumber);
            accountType = trimValue(accountType);
            bankName = trimValue(bankName);
            bankIfscCode = trimValue(bankIfscCode);
            mobileNumber = trimValue(mobileNumber);
            email = trimValue(email);
            bankAddress = trimValue(bankAddress);
            ipAddress = trimValue(ipAddress);

            ecsRequest.setAccountHolderName(accountHolderName);
            ecsRequest.setAccountNumber(accountNumber);
            ecsRequest.setAccountType(accountType);
            ecsRequest.setBankName(bankName);
            ecsRequest.setIfscCode(bankIfscCode);
            ecsRequest.setMobileNumber(mobileNumber);
            ecsRequest.setEmailId(email);
            ecsRequest.setBankAddress(bankAddress);
            ecsRequest.setIpAddress(ipAddress);
            ecsRequest.setOriginalFileName("");
            ecsRequest.setChangedFileName("");
            // fileSize carries the byte count of the cheque image. encodeChequeImage, called
            // earlier in this method, overwrote imageSize, so this is the length of the JPEG
            // compressed at quality 50. It is not the gallery file size recorded in
            // onActivityResult.
            ecsRequest.setFileSize(imageSize);
            submitEcsRequest(ecsRequest);
        }
    }

    /**
     * position indexes cameraOptions, which is the same list handed to the dialog in
     * showCameraActions. Camera and storage permissions are requested only for the camera path;
     * the gallery opens directly.
     */
    @Override
    public void onCameraActionSelected(int position) {
        String action = cameraOptions.get(position);
        if (action.equals("Take photo")) {
            permissionHelper.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((result) -> onCameraPermissionResult(result));
        } else if (action.equals("Choose from library")) {
            openGallery();
        }
    }

    /**
     * Without an output URI, the camera intent returns only a small bitmap under the "data" extra.
     * That bitmap is recompressed as JPEG at quality 90 and written to the root of external
     * storage under a name built from the current time in milliseconds.
     */
    private void saveCapturedPhoto(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fileOutputStream = null;
        try {
            destination.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
            // On a successful write, the saved file replaces any URI that onActivityResult took
            // from the camera result. On failure, that earlier URI is kept.
            imageUri = Uri.fromFile(destination);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A photo that could not be saved is neither shown nor sent, unless the camera gave its own.
        binding.chequeImageView.setImageBitmap(imageUri != null ? bitmap : null);
    }

    /**
     * The progress dialog stays up until onAccountTypesLoaded or onAccountTypesError closes it.
     */
    private void fetchAccountTypes() {
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.fetchAccountTypes();
    }

    private void fetchBankNames() {
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.fetchBankNames();
    }

    /**
     * Uses its own progress message instead of the default "Loading...".
     */
    private void validateIfsc(String ifscCode) {
        showProgressMessage("Validating IFSC...");
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.validateIfsc(ifscCode);
    }

    /**
     * Reads the policy number again and also needs the stored card number. If either is empty, a
     * toast is shown and no request is made, so the form is not prefilled.
     */
    private void fetchInsuredDetails(String policyType) {
        SharedPreferences prefs = getSharedPreferences("vipulInsurance", MODE_PRIVATE);
        String policyNumber = prefs.getString("policyNo", "");
        if (policyNumber.isEmpty()) {
            Toast.makeText(this, "Policy no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        String cardNumber = prefs.getString("cardNo", "");
        if (cardNumber.isEmpty()) {
            Toast.makeText(this, "Card no. not available.", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.fetchInsuredDetails(policyNumber, policyType, cardNumber);
        Log.d("getInsuredDetail", policyNumber + "\n" + policyType + "\n" + cardNumber);
    }

    private void fetchPolicyType(String policyNumber) {
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.fetchPolicyTypes(policyNumber);
    }

    /**
     * Decodes the full image behind the URI, compresses it to JPEG at quality 50 and records the
     * byte count. For example, 30000 bytes gives imageSize "30000" and about 40000 Base64
     * characters, plus the line breaks that Base64.DEFAULT inserts. It returns null on an
     * IOException, which the caller treats as a failed upload.
     */
    private String encodeChequeImage(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] imageBytes = stream.toByteArray();
            imageSize = String.valueOf(imageBytes.length);
            return Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The choice comes back through onCameraActionSelected, because this activity is set as the
     * dialog's listener.
     */
    private void showCameraActions(String title) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        dialog.setOnChoiceListener(this);
        dialog.setTitle(title);
        dialog.setItems(cameraOptions);
        dialog.show(getSupportFragmentManager(), "CameraActions");
    }

    /**
     * The dialog receives the live list and the field tag. onOptionSelected gets the tag back, so
     * it knows which list the returned position indexes.
     */
    private void showListDialog(SearchField searchField) {
        DocumentTypeDialog dialog = new DocumentTypeDialog();
        dialog.setListener(this);
        if (searchField.equals(SearchField.AccountType)) {
            dialog.setSearchField(SearchField.AccountType);
            dialog.setItems(accountTypes);
        } else if (searchField.equals(SearchField.BankName)) {
            dialog.setSearchField(SearchField.BankName);
            dialog.setItems(bankNames);
        }
        dialog.show(getSupportFragmentManager(), "EcsIntimation");
    }

    private void submitEcsRequest(PolicyInfo request) {
        showProgress();
        ApiClient client = ApiClient.getInstance();
        client.setInsuredDataListener(this);
        client.submitEcsIntimation(request);
    }

    /**
     * The chooser result comes back to onActivityResult under pickRequestCode.
     */
    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Image"), pickRequestCode);
    }

    /**
     * No output URI is passed, so the result carries only a thumbnail in its extras;
     * saveCapturedPhoto reads that thumbnail.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, captureRequestCode);
    }


    /**
     * Checks that the dialog exists and is showing, so every callback can call it whether or not a
     * dialog is up.
     */
    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the message, because showProgressMessage may have replaced it.
     */
    @Override
    public void showProgress() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    public void showProgressMessage(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * org.json getString throws when the key is missing, so only the presence of an "error" key
     * stops this method. A normal reply throws, the exception is caught, and parsing continues.
     */
    @Override
    public void onInsuredDetailsLoaded(JSONArray array) {
        dismissProgress();

        try {
            String message = array.getJSONObject(0).getString("error");
            if (message != null) {
                Toast.makeText(this, "Invalid card number.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject data = array.getJSONObject(0);
            // The first array element is mapped into EmployeePolicyInfo with Gson. The form fields
            // are then prefilled, with empty text wherever the server sent null.
            insuredDetails = new Gson().fromJson(data.toString(), EmployeePolicyInfo.class);


            binding.bankNameEditText.setText(insuredDetails.getBankName() != null ? insuredDetails.getBankName() : emptyText);
            binding.bankAddressEditText.setText(insuredDetails.getBankAddress() != null ? insuredDetails.getBankAddress() : emptyText);
            binding.accountHolderNameEditText.setText(insuredDetails.getAccountHolderName() != null ? insuredDetails.getAccountHolderName() : emptyText);
            binding.accountNumberEditText.setText(insuredDetails.getAccountNumber() != null ? insuredDetails.getAccountNumber() : emptyText);
            binding.accountTypeEditText.setText(insuredDetails.getAccountType() != null ? insuredDetails.getAccountType() : emptyText);
            binding.ifscCodeEditText.setText(insuredDetails.getIfscCode() != null ? insuredDetails.getIfscCode() : emptyText);
            // Policy and employee fields are copied only when non-null, so a missing value leaves
            // whatever ecsRequest already held.
            if (insuredDetails.getPolicyNumber() != null) {
                ecsRequest.setPolicyNumber(insuredDetails.getPolicyNumber());
            }
            ecsRequest.setPolicyType(policyType);

            if (insuredDetails.getCardNumber() != null) {
                ecsRequest.setCardNumber(insuredDetails.getCardNumber());
            }
            if (insuredDetails.getEmployeeCode() != null) {
                ecsRequest.setEmployeeCode(insuredDetails.getEmployeeCode());
            }
            if (insuredDetails.getEmployeeName() != null) {
                ecsRequest.setEmployeeName(insuredDetails.getEmployeeName());
            }
            if (insuredDetails.getProposerCode() != null) {
                ecsRequest.setProposerCode(insuredDetails.getProposerCode());
            }
            if (insuredDetails.getInsuranceCompany() != null) {
                ecsRequest.setInsuranceCompany(String.valueOf(insuredDetails.getInsuranceCompany()));
            }
            if (insuredDetails.getProposerName() != null) {
                ecsRequest.setProposerName(insuredDetails.getProposerName());
            }
            if (insuredDetails.getPolicyFromDate() != null) {
                ecsRequest.setPolicyFromDate(insuredDetails.getPolicyFromDate());
            }
            if (insuredDetails.getPolicyMaturityDate() != null) {
                ecsRequest.setPolicyMaturityDate(insuredDetails.getPolicyMaturityDate());
            }
            if (insuredDetails.getBranchId() != null) {
                ecsRequest.setBranchId(insuredDetails.getBranchId());
            }
            if (insuredDetails.getPayToEmployee() != null) {
                ecsRequest.setPayToEmp(insuredDetails.getPayToEmployee());
            }

            if (insuredDetails.getStatus() != null) {
                Toast.makeText(this, insuredDetails.getStatus().toString(), Toast.LENGTH_SHORT).show();
            }

            // "false" makes the bank fields non-focusable and disables the bank-name and
            // account-type pickers. "true" makes them focusable and clickable again. Any other
            // value leaves them unchanged. Mobile number, email and the cheque stay editable in
            // every case.
            if (insuredDetails.getEcsFlag() != null) {
                if (insuredDetails.getEcsFlag().equalsIgnoreCase("false")) {
                    binding.accountHolderNameEditText.setFocusable(false);
                    binding.bankNameEditText.setFocusable(false);
                    binding.bankNameEditText.setClickable(false);
                    binding.bankNameEditText.setEnabled(false);

                    binding.bankAddressEditText.setFocusable(false);
                    binding.ifscCodeEditText.setFocusable(false);
                    binding.accountNumberEditText.setFocusable(false);
                    binding.accountTypeEditText.setFocusable(false);
                    binding.accountTypeEditText.setClickable(false);
                    binding.accountTypeEditText.setEnabled(false);

                    binding.accountHolderNameEditText.setFocusable(false);
                } else if (insuredDetails.getEcsFlag().equalsIgnoreCase("true")) {
                    binding.accountHolderNameEditText.setFocusable(true);
                    binding.bankNameEditText.setFocusable(true);
                    binding.bankAddressEditText.setFocusable(true);
                    binding.ifscCodeEditText.setFocusable(true);
                    binding.accountNumberEditText.setFocusable(true);
                    binding.accountTypeEditText.setFocusable(true);
                    binding.accountTypeEditText.setClickable(true);
                    binding.bankNameEditText.setClickable(true);
                    binding.accountHolderNameEditText.setFocusable(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Server Error. Insured Details is not proper.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each error callback closes the progress dialog and hands the Volley error to
     * showVolleyError.
     */
    @Override
    public void onInsuredDetailsError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * The result depends on which key the first element holds, since getString throws for a
     * missing key. "error" or "Status" marks the code invalid; lowercase "status" marks it valid.
     * For example, a reply with only "status" fails the first two reads and reaches the third. If
     * none of these keys is present, nothing is shown beyond closing the progress dialog.
     */
    @Override
    public void onIfscValidated(JSONArray array) {
        dismissProgress();
        try {
            String message = array.getJSONObject(0).getString("error");
            if (message != null) {
                Toast.makeText(this, "Invalid IFSC code.", Toast.LENGTH_SHORT).show();
                setInputError(binding.ifscCodeLayout, "Invalid IFSC code.");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            String message = array.getJSONObject(0).getString("Status");
            if (message != null) {
                Toast.makeText(this, "Invalid IFSC code.", Toast.LENGTH_SHORT).show();
                setInputError(binding.ifscCodeLayout, "Invalid IFSC code.");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            String status = array.getJSONObject(0).getString("status");
            if (status != null) {
                Toast.makeText(this, "Valid IFSC code.", Toast.LENGTH_SHORT).show();
                setNormalEditTextStyle(binding.ifscCodeEditText);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
    }

    @Override
    public void onIfscError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * An "error" key ends the method with a toast. Otherwise the list is cleared, so repeated
     * clicks do not add duplicates.
     */
    @Override
    public void onAccountTypesLoaded(JSONArray array) {
        dismissProgress();

        try {
            String message = array.getJSONObject(0).getString("error");
            if (message != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            accountTypes.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Reads each element's trimmed "CODE". If an element lacks it, the exception stops
                // the loop, and only the earlier entries are kept. For example, if elements 0 and
                // 1 have CODE and element 2 does not, the list holds two entries.
                String accountType = json.getString("CODE");

                if (accountType != null) {
                    String trimmedType = trimValue(accountType);
                    accountTypes.add(trimmedType);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        // An empty result shows a toast and opens no dialog. This keeps onOptionSelected from
        // being called with an index into an empty list.
        if (accountTypes.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        showListDialog(SearchField.AccountType);
    }

    @Override
    public void onAccountTypesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * Follows the same steps as onAccountTypesLoaded, but reads the "BankName" key into bankNames.
     */
    @Override
    public void onBankNamesLoaded(JSONArray array) {
        dismissProgress();

        try {
            String message = array.getJSONObject(0).getString("error");
            if (message != null) {
                Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }

        try {
            bankNames.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String bankName = json.getString("BankName");

                if (bankName != null) {
                    String trimmedName = trimValue(bankName);
                    bankNames.add(trimmedName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logJsonException(e);
        }
        if (bankNames.isEmpty()) {
            Toast.makeText(this, "Data not found.", Toast.LENGTH_SHORT).show();
            return;
        }
        showListDialog(SearchField.BankName);
    }

    @Override
    public void onBankNamesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * The reply is an object whose "data" array holds the result in its first element.
     */
    @Override
    public void onEcsIntimationSaved(JSONObject data) {
        dismissProgress();
        try {
            JSONArray array = data.getJSONArray("data");
            String message = array.getJSONObject(0).getString("error");
            // A reply that carries an "error" key is reported as not saved, with the server
            // message. Both paths close the screen.
            if (message != null) {
                AppUtils.showAlertAndExit(this, "ECS not saved.\n" + message);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A "Status" key in the first element means success. If neither "error" nor "Status" is
        // present, the screen stays open with the progress dialog closed.
        try {
            JSONArray array = data.getJSONArray("data");
            String message = array.getJSONObject(0).getString("Status");
            if (message != null) {
                AppUtils.showAlertAndExit(this, "ECS saved successfully.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any transport error reports the request as not saved and closes the screen.
     */
    @Override
    public void onEcsIntimationError(VolleyError error) {
        dismissProgress();
        AppUtils.showAlertAndExit(this, "ECS not saved.\n Try again later or Invalid");
    }

    /**
     * An "error" key ends the screen with an alert. Otherwise the first element's PolType
     * continues the chain to fetchInsuredDetails.
     */
    @Override
    public void onPolicyTypesLoaded(JSONArray array) {
        dismissProgress();
        try {
            String message = "PolicyType " + array.getJSONObject(0).getString("error");
            if (message != null) {
                AppUtils.showAlertAndExit(this, message);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // policyType is static, so it is shared by every instance of this screen.
            // onInsuredDetailsLoaded later copies it into the request as policyType.
            policyType = array.getJSONObject(0).getString("PolType");
            if (policyType != null) {
                fetchInsuredDetails(policyType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPolicyTypesError(VolleyError error) {
        dismissProgress();
        showVolleyError(error);
    }

    /**
     * The chosen text goes into the field, and validateAndSubmit later reads it back from there.
     */
    @Override
    public void onOptionSelected(int position, SearchField searchField) {
        if (searchField.equals(SearchField.AccountType)) {
            String accountType = accountTypes.get(position);
            binding.accountTypeEditText.setText(accountType);
        } else if (searchField.equals(SearchField.BankName)) {
            String bankName = bankNames.get(position);
            binding.bankNameEditText.setText(bankName);
        }
    }

    /**
     * The up arrow enabled in setupActionBar behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both branches run only on RESULT_OK, so a cancelled pick or capture keeps the previous
     * imageUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == captureRequestCode && resultCode == RESULT_OK) {
            try {
                // The URI from the camera result may be absent; saveCapturedPhoto replaces it when
                // its file write succeeds. Any exception here is printed and ignored.
                imageUri = data.getData();
                saveCapturedPhoto(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            imageUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                binding.chequeImageView.setImageBitmap(bitmap);
                // A null projection returns all columns. The first row's OpenableColumns.SIZE is
                // taken as the picked file's byte count.
                Cursor returnCursor = getContentResolver().query(imageUri, null, null, null, null);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                returnCursor.moveToFirst();
                imageSize = String.valueOf(returnCursor.getLong(sizeIndex));
                returnCursor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
