package com.zenrerio.selfcare.vendors;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that is filled by picking from a list instead of typing. With the popup on, a tap
 * shows the items' titles, and the picked title becomes the field's text.
 */
public class ClickToSelectEditText extends TextInputEditText {

    private List<SelectableItem> items = new ArrayList<>();
    private boolean showPopupOnClick;

    public ClickToSelectEditText(Context context) {
        super(context);
        init();
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * No keyboard or cursor: the text only changes through the list.
     */
    private void init() {
        setFocusable(false);
        setLongClickable(false);
        setCursorVisible(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPopupOnClick) {
                    showPopup();
                }
            }
        });
    }

    public void setShowPopupOnClick(boolean showPopupOnClick) {
        this.showPopupOnClick = showPopupOnClick;
    }

    public void setItems(List<SelectableItem> items) {
        this.items = items;
    }

    private void showPopup() {
        final CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setText(titles[which]);
                    }
                })
                .show();
    }
}
