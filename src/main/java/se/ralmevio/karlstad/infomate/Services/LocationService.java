/*
 * Runs a sticky background service that follows the device location and keeps a push tag set to
 * the zone the device is in. onCreate builds two low-power criteria, and turnOn registers one
 * listener with the best enabled provider. Each fix the listener accepts is stored and starts a
 * SiteDataTask. That task's JSON zone list returns to onTaskComplete, which tags the first zone
 * holding the fix, or zone 0. turnOff, called from onDestroy, resets the tag to 0 and unregisters
 * the listener. The criteria, the accurate-request flag and the last sent zone are static, so
 * every instance shares them.
 */
package se.ralmevio.karlstad.infomate.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.ralmevio.karlstad.infomate.entities.AccountPosition;
import se.ralmevio.karlstad.infomate.networking.AsyncTaskResult;
import se.ralmevio.karlstad.infomate.networking.DataTaskCallbackListener;
import se.ralmevio.karlstad.infomate.networking.SiteDataTask;

public class LocationService extends Service
{
    private static final String TAG = "LOCATIONSERVICE";

    private LocationManager mLocationManager = null;

    /**
     * Set while a one-off accurate fix is pending after a coarse fix; the next fix is then used
     * whatever its accuracy, and both paths clear it.
     */
    private static boolean AccurateLocationRequested = false;
    /**
     * 600,000 ms between periodic updates; the requests pass a minimum distance of zero, so time
     * alone spaces them.
     */
    private static final int LOCATION_INTERVAL = 1000 * 60 * 10; //10 minutes
    private static final float LOCATION_NETWORK_DISTANCE = 0;
    private static final float LOCATION_GPS_DISTANCE = 0;

    /**
     * Set by turnOn and cleared by turnOff so other code can check whether tracking is active.
     */
    public static boolean IsRunning = false;

