/*
 * Runs a three-step sign-up: phone entry in the activity, then a full-screen dialog for the SMS
 * code, then a second dialog for password, nickname, sex and invite code. The next-step click
 * checks the phone format and sends an SMS request through the user manager. The SMS callback
 * opens the code dialog, which stores the typed code in an activity field and opens the submit
 * dialog. Submitting sends the register request; its callback saves the returned login entry and
 * shows a welcome alert whose confirm closes the dialog and finishes with RESULT_OK. Both requests
 * share one progress dialog and the uMgr field, so a cancel targets whichever request opened the
 * dialog last.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.eldavan.airportminibuspassengers.util.PrintUtil;
import cn.elvero.airportminibuspassengers.baseactivity.BaseFragment;
import cn.elvero.airportminibuspassengers.data.SmsEntry;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.datacenter.IUserRegisterResult;
import cn.elvero.airportminibuspassengers.datacenter.SmsResult;
import cn.elvero.airportminibuspassengers.datacenter.UserRegisterResult;
import cn.elvero.airportminibuspassengers.dialog.AlertDialogFragment;
import cn.elvero.airportminibuspassengers.net.NetworkParam;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.SmsRequestor;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserRegisterRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.SmsResponser;
import cn.elvero.airportminibuspassengers.net.responser.UserRegisterResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CheckTools;
import cn.elvero.airportminibuspassengers.util.TripleDes;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.welvavo.peoplecarpro.R;

/**
 * 用户注册的UI
 */
public class UserRegisterActivity extends BaseFragment implements View.OnClickListener {

    EditText phone_num_Et;// 手机号码
    private RelativeLayout title_left;
    TextView nextTv;// 下一步
    /**
     * Captured when next step is clicked and then reused by the SMS request, both dialogs' prompts
     * and the register call, so later edits to the phone field have no effect until next step is
     * clicked again.
     */
    String phoneNumber; // 手机号码
    /**
     * Reassigned by both request methods; the progress dialog's cancel listener reads this field
     * at cancel time rather than at creation time.
     */
    UserManager uMgr; // 用户相关的管理类，用于注册和获取验证码
    ProgressDlg mProgressDialog; // 进度条对话框
    /**
     * Reset to false each time a progress dialog opens and set to true when the user cancels it.
     */
    boolean mCancleTask;

    /**
     * Filled with the trimmed invite code just before the register request is sent.
     */
    String edit_invite_code_str;//邀请码

    /**
     * Kept so the success path can dismiss the submit dialog from outside it; cleared back to null
     * once dismissed.
     */
    UserRegisterDlg2 uDlg2;// 用户注册第二步的对话框

    String nick; // 昵称

    /**
     * Only the code dialog sets this, and only with non-empty text before it opens the submit
     * dialog, so any register request carries a non-empty code.
     */
    String verificationCode; // 用户填写的验证码，随注册请求交给服务器校验

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        setContentView(R.layout.activity_user_register);
        // Has to run after setContentView, because the lookups inside it resolve against the
        // inflated layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title_left = (RelativeLayout) findViewById(R.id.title_left);
        nextTv = (TextView) findViewById(R.id.text_next_step);
        ((TextView) findViewById(R.id.text_title)).setText("会员注册");
        nextTv.setText("下一步");
        phone_num_Et = (EditText) findViewById(R.id.edit_phone_number);

