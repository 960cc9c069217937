/*
 * Holds the preferences file name and its keys, the intent extra key for a page address, and the
 * registration endpoint.
 */
package com.jalreno.ctet_papers2_solutions;

public class Constant {

    public static final String APP_PNAME="com.jalreno.ctet_papers2_solutions";
    public static final String PREF_NAME="ctet_papers2_solutions";
    public static final String REG_ID="regId";
    public static final String URL="url";

    /**
     * The push token is appended straight after the trailing RegistrationID= parameter, and a
     * UserID parameter follows it.
     */
    public static final String SERVER_URL="http://push.example/PushService/User?AppID=YOUR_APP_ID&RegistrationID=";
}
