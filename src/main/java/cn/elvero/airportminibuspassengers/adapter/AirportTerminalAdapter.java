/*
 * Supplies a list with one text row per airport terminal entry, showing the entry's name and
 * putting a red check mark on the right of the row whose position equals currentItem. Rows are
 * inflated once and then reused through a ViewHolder saved as the row's tag. Callers choose the
 * marked row with setCurrentItem.
 */
package cn.elvero.airportminibuspassengers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.data.AirportTerminalEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;

public class AirportTerminalAdapter  extends BaseAdapter{

	private ArrayList<AirportTerminalEntry> aList;
	private Context mContext;
	LayoutInflater mInflater;
	/**
	 * Position of the row that gets the check mark; it starts at 0, so the first row is marked
	 * until setCurrentItem changes it.
	 */
	private int currentItem = 0;
	public AirportTerminalAdapter(Context context, ArrayList<AirportTerminalEntry> aList){
		this.aList = aList;
		mContext = context;
		mInflater =  LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return aList == null ? 0 : aList.size();
	}

	@Override
	public Object getItem(int position) {
		return aList == null ? null : aList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the position; the mark moves when rows are next drawn, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurrentItem(int item){
		currentItem = item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        // Only a fresh row is inflated and searched for its TextView; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = mInflater.inflate(R.layout.list_dlg_item_layout,null);  
            holder.titleName = (TextView) convertView.findViewById(R.id.titleName);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();
        }  
        
        AirportTerminalEntry aEntry = aList.get(position);
  		holder.titleName.setText(aEntry.aPterminalName);  
        // The else branch has to clear the drawable because a recycled row can still carry an old
        // mark: with currentItem 2, a row first built for position 2 and reused for position 5
        // would otherwise keep the check.
        if (currentItem == position) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.red_check_mark);
			holder.titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }else{
        	holder.titleName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

		return convertView;
	}

	class ViewHolder {   
		TextView titleName;
    }  
}
