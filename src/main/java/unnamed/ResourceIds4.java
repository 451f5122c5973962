package unnamed;

/** Resource ids under the names some of the code uses for them (equal to R's). */
public final class ResourceIds4 {

    private ResourceIds4() {
    }

    public static final class AlarmCategoryRes {
        /** The cover shown for a cloud file whose own cover did not load. */
        public static final int my_cover = R.drawable.my_cover;
    }
}
