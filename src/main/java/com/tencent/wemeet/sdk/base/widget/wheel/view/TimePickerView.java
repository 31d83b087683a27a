/*
 * Builds a wheel picker in code and keeps one Calendar, selected, as its state. The constructor
 * copies the starting date into it, clamps it to the range, then creates the button bar and one
 * NumberPicker for each enabled column, each wheel starting at the matching field of selected. OK
 * runs readWheels, which writes the wheel values back into selected field by field, clamps again
 * and passes the result to the listener. show records the view to report and either opens the
 * dialog or attaches the layout to that view's window root; dismiss undoes whichever was done.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A date / time picker of scroll wheels, one per column chosen by the builder's type flags. The
 * chosen value stays inside the range; "OK" hands it to the listener with the view the picker was
 * shown for, "Cancel" just closes.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    /**
     * A Calendar of its own, so reading the wheels never changes the caller's date object.
     */
    private final Calendar selected;
    private final FrameLayout rootView;
    private final LinearLayout dialogContainerLayout;
    /**
     * wheels and fields are parallel lists: entry i holds the Calendar field that wheel i edits,
     * or -1 for the date column, whose wheel value is an index into days.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();
    private final List<Integer> fields = new ArrayList<>();
    private final List<Calendar> days = new ArrayList<>();
    private Dialog dialog;
    private View clickView;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean isDialog,
                          Calendar start, Calendar end, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
        // With no starting date the picker opens at the current time; the clamp that follows pulls
        // either case into the range before any wheel reads it.
        this.selected = Calendar.getInstance();
        if (date != null) {
            selected.setTimeZone(date.getTimeZone());
            selected.setTimeInMillis(date.getTimeInMillis());
        }
        clamp();
        rootView = new FrameLayout(context);
        dialogContainerLayout = new LinearLayout(context);
        dialogContainerLayout.setOrientation(LinearLayout.VERTICAL);
        dialogContainerLayout.setBackgroundColor(0xFFFFFFFF);
        rootView.addView(dialogContainerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The bar is added before the wheel row, so in the vertical container the buttons sit
        // above the wheels.
        buildButtons();
        buildWheels();
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setCancelable(true);
        }
    }

    private void buildButtons() {
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Cancel leaves selected untouched, but the wheels stay where they were scrolled, so a
        // later OK still reads them.
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The listener gets a new Date built from selected's millis, and clickView is whatever
        // view the last show call was given.
        ok.setOnClickListener(v -> {
            readWheels();
            if (listener != null) {
                listener.onTimeSelect(new Date(selected.getTimeInMillis()), clickView);
            }
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        dialogContainerLayout.addView(bar);
    }

    private boolean flag(int i) {
        // A null array or a missing index counts as false, so a shorter array turns off the
        // columns it does not reach.
        return type != null && i < type.length && type[i];
    }

    private void buildWheels() {
        LinearLayout row = new LinearLayout(context);
        // The date column takes the place of year, month and day and also removes the seconds
        // column even when flag 5 is set; hour and minute still follow their own flags.
        if (flag(6)) {
            addDateWheel(row);
        } else {
            if (flag(0)) addWheel(row, Calendar.YEAR, 1900, 2100, 0);
            if (flag(1)) addWheel(row, Calendar.MONTH, 0, 11, 1);
            // The day wheel always offers 31 days; readWheels cuts the chosen day down to the real
            // length of the month.
            if (flag(2)) addWheel(row, Calendar.DAY_OF_MONTH, 1, 31, 0);
        }
        if (flag(3)) addWheel(row, Calendar.HOUR_OF_DAY, 0, 23, 0);
        if (flag(4)) addWheel(row, Calendar.MINUTE, 0, 59, 0);
        if (flag(5) && !flag(6)) addWheel(row, Calendar.SECOND, 0, 59, 0);
        dialogContainerLayout.addView(row);
    }

    private void addWheel(LinearLayout row, int field, int min, int max, int labelOffset) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Wheel values are the raw Calendar values and only the labels are shifted: for MONTH, min
        // 0 with offset 1 labels value 0 as "01" and value 11 as "12".
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.getDefault(), "%02d", min + i + labelOffset);
        }
        picker.setDisplayedValues(labels);
        picker.setValue(selected.get(field));
        wheels.add(picker);
        fields.add(field);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void addDateWheel(LinearLayout row) {
        // Without a start the list begins at the selected day; without an end it runs 365 days
        // past its first day.
        Calendar from = (Calendar) (start != null ? start : selected).clone();
        Calendar to = (Calendar) (end != null ? end : from).clone();
        if (end == null) to.add(Calendar.DAY_OF_MONTH, 365);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        format.setTimeZone(selected.getTimeZone());
        Calendar day = (Calendar) from.clone();
        int current = 0;
        List<String> labels = new ArrayList<>();
        // The sameDay test keeps the last day even when its time of day is later than the end's:
        // with a start at 09:00 and an end at 08:00, the end's day still gets an entry.
        while (!day.after(to) || sameDay(day, to)) {
            // The wheel opens on the entry for the selected day, or on the first entry if no entry
            // matches.
            if (sameDay(day, selected)) current = days.size();
            days.add((Calendar) day.clone());
            labels.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
            // Stops once the list holds 3661 entries.
            if (days.size() > 3660) break;
        }
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, days.size() - 1));
        picker.setDisplayedValues(labels.toArray(new String[0]));
        picker.setValue(current);
        wheels.add(picker);
        fields.add(-1);
        // Weight 2 gives the wider "MM-dd EEE" labels twice the width of a numeric wheel.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
    }

    /**
     * Compares calendar days by year and day of year; the time of day plays no part.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void readWheels() {
        for (int i = 0; i < wheels.size(); i++) {
            // Wheels are read in the order they were added (date columns, then time), so month is
            // already set when the day is read.
            int field = fields.get(i);
            int value = wheels.get(i).getValue();
            if (field == -1) {
                Calendar day = days.get(value);
                // Only the date is taken from the chosen entry; the time fields are left for the
                // wheels that follow.
                selected.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            } else if (field == Calendar.DAY_OF_MONTH) {
                // Setting day 1 first makes getActualMaximum measure the newly chosen month rather
                // than one rolled over by an old day: with February 2023 chosen and a wheel day of
                // 31, the maximum is 28 and the day becomes 28.
                selected.set(Calendar.DAY_OF_MONTH, 1);
                selected.set(field, Math.min(value, selected.getActualMaximum(field)));
            } else {
                selected.set(field, value);
            }
        }
        // Seconds are zeroed whenever no seconds wheel exists, so no leftover seconds from the
        // starting time reach the result.
        if (!flag(5) || flag(6)) selected.set(Calendar.SECOND, 0);
        clamp();
    }

    private void clamp() {
        // Each bound is applied by copying its instant; when the start lies after the end, the end
        // is applied last and wins.
        if (start != null && selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (end != null && selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public boolean isShowing() {
        // Without a dialog the picker counts as showing while its layout is attached to a parent.
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void show(View v) {
        // Remembered so the OK button can report it.
        clickView = v;
        if (dialog != null) {
            dialog.show();
        } else if (rootView.getParent() == null) {
            // without a dialog the picker lies over the window of the view it is shown for
            ((ViewGroup) v.getRootView()).addView(rootView);
        }
    }

    public void dismiss() {
        // The dialog is hidden but kept for the next show; without one the layout is detached from
        // its parent.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
