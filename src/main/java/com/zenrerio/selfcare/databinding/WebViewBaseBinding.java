package com.zenrerio.selfcare.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenrerio.selfcare.R;

/**
 * Views of layout activity_web_view that WebViewActivity reads through its binding.
 * Written by hand in place of the data-binding compiler's output; WebViewBinding is the
 * class that DataBinderMapperImpl creates.
 */
public abstract class WebViewBaseBinding extends ViewDataBinding {

    public final WebView webView;
    public final TextView errorTextView;

    protected WebViewBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        webView = root.findViewById(R.id.webView);
        errorTextView = root.findViewById(R.id.errorTextView);
    }
}
