/*
 * Abstract activity base that also implements the sensor event listener interface, with no
 * members.
 */
package se.ralmevio.karlstad.infomate;

import android.app.Activity;
import android.hardware.SensorEventListener;

abstract class BaseActivity extends Activity implements SensorEventListener {


}