        // 初始化控件的监听事件
        setWidgetListener();
    }

    /**
     * 初始化控件的监听事件
     */
    private void setWidgetListener() {
        // Listeners are attached only to views the layout actually provided, so a layout without
        // these ids does not crash here.
        if (title_left != null) {
            title_left.setOnClickListener(this);
        }
        if (nextTv != null) {
            nextTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == title_left) {
            // Leaving from the title bar finishes without setting a result.
            finish();
        } else if (v == nextTv) {
            phoneNumber = phone_num_Et.getEditableText().toString();
            // A phone number in the wrong format only raises an alert and sends no request, so the
            // user stays on this screen to correct it.
            if (!CheckTools.isPhoneNumber(phoneNumber)) { // 如果不是手机号码格式，弹出对话框提醒用户进行重新输入
                AlertDialogFragment newFragment = AlertDialogFragment.newInstance(
                        buildString(R.string.reminder), buildString(R.string.phone_error_tip),
                        buildString(R.string.confirm), "0");
                FragmentManager fragmentManager = getSupportFragmentManager();
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // state has been saved, and executePendingTransactions shows the alert right away
                // instead of on a later frame.
                fragmentManager.beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } else {
                doGetVerificationCode();
            }
        }
    }

    /**
     * 从资源中取出字符串
     * 
     * @param id
     * @return
     */
    private String buildString(int id) {
        return getResources().getString(id);
    }

    /**
     * 保存用户手机号码到本地
     * 
     * @param pNum
     */
    void buildUserPhoneNumber(String pNum) {
        // Writes synchronously under key USERPHONENUM in the private USERINFO preferences file.
        getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit().putString("USERPHONENUM", pNum)
                .commit();
    }

    /**
     * 进行注册的请求
     * 
     * @param phoneNum
     *            手机号码
     * @param pwd
     *            密码
     * @param nickname
     *            昵称
     * @param sex
     *            0表示男性,1表示女性
     * @param edit_invite_code_str
     *            邀请码
     */
    private void doRegister(String phoneNum, String pwd, String nickname, String sex, String edit_invite_code_str) {
        new NetworkParam(this);
        uMgr = (UserManager) ManagerFactory.getUserManager(getApplicationContext());

        UserRegisterResult iResult = new UserRegisterResult();

        UserRegisterRequestor requestor = new UserRegisterRequestor();
        requestor.setNickName(nickname);
        requestor.setPhone(phoneNum);
        // Only the output of TripleDes.encrypt goes into the request; the plain password is never
        // kept in a field.
        requestor.setPsw(TripleDes.encrypt(pwd));
        requestor.setSex(sex);
        // The trimmed invite code goes out as the channel value and may be an empty string when
        // the field was left blank.
        requestor.setChannel(edit_invite_code_str);
        // The code is not checked on the device; the server judges it together with the rest of
        // the registration.
        requestor.setCheckCode(verificationCode);
        requestor.setContext(this);
        // The task id returned here is what the progress dialog's cancel listener later forwards
        // to cancleTask.
        int taskId = uMgr.doRegister(iResult, new UserRegisterListener(), requestor);

        showProgressDialog(taskId);

    }

    /**
     * 展示进度条对话框
     * 
     * @param taskId
     */
    private void showProgressDialog(int taskId) {
        // Closing any earlier dialog first keeps at most one progress dialog on screen for this
        // activity.
        dismissProgressDialog();
        mCancleTask = false;
        mProgressDialog = new ProgressDlg(this, "", "");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCancleTask = true;
                // Cancellation is forwarded only for a positive task id, so an id of zero or below
                // just closes the dialog without stopping anything.
                if (uMgr != null && taskId > 0) {
                    uMgr.cancleTask(taskId);
                }
            }
        });
        mProgressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        // Null until the first request opens a dialog; dismiss is not called on a null reference.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 用户注册请求的返回结果和逻辑处理
     */
    private class UserRegisterListener implements OnTaskEventListener<UserRegisterResponser> {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(UserRegisterResponser responser) {

        }

        @Override
        public void onUICallback(UserRegisterResponser responser) {
            // Dismissing first closes the spinner on every outcome, including null responses,
            // which otherwise show nothing and leave the submit dialog open for another try.
            dismissProgressDialog();
            if (responser != null) {
                IUserRegisterResult iResult = responser.iResult;
                if (iResult != null) {
                    UserLoginEntry uEntry = iResult.getUserLoginEntry();
                    if (uEntry != null) {
                        // A respcode of 0 means success; any other code is turned into text by the
                        // responser and shown as a long toast.
                        if (uEntry.respcode == 0) { // 如果返回的结果是成功的

                            // Saved before the welcome alert appears, so the cached login exists
                            // even if the user never confirms the alert.
                            saveUserLoginEntryToDisk(uEntry); // 保存注册结果到磁盘
                            PrintUtil.e("", "注册成功的时候显示的结果"+uEntry.ditchName+"uEntry.nickname="+uEntry.nickname);
                            // Stores the entry's ditchName under the key ditchname.
                            MyUtils.setSharedPreferences(UserRegisterActivity.this, "ditchname", uEntry.ditchName);
                            // 弹出欢迎您的对话框
                            AlertDialogFragment newFragment = AlertDialogFragment.newInstance(
                                    buildString(R.string.reminder), buildString(R.string.welcome),
                                    buildString(R.string.confirm),
                                    "0");
                            newFragment.setClickListener(new AlertDialogFragment.AlertDialogClickListener() {

                                @Override
                                public void onPositiveClick() {
                                    // Only the confirm button ends the flow; the negative handler
                                    // below is empty and changes nothing.
                                    showDoRegisterSuccessful(); // 关闭注册对话框并结束本界面
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            fragmentManager.beginTransaction().add(newFragment, "dialog")
                                    .commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();

                        } else {
                            // On failure the submit dialog stays open, so the user can correct the
                            // fields and submit again.
                            Toast.makeText(UserRegisterActivity.this,
                                    responser.getErrorCodeDesc(uEntry.respcode), Toast.LENGTH_LONG).show();

                        }
                    }

                }
            }

        }
    }

    /**
     * 短信验证的回调
     */
    private class SmsListener implements OnTaskEventListener<SmsResponser> {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(SmsResponser responser) {

        }

        @Override
        public void onUICallback(SmsResponser responser) {
            // Same ordering as the register callback: the spinner closes before the response is
            // inspected.
            dismissProgressDialog();
            if (responser != null && responser.iResult != null) {
                SmsEntry sEntry = responser.iResult.getSmsEntry();

                if (sEntry != null) {
                    if (sEntry.respcode == 0) {

                        // A new code dialog is built on every successful SMS reply, so asking for
                        // a code twice builds a second instance.
                        UserRegisterDlg uDlg = new UserRegisterDlg(UserRegisterActivity.this);// 填写验证码对话框
                        uDlg.show();
                    } else {
                        Toast.makeText(UserRegisterActivity.this,
                                responser.getErrorCodeDesc(sEntry.respcode), Toast.LENGTH_LONG).show();
                    }

                }

            }

        }

    }

    /**
     * 用户注册第一步的填写验证码对话框
     */
    private class UserRegisterDlg extends Dialog implements android.view.View.OnClickListener {

        EditText verification_code_Et; // 校验码
        TextView rightTv;// 下一步
        TextView verification_code_Tv;// 验证码已经发送到的提示
        private RelativeLayout title_left;

        public UserRegisterDlg(Context context) {
            // FullScreenDialog style makes this dialog cover the activity's phone-entry screen.
            super(context, R.style.FullScreenDialog);
            setContentView(R.layout.activity_register_veri_code);

            initView();
        }

        private void initView() {
            title_left = (RelativeLayout) findViewById(R.id.title_left);
            ((TextView) findViewById(R.id.text_title)).setText("会员注册");
            rightTv = (TextView) findViewById(R.id.text_next_step);
            rightTv.setText("下一步");
            verification_code_Et = (EditText) findViewById(R.id.edit_verification_code);
            verification_code_Tv = (TextView) findViewById(R.id.text_verification_code_prompt);

            // The prompt shows the number captured from the activity when next step was clicked.
            verification_code_Tv.setText("验证码已经发送到  " + UserRegisterActivity.this.phoneNumber);
            // 初始化控件的监听事件
            setWidgetListener();

        }

        /**
         * 初始化控件的监听事件
         */
        void setWidgetListener() {
            if (title_left != null) {
                title_left.setOnClickListener(this);
            }
            if (rightTv != null) {
                rightTv.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == title_left) {
                // Going back only closes this dialog, which returns the user to phone entry, where
                // a new code can be requested.
                dismiss();
            } else if (v == rightTv) {
                String vCode = verification_code_Et.getEditableText().toString();
                // Only emptiness is checked, so any non-empty text, for example "12", moves on to
                // the next step.
                if (!TextUtils.isEmpty(vCode)) { // 填写了验证码，进行下一步，由服务器在注册时校验

                    verificationCode = vCode;
                    // The code dialog is closed before the submit dialog opens, so only one
                    // sign-up dialog is visible at a time.
                    dismiss();

                    uDlg2 = new UserRegisterDlg2(UserRegisterActivity.this);

                    uDlg2.show();
                } else { // 弹出对话框提醒用户没有输入验证码，重新输入

                    AlertDialogFragment newFragment = AlertDialogFragment.newInstance(
                            buildString(R.string.reminder), buildString(R.string.vcode_error),
                            buildString(R.string.confirm),
                            "0");

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(newFragment, "dialog").commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }

            }

        }

    }

    /**
     * 注册界面的第二个界面
     */
    private class UserRegisterDlg2 extends Dialog implements android.view.View.OnClickListener {

        ImageView back; // 返回
        EditText password_Et; // 密码
        Button btn_commit_register;// 提交注册
        /**
         * This field belongs to the dialog and hides the activity field of the same name; the
         * request uses the activity's phoneNumber, not this field's text.
         */
        EditText phone_num_Et; // 手机号码
        EditText nick_Et;
        EditText edit_invite_code;
        TextView mMale;// 男性
        TextView mFemale;// 女性

        /**
         * Male (0) is what gets submitted when neither sex option is tapped, even though neither
         * icon shows as selected until a tap.
         */
        int mSex = 0;// 0:默认是男性，1:女性

        public UserRegisterDlg2(Context context) {
            super(context, R.style.FullScreenDialog);
            setContentView(R.layout.activity_register_submit);

            initView();
        }

        private void initView() {
            back = (ImageView) findViewById(R.id.img_finish);
            ((TextView) findViewById(R.id.text_title)).setText("会员注册");
            phone_num_Et = (EditText) findViewById(R.id.edit_phone_number);
            password_Et = (EditText) findViewById(R.id.edit_password);
            btn_commit_register = (Button) findViewById(R.id.btn_commit_register);
            phone_num_Et.setText(UserRegisterActivity.this.phoneNumber);
            nick_Et = (EditText) findViewById(R.id.edit_nick_name);
            edit_invite_code = (EditText) findViewById(R.id.edit_invite_code);
            mMale = (TextView) findViewById(R.id.text_sex_male);
            mFemale = (TextView) findViewById(R.id.text_sex_female);
            // 初始化控件的监听事件
            setWidgetListener();
        }

        /**
         * 初始化控件的监听事件
         */
        void setWidgetListener() {
            if (back != null) {
                back.setOnClickListener(this);
            }
            if (btn_commit_register != null) {
                btn_commit_register.setOnClickListener(this);
            }
            mMale.setOnClickListener(this);
            mFemale.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == back) {
                dismiss();
            } else if (btn_commit_register == v) {
                String pwd = password_Et.getEditableText().toString();
                // Password is checked before nickname, so only the first empty field gets a toast;
                // TextUtils.isEmpty tests length, so "  " passes.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(UserRegisterActivity.this, "请输入您的密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    nick = nick_Et.getEditableText().toString();
                    if (TextUtils.isEmpty(nick)) {
                        Toast.makeText(UserRegisterActivity.this, "请输入您的昵称", Toast.LENGTH_LONG).show();
                    } else {
                    	// The invite code is trimmed, but the nickname and password are sent
                    	// exactly as typed.
                    	edit_invite_code_str = edit_invite_code.getText().toString().trim();
                        // mSex goes out as the string "0" or "1".
                        doRegister(UserRegisterActivity.this.phoneNumber, pwd, nick, String.valueOf(mSex),edit_invite_code_str);// 提交注册请求
                    }

                }

            } else if (mMale == v) {// 设置为男性
                mSex = 0;
                // Each choice sets the selected icon on one option and the unselected icon on the
                // other, so the pair always shows one choice.
                mMale.setCompoundDrawablesWithIntrinsicBounds(UserRegisterActivity.this.getResources()
                        .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
                mFemale.setCompoundDrawablesWithIntrinsicBounds(UserRegisterActivity.this.getResources()
                        .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
            } else if (mFemale == v) {// 设置为女性
                mSex = 1;
                mMale.setCompoundDrawablesWithIntrinsicBounds(UserRegisterActivity.this.getResources()
                        .getDrawable(R.drawable.img_sex_unselected_icon), null, null, null);
                mFemale.setCompoundDrawablesWithIntrinsicBounds(UserRegisterActivity.this.getResources()
                        .getDrawable(R.drawable.img_sex_selected_icon), null, null, null);
            }

        }

    }

    /**
     * 注册成功后关闭第二步对话框并结束本界面
     */
    void showDoRegisterSuccessful() {
        // The null check and reset make a repeated call skip the dismiss and just finish again.
        if (uDlg2 != null) {
            uDlg2.dismiss();
            uDlg2 = null;
        }
        // RESULT_OK tells the starting screen that registration succeeded; leaving by the back
        // button sets no result.
        setResult(RESULT_OK);
        finish(); // 注册成功后结束本界面

    }

    /**
     * 保存用户登录结果的实体到磁盘上面
     * 
     * @param uEntry
     */
    private void saveUserLoginEntryToDisk(UserLoginEntry uEntry) {
        // This local cache manager hides the uMgr field, which is not touched here.
        UserLoginCacheMgr uMgr = new UserLoginCacheMgr(getApplicationContext());
        UserLoginItem uItem = new UserLoginItem();
        // The whole server entry is wrapped in the cache item instead of copying individual fields
        // into it.
        uItem.object = uEntry;
        uMgr.saveUserLoginCacheToDisk(uItem);
    }

    /**
     * 获取验证码的请求.主要是根据手机号码到服务器上面获取验证码
     */
    private void doGetVerificationCode() {
        // The field is set here as well as in doRegister, so cancelling the spinner always uses
        // the manager from the request that opened it.
        uMgr = (UserManager) ManagerFactory.getUserManager(getApplicationContext());

        SmsResult iResult = new SmsResult();
        SmsRequestor requestor = new SmsRequestor();
        requestor.setPhone(phoneNumber);
        requestor.setType(0);
        requestor.setFlag(0);// 注册时获取验证码
        requestor.setContext(this);

        // SmsListener.onUICallback handles the reply, closing the spinner this call opens and then
        // opening the code dialog when the request succeeds.
        int taskId = uMgr.doSms(iResult, new SmsListener(), requestor); // 获取验证码请求

        showProgressDialog(taskId);
    }

}
