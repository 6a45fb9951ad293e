// Stand-in for Google+'s +1 button, which no registry here serves: a Button that a layout
// inflates; a click hands its listener a null intent, as when no sign-in is needed.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
        Log.i("PlusOneButton", "initialize " + url);
    }

    public void setOnPlusOneClickListener(final OnPlusOneClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPlusOneClick(null);
            }
        });
    }
}
