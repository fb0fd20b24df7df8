/*
 * Lets a logged-in user edit nickname and sex and change the avatar. The UserLoginEntry extra
 * fills the fields. On save, the nickname and the sex field are written back into that entry, and
 * a UserManager request sends them; a successful reply is cached to disk and closes the screen.
 * Avatar changes run as a chain of activity results: camera (12323) or gallery (12321) leads to a
 * crop request (12322). The crop's output file is then decoded on a worker thread and passed to
 * mHandler to show as a rounded drawable.
 */
package cn.elvero.airportminibuspassengers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.elvero.airportminibuspassengers.baseactivity.BaseFragment;
import cn.elvero.airportminibuspassengers.data.UserEditorResult;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.data.UserLogoutEntry;
import cn.elvero.airportminibuspassengers.datacenter.UserLogoutResult;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserEditorRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserEditorResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CameraUtil;
import cn.elvero.airportminibuspassengers.util.ImageUtil;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.welvavo.peoplecarpro.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 用户资料编辑页面
 */
public class UserEditActivity extends BaseFragment implements View.OnClickListener {
	private RelativeLayout title_left;
	private TextView my_data;
	Button button_save;
	TextView phoneNumTel;
	EditText nickNameEt;
	TextView mMale;
	TextView mFemale;
	boolean mCancleTask;
	ProgressDlg mProgressDialog;
	String imagePath;
	private SharedPreferences mSharedPreferences;

