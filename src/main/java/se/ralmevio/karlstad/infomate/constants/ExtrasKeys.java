/*
 * String key names grouped by subject: a site's id and name; navigation values for news, contacts,
 * a url, username, password and account; and a headline's id, url and name.
 */
package se.ralmevio.karlstad.infomate.constants;

public class ExtrasKeys
{
    public static class SiteKeys
    {
        public static final String ID = "SITE_ID";
        public static final String NAME = "SITE_NAME";
    }

    public static class NavigationKeys
    {
        public static final String NEWS_ID = "NEWS_ID";
        public static final String CONTACT_ID = "CONTACT_ID";
        public static final String NAVIGATION_URL = "NAVIGATION_URL";
        public static final String USERNAME = "USERNAME";
        public static final String PASSWORD = "PASSWORD";
        public static final String ACCOUNT_ID = "ACCOUNT_ID";
    }

    public static class HeadlineKeys
    {
        public static final String ID = "HEADLINE_ID";
        public static final String URL = "HEADLINE_URL";
        public static final String NAME = "HEADLINE_NAME";
    }
}
