/*
 * Shows saved entries as rows with edit and delete actions, and carries out the delete round trip
 * itself. Tapping edit packs the entry's fields and the login entry into an Intent and starts the
 * edit screen for a result, so the Context passed in must be an Activity. Tapping delete records
 * the row index in mDeletePosition and asks for confirmation; confirming sends a delete request
 * with this adapter as its listener. When the reply reaches getData, a "flag" of "1" removes the
 * row at the recorded index, rewrites the prompt count and refreshes the list; any other flag only
 * shows a failure toast.
 */
package cn.eldavan.airportminibuspassengers.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.info.CommonInformation;
import cn.eldavan.airportminibuspassengers.network.GetDataListener;
import cn.eldavan.airportminibuspassengers.request.DeleteCommonInformationRequest;
import cn.eldavan.airportminibuspassengers.ui.EditSingleCommonInformationActivity;
import cn.eldavan.airportminibuspassengers.util.ConstantUtil;
import cn.eldavan.airportminibuspassengers.util.ConstantlyUtil;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;

import com.welvavo.peoplecarpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInformationShowAdapter extends BaseAdapter implements GetDataListener{


	private List<CommonInformation> mInfos;
	private LayoutInflater mInflater;
	
	/** 4207 删除常用信息请求**/
	private DeleteCommonInformationRequest mDeleteRequest;
	
	/** 用户登录信息 **/
	private UserLoginEntry mLoginEntry;
	
	/** 删除常用信息的位置信息 ***/
	private int mDeletePosition;
	
	/**
	 * Label owned by the hosting screen; this adapter rewrites its text with the new entry count
	 * after each successful delete.
	 */
	private TextView mCommonInformationPrompt;
	
	/**
	 * Used for inflating rows, building dialogs, showing toasts and starting the edit screen,
	 * where it is cast to Activity.
	 */
	private Context mContext;

	/**
	 * 设置数据源
	 * @param infos
	 */
	public void setInfos(List<CommonInformation> infos) {
		// setInfos does not notify the list itself, so a caller swapping data must call
		// notifyDataSetChanged afterwards for the new rows to appear.
		if (infos == null) {
			this.mInfos = new ArrayList<CommonInformation>();
		} else {
			this.mInfos = infos;
		}
	}

	public CommonInformationShowAdapter(Context mContext,
			List<CommonInformation> infos, UserLoginEntry mEntry, 
			TextView mCommonInformationPrompt) {
		this.mContext = mContext;
		setInfos(infos);
		mInflater = LayoutInflater.from(mContext);
		// The index only gains meaning once a delete button has been tapped.
		mDeletePosition = 0;
		this.mLoginEntry = mEntry;
		this.mCommonInformationPrompt = mCommonInformationPrompt;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_common_information_show, null);

			holder = new ViewHolder();
			holder.mCompanyName = (TextView) convertView.findViewById(R.id.text_company_name_value);
			holder.mAddressee = (TextView) convertView.findViewById(R.id.text_contact_name_value);
			holder.mMobilePhone = (TextView) convertView.findViewById(R.id.text_mobile_phone_value);
			holder.mAddress = (TextView) convertView.findViewById(R.id.text_email_address_value);
			holder.mPostalCode = (TextView) convertView.findViewById(R.id.text_postal_code_value);
			// 修改和删除
			holder.mChange = (TextView) convertView.findViewById(R.id.text_edit_common_information);
			holder.mDelete = (TextView) convertView.findViewById(R.id.text_delete_common_information);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 实例化数据
		final CommonInformation mInfo = mInfos.get(position);

		// 实例化控件
		holder.mCompanyName.setText(mInfo.getCompanyName());
		holder.mAddressee.setText(mInfo.getAddressee());
		holder.mMobilePhone.setText(mInfo.getMobilePhone());
		holder.mAddress.setText(mInfo.getAddress());
		holder.mPostalCode.setText(mInfo.getPostalCode());
		
		// The edit and delete labels come from the entry itself rather than from fixed text in the
		// layout.
		holder.mChange.setText(mInfo.getChange());
		holder.mDelete.setText(mInfo.getDelete());
		
		// Listeners are reattached on every bind, replacing those from the row's previous use, so
		// a recycled view always acts on the entry it currently shows.
		holder.mChange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 修改
				changeCommonInformation(mInfo);
			}
		});
		
		// The index is stored at tap time, before the dialog appears, because getData removes by
		// this stored index and not by anything in the reply.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 删除：记录当前的位置
				mDeletePosition = position;
				// 创建Dialog，确认删除
				createEnsureDeleteDialog(mInfo);
			}
		});

		return convertView;
	}
	
	
	/**
	 * 创建确认删除对话框
	 * @param mInfo
	 */
	private void createEnsureDeleteDialog(final CommonInformation mInfo) {
		// The positive button sends the delete using the entry's address id; the negative button
		// only dismisses. The dialog is not kept in a field.
		AlertDialog mDialog = new AlertDialog.Builder(mContext)
		.setTitle("提示")
		.setMessage("您确定要删除此条常用信息吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 开启4207号请求，删除此条信息
				deleteCommonInformation(mInfo.getAddressID());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		
		mDialog.show();
	}
	
	
	/**
	 * 修改相应的常用信息
	 * @param mInfo
	 */
	private void changeCommonInformation(CommonInformation mInfo) {
		// The extra keys form the contract with the edit screen; note the company name travels
		// under mInvoiceTitle and the mobile number under mTelephone. The result is delivered to
		// the host Activity under CHANGE_COMMON_INFORMATION_REQUESTCODE, not to this adapter.
		Intent mIntent = new Intent(mContext, EditSingleCommonInformationActivity.class);
		
		mIntent.putExtra("mInvoiceTitle", mInfo.getCompanyName());
		mIntent.putExtra("mAddress", mInfo.getAddress());
		mIntent.putExtra("mAddressID", mInfo.getAddressID());
		mIntent.putExtra("mPostalCode", mInfo.getPostalCode());
		mIntent.putExtra("mAddressee", mInfo.getAddressee());
		mIntent.putExtra("mTelephone", mInfo.getMobilePhone());
		mIntent.putExtra("UserLoginEntry", mLoginEntry);
		
		((Activity) mContext).startActivityForResult(mIntent, ConstantUtil.CHANGE_COMMON_INFORMATION_REQUESTCODE);
	}
	
	
	/**
	 * 删除常用信息
	 * @param mAddressID
	 */
	private void deleteCommonInformation(String mAddressID) {
		// A new request object is built for each delete, with this adapter registered as the
		// GetDataListener that receives the reply in getData. Arguments go in the order action,
		// user id, action code, sign, address id.
		mDeleteRequest = new DeleteCommonInformationRequest(mContext, this);
		mDeleteRequest.execute(getDeleteAction(), mLoginEntry.userid, getDeleteActionCode(), getDeleteSign(), mAddressID);
	}
	
	
	/**
	 * 获取删除请求的Action
	 * @return
	 */
	private int getDeleteAction() {
		return ConstantUtil.DELETE_SINGLE_COMMON_INFORMATION_ACTION;
	}
	
	
	/**
	 * 获取删除请求的ActionCode
	 * @return
	 */
	private String getDeleteActionCode() {
		return "4207";
	}
	
	
	/**
	 * 获取删除请求的Sign
	 * @return
	 */
	private String getDeleteSign() {
		// The sign is built from the same action code and user id that are sent alongside it in
		// the request.
		return ConstantlyUtil.getSign(getDeleteActionCode(), mLoginEntry.userid);
	}

	private class ViewHolder {
		
		/** 发票抬头，以及其控件 ***/
		private TextView mCompanyName;

		/** 收件人，以及其控件 ***/
		private TextView mAddressee;

		/** 手机，以及其控件 ***/
		private TextView mMobilePhone;

		/** 收件地址，以及其控件 ***/
		private TextView mAddress;
		
		/** 邮编，以及其控件 ***/
		private TextView mPostalCode;
		
		/** 修改，以及其控件 **/
		private TextView mChange;
		
		/** 删除，以及其控件 ***/
		private TextView mDelete;
	}

	@Override
	public void getData(int caseFlag, int requestNumber, Object mData) {
		// The reply is cast straight to JSONObject; caseFlag and requestNumber are not consulted,
		// since the delete request is the only one this adapter issues.
		JSONObject mResult = (JSONObject) mData;
		try {
			// 如果删除成功
			if (mResult.getString("flag").equals("1")) {
				// 删除存在列表中的信息
				mInfos.remove(mDeletePosition);
				// Example: with 3 entries, a successful delete leaves 2, and the prompt reports 2
				// addresses created out of the limit of 5.
				mCommonInformationPrompt.setText("您已经创建了 "+ mInfos.size() +" 个地址，最多可创建5个");
				// 更新列表
				notifyDataSetChanged();
				// 打印Toast提示用户
				Toast.makeText(mContext, "恭喜您，删除常用信息成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, "删除常用信息失败，请稍候重试", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// A reply without a "flag" key ends up here: nothing is removed and no toast is shown.
			e.printStackTrace();
		}
	}
}
