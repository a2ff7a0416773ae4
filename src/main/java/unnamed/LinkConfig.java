package unnamed;

/** The pages linked from the new-user dialog's agreement text. */
public interface LinkConfig {
    /** The user agreement. */
    String FIRST_LINK_URL = UrlConstants.agreementUrl;
    /** The privacy policy. */
    String SECOND_LINK_URL = UrlConstants.policyUrl;
    /** The reward rules, a page of the H5 server. */
    String THIRD_LINK_PATH = UrlConstants.funid54Url;
}
