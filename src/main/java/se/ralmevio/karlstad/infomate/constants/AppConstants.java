/*
 * Holds the server endpoint addresses the app calls, grouped in the nested API class as login,
 * site and action requests.
 */
package se.ralmevio.karlstad.infomate.constants;

public class  AppConstants
{
    public static final String API_URL = "";

    /**
     * Its fields are compile-time constants, so they are read as AppConstants.API.NAME without an
     * instance of the inner class.
     */
    public class API
    {
        //LOGIN
        public static final String LOGIN_URL = "https://www.service.example/users/user_login_alien";
        public static final String LOGIN_OK_URL = "https://www.service.example/users/user_login_user";
        public static final String FORGOT_PASSWORD_URL = "https://www.service.example/shield/alien_forgot_password";

        //SITES
        public static final String OPEN_SITE_URL = "https://www.service.example/shield/alien_login";
        public static final String OPEN_SITES_URL = "https://www.service.example/shield/alien_accounts";
        public static final String FACTORY_LOCATIONS_URL = "https://www.service.example/shield/locations";

        //ACTIONS
        public static final String EMERGENCY_URL = "https://www.service.example/info/alarm";
    }
}
