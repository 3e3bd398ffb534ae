/*
 * Fills a list with headline rows, showing each entity's name as the header and its url as the
 * caption. getView reuses recycled rows and keeps their two text views in a holder attached to the
 * row.
 */
package se.ralmevio.karlstad.infomate.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import se.ralmevio.karlstad.infomate.R;
import se.ralmevio.karlstad.infomate.entities.HeadlineEntity;

// Klassen ska visa upp kategorier i en lista!
public class HeadlineListAdapter extends ArrayAdapter<HeadlineEntity>
{

    /**
     * Holds a row's two text views and is stored as the row's tag, so a recycled row needs no new
     * lookups.
     */
    static class ViewHolder
    {
        public TextView header;
        public TextView caption;
    }

    private static final String TAG = "HeadlineListAdapter";
    private final Activity _context;
    private final List<HeadlineEntity> _data;

    public HeadlineListAdapter(Activity context, int textViewResourceId, List<HeadlineEntity> data)
    {
        super(context, textViewResourceId, data);
        _data = data;
        _context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        // A null convertView means no row can be reused, so one is inflated without a parent and
        // its views are looked up once.
        if (rowView == null)
        {
            LayoutInflater inflater = _context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.rowview_categorylist, null);

            // configure view holder!
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.header = (TextView) rowView.findViewById(R.id.textview_categoryHeader);
            viewHolder.caption = (TextView) rowView.findViewById(R.id.textview_categoryCaption);
            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Reads from the list given to the constructor, so position must be within its size.
        holder.header.setText(_data.get(position).name);
        holder.caption.setText(_data.get(position).url);
        return rowView;
    }
}
