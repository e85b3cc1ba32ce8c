package com.tu.tuchun.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tu.tuchun.R;

import java.util.ArrayList;

/**
 * Bottom picker content: cancel/sure buttons over one wheel, or two side by side. The owner hooks
 * the buttons (view_wheeltime_cancel_btn, view_wheeltime_sure_btn) and reads the wheels.
 */
public class PagePickerView extends LinearLayout {
    public LoopView labelView, labelView2;

    public PagePickerView(Context context) {
        this(context, false);
    }

    public PagePickerView(Context context, boolean twoWheels) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_wheels, this);
        labelView = findViewById(R.id.widget_wheel1);
        labelView2 = findViewById(R.id.widget_wheel2);
        labelView2.setVisibility(twoWheels ? VISIBLE : GONE);
    }

    public void setData(ArrayList<String> list) {
        labelView.setItems(list, 0);
    }

    public void setData2(ArrayList<String> list) {
        labelView2.setItems(list, 0);
    }

    public int getCurrentIndex() {
        return labelView.getCurrentPosition();
    }
}
