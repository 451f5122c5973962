/*
 * Shows four byte counters (current, today, this month and total) read from the shared LocalInfo
 * instance in onCreate. Before showing them, it zeroes the daily and monthly counters whose stored
 * date no longer matches the current date. The counters are formatted into KB, MB or GB text. The
 * clear button opens a confirmation dialog that zeroes all four counters, both in LocalInfo and on
 * screen, and the cancel button closes the screen.
 */
package com.hikvision.hikconnect.localmgt.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.videogo.app.BaseActivity;

import java.util.Calendar;

import unnamed.LocalInfo;
import unnamed.ResourceIds;

public class FlowActivity extends BaseActivity implements View.OnClickListener {
    TextView currentFlowTv = null;

    TextView todayFlowTv = null;

    TextView currentMonthFlowTv = null;

    TextView totalFlowTv = null;

    /**
     * Shared counter store; both onCreate and the dialog callback check it for null, so a null
     * instance leaves the labels untouched.
     */
    LocalInfo flowStats = null;

    public void onCreate(Bundle bundle) {
        setRequestedOrientation(1);
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.flow_page);
        this.flowStats = LocalInfo.getInstance();
        this.currentFlowTv = (TextView) findViewById(ResourceIds.id.current_flow_value_tv);
        this.todayFlowTv = (TextView) findViewById(ResourceIds.id.today_flow_value_tv);
        this.currentMonthFlowTv = (TextView) findViewById(ResourceIds.id.current_month_flow_value_tv);
        this.totalFlowTv = (TextView) findViewById(ResourceIds.id.total_flow_value_tv);
        ((Button) findViewById(ResourceIds.id.clear_btn)).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.id.cancel_btn)).setOnClickListener(this);
        if (this.flowStats != null) {
            // Local copies are what get displayed, so a reset below must zero both the store and
            // the matching local variable.
            long flowBytes = this.flowStats.currentFlow;
            long todayFlowBytes = this.flowStats.todayFlow;
            long monthFlowBytes = this.flowStats.monthFlow;
            long totalFlowBytes = this.flowStats.totalFlow;
            Calendar cal = Calendar.getInstance();
            // Builds an eight-digit string from the four-digit Calendar field 1 and the two-digit
            // fields 2 and 5, in the same shape flowDate is compared against.
            String currentDate = String.format("%04d%02d%02d",
                    new Object[]{Integer.valueOf(cal.get(1)), Integer.valueOf(cal.get(2)), Integer.valueOf(cal.get(5))});
            String flowDate = this.flowStats.flowDate;
            // Reset the daily and monthly counters when the stored date is from another day or month
            if (!currentDate.endsWith(flowDate)) {
                this.flowStats.setTodayFlow(0);
                todayFlowBytes = 0;
            }
            // A date too short to hold a six-character prefix cannot be compared by month, so the
            // monthly counter is reset instead.
            if (currentDate.length() < 6 || flowDate.length() < 6) {
                this.flowStats.setMonthFlow(0);
                monthFlowBytes = 0;
            } else if (!currentDate.substring(0, 6).equalsIgnoreCase(flowDate.substring(0, 6))) {
                this.flowStats.setMonthFlow(0);
                monthFlowBytes = 0;
            }
            this.currentFlowTv.setText(formatFlow(flowBytes));
            this.todayFlowTv.setText(formatFlow(todayFlowBytes));
            this.currentMonthFlowTv.setText(formatFlow(monthFlowBytes));
            this.totalFlowTv.setText(formatFlow(totalFlowBytes));
        }
    }

    /**
     * Picks a unit by threshold. For example, 2048000 bytes is at least 1024000, so it gives "
     * 2.00MB ", while 500 bytes gives " 0.50KB ". Results carry a leading and trailing space.
     */
    private static String formatFlow(long bytes) {
        if (bytes >= 1048576000) {
            return String.format(" %.2fGB ", new Object[]{Float.valueOf(((float) bytes) / 1.048576E9f)});
        } else if (bytes >= 1024000) {
            return String.format(" %.2fMB ", new Object[]{Float.valueOf(((float) bytes) / 1024000.0f)});
        } else {
            // Values below 1024000 bytes stay in KB, so anything up to 1023999 bytes shows as up
            // to about 1024.00KB.
            return String.format(" %.2fKB ", new Object[]{Float.valueOf(((float) bytes) / 1000.0f)});
        }
    }

    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.clear_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceIds.string.clear_flow_txt);
            builder.setMessage(ResourceIds.string.confirm_clear_flow_content);
            builder.setPositiveButton(ResourceIds.string.hc_public_certain, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (FlowActivity.this.flowStats != null) {
                        // currentFlow is written as a field, while the other three counters go
                        // through their setters. The labels are set to fixed text without the
                        // padding spaces that formatFlow adds.
                        FlowActivity.this.flowStats.currentFlow = 0;
                        FlowActivity.this.currentFlowTv.setText("0.00KB");
                        FlowActivity.this.flowStats.setTodayFlow(0);
                        FlowActivity.this.todayFlowTv.setText("0.00KB");
                        FlowActivity.this.flowStats.setMonthFlow(0);
                        FlowActivity.this.currentMonthFlowTv.setText("0.00KB");
                        FlowActivity.this.flowStats.setTotalFlow(0);
                        FlowActivity.this.totalFlowTv.setText("0.00KB");
                    }
                }
            });
            // The negative button does nothing, so choosing it only closes the dialog and keeps
            // every counter.
            builder.setNegativeButton(ResourceIds.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else if (v.getId() == ResourceIds.id.cancel_btn) {
            finish();
        }
    }
}
