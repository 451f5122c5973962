package unnamed;

/** Resource ids under the names the play windows use for them (equal to R's). */
public final class ResourceIds3 {

    private ResourceIds3() {
    }

    public static final class LayoutRes {
        public static final int simple_play_activity = R.layout.simple_play_activity;
    }

    public static final class IdRes {
        public static final int root_layout = R.id.root_layout;
    }

    public static final class StyleableRes {
        public static final int[] ReferenceLayout = R.styleable.ReferenceLayout;
        public static final int ReferenceLayout_referenceId = R.styleable.ReferenceLayout_referenceId;
    }
}
