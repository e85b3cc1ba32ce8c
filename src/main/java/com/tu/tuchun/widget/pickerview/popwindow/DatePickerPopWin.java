/*
 * Builds a bottom popup of three LoopView wheels from a Builder's texts, colours, sizes and year
 * range. The wheels get their items only in showPopWin, so it must run before the popup is used.
 * showPopWin clamps the start year into minYear..maxYear and fills years and months, then the days
 * of that month. Turning the year or month wheel refills the days. Confirm turns the three wheel
 * indexes into a year, a 1-based month and day, and their text.
 */
package com.tu.tuchun.widget.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tu.tuchun.R;
import com.tu.tuchun.widget.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels. Confirm reports the date, its text as yyyy-MM-dd.
 */
public class DatePickerPopWin extends PopupWindow {
    private final Builder builder;
    private final LoopView yearView, monthView, dayView;

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private DatePickerPopWin(final Builder b) {
        super(b.context);
        builder = b;
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(b.context).inflate(R.layout.widget_wheels, root);
        Button cancel = root.findViewById(R.id.view_wheeltime_cancel_btn);
        Button confirm = root.findViewById(R.id.view_wheeltime_sure_btn);
        cancel.setText(b.textCancel);
        cancel.setTextColor(b.colorCancel);
        cancel.setTextSize(b.btnTextSize);
        confirm.setText(b.textConfirm);
        confirm.setTextColor(b.colorConfirm);
        confirm.setTextSize(b.btnTextSize);
        yearView = root.findViewById(R.id.widget_wheel1);
        monthView = root.findViewById(R.id.widget_wheel2);
        dayView = root.findViewById(R.id.widget_wheel3);
        // All three wheels are made visible first. The day wheel is then hidden when the builder
        // asks for year and month only.
        for (LoopView v : new LoopView[]{yearView, monthView, dayView}) {
            v.setTextSize(b.viewTextSize);
            v.setVisibility(View.VISIBLE);
        }
        dayView.setVisibility(b.showDayMonthYear ? View.VISIBLE : View.GONE);
        // The day count follows the chosen year and month.
        LoopView.LoopListener days = (v, index) -> fillDays(dayView.getCurrentPosition());
        yearView.setListener(days);
        monthView.setListener(days);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // Wheel indexes become values: the year is offset from minYear, and month and day
            // indexes are 0-based. With minYear 1949, indexes 41, 4 and 11 give 1990, 5, 12 and
            // "1990-05-12".
            int year = b.minYear + yearView.getCurrentPosition();
            int month = monthView.getCurrentPosition() + 1;
            int day = dayView.getCurrentPosition() + 1;
            b.listener.onDatePickCompleted(year, month, day, String.format(Locale.US, "%d-%02d-%02d", year, month, day));
            dismiss();
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Opens at the bottom of the activity on date, or on the builder's date when date is null.
     */
    public void showPopWin(Activity activity, Date date) {
        Calendar c = Calendar.getInstance();
        // A null date falls back to the builder's date, which defaults to the moment the builder
        // was made.
        c.setTime(date != null ? date : builder.date);
        // A date before minYear opens on minYear, and one after maxYear opens on maxYear.
        int year = Math.max(builder.minYear, Math.min(builder.maxYear, c.get(Calendar.YEAR)));
        yearView.setItems(range(builder.minYear, builder.maxYear, "%d年"), year - builder.minYear);
        // Calendar months are 0-based, the same as the month wheel's index.
        monthView.setItems(range(1, 12, "%02d月"), c.get(Calendar.MONTH));
        // The days are filled after year and month are set, since the day count depends on both.
        // The day of the month becomes a 0-based index.
        fillDays(c.get(Calendar.DAY_OF_MONTH) - 1);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void fillDays(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear drops the current time fields and the day is set to 1, so getActualMaximum gives
        // the length of the chosen month, such as 29 for February 2024.
        c.set(builder.minYear + yearView.getCurrentPosition(), monthView.getCurrentPosition(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The wanted index is capped at the month's last day.
        dayView.setItems(range(1, max, "%02d日"), Math.min(dayIndex, max - 1));
    }

    private static List<String> range(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        // Both ends are included, so 1..12 gives twelve labels. A from above to gives an empty
        // list.
        for (int i = from; i <= to; i++) list.add(String.format(Locale.US, format, i));
        return list;
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "确定", textCancel = "取消";
        private int btnTextSize = 16, viewTextSize = 16, colorCancel = 0xFF666666, colorConfirm = 0xFF252C31;
        /**
         * maxYear defaults to the year at the time the builder is created.
         */
        private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private boolean showDayMonthYear = true;
        private Date date = new Date();

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder btnTextSize(int sp) {
            btnTextSize = sp;
            return this;
        }

        public Builder viewTextSize(int sp) {
            viewTextSize = sp;
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /**
         * true shows the day wheel too, false only year and month.
         */
        public Builder showDayMonthYear(boolean show) {
            showDayMonthYear = show;
            return this;
        }

        public Builder dateChose(Date date) {
            this.date = date;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
