/*
 * Fills a list with site rows, showing each site's account title and company town in two custom
 * fonts. getView inflates a row only when no recycled one is given. It sets the fonts and a view
 * holder at that point, and fills the text on every call.
 */
package se.ralmevio.karlstad.infomate.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import se.ralmevio.karlstad.infomate.R;
import se.ralmevio.karlstad.infomate.entities.SiteEntity;

public class SiteListAdapter extends ArrayAdapter<SiteEntity>
{
    // Klassen ska visa upp anläggningar i en lista!
    private final static String TAG = "SiteListAdapter";
    private final Activity _context;
    private final List<SiteEntity> _data;

    public SiteListAdapter(Activity context, int textViewResourceId, List<SiteEntity> sites)
    {
        super(context, textViewResourceId, sites);
        _context = context;
        _data = sites;
    }

    /**
     * Stored as each row's tag, so reused rows skip the view lookups and the font setup.
     */
    static class ViewHolder
    {
        public TextView account_title;
        public TextView company_town;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
            LayoutInflater inflater = _context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.rowview_sitelist, null);

            // configure view holder!
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.account_title = (TextView) rowView.findViewById(R.id.textViewListRowHeader);
            viewHolder.company_town = (TextView) rowView.findViewById(R.id.textViewListRowCity);
            // Fonts are loaded from assets only when a new row is inflated. The title gets the
            // semibold face and the town the light one, and reused rows keep theirs.
            Typeface font = Typeface.createFromAsset(_context.getAssets(),"exo2.0-semibold.otf");
            viewHolder.account_title.setTypeface(font);

            font = Typeface.createFromAsset(_context.getAssets(),"exo2.0-light.otf");
            viewHolder.company_town.setTypeface(font);

            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The data comes from the list given to the constructor, indexed by position.
        holder.account_title.setText(_data.get(position).account_title);
        holder.company_town.setText(_data.get(position).company_town);

        return rowView;
    }
}
