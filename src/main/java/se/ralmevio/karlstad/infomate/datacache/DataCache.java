/*
 * Keeps one site list in static state shared by all callers: setSiteData stores the raw JSON and
 * replaces the list with what Gson parses from it, getSite returns the first site whose account_id
 * matches or null, and dataVersionChanged compares a new string with the stored one.
 */
package se.ralmevio.karlstad.infomate.datacache;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import se.ralmevio.karlstad.infomate.entities.SiteEntity;

public class DataCache {
	private static final String TAG = "DataCache";
	
	private static String _siteRawData = null;
	private static List<SiteEntity> _sites;
	
	public static SiteEntity getSite( long siteId ) {
		SiteEntity response = null;
		if( _sites==null ) {
			return response;
		}
		for( int i=0; i<_sites.size(); i++ ) {
			SiteEntity s = _sites.get(i);
			if( s.account_id==siteId ) {
				// Potential site-match
				response = s;
				break;
			}
		}
		return response;
	}
	
	public static List<SiteEntity> getSites() {
		if( _sites==null ) {
			_sites = new ArrayList<SiteEntity>();
		}
		
		return _sites;
	}
	
	public static boolean dataVersionChanged( String jsonString ) {
		// Two nulls count as unchanged, and one null against a string counts as changed.
		return !(jsonString==null ? _siteRawData==null : jsonString.equals(_siteRawData));
	}
	
	public static void setSiteData( String jsonString ) {
		_siteRawData = jsonString;
		Gson gson = new Gson();
		DataResponse response = gson.fromJson( _siteRawData, DataResponse.class);
		_sites = (response==null) ? null : response.sites;
	}
	
	private class DataResponse {
		
		public List<SiteEntity> sites;
	}
}
