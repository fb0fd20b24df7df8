/*
 * Shows map search results as a list, one row per PoiItem. Only the title is filled in, and the
 * address and marker views are hidden. Row views are reused through a ViewHolder kept in each
 * row's tag.
 */
package cn.elvero.airportminibuspassengers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.welvavo.peoplecarpro.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    List<PoiItem> poiItems;
    Context mContext;
    LayoutInflater mInflater;

    public SearchResultAdapter(
            Context context, List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems == null ? null : poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_list_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.addressTv);
            viewHolder.markIv = (ImageView) convertView.findViewById(R.id.markIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The list is indexed without a null check because getCount returns 0 for a null list, so
        // no row is ever requested. A null item leaves the recycled row's earlier title in place.
        PoiItem pItem = poiItems.get(position);
        if (pItem != null) {
            viewHolder.nameTv.setText(pItem.getTitle());
            // The address and marker are hidden for every non-null item, so a row never shows
            // them, whatever it held before.
            viewHolder.addressTv.setVisibility(View.GONE);
            viewHolder.markIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView nameTv;
        TextView addressTv;
        ImageView markIv;


    }
}
