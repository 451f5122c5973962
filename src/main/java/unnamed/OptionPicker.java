/*
 * Shows up to three NumberPicker wheels side by side in a dialog and refills all of them whenever
 * one turns. WheelOptions holds the item lists and the preset picks; levels turns the current
 * picks into the three lists to show, and fill loads each wheel with them.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item from each of up to three linked wheels in a dialog: the second wheel's items
 * depend on the first's pick, the third's on the first two (minutes, then the seconds that minute
 * allows). OK gives the three indexes to the select listener.
 */
public class OptionPicker<T> {

    public interface OnSelectListener {
        void onSelect(int option1, int option2, int option3);
    }

    public OnSelectListener selectListener;
    public final WheelOptions<T> wheelOptions = new WheelOptions<>();

    private final Context context;
    /**
     * Wheels wrap from last to first item unless setCyclic(false) is called before show.
     */
    private boolean cyclic = true;

    public OptionPicker(Context context) {
        this.context = context;
    }

    public void setOptions(List<T> options1, List<List<T>> options2) {
        wheelOptions.setOptions(options1, options2, null, true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The third pick is reset to 0.
     */
    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Turning any wheel refills all three from their current values, so a new first pick
            // swaps the second wheel's items.
            wheels[i].setOnValueChangedListener((wheel, oldValue, newValue) -> fill(wheels, false));
            layout.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The first fill reads the preset picks from wheelOptions.current rather than the new
        // wheels.
        fill(wheels, true);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(R.string.hc_public_confirm, (dialog, which) -> {
                    if (selectListener != null) {
                        // Values are indexes because each shown wheel's range starts at 0.
                        selectListener.onSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel, null)
                .show();
    }

    /** Gives each wheel the items that the picks before it allow (first: the preset picks). */
    private void fill(NumberPicker[] wheels, boolean first) {
        int[] picks = new int[3];
        for (int i = 0; i < wheels.length; i++) {
            picks[i] = first ? wheelOptions.current[i] : wheels[i].getValue();
        }
        List<List<?>> levels = wheelOptions.levels(picks);
        for (int i = 0; i < wheels.length; i++) {
            List<?> items = levels.get(i);
            // A wheel with a null or empty list is hidden and keeps whatever value it had.
            boolean shown = items != null && !items.isEmpty();
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (!shown) {
                continue;
            }
            String[] names = new String[items.size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = String.valueOf(items.get(j));
            }
            // Names are cleared before the range changes, because NumberPicker rejects a names
            // array shorter than its range, as when 60 items shrink to 30.
            wheels[i].setDisplayedValues(null);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(names.length - 1);
            wheels[i].setDisplayedValues(names);
            // A pick past the new list's end moves to its last item: pick 45 over 30 items gives
            // 29.
            wheels[i].setValue(Math.min(picks[i], names.length - 1));
            wheels[i].setWrapSelectorWheel(cyclic);
        }
    }

    /** The wheels' items and the indexes picked. */
    public static class WheelOptions<T> {
        private List<T> options1 = new ArrayList<>();
        private List<List<T>> options2;
        private List<List<List<T>>> options3;
        /**
         * Read only by the first fill; later picks live in the wheels.
         */
        final int[] current = new int[3];

        public void setOptions(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3, boolean linkage) {
            this.options1 = options1;
            this.options2 = options2;
            this.options3 = options3;
        }

        public void setCurrentItems(int option1, int option2, int option3) {
            current[0] = option1;
            current[1] = option2;
            current[2] = option3;
        }

        /** The three wheels' items for the first two picks. */
        List<List<?>> levels(int[] picks) {
            List<List<?>> levels = new ArrayList<>();
            levels.add(options1);
            // Clamps the first pick into options1, so an empty options1 still gives index 0.
            int first = Math.min(picks[0], Math.max(0, options1.size() - 1));
            List<T> second = options2 == null || options2.isEmpty() ? null : options2.get(first);
            levels.add(second);
            // Pick 7 over a second list of 5 items gives 4; with no second list it is 0.
            int next = second == null ? 0 : Math.min(picks[1], Math.max(0, second.size() - 1));
            // The third list is options3[first][next], e.g. options3.get(2).get(4) for picks 2 and
            // 7 above.
            levels.add(options3 == null || options3.isEmpty() ? null : options3.get(first).get(next));
            return levels;
        }
    }
}
