package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the 3.x TimePickerView (com.bigkoo.pickerview), written from this app's callers: a
 * dialog with Android's DatePicker (when year, month or day is in the type array) and TimePicker
 * (when hour or minute is), limited to the range given, that calls onTimeSelect with the chosen
 * date when the submit button is pressed. Seconds are always 0.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private AlertDialog dialog;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        final Calendar initial = Calendar.getInstance();
        if (builder.endDate != null && initial.after(builder.endDate)) {
            initial.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        if (builder.startDate != null && initial.before(builder.startDate)) {
            initial.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        boolean[] type = builder.type;
        // Any of year, month or day being set brings in the whole DatePicker, and hour or minute
        // the whole TimePicker, while the library shows one wheel for each field set true.
        boolean withDate = type[0] || type[1] || type[2];
        boolean withTime = type.length > 4 && (type[3] || type[4]);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = withDate ? new DatePicker(context) : null;
        if (datePicker != null) {
            if (builder.startDate != null) {
                datePicker.setMinDate(builder.startDate.getTimeInMillis());
            }
            if (builder.endDate != null) {
                datePicker.setMaxDate(builder.endDate.getTimeInMillis());
            }
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        final TimePicker timePicker = withTime ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initial.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.setTimeInMillis(initial.getTimeInMillis());
                        if (datePicker != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            chosen.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        chosen.set(Calendar.SECOND, 0);
                        chosen.set(Calendar.MILLISECOND, 0);
                        if (builder.listener != null) {
                            // The view passed is always null here, while the library passes the
                            // view the picker was shown from.
                            builder.listener.onTimeSelect(chosen.getTime(), null);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        /**
         * These English defaults are this stub's own; the library takes its default button texts
         * from its string resources.
         */
        private String cancelText = "Cancel";
        private String submitText = "OK";
        private Calendar startDate;
        private Calendar endDate;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** The earliest and latest date that may be picked; null leaves that end open. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Whether only the centre item carries its unit label; Android's pickers show none. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
