/*
 * Personal page that shows the signed-in user's nickname and avatar and routes to profile editing,
 * orders or logout. onResume rereads the login cache each time into mLoginEntry, and a null entry
 * means nobody is signed in. Profile and order clicks go to the login screen until an entry
 * exists; otherwise they start the target screen with the entry as an extra. Logout runs in order:
 * a confirm dialog, then a UserManager task whose id lets a cancelable progress dialog abort it,
 * then a callback that clears the cache and exits the app on success or shows a toast on error.
 */
package cn.elvero.airportminibuspassengers.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.ui.UserEditActivity;
import cn.eldavan.airportminibuspassengers.ui.UserLoginActivity;
import cn.eldavan.airportminibuspassengers.ui.UserOrdersActivity;
import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.data.UserLogoutEntry;
import cn.elvero.airportminibuspassengers.datacenter.UserLogoutResult;
import cn.elvero.airportminibuspassengers.dialog.AlertDialogFragment;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CameraUtil;
import cn.elvero.airportminibuspassengers.util.ImageUtil;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.welvavo.peoplecarpro.R;
import com.umeng.analytics.MobclickAgent;

/**Fragment of personal information page**/
public class PersonalFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root of the inflated layout; initView looks up its children from here.
	 */
	private View mView;
	
	private TextView mData;
	private TextView mOrder;
	private TextView mTellUs;
	private TextView mAboutUs;
	private TextView mInvoiceManagement;
	private Button mExit;
	private ProgressDlg mProgressDialog;
	/**
	 * Set in doLogout and used by the progress dialog's cancel handler to abort the running task.
	 */
	private UserManager uMgr;
	
	/**
	 * Reset to false when a progress dialog opens and set to true when the user cancels it.
	 */
	private boolean mCancleTask;
	
	/**
	 * Current user, taken from the first cached login item, or null when signed out.
	 */
	UserLoginEntry mLoginEntry;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflating with no parent ignores the layout_ attributes on the layout's root; the
		// fragment manager attaches the returned view.
		mView = inflater.inflate(R.layout.fragment_personal, null);
		// Must run before registerListener, which dereferences the fields found here.
		initView();
		registerListener();
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(){
		mData = (TextView) mView.findViewById(R.id.text_my_data);
		mOrder = (TextView) mView.findViewById(R.id.text_my_order);
		mExit = (Button) mView.findViewById(R.id.btn_exit);
	}
	
	private void registerListener(){
		mData.setOnClickListener(this);
		mOrder.setOnClickListener(this);
		// 这三个控件未在 initView 中初始化
		if(mTellUs != null){
			mTellUs.setOnClickListener(this);
		}
		if(mAboutUs != null){
			mAboutUs.setOnClickListener(this);
		}
		if(mInvoiceManagement != null){
			mInvoiceManagement.setOnClickListener(this);
		}
		mExit.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("PersonalFragment"); 
		super.onResume();
		// Cleared first so that a cache emptied elsewhere shows the signed-out state.
		mLoginEntry = null;
		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getActivity());
        UserLoginItem[] uItem = uMgr.getUserLoginEntryList();
        if(uItem != null && uItem.length > 0){
        	
        	// Only the first cached item is used, and its object is assumed to be a
        	// UserLoginEntry.
        	mLoginEntry = (UserLoginEntry) uItem[0].object;
        	mData.setText(mLoginEntry.nickname);
        	// The avatar file is rounded with radius 150 and placed in the bottom drawable slot,
        	// under the nickname.
        	Bitmap image = ImageUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);
    		if(image != null){
    			Drawable drawable = new BitmapDrawable(getResources(),ImageUtil.toRoundCorner(image,150));
    			mData.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    		}
        }else{
        	// Signed-out fallback: generic title and the default icon.
        	mData.setText("我的");
        	Drawable drawable = getResources().getDrawable(R.drawable.img_personal_icon);
        	mData.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }
    	
    	
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("PersonalFragment"); 
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		Intent userLoginIntent;
		switch (v.getId()) {
		case R.id.text_my_data:
			// The break skips the edit screen when no user is signed in.
			if(!userIsLogin()){
   				userLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
   				getActivity().startActivity(userLoginIntent);
   				break;
   			}
			userLoginIntent = new Intent(getActivity(), UserEditActivity.class);
			userLoginIntent.putExtra("UserLoginEntry", mLoginEntry);
			getActivity().startActivity(userLoginIntent);
			break;
		case R.id.text_my_order:
			if(!userIsLogin()){
   				userLoginIntent = new Intent(getActivity(), UserLoginActivity.class);
   				getActivity().startActivity(userLoginIntent);
   				break;
   			}
			Intent it = new Intent(getActivity(), UserOrdersActivity.class);
	        it.putExtra("UserLoginEntry", mLoginEntry);
			getActivity().startActivity(it);
			break;
		case R.id.btn_exit:
			doExit();
			break;
		default:
			break;
		}
	}
	
	private void doExit(){
		// Only the positive button leads to doLogout; negative does nothing.
		AlertDialogFragment newFragment = AlertDialogFragment.newInstance(
				getResources().getString(R.string.reminder),
				getResources().getString(R.string.user_exit_tip),
				getResources().getString(R.string.confirm),
				getResources().getString(R.string.cancel)
				);
		newFragment.setClickListener(new AlertDialogFragment.AlertDialogClickListener(){

			@Override
			public void onPositiveClick() {
				doLogout();
			}

			@Override
			public void onNegativeClick() {
				
			}
        	
        });
		FragmentManager m =getActivity().getSupportFragmentManager();
		// commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
		// and executePendingTransactions shows the dialog at once.
		m.beginTransaction().add(newFragment,"dialog").commitAllowingStateLoss();
		m.executePendingTransactions();
	}
	
	private void showProgressDialog(final int taskId){
		// Closes any earlier progress dialog so that only one is open at a time.
		dismissProgressDialog();
		mCancleTask = false;
		mProgressDialog = new ProgressDlg(getActivity(), "", "");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCancleTask = true;
				// Only positive task ids are cancelled; the flag above is set regardless.
				if(uMgr != null && taskId > 0){
					uMgr.cancleTask(taskId);
				}
				
			}
			
		});
		mProgressDialog.show();
	}
	
	//退出登录
	void doLogout(){
		// The requestor is filled only when a user is signed in; otherwise it goes out with no
		// sid, user id or context. The task id returned by doLogout is handed to the progress
		// dialog for cancelling.
		uMgr = (UserManager)ManagerFactory.getUserManager(getActivity().getApplicationContext());
		UserLogoutResult iResult = new UserLogoutResult();
		UserLogoutRequestor requestor = new UserLogoutRequestor();
		if(mLoginEntry != null){
			requestor.setSid(mLoginEntry.sid);
			requestor.setUserId(mLoginEntry.userid);
			requestor.setContext(getActivity());
 		}
		showProgressDialog(uMgr.doLogout(iResult, new UserLogoutListener(), requestor));
	}
	
	private void dismissProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
	
	private class UserLogoutListener implements OnTaskEventListener<UserLogoutResponser>{

		@Override
		public void onStart() {}

		@Override
		public void onFinish(UserLogoutResponser result) {}

		@Override
		public void onUICallback(UserLogoutResponser responser) {
			// Runs first, so the progress dialog closes on every outcome, including a null
			// response.
			dismissProgressDialog();
			if(responser == null || responser.iResult == null){
				return;
			}
			UserLogoutEntry uLogoutEntry = responser.iResult.getUserLogoutEntry();
			// respcode 0 means success: the cache entry wrapping mLoginEntry is deleted and the
			// whole app exits.
			if(uLogoutEntry != null && uLogoutEntry.respcode == 0){
				UserLoginItem uLoginItem = new UserLoginItem();
				uLoginItem.object = mLoginEntry;
				UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getActivity());
				uMgr.delUserLoginCacheToDisk(uLoginItem);
				MyApplication.getInstance().exit();
			}else if(uLogoutEntry != null){
				// For any other code, the responser turns it into a message shown as a long toast.
				Toast.makeText(getActivity(), 
						responser.getErrorCodeDesc(uLogoutEntry.respcode), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * True only while onResume has found a cached login.
	 */
	boolean userIsLogin(){
		return mLoginEntry != null;
	}
}
