/*
 * Drives the car booking entry page: the airport shuttle, daily rent and price explanation buttons
 * open their screens only when a cached login is present, and open the login screen otherwise.
 * onResume reloads the login from the cache on every visit, and onPause stops the update timer, so
 * the login check always reflects the cache as it was at the last resume. Helper methods attach
 * the click handlers, hide the price texts, size the car-type pager to the height of its current
 * page, and create a folder on external storage.
 */
package cn.elvero.airportminibuspassengers.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eldavan.airportminibuspassengers.adapter.CommonPagerAdapter;
import cn.eldavan.airportminibuspassengers.info.CarTypes;
import cn.eldavan.airportminibuspassengers.ui.DailyRentActivity;
import cn.eldavan.airportminibuspassengers.ui.ShuttleMachineActivity;
import cn.elvero.airportminibuspassengers.UserLoginActivity;
import cn.elvero.airportminibuspassengers.data.AdEntry;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.ConfigerHelper;
import cn.elvero.airportminibuspassengers.webview.WebViewActivity;

import com.ab.http.AbHttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Timer;

/**
 * 这是叫车
 * 
 * 
 */
public class TakeMiniBusFragment extends Fragment implements View.OnClickListener {

	AdEntry aEntry;

	private CommonPagerAdapter mAdapter;
	
	private Context mContext;
	private List<View> mViews;
	
	/**
	 * Cancelled and set to null by cancelDrawTimer each time the page pauses.
	 */
	private Timer updateTimer;
	private TextView mHotline;
	private TextView mMeetAndSendAirplane;
	private TextView mDailyRent;
	private ViewPager mViewPager;
	private TextView mDetailPrice;
	
	
	private View mFirstView;
	private View mSecondView;
	private View mThirdView;
	private View mFourView;
	private View mFiveView;
	
	private TextView mFirstPriceDescription;
	private TextView mSecondPriceDescription;
	private TextView mThirdPriceDescription;
	private TextView mFourPriceDescription;
	private TextView mFivePriceDescription;
	
	private TextView mFirstPriceDetail;
	private TextView mSecondPriceDetail;
	private TextView mThirdPriceDetail;
	private TextView mFourPriceDetail;
	private TextView mFivePriceDetail;
	
	private ImageView mFirstImageView;
	private ImageView mSecondImageView;
	private ImageView mThirdImageView;
	private ImageView mFourImageView;
	private ImageView mFiveImageView;

	private CarTypes mCarTypes = new CarTypes();
	
	/**
	 * Makes the storage folder before wiring the click handlers, so the folder exists before any
	 * button can be used.
	 */
	private void initWidget(View mView){
		createDir();
		setWidgetListener();
	}
	

	

	/**
	 * Appends to mViews rather than rebuilding it, so each call adds mFirstView again; mViews must
	 * already hold a list when this runs.
	 */
	private List<View> getCarTypeViews() {
		
		mViews.add(mFirstView);
		return mViews;
	}

