package unnamed;

/** The addresses of the service's web pages, under the server address. */
public final class WebUrls {

    private WebUrls() {
    }

    public static String getServiceTermsUrl() {
        return LocalInfo.getBaseUrl() + "/views/terms/service.html";
    }

    public static String getPrivacyStatementUrl() {
        return LocalInfo.getBaseUrl() + "/views/terms/privacy.html";
    }
}
