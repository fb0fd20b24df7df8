/*
 * Base for response parsers. Subclasses parse the raw response bytes and give their own error
 * text, while getErrorCodeDesc maps shared server error codes to fixed user-facing messages.
 */
package cn.elvero.airportminibuspassengers.net.manager.task;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 抽象响应类
 */
public abstract class AbstractResponser {

	public abstract void parser(byte[] content) throws UnsupportedEncodingException, JSONException;

	/**
	 * 数据错误描述
	 * 
	 * @param code 错误码
	 * @return 错误描述
	 */
	public abstract String getErrorDesc(int code);

	/**
	 * Codes 1–22 cover account, password and SMS failures, and 95–99 cover parameter, auth,
	 * missing-API and server errors. Any other code, including 0, 23 or a negative number, falls
	 * to the default "server busy" message.
	 */
	public String getErrorCodeDesc(int code) {
		String errorDesc;
		switch (code) {

		case 1:
			errorDesc = "请求参数有误";
			break;
		case 2:
			errorDesc = "手机号码格式不正确，请重新输入";
			break;
		case 3:
			errorDesc = "密码不合法（6-12位数字或字母）";
			break;
		case 4:
			errorDesc = "昵称不能为空";
			break;
		case 5:
			errorDesc = "用户已存在，请直接登录";
			break;

		case 6:
			errorDesc = "用户注册失败（服务器存在异常）";
			break;

		case 7:
			errorDesc = "密码解密失败";
			break;

		case 8:
			errorDesc = "用户已在别的终端登录";
			break;

		case 9:
			errorDesc = "用户名或密码不正确，请重新输入！";
			break;

		case 10:
			errorDesc = "用户注销失败";
			break;

		case 11:
			errorDesc = "修改用户信息不成功";
			break;

		case 12:
			errorDesc = "重置密码失败";
			break;

		case 13:
			errorDesc = "短信验证码获取失败";
			break;

		case 14:
			errorDesc = "imei不能为空";
			break;

		case 15:
			errorDesc = "手机号码不能为空";
			break;

		case 16:
			errorDesc = "短信验证码下发不成功。";
			break;

		case 17:
			errorDesc = "验证码已失效。";
			break;

		case 18:
			errorDesc = "验证码验证失败";
			break;

		case 19:
			errorDesc = "短信验证码不能为空";
			break;

		case 20:
			errorDesc = "用户不存在";
			break;

		case 21:
			errorDesc = "密码重置失败";
			break;

		case 22:
			errorDesc = "头像更新失败";
			break;

		case 95:
			errorDesc = "参数错误";
			break;
		case 97:
			errorDesc = "接口鉴权失败";
			break;
		case 98:
			errorDesc = "请求接口不存在";
			break;
		case 99:
			errorDesc = "服务器异常";
			break;

		default:
			errorDesc = "服务器繁忙，请稍后再试";
			break;
		}
		return errorDesc;
	}
}
