package unnamed;

/** Resource ids under the names some screens use; each equals R's id. */
public class ResourceIds {

    public static final class layout {
        public static final int dialog_user_transferring = R.layout.dialog_user_transferring;
    }

    public static final class style {
        public static final int NormalFragmetDialog = R.style.NormalFragmetDialog;
    }
}
