/*
 * Empty abstract base for list screens, adding nothing to the platform ListActivity.
 */
package se.ralmevio.karlstad.infomate;

import android.app.ListActivity;

abstract class BaseListActivity extends ListActivity {
}
