/*
 * Shows a bottom-anchored popup with two 24-hour time pickers for picking a start and an end time,
 * configured through Builder with an anchor view, an activity and optional confirm and cancel
 * listeners. show builds the popup lazily through createPopup and dims the activity window to
 * alpha 0.7. The dismiss listener sets that alpha back to 1. The four hour and minute fields
 * mirror the pickers: they are seeded from the pickers, updated by their change listeners and by
 * the setters, and passed with the popup to whichever listener a button fires. The pickers' inner
 * wheels are restyled through reflection on private NumberPicker fields.
 */
package com.talsaria.wangfeng.wifimanage.views.timerange;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talsaria.wangfeng.wifimanage.R;

import java.lang.reflect.Field;

public class TimeRangePopup {
    private Builder builder;
    private PopupWindow popupWindow;
    /**
     * Last known start and end times; these, not the picker widgets, are what the button listeners
     * report.
     */
    private int startHour, startMinute, endHour, endMinute;
    /**
     * Assigned only in createPopup, so they are null until show or createPopup has run.
     */
    TimePicker startPicker;
    TimePicker endPicker;

    private TimeRangePopup(Builder builder) {
        this.builder = builder;
    }


    /**
     * Finds the hour and minute NumberPickers inside a TimePicker by their system ids. Below API
     * 21 (LOLLIPOP), or when either id is missing, the picker is left unstyled.
     */
    private void adjustPickers(View rootView) {

        NumberPicker nHour = null;
        NumberPicker nMinute = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier returns 0 when the system has no id by that name, which the next check
            // relies on.
            int idHour = Resources.getSystem().getIdentifier("hour", "id", "android");
            int idMinute = Resources.getSystem().getIdentifier("minute", "id", "android");
            if (idHour != 0 && idMinute != 0) {
                nHour = rootView.findViewById(idHour);
                nMinute = rootView.findViewById(idMinute);
            }
        }

        if (null != nHour && null != nMinute) {
            applyPickerMargins(nHour);
            applyPickerMargins(nMinute);

            setDividerHeight(nHour);
            setDividerHeight(nMinute);

            setDividerColor(nHour);
            setDividerColor(nMinute);
        }

    }

    private void applyPickerMargins(NumberPicker np) {
        // The cast requires the picker's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) np.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // LayoutParams.setMarginEnd(int end) requires API version JELLY_BEAN_MR1+
            params.setMarginStart(0);
            params.setMarginEnd(0);
        }
    }


    private void setDividerColor(NumberPicker picker) {
        Field selectionDivider = null;
        try {
            // Reads NumberPicker's private divider drawable field; if the platform lacks it, the
            // stack trace is printed and the divider keeps its default look.
            selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (selectionDivider != null) {
            selectionDivider.setAccessible(true);
            try {
                // 0xFF888888 is an opaque grey drawable set in place of the stock divider.
                selectionDivider.set(picker, new ColorDrawable(0xFF888888));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void setDividerHeight(NumberPicker picker) {
        // Scans every declared field by name instead of looking one up, so a missing field leaves
        // the loop without setting anything and without throwing.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Sets the divider height field to 1; break stops after the first match.
                    pf.set(picker, 1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    public void createPopup() {
        // Both the popup and the inflated layout use the anchor view's context.
        final PopupWindow popup = new PopupWindow(builder.anchorView.getContext());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View rootView = LayoutInflater.from(builder.anchorView.getContext()).inflate(R.layout.window_time_range, null);
        TextView title = rootView.findViewById(R.id.tv_title);
        TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
        // With no listener set, the button gets no click handler and tapping it does nothing, not
        // even closing the popup.
        if (null != builder.cancelListener) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button reports through the same callback type as confirm,
                    // including the current times and the popup, so dismissing is left to the
                    // listener.
                    builder.cancelListener.onConfirm(popup, startHour, startMinute, endHour, endMinute);
                }
            });
        }
        TextView tv_sure = rootView.findViewById(R.id.tv_sure);
        if (null != builder.confirmListener) {
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.confirmListener.onConfirm(popup, startHour, startMinute, endHour, endMinute);
                }
            });
        }
        startPicker = rootView.findViewById(R.id.start);
        startPicker.setIs24HourView(true);
        startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;
            }
        });
        // Seeds the fields from the picker, because the change listener fires only on later edits;
        // without this, an untouched picker would report 0:00.
        startHour = startPicker.getCurrentHour();
        startMinute = startPicker.getCurrentMinute();

        endPicker = rootView.findViewById(R.id.end);
        endPicker.setIs24HourView(true);
        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
            }
        });
        endHour = endPicker.getCurrentHour();
        endMinute = endPicker.getCurrentMinute();

        title.setText(builder.title);
        // Each picker is passed as the root to search, so adjustPickers finds that picker's own
        // hour and minute wheels.
        adjustPickers(startPicker);
        adjustPickers(endPicker);
        popup.setContentView(rootView);
        // 设置背景颜色
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(false);
        // This replaces the white background set just above; 0x00FF00 has alpha 0, so the drawable
        // is fully transparent.
        popup.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        //设置之后popupwindow才响应返回键
        popup.setFocusable(true);
        // Restores full window opacity after show set it to 0.7, however the popup is closed.
        popup.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
            lp.alpha = 1f;
            builder.activity.getWindow().setAttributes(lp);
        });
        popup.setAnimationStyle(R.style.pop_anim_style);
        // Stored last, so show sees a non-null popupWindow and skips createPopup on later calls.
        popupWindow = popup;
    }

    /**
     * Must follow createPopup or show, since endPicker is null before that. The fields are set
     * first, and the picker's change listener then writes the same values.
     */
    public void setEndTime(int hourOfDay, int minute) {
        this.endHour = hourOfDay;
        this.endMinute = minute;
        endPicker.setCurrentHour(hourOfDay);
        endPicker.setCurrentMinute(minute);
    }

    /**
     * Same precondition as setEndTime: startPicker exists only after createPopup.
     */
    public void setStartTime(int hourOfDay, int minute) {
        this.startHour = hourOfDay;
        this.startMinute = minute;
        startPicker.setCurrentHour(hourOfDay);
        startPicker.setCurrentMinute(minute);
    }

    public void show() {
        // The first call builds the popup; later calls reuse it, keeping picker values and
        // listeners from that first build.
        if (popupWindow == null) {
            createPopup();
        }
        // Dims the activity window before showing; the dismiss listener from createPopup resets
        // it.
        WindowManager.LayoutParams lp = builder.activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        builder.activity.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(this.builder.anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Collects the settings read by createPopup and show. title defaults to an empty string, and
     * either listener may stay null.
     */
    public static class Builder {
        String title = "";
        OnTimeRangeConfirmListener confirmListener;
        OnTimeRangeConfirmListener cancelListener;
        View anchorView;
        Activity activity;

        public Builder(View anchorView, Activity activity) {
            this.anchorView = anchorView;
            this.activity = activity;
        }

        public Builder setConfirmListener(OnTimeRangeConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelListener(OnTimeRangeConfirmListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public TimeRangePopup build() {
            return new TimeRangePopup(this);
        }
    }

    /**
     * Gets the popup and the four time values when a button is tapped; the receiver is the one
     * that dismisses the popup.
     */
    public interface OnTimeRangeConfirmListener {
        void onConfirm(PopupWindow popupWindow, int startHour, int startMinute, int endHour, int endMinute);
    }
}
