package com.zenrerio.selfcare.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrerio.selfcare.activities.SignUPActivity;
import com.zenrerio.selfcare.model.dto.Bill;

import java.util.Calendar;

/**
 * Form for one bill: number, date, supplier, nature of expenses, amount and hospital. "Add" checks
 * that every field is filled and the amount is a whole number, then hands the new Bill to the
 * listener and closes; a field that fails keeps the dialog open and shows its error. The setter
 * must be called before the dialog is shown.
 */
public class AddBillDialog extends DialogFragment {

    public interface OnBillAddedListener {
        void onBillAdded(Bill bill);
    }

    private OnBillAddedListener listener;

    private TextInputLayout billNoLayout, billDateLayout, supplierNameLayout, natureOfExpensesLayout,
            billAmountLayout, hospitalNameLayout;

    /**
     * The type names the calling flow ("opd" for the OPD claim); both flows collect the same
     * fields.
     */
    public void setListener(OnBillAddedListener listener, String type) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding / 2, padding, 0);

        billNoLayout = addField(form, "Bill No", InputType.TYPE_CLASS_TEXT);
        billDateLayout = addField(form, "Bill Date", InputType.TYPE_NULL);
        supplierNameLayout = addField(form, "Supplier Name", InputType.TYPE_CLASS_TEXT);
        natureOfExpensesLayout = addField(form, "Nature Of Expenses", InputType.TYPE_CLASS_TEXT);
        billAmountLayout = addField(form, "Bill Amount", InputType.TYPE_CLASS_NUMBER);
        hospitalNameLayout = addField(form, "Hospital Name", InputType.TYPE_CLASS_TEXT);

        // The date is picked, not typed, in the dd/MM/yyyy form the claim form uses.
        final EditText billDateInput = billDateLayout.getEditText();
        billDateInput.setFocusable(false);
        billDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        billDateInput.setText(SignUPActivity.padTwoDigits(dayOfMonth)
                                + "/" + SignUPActivity.padTwoDigits(month + 1) + "/" + year);
                        billDateLayout.setErrorEnabled(false);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                picker.getDatePicker().setMaxDate(today.getTimeInMillis());
                picker.show();
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Add Bill")
                .setView(form)
                .setPositiveButton("Add", null)
                .setNegativeButton("Cancel", null)
                .create();
        // The Add button is wired once shown, so a form with errors does not close the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addBill();
                    }
                });
            }
        });
        return dialog;
    }

    private TextInputLayout addField(LinearLayout form, String hint, int inputType) {
        TextInputLayout layout = new TextInputLayout(form.getContext());
        final TextInputEditText input = new TextInputEditText(layout.getContext());
        input.setInputType(inputType);
        input.setSingleLine(true);
        layout.addView(input);
        layout.setHint(hint);
        form.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The trimmed text, or null after setting "Required" on the layout when it is empty.
     */
    private String requiredText(TextInputLayout layout) {
        String text = layout.getEditText().getText().toString().trim();
        if (text.isEmpty()) {
            layout.setError("Required");
            return null;
        }
        layout.setErrorEnabled(false);
        return text;
    }

    private void addBill() {
        String billNo = requiredText(billNoLayout);
        String billDate = requiredText(billDateLayout);
        String supplierName = requiredText(supplierNameLayout);
        String natureOfExpenses = requiredText(natureOfExpensesLayout);
        String amountText = requiredText(billAmountLayout);
        String hospitalName = requiredText(hospitalNameLayout);

        Integer billAmount = null;
        if (amountText != null) {
            try {
                billAmount = Integer.valueOf(amountText);
            } catch (NumberFormatException e) {
                billAmountLayout.setError("Enter the amount in whole rupees");
            }
        }

        if (billNo == null || billDate == null || supplierName == null || natureOfExpenses == null
                || billAmount == null || hospitalName == null) {
            return;
        }

        if (listener != null) {
            listener.onBillAdded(new Bill(billNo, billDate, supplierName, natureOfExpenses, billAmount, hospitalName));
        }
        dismiss();
    }
}
