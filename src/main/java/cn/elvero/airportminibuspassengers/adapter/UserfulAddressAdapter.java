/*
 * Fills a list with one text row per useful address entry, showing its name and placing a red
 * check mark at the right end of the row at position currentItem. Each row view is inflated once
 * and then recycled, with its TextView kept in a ViewHolder stored as the view's tag.
 * setCurrentItem picks which row is marked.
 */
package cn.elvero.airportminibuspassengers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.elvero.airportminibuspassengers.data.UserfulAddressEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;

public class UserfulAddressAdapter  extends BaseAdapter{

	private ArrayList<UserfulAddressEntry> aList;
	private Context mContext;
	LayoutInflater mInflater;
	/**
	 * Index of the checked row; it defaults to 0, so the first address is marked until a caller
	 * sets another.
	 */
	private int currentItem = 0;
	public UserfulAddressAdapter(Context context, ArrayList<UserfulAddressEntry> aList){
		this.aList = aList;
		mContext = context;
		mInflater =  LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// With a null list the adapter reports no rows, so getView is never called.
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
	 * Changes only the stored index; rows redraw with the new mark the next time the list rebinds
	 * them, such as after notifyDataSetChanged.
	 */
	public void setCurrentItem(int item){
		currentItem = item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        // The layout is inflated and its TextView looked up only when no recycled view is offered;
        // otherwise the tagged holder is reused.
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = mInflater.inflate(R.layout.list_dlg_item_layout,null);  
            holder.titleName = (TextView) convertView.findViewById(R.id.titleName);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();
        }  
        
        UserfulAddressEntry aEntry = aList.get(position);
  		holder.titleName.setText(aEntry.userfulAddrName);  
        // Both branches are needed because rows are recycled: a view that showed the check at
        // position 1 and is reused for position 4 must have the drawable removed.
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
