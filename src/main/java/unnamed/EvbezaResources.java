/*
 * Gives a few of R's color, id, layout and string ids through nested classes named like R's. Each
 * value is read from R, so it always equals R's id, and a resource missing from R stops this file
 * from compiling.
 */
package unnamed;

/** Resource ids under the names the alarm panel's input rows use for them (equal to R's). */
public final class EvbezaResources {

    /**
     * The constructor is private because the holder is never created; it carries only static
     * fields.
     */
    private EvbezaResources() {
    }

    public static final class color {
        public static final int c1 = R.color.c1;
        public static final int c5 = R.color.c5;
    }

    public static final class id {
        public static final int bypass_iv = R.id.bypass_iv;
        /**
         * defend_name, together with c1, host_break_down and the pynronix_status strings, is also
         * in EvbezaResourceIds. Both holders read one R field for each.
         */
        public static final int defend_name = R.id.defend_name;
        public static final int defend_setting = R.id.defend_setting;
        public static final int single_defend_state = R.id.single_defend_state;
        public static final int state_one_tv = R.id.state_one_tv;
        public static final int state_two_tv = R.id.state_two_tv;
    }

    public static final class layout {
        public static final int pyro_defend_system_list_item = R.layout.pyro_defend_system_list_item;
    }

    public static final class string {
        public static final int host_alarm = R.string.host_alarm;
        public static final int host_break_down = R.string.host_break_down;
        public static final int host_bypass = R.string.host_bypass;
        public static final int pynronix_status_close = R.string.pynronix_status_close;
        public static final int pynronix_status_open = R.string.pynronix_status_open;
    }
}
