/*
 * Maps a trimmed navigation title to the fragment shown for it and tells which titles count as
 * news pages; getFragment passes the untrimmed title to the fragment as the "NavigationItem"
 * argument.
 */
package cn.elvero.airportminibuspassengers.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.elvero.airportminibuspassengers.fragment.PersonalFragment;
import cn.elvero.airportminibuspassengers.fragment.TakeMiniBusFragment;

public class IntentUtil {

	public static Fragment getFragment(String item){
		
		Fragment fragment = null;
		
		String title = item.trim();
		
		if(title.equals("订车")){
			fragment = new TakeMiniBusFragment();
		}else if(title.equals("我的")){
			fragment = new PersonalFragment();
		}
		
		Bundle b = new Bundle();
		b.putSerializable("NavigationItem",  item);
		fragment.setArguments(b);
		
		return fragment;
		
	}
	
	
	public static boolean isNewsPage(String item){
		
		boolean is = false;
		
		String title = item.trim();
		
		// One of the two titles checked is also the one getFragment maps to TakeMiniBusFragment.
		if(title.equals("订车")){
			is = true;
		}else if(title.equals("头条")){
			is = true;
		}
		
		return is;
	}
	
}
