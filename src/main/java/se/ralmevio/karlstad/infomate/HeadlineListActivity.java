/*
 * Empty public class with no members or behaviour.
 */
package se.ralmevio.karlstad.infomate;

public class HeadlineListActivity {
}
