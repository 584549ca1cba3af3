/*
 * Constants for the SOAP client in RequestHelper: the HTTPS endpoint's host, port and path, the
 * namespace that both names the request element and begins the SOAPAction, the bundled PKCS12
 * asset with its store and key passwords, and the operation names that callers pass as methodName.
 */
package net.ellazo;

public class ApiConfig {
    public static final String HOST = "203.0.113.10";
    public static final int PORT = 8443;
    public static final String BASE_PATH = "/jlyzw/cxf/Users";
    public static final String NAMESPACE_URL = "http://service.example/";

    public static final String KEYSTORE_FILE = "jl_gov.pfx";
    public static final String KEYSTORE_PASSWORD = "<keystore-password>";
    public static final String KEYSTORE_KEY_PASSWORD = "<key-password>";

    /**
     * Each operation name becomes the request element's name and is appended to NAMESPACE_URL to
     * form the SOAPAction.
     */
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_FIND_USER = "findUserByUserid";
    public static final String METHOD_SEND_SMS = "sendSMS";
    public static final String METHOD_CHANGE_PSD = "changePsd";
    public static final String METHOD_FIND_PSD = "findPsd";
    public static final String METHOD_CHK_PHONE = "chkPhone";
    public static final String METHOD_SEND_SMS_WEIXIN = "sendSMSToWeixin";
    public static final String METHOD_SAVE_PERSON = "savePersonNew";
    public static final String METHOD_VALIDATE_LOGIN = "validateLoginInfo";
    public static final String METHOD_CHANGE_PHONE = "changePhoneNew";
}