	private void showCarTypeView() {
		 mAdapter = new CommonPagerAdapter( getCarTypeViews());
		 mViewPager.setAdapter(mAdapter);
		 // Both specs are UNSPECIFIED with size 0, so measuring reports each view's natural size
		 // with no limit from a parent.
		 final int mWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		 final int mHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		 mViewPager.measure(mWidth, mHeight);
		 ViewTreeObserver mObserver = mViewPager.getViewTreeObserver();
		 // The pager's child pages exist only after layout, so the height change waits for the
		 // first global layout pass.
		 mObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first so the resize runs once; left in place, each
				// new layout params would start another layout and call it again.
				mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Measures the child at the current page index and makes its natural height the
				// pager's height, keeping full width.
				View mView = mViewPager.getChildAt(mViewPager.getCurrentItem());
				mView.measure(mWidth,mHeight);
				// These RelativeLayout params replace the pager's old ones, so the pager must sit
				// inside a RelativeLayout.
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				mParams.height = mView.getMeasuredHeight();
				mViewPager.setLayoutParams(mParams);
			}
		});
	}

	/**
	 * Hides all five price descriptions and details; the images and the pager stay as they are.
	 */
	private void showView() {
		mFirstPriceDescription.setVisibility(View.GONE);
		mSecondPriceDescription.setVisibility(View.GONE);
		mThirdPriceDescription.setVisibility(View.GONE);
		mFourPriceDescription.setVisibility(View.GONE);
		mFivePriceDescription.setVisibility(View.GONE);
		mFirstPriceDetail.setVisibility(View.GONE);
		mSecondPriceDetail.setVisibility(View.GONE);
		mThirdPriceDetail.setVisibility(View.GONE);
		mFourPriceDetail.setVisibility(View.GONE);
		mFivePriceDetail.setVisibility(View.GONE);
	}


	private void setWidgetListener() {
		
		mMeetAndSendAirplane.setOnClickListener(this);
		mDailyRent.setOnClickListener(this);
		mHotline.setOnClickListener(this);
		mDetailPrice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mHotline) {
			// the hotline has no action
		}else if(v== mMeetAndSendAirplane){
			// When a login is cached it goes along as the "UserLoginEntry" extra; with none, the
			// user is sent to the login screen instead.
			if (userIsLogin()) {
				Intent mShuttleIntent = new Intent(getActivity(),ShuttleMachineActivity.class);
				mShuttleIntent.putExtra("UserLoginEntry",userLoginEntry);
				getActivity().startActivity(mShuttleIntent);
			} else {
				Intent userLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
				getActivity().startActivity(userLoginIntent);
			}
		}else if(v== mDailyRent){
			// Same guard as the shuttle button: the daily rent screen gets the cached login,
			// otherwise the login screen opens.
			if (userIsLogin()) {
				Intent mDailyRentIntent = new Intent(getActivity(),DailyRentActivity.class);
				mDailyRentIntent.putExtra("UserLoginEntry",userLoginEntry);
				getActivity().startActivity(mDailyRentIntent);
			} else {
				Intent userLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
				getActivity().startActivity(userLoginIntent);
			}
		}else if(v== mDetailPrice){
			if (userIsLogin()) {
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				// The price page address comes first from the analytics SDK's remote parameter; if
				// that is null or empty, the locally configured price address is used.
				String url =MobclickAgent.getConfigParams(getActivity(), "PARAM_PRICEINTRO_URL");
				if(TextUtils.isEmpty(url)){
					url = ConfigerHelper.getInstance(getActivity()).getPrice_Area_Url();
				}
				intent.putExtra("URL", url);
				intent.putExtra("TITLENAME","查看价格说明");
				startActivity(intent);
			} else {
				Intent userLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
				getActivity().startActivity(userLoginIntent);
			}
		}
		
	}


	@Override
	public void onResume() {
		// Starting the page timer here and ending it in onPause lets the analytics count only the
		// time the page is visible.
		MobclickAgent.onPageStart("TakeMiniBusFragment");
		super.onResume();
		// Cleared first so that a login removed from the cache since the last visit leaves the
		// page logged out; then the first cached entry, if any, becomes the current login.
		userLoginEntry = null;
		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getActivity());
		UserLoginItem[] uItem = uMgr.getUserLoginEntryList();
		if(uItem != null && uItem.length > 0){
			userLoginEntry = (UserLoginEntry)uItem[0].object;
		}
	}


	UserLoginEntry userLoginEntry;
	private AbHttpUtil mAbHttpUtil;

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("TakeMiniBusFragment");
		// The timer is stopped on every pause so it does not keep running while the page is
		// hidden.
		cancelDrawTimer();
		super.onPause();
	}


	boolean userIsLogin(){
		// True only after onResume found a cached entry; before the first resume it is false.
		return userLoginEntry != null ? true : false;
	}
	

	private void cancelDrawTimer() {
		// The null check lets this run on each pause whether or not a timer was ever started.
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns null, so the fragment gives no view of its own to its host.
		return null;
	}


	private void createDir() {
		// Builds the path "airportminibus/" under external storage; mkdir makes only this last
		// folder, so the storage root must already exist.
		String dir = Environment.getExternalStorageDirectory()
				+ "/airportminibus/";
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
	}
}