    private static Criteria SearchCriteria;
    private static Criteria LocateCriteria;
    /**
     * Last zone id sent as a tag, -1 after a tag failed to send; starts at 0, so entering zone 0
     * first sends nothing.
     */
    private static int CurrentZone;

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // registers again.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The criteria must exist before turnOn reads SearchCriteria; only LocateCriteria adds
        // high horizontal accuracy.
        SearchCriteria = new Criteria();
        SearchCriteria.setPowerRequirement(Criteria.POWER_LOW);
        LocateCriteria = new Criteria();
        LocateCriteria.setPowerRequirement(Criteria.POWER_LOW);
        LocateCriteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        turnOn();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        turnOff();
    }

    private void initializeLocationManager()
    {
        if (mLocationManager == null)
        {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    private void turnOn()
    {
        IsRunning = true;
        initializeLocationManager();
        if (SearchCriteria != null)
        {
            // Passing true limits the choice to enabled providers; null or empty means none is
            // usable, so nothing is registered.
            String provider = mLocationManager.getBestProvider(SearchCriteria, true);
            if(provider != null && !provider.isEmpty())
            {
                try
                {
                    // A missing permission or unknown provider is only logged, and the service
                    // keeps running without updates.
                    mLocationManager.requestLocationUpdates(provider, LOCATION_INTERVAL, LOCATION_GPS_DISTANCE, mLocationListener);
                }
                catch (java.lang.SecurityException ex)
                {
                    Log.i(TAG, "fail to request location update, ignore", ex);
                }
                catch(IllegalArgumentException ex)
                {
                    Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                }
            }
        }
    }

    private void turnOff()
    {
        IsRunning = false;
        // Sends a tag only if the last sent zone is not already 0.
        mLocationListener.subscribeToFactoryTag(0);
        if (mLocationManager != null)
        {
            try
            {
                mLocationManager.removeUpdates(mLocationListener);
            }
            catch (Exception ex)
            {
                Log.i(TAG, "fail to remove location listners, ignore", ex);
            }
        }
    }

    /**
     * One instance takes periodic updates, single accurate requests and SiteDataTask results.
     */
    LocationListener mLocationListener = new LocationListener("gps");

    private class LocationListener implements android.location.LocationListener, DataTaskCallbackListener
    {

        Location mLastLocation;

        public LocationListener(String provider)
        {
            mLastLocation = new Location(provider);
        }

        public void onLocationChanged(Location location)
        {
            // Accuracy is a radius in meters, and 100 m or better is used at once. Example: a 250
            // m fix with no pending request asks for one accurate update instead. If that reply
            // comes back at 180 m, the flag is already set, so the fix is used and the flag is
            // cleared.
            if(location.getAccuracy() <= 100)
            {
                AccurateLocationRequested = false;
                mLastLocation.set(location);
                new SiteDataTask(getApplicationContext(), this, true).execute();
            }
            else
            {
                if(LocateCriteria != null && !AccurateLocationRequested)
                {
                    AccurateLocationRequested = true;
                    mLocationManager.requestSingleUpdate(LocateCriteria, mLocationListener, null);
                }
                else
                {
                    AccurateLocationRequested = false;
                    mLastLocation.set(location);
                    new SiteDataTask(getApplicationContext(), this, true).execute();
                }
            }
        }

        public void subscribeToFactoryTag(int FactoryID)
        {
            // CurrentZone changes before the send result is known, so the same id repeated during
            // sending is not sent twice.
            if(CurrentZone != FactoryID)
            {
                CurrentZone = FactoryID;
                PushManager.getInstance(getApplicationContext());
                HashMap<String,Object> tags = new HashMap<>();
                tags.put("Factory", FactoryID);
                PushManager.sendTags(getApplicationContext(), tags, new SendPushTagsCallBack() {
                    @Override
                    public void taskStarted() { }

                    @Override
                    public void onSentTagsSuccess(Map<String, String> map) { }

                    @Override
                    public void onSentTagsError(Exception e) {
                        // Not sent, so the zone is unknown again and the next fix sends its tag.
                        CurrentZone = -1;
                    }
                });
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }

        @Override
        public void onProviderEnabled(String provider)
        {
            // Registering the same listener again replaces its earlier registration; with no
            // enabled provider the tag falls back to zone 0.
            if (SearchCriteria != null)
            {
                String bestProvider = mLocationManager.getBestProvider(SearchCriteria, true);
                if(bestProvider != null && !bestProvider.isEmpty())
                {
                    try
                    {
                        mLocationManager.requestLocationUpdates(bestProvider, LOCATION_INTERVAL, LOCATION_GPS_DISTANCE, mLocationListener);
                    }
                    catch (java.lang.SecurityException ex)
                    {
                        Log.i(TAG, "fail to request location update, ignore", ex);
                    }
                    catch(IllegalArgumentException ex)
                    {
                        Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                    }
                }
                else
                {
                    subscribeToFactoryTag(0);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // Same steps as onProviderEnabled: it moves to the best provider still enabled, or
            // sets zone 0.
            if(SearchCriteria != null)
            {
                String bestProvider = mLocationManager.getBestProvider(SearchCriteria, true);
                if(bestProvider != null && !bestProvider.isEmpty())
                {
                    try
                    {
                        mLocationManager.requestLocationUpdates(bestProvider, LOCATION_INTERVAL, LOCATION_GPS_DISTANCE, mLocationListener);
                    }
                    catch (java.lang.SecurityException ex)
                    {
                        Log.i(TAG, "fail to request location update, ignore", ex);
                    }
                    catch(IllegalArgumentException ex)
                    {
                        Log.d(TAG, "network provider does not exist, " + ex.getMessage());
                    }
                }
                else
                {
                    subscribeToFactoryTag(0);
                }
            }
        }

        public void onTaskStarting() { }

        public void onTaskComplete(AsyncTaskResult<String> result)
        {
            // Without the zone list the tag stays as it is until the next fix.
            if (result.getError() != null)
            {
                return;
            }
            Log.d("AppLog", result.getResult());

            boolean FactorySubscribed = false;

            Gson g = new Gson();
            // Every empty JSON string becomes "0" before parsing, so fields read as numbers get a
            // digit instead of an empty value.
            List<AccountPosition> zoneList =  g.fromJson(result.getResult().replace("\"\"", "\"0\""), new TypeToken<List<AccountPosition>>(){}.getType());
            // List order decides: the first zone whose radius holds the fix wins. Example: a fix
            // 80 m from a zone with radius 100 tags that zone's id, while at 120 m the zone is
            // skipped.
            for (AccountPosition accountPosition: zoneList)
            {
                float distance = mLastLocation.distanceTo(accountPosition.getLocation());
                if(distance < accountPosition.account_radius)
                {
                    subscribeToFactoryTag(accountPosition.account_id);
                    FactorySubscribed = true;
                    break;
                }
            }

            // No zone held the fix, so the tag falls back to zone 0.
            if(!FactorySubscribed)
            {
                subscribeToFactoryTag(0);
            }
        }

        public void onException() { }
    }
}
