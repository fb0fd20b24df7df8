/*
 * Lets a signed-in passenger edit their nickname and sex, and replace their avatar with a camera
 * shot or a gallery image that is then cropped. The UserLoginEntry arrives in the launching intent
 * and fills the widgets. Save copies the edits back into it and sends them through UserManager
 * behind a cancellable progress dialog; on success the returned entry is cached to disk and the
 * screen closes. The photo path runs from the chooser dialog to the camera or gallery, then to the
 * crop screen, then to a background decode whose result is posted to mHandler and drawn under
 * my_data. mCurrentPhotoFile survives recreation through the saved-state bundle.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import cn.eldavan.airportminibuspassengers.util.MyUtils;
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

public class UserEditActivity extends BaseFragment implements
        View.OnClickListener {
    private RelativeLayout title_left;
    TextView my_data;
    Button button_save;
    TextView mMale;
    TextView mFemale;
    private SharedPreferences mSharedPreferences;
    // 电话号码显示
    TextView phoneNumTel;
    // 昵称显示修改
    EditText nickNameEt;
    /**
     * Entry passed in the launching intent; it stays null if the intent lacks the "UserLoginEntry"
     * extra, and then save and the logout request fields are skipped.
     */
    UserLoginEntry uEntry;

    //从哪个邀请的
    TextView text_invite_name;
    /**
     * 用户管理使用的类
     */
    UserManager uMgr;
    /**
     * 进度条
     */
    ProgressDlg mProgressDialog;
    /**
     * 该任务是否取消
     */
    boolean mCancleTask;
    /**
     * Absolute path of the most recent JPEG written by saveMyBitmap, or the gallery image path;
     * written from both the main thread and the crop-decoding thread.
     */
    String imagePath;
    /**
     * Target file handed to the camera in doTakePhoto and read back when the camera result (12323)
     * arrives.
     */
    private File mCurrentPhotoFile;

    /**
     * Created on the main thread during construction, so it is bound to the main looper and lets
     * the crop thread hand its bitmap to the UI; message code 12322 carries the rounded avatar.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12322: {
                    if (msg.obj instanceof Bitmap) {
                        Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) msg.obj);

                        my_data.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    }

                }
                break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Selected sex: 0 draws the male icon as selected, 1 the female icon; any other value from the
     * entry leaves both icons as the layout sets them.
     */
    int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // 拍照期间界面被回收重建时，找回照片文件
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
        }
        // Registers this activity with the application object before the layout is set.
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_user_edit);
        initWidget();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads, so a camera result that arrives after
        // recreation still finds its file.
        outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
    }

    private void initWidget() {
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        my_data = (TextView) findViewById(R.id.text_my_data);
        button_save = (Button) findViewById(R.id.btn_save);
        phoneNumTel = (TextView) findViewById(R.id.text_phone_num_value);
        nickNameEt = (EditText) findViewById(R.id.edit_nick_name);
        text_invite_name = (TextView) findViewById(R.id.text_invite_name);
        mSharedPreferences = getSharedPreferences("USERINFO",
                MODE_PRIVATE);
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
                // The invite name is shown only when the stored "ditchname" value is not empty;
                // otherwise the layout's text stays.
                if (!MyUtils.getSharedPreferences(this, "ditchname", "").equals("")) {
                    text_invite_name.setText(MyUtils.getSharedPreferences(this, "ditchname", ""));
                }
                sex = uEntry.sex;
                if (sex == 1) {
                    mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
                    mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
                } else if (sex == 0) {
                    mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
                    mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
                }
            }
        }
        // Shows any crop output already on disk as the avatar when the screen opens, rounded with
        // radius 150 like a fresh crop.
        Bitmap image = ImageUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);
        if (image != null) {
            Drawable drawable = new BitmapDrawable(getResources(), ImageUtil.toRoundCorner(image, 150));
            my_data.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }

        setWidgetListener();
    }

    private void setWidgetListener() {
        if (title_left != null) {
            title_left.setOnClickListener(this);
        }
        if (my_data != null) {
            my_data.setOnClickListener(this);
        }

        if (button_save != null) {
            button_save.setOnClickListener(this);
        }
        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in initWidget, so a view that was
        // not found there never matches.
        if (v == title_left) {
            finish();
        } else if (my_data == v) {
            doPickPhotoAction();
        } else if (button_save == v) {
            // The entry is changed in place before sending, so the request reads the edited
            // nickname and sex from it.
            if (uEntry != null) {
                uEntry.nickname = nickNameEt.getEditableText().toString();
                uEntry.sex = sex;
                doSaveUserInfoToServer();
            }
        } else if (mMale == v) {
            sex = 0;
            mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
            mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
        } else if (mFemale == v) {
            sex = 1;
            mMale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
            mFemale.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
        }

    }

    private void doPickPhotoAction() {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a view set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        final Window win = dialog.getWindow();
        win.setContentView(R.layout.modify_head_dlg_layout);

        win.setGravity(Gravity.BOTTOM);
        win.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dophotograph: {
                        String storageState = Environment.getExternalStorageState();
                        // Without mounted external storage the camera is not started and the
                        // chooser simply closes.
                        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                            doTakePhoto();
                        }

                        dialog.dismiss();
                    }
                    break;
                    case R.id.from_photo_files: {
                        doPickPhotoFromGallery();
                        dialog.dismiss();
                    }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick, camera shot or crop returns a code other than RESULT_OK and
        // is ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 从相册选择
                case 12321: {
                    try {
                        // A gallery result carries either a content Uri or, failing that, a
                        // thumbnail bitmap in the "data" extra; the Uri case resolves a file path
                        // and breaks out of the switch at once.
                        Uri uri = data.getData();
                        if (uri != null) {
                            imagePath = CameraUtil.getImagePath(this, uri);
                            doCropPhoto(new File(imagePath));
                            break;
                        }
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap image = (Bitmap) extras.getParcelable("data");
                            if (image != null) {
                                // A bitmap-only result is first written to a JPEG so the crop
                                // screen has a file Uri to open.
                                imagePath = saveMyBitmap(image);
                                doCropPhoto(new File(imagePath));
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
                // 拍照
                case 12323: {
                    // mCurrentPhotoFile was set in doTakePhoto before the camera started; if the
                    // activity was recreated in between, onCreate restored it from the saved state.
                    doCropPhoto(mCurrentPhotoFile);
                }
                break;
                // 裁剪完成
                case 12322: {
                    // Decoding and writing the crop output run off the main thread; the result
                    // goes back to the UI through mHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            Bitmap image = ImageUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);

                            if (image != null) {
                                // The unrounded crop is saved first; only the copy sent to the UI
                                // gets the radius-150 rounding.
                                imagePath = saveMyBitmap(image);

                                image = ImageUtil.toRoundCorner(image, 150);
                                Message msg = new Message();
                                msg.obj = image;
                                msg.what = 12322;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }.start();

                }
                break;


                default:
                    break;
            }
        }
    }

    /**
     * Ensures the crop directory exists, creates a file named by CameraUtil.getPhotoFileName,
     * writes the bitmap as JPEG at quality 100 and returns its absolute path; if an exception
     * occurs after the path is set, that path is still returned.
     */
    public String saveMyBitmap(Bitmap mBitmap) {
        String imagePath = "";
        FileOutputStream fOut = null;
        try {
            if (!CameraUtil.CROP_FILE_DIR.exists()) {
                CameraUtil.CROP_FILE_DIR.mkdirs();
            }
            File f = new File(CameraUtil.CROP_FILE_DIR, CameraUtil.getPhotoFileName());
            f.createNewFile();
            imagePath = f.getAbsolutePath();
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
            e.printStackTrace();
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
     * Opens the crop screen for the given file; its result returns under request code 12322, and
     * any failure to build or launch the intent is reported with a toast.
     */
    public void doCropPhoto(File filePath) {
        try {
            Intent intent = CameraUtil.getCropImageIntent(Uri.fromFile(filePath));
            startActivityForResult(intent, 12322);
        } catch (Exception e) {
            Toast.makeText(this, "无法裁剪图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker whose result returns under 12321; if no app can handle it, the exception is
     * only logged.
     */
    public void doPickPhotoFromGallery() {
        try {
            Intent intent = CameraUtil.getPhotoPickIntent();
            startActivityForResult(intent, 12321);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void doTakePhoto() {
        try {
            if (!CameraUtil.PHOTO_DIR.exists()) {
                CameraUtil.PHOTO_DIR.mkdirs();
            }
            // The target file is chosen before launching so onActivityResult can crop it later,
            // even after recreation.
            mCurrentPhotoFile = new File(CameraUtil.PHOTO_DIR, CameraUtil.getPhotoFileName());
            Intent intent = CameraUtil.getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, 12323);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the given avatar path in the "USERINFO" preferences under "USERHEADICON"; commit
     * writes synchronously.
     */
    void buildUserHeadPath(String path) {
        mSharedPreferences.edit().putString("USERHEADICON", path).commit();
    }

    /**
     * Sends a logout for the current entry; the task id returned by UserManager is handed to the
     * progress dialog so cancelling it can cancel the request.
     */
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

    /**
     * 显示进度加载框
     */
    private void showProgressDialog(final int taskId) {
        // Any dialog still open from an earlier request is dismissed before a new one replaces the
        // field.
        dismissProgressDialog();

        mCancleTask = false;
        mProgressDialog = new ProgressDlg(this, "",
                "");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mCancleTask = true;
                // Only a positive task id is passed to cancleTask; a non-positive id still marks
                // the task cancelled but sends no cancel.
                if (uMgr != null && taskId > 0) {
                    uMgr.cancleTask(taskId);
                }
            }
        });

        mProgressDialog.show();
    }

    /**
     * 释放加载框资源
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 保存用户的信息 服务器
     */
    private void doSaveUserInfoToServer() {
        if (uEntry == null) {
            return;
        }
        // Builds the edit request from the entry's nickname, sex, user id and session id; the
        // dialog stays up until UserEidtorListener's UI callback dismisses it.
        uMgr = (UserManager) ManagerFactory
                .getUserManager(getApplicationContext());
        UserEditorResult iResult = new UserEditorResult();
        UserEditorRequestor requestor = new UserEditorRequestor();
        requestor.setNickname(uEntry.nickname);
        requestor.setUserId(uEntry.userid);
        requestor.setSid(uEntry.sid);
        requestor.setSex(uEntry.sex);
        requestor.setContext(this);

        showProgressDialog(uMgr.doSaveEditor(iResult, new UserEidtorListener(),
                requestor));
    }

    /**
     * 用户修改 完资料更新本地数据
     */
    private void saveUserLoginEntryToDisk(UserLoginEntry uEntry) {
        // Wraps the server's returned entry in a cache item, so the saved copy is the server's
        // version rather than the local edits, and then closes the screen.
        UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getApplicationContext());
        UserLoginItem uItem = new UserLoginItem();
        uItem.object = uEntry;
        uMgr.saveUserLoginCacheToDisk(uItem);

        this.finish();
    }

    /**
     * 保存用户的资料相关信息
     */
    private class UserEidtorListener implements
            OnTaskEventListener<UserEditorResponser> {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(UserEditorResponser responser) {
        }

        @Override
        public void onUICallback(UserEditorResponser responser) {
            // The dialog is dismissed before any checks, so a null response still clears it, with
            // no message shown.
            dismissProgressDialog();

            if (responser == null || responser.iResult == null) {
                return;
            }
            UserLoginEntry uEntry = responser.iResult.getUserLoginEntry();
            if (uEntry != null) {
                // A response code of 0 counts as success and caches the returned entry; any other
                // code only shows a failure toast and keeps the screen open.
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

    /**
     * 退出登录监听器
     */
    private class UserLogoutListener implements
            OnTaskEventListener<UserLogoutResponser> {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(UserLogoutResponser result) {

        }

        @Override
        public void onUICallback(UserLogoutResponser responser) {
            dismissProgressDialog();

            if (responser == null || responser.iResult == null) {
                return;
            }
            UserLogoutEntry uLogoutEntry = responser.iResult
                    .getUserLogoutEntry();
            // On success the cache item is built from the activity's own uEntry field, not from
            // the logout response, and deleted before closing the screen.
            if (uLogoutEntry != null && uLogoutEntry.respcode == 0) {
                UserLoginItem uLoginItem = new UserLoginItem();
                uLoginItem.object = uEntry;

                UserLoginCacheMgr uMgr = new UserLoginCacheMgr(
                        UserEditActivity.this);
                uMgr.delUserLoginCacheToDisk(uLoginItem);
                UserEditActivity.this.finish();

            } else if (uLogoutEntry != null) {

                // A non-zero code is turned into text by the responser and shown; a missing logout
                // entry shows nothing.
                Toast.makeText(
                        UserEditActivity.this,
                        responser.getErrorCodeDesc(uLogoutEntry.respcode),
                        Toast.LENGTH_LONG).show();
            }

        }

    }
}
