/*
 * Static helper that shows or hides the soft keyboard for an EditText after a delay.
 */
package com.tu.tuchun.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Helper {
    // shows or hides the soft keyboard for editText after delay ms
    public static void setSoftInputVisible(final EditText editText, final boolean visible, int delay) {
        // Running inside postDelayed puts the work on the view's UI thread after the delay.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (visible) {
                // showSoftInput acts on the focused view, so focus is requested first.
                editText.requestFocus();
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Hiding goes through the window token, so it works whether or not the field has
                // focus.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, delay);
    }
}
