/*
 * Integer result codes for payment outcomes. 100 and 101 mark successful payment and delivery, 200
 * to 207 mark specific failure causes, and 404 marks an unknown error.
 */
package com.ixvotec.pay;

public class PayStatusCode {
	public static final int PAY_SUCESSED 				= 100;//支付成功
	public static final int ISSUE_SUCESSED 				= 101;//发货成功
	public static final int PAY_FAILED					= 200;//支付失败
	public static final int PAY_FAILED_server			= 201;//支付失败,服务器获取掉单信息失败
	public static final int PAY_FAILED_WECHAT_DENIED	= 202;//微信支付权限不足
	public static final int PAY_FAILED_WECHAT_NOTSUPPORT= 203;//微信支付系统不支持
	public static final int PAY_FAILED_WECHAT_CANCEL	= 204;//已取消
	public static final int PAY_FAILED_WECHAT_COMM		= 206;//一般错误
	public static final int PAY_INIT_FAILED				= 207;//初始化失败
	public static final int PAY_FAILED_OTHER            = 404;//未知错误
}
