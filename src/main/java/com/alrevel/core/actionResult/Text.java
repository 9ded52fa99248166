package com.alrevel.core.actionResult;

import com.alrevel.core.actionResult.view.TextView;

/**
 * Builds a result that writes one plain string as the response body through TextView.
 */
public class Text extends View {
    public Text(String data) {
        TextView textView = new TextView(data);
        super.setView(textView);
    }
}
