package com.fenmedex.utils.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalribex.freetime.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog that starts from a given "yyyy-MM-dd" date; on confirm it writes the chosen
 * date into a TextView and hands it to the onDataSelect listener.
 */
public class DateUtils {

    private final Activity activity;
    private final Calendar initial = Calendar.getInstance();
    private onDataSelect dataSelect;

    /**
     * An empty or unreadable initialDate starts the picker at today.
     */
    public DateUtils(Activity activity, String initialDate) {
        this.activity = activity;
        if (initialDate != null) {
            try {
                initial.setTime(new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(initialDate.trim()));
            } catch (ParseException e) {
                // keep today
            }
        }
    }

    public void setDataselect(onDataSelect dataSelect) {
        this.dataSelect = dataSelect;
    }

    /**
     * Shows the picker. Confirm writes "yyyy-MM-dd" into inputDate and then reports it; cancel only
     * closes the dialog.
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        final AlertDialog ad = new AlertDialog.Builder(activity).create();
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.common_date);
        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.datepicker);
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH), null);
        window.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });
        window.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are 0-based.
                String date = String.format(Locale.CHINA, "%d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                inputDate.setText(date);
                if (dataSelect != null) {
                    dataSelect.DateSelect(date);
                }
                ad.cancel();
            }
        });
        return ad;
    }

    /**
     * Receives the confirmed date.
     */
    public interface onDataSelect {
        void DateSelect(String date);
    }
}