	/**
	 * Assigned just before a request is sent; the progress dialog's cancel listener reads it to
	 * cancel the task.
	 */
	UserManager uMgr;  
	/**
	 * Holds the passed entry; onClick writes the edits into it and requests read sid and userid
	 * from it. If the extra is missing it stays null and the save button does nothing.
	 */
	UserLoginEntry uEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) { // 拍照期间界面被回收重建时，找回照片文件
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
		}
		MyApplication.getInstance().insertActivity(this);
		setContentView(R.layout.activity_user_edit);

		initWidget();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
	}

	/**
	 * Runs after setContentView because every lookup depends on that layout; listeners are
	 * attached last, once all views are found.
	 */
	private void initWidget() {
		// 控件初始化
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		my_data = (TextView) findViewById(R.id.text_my_data);
		button_save = (Button) findViewById(R.id.btn_save);
		phoneNumTel = (TextView) findViewById(R.id.text_phone_num_value);
		nickNameEt = (EditText) findViewById(R.id.edit_nick_name);
		mSharedPreferences = getSharedPreferences("USERINFO",
				Context.MODE_PRIVATE);
		mMale = (TextView) findViewById(R.id.text_sex_male);
		mFemale = (TextView) findViewById(R.id.text_sex_female);

		Intent intent = getIntent();
		if (intent != null) {
			uEntry = (UserLoginEntry) intent
					.getSerializableExtra("UserLoginEntry");
			if (uEntry != null) {
				my_data.setText(uEntry.nickname);
				nickNameEt.setText(uEntry.nickname);
				phoneNumTel.setText(uEntry.phone);
				// Only 0 and 1 change the icons; any other value leaves both icons as the layout
				// draws them until a sex button is tapped.
				sex = uEntry.sex;
				if (sex == 1) {
					mMale.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.img_sex_unselected_icon), null,
							null, null);
					mFemale.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.img_sex_selected_icon), null,
							null, null);
				} else {
					if (sex == 0) {
						mMale.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.img_sex_selected_icon),
								null, null, null);
						mFemale.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.img_sex_unselected_icon),
								null, null, null);
					}
				}
			}
		}

		// Reads the shared crop output file, so an avatar cropped earlier is shown again at start;
		// if decoding gives null the layout's drawable stays.
		Bitmap image = ImageUtil
				.decodeUriAsBitmap(CameraUtil.OUT_FILE);
		if (image != null) {
			Drawable drawable = new BitmapDrawable(getResources(),
					ImageUtil.toRoundCorner(image,
							150));
			my_data.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					drawable);

		}

		setWidgetListener();
	}

	private void setWidgetListener() {
		// 控件监听
		if (title_left != null) {
			title_left.setOnClickListener(this);
		}
		if (my_data != null) {
			my_data.setOnClickListener(this);
		}
		if (button_save != null) {
			button_save.setOnClickListener(this);
		}
		// Unlike the views above, these two are not null-checked, so the layout must contain both
		// ids.
		mMale.setOnClickListener(this);
		mFemale.setOnClickListener(this);
	}

	/**
	 * 0 男 1女
	 */
	int sex = 0;

	@Override
	public void onClick(View v) {
		if (v == title_left) {
			finish();
		} else if (my_data == v) {
			doPickPhotoAction();
		} else if (button_save == v) {
			// The entry is changed in place before sending, so it holds the new values even if the
			// server refuses them.
			if (uEntry != null) {
				uEntry.nickname = nickNameEt.getEditableText().toString();
				uEntry.sex = sex;
				doSaveUserInfoToServer();
			}
		} else if (mMale == v) {
			sex = 0;
			mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_selected_icon), null, null,
					null);
			mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_unselected_icon), null,
					null, null);
		} else if (mFemale == v) {
			sex = 1;
			mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_unselected_icon), null,
					null, null);
			mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.img_sex_selected_icon), null, null,
					null);
		}
	}

	/**
	 * The custom layout is set on the window after show(), and the three buttons are looked up in
	 * that window.
	 */
	private void doPickPhotoAction() {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();

		Window win = dialog.getWindow();

		win.setContentView(R.layout.modify_head_dlg_layout);

		win.setGravity(Gravity.BOTTOM);
		win.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		android.view.View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.dophotograph:
					// The camera is only started when external storage is mounted, since the photo
					// is written under CameraUtil.PHOTO_DIR; otherwise the dialog just closes.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						doTakePhoto(); // 用户点击了从照相机获取
					}
					dialog.dismiss();
					break;
				case R.id.from_photo_files:
					doPickPhotoFromGallery(); // 从相册中去获取
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		};

		win.findViewById(R.id.dophotograph).setOnClickListener(clickListener);
		win.findViewById(R.id.from_photo_files).setOnClickListener(
				clickListener);
		win.findViewById(R.id.cancel).setOnClickListener(clickListener);
	}
	
	/**
	 * Gets the rounded bitmap from the crop worker thread so the view is changed on this handler's
	 * thread; 12322 is reused here only as a message tag.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12322: // 裁剪后的头像
				if (msg.obj instanceof Bitmap) {
					Drawable drawable = new BitmapDrawable(getResources(),
							(Bitmap) msg.obj);
					my_data.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, drawable);
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A gallery result carries either a Uri, resolved to a file path, or only a bitmap in
			// the "data" extra, which is written to a file first; both end in a crop request. Any
			// exception, including from a null data intent, shows a toast.
			case 12321: // 从相册选取
				try {
					Uri uri = data.getData();
					if (uri != null) {
						imagePath = CameraUtil.getImagePath(this,
								uri);

						doCropPhoto(new File(imagePath));
					} else {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap image = extras.getParcelable("data");
							if (image != null) {
								imagePath = saveMyBitmap(image);
								doCropPhoto(new File(imagePath));
							}

						}
					}

				} catch (Exception e) {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
				}

				break;

			case 12322: // 裁剪完成

				// Decoding and saving run off the UI thread. imagePath gets the saved copy's path
				// before the bitmap is rounded with radius 150.
				new Thread() {
					public void run() {
						Bitmap image = ImageUtil
								.decodeUriAsBitmap(CameraUtil.OUT_FILE);
						if (image != null) {
							imagePath = saveMyBitmap(image);
							image = ImageUtil.toRoundCorner(image,
									150);
							Message msg = new Message();
							msg.obj = image;
							msg.what = 12322;
							mHandler.sendMessage(msg);
						}
					}
				}.start();

				break;

			case 12323: // 拍照完成
				// mCurrentPhotoFile is the file chosen in doTakePhoto, restored from saved state
				// if the activity was rebuilt during capture.
				doCropPhoto(mCurrentPhotoFile);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under a new name in CROP_FILE_DIR and returns its
	 * absolute path, or "" if it fails before the path is set; exceptions, including from flush
	 * and close, are only printed.
	 */
	public  String saveMyBitmap(Bitmap mBitmap) {
		FileOutputStream fOut = null;
		String imagePath = "";
		try {
			if (!CameraUtil.CROP_FILE_DIR.exists()) {
				CameraUtil.CROP_FILE_DIR.mkdirs();
			}
			File f = new File(CameraUtil.CROP_FILE_DIR,
					CameraUtil.getPhotoFileName());
			f.createNewFile();
			imagePath = f.getAbsolutePath();
			fOut = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imagePath;
	}

	/**
	 * The crop result comes back as request 12322; if no activity can take the intent, a toast is
	 * shown instead.
	 */
	public void doCropPhoto(File filePath) {
		try {
			Intent intent = CameraUtil
					.getCropImageIntent(Uri.fromFile(filePath));
			startActivityForResult(intent, 12322);
		} catch (Exception e) {
			Toast.makeText(this, "无法裁剪图片", Toast.LENGTH_SHORT).show();
		}
	}

	public void doPickPhotoFromGallery() {
		try {
			Intent intent = CameraUtil.getPhotoPickIntent();
			startActivityForResult(intent,
					12321);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private File mCurrentPhotoFile;

	/**
	 * Kept in a field because the camera writes to this file and onActivityResult needs it for
	 * request 12323.
	 */
	public void doTakePhoto() {
		try {
			if (!CameraUtil.PHOTO_DIR.exists()) {
				CameraUtil.PHOTO_DIR.mkdirs();
			}
			mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR,
					CameraUtil.getPhotoFileName());

			Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, 12323);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	void buildUserHeadPath(String path) {
		mSharedPreferences.edit().putString("USERHEADICON", path)
				.commit();
	}

	void doLogout() {
		uMgr = (UserManager) ManagerFactory
				.getUserManager(getApplicationContext());
		UserLogoutResult iResult = new UserLogoutResult();
		UserLogoutRequestor requestor = new UserLogoutRequestor();

		if (uEntry != null) {
			requestor.setSid(uEntry.sid);
			requestor.setUserId(uEntry.userid);
			requestor.setContext(this);
		}

		showProgressDialog(uMgr.doLogout(iResult, new UserLogoutListener(),
				requestor));

	}

	private class UserLogoutListener implements
			OnTaskEventListener<UserLogoutResponser> {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(UserLogoutResponser responser) {

		}

		@Override
		public void onUICallback(UserLogoutResponser responser) {
			dismissProgressDialog();
			if (responser != null) {
				if (responser.iResult != null) {
					UserLogoutEntry uLogoutEntry = responser.iResult
							.getUserLogoutEntry();
					// respcode 0 deletes this entry's cached login from disk and closes the
					// screen; any other code shows the description the responser maps it to.
					if (uLogoutEntry != null && uLogoutEntry.respcode == 0) {
						UserLoginItem uLoginItem = new UserLoginItem();
						uLoginItem.object = uEntry;
						UserLoginCacheMgr uMgr = new UserLoginCacheMgr(
								UserEditActivity.this);
						uMgr.delUserLoginCacheToDisk(uLoginItem);
						finish();
					} else if (uLogoutEntry != null) {
						Toast.makeText(
								UserEditActivity.this,
								responser.getErrorCodeDesc(uLogoutEntry.respcode),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Dismisses any open dialog so only one exists. Cancelling the new one calls cancleTask only
	 * when uMgr is set and taskId is positive.
	 */
	private void showProgressDialog(final int taskId) {

		dismissProgressDialog();

		mCancleTask = false;

		mProgressDialog = new ProgressDlg(this, "", "");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				mCancleTask = true;
				// cancle service
				if (uMgr != null && taskId > 0)
					uMgr.cancleTask(taskId);
			}
		});

		mProgressDialog.show();
	}

	private class UserEidtorListener implements
			OnTaskEventListener<UserEditorResponser> {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(UserEditorResponser responser) {

		}

		/**
		 * A reply with respcode 0 is cached and closes the screen, and any other code shows a
		 * failure toast. A null responser, result or entry leaves the screen open with no message.
		 */
		@Override
		public void onUICallback(UserEditorResponser responser) {

			dismissProgressDialog();

			if (responser != null) {
				if (responser.iResult != null) {
					UserLoginEntry uEntry = responser.iResult
							.getUserLoginEntry();
					if (uEntry != null) {
						if (uEntry.respcode == 0) {
							Toast.makeText(UserEditActivity.this, "资料保存成功...",
									Toast.LENGTH_LONG).show();
							saveUserLoginEntryToDisk(uEntry);
						} else {
							Toast.makeText(UserEditActivity.this, "修改失败....",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}

	}

	/**
	 * Caches the entry returned by the server, not the uEntry field, then closes the screen.
	 */
	private void saveUserLoginEntryToDisk(UserLoginEntry uEntry) {

		UserLoginCacheMgr uMgr = new UserLoginCacheMgr(
				getApplicationContext());
		UserLoginItem uItem = new UserLoginItem();

		uItem.object = uEntry;

		uMgr.saveUserLoginCacheToDisk(uItem);

		finish();

	}

	private void doSaveUserInfoToServer() {
		if (uEntry != null) {
			uMgr = (UserManager) ManagerFactory
					.getUserManager(getApplicationContext());
			UserEditorResult iResult = new UserEditorResult();
			UserEditorRequestor requestor = new UserEditorRequestor();
			requestor.setNickname(uEntry.nickname);
			requestor.setUserId(uEntry.userid);
			requestor.setSid(uEntry.sid);
			requestor.setSex(uEntry.sex);
			requestor.setContext(this);
			showProgressDialog(uMgr.doSaveEditor(iResult,
					new UserEidtorListener(), requestor));
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

}
