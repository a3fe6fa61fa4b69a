/*
 * An order request built on BaseApi<OrderInfo>, created with an order number and a listener. It
 * reads the sandbox flag from ConfigManager once, at construction. Every overridden and private
 * method packs this, plus params for addParams, with a fixed integer into an Object array and
 * passes it to a static method of JniLib1589366039, so none of their logic appears in Java here.
 */
package cn.mibetia.supersdk.order.api;

import android.content.Context;

import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.config.ConfigManager;
import cn.mibetia.supersdk.order.ResponseListener;
import cn.mibetia.supersdk.order.parser.ResponseParser;
import cn.mibetia.supersdk.util.LogTagUtil;

import com.bangcle.andJni.JniLib1589366039;

import java.util.Map;

/**
 * 订单API，各方法的实现由加固的native层提供
 */

public class OrderApi extends BaseApi<OrderInfo> {

	private String orderNum;
	private boolean useSandbox;
	private static final String TAG = LogTagUtil.makeLogTag("OrderApi");

	public OrderApi(Context mContext, int requestId, String orderNum,
			ResponseListener<OrderInfo> listener) {
		super(mContext, requestId, listener);
		this.orderNum = orderNum;
		// Captured once, so a later change to the config does not affect this instance.
		useSandbox = ConfigManager.getInstance(mContext).isSandbox();
	}

	@Override
	protected String getUrl() {
		// A non-String result would throw ClassCastException here.
		return (String) JniLib1589366039.cL(new Object[]{this, 63});
	}

	@Override
	protected ResponseParser<OrderInfo> getParser() {
		// Raw cast, so the OrderInfo type argument is not checked at runtime.
		return (ResponseParser) JniLib1589366039.cL(new Object[]{this, 64});
	}

	@Override
	public void addParams(Map<String, String> params) {
		JniLib1589366039.cV(new Object[]{this, params, 65});
	}

	private void submitOrder() {
		JniLib1589366039.cV(new Object[]{this, 67});
	}

	private void cancelOrder() {
		JniLib1589366039.cV(new Object[]{this, 68});
	}

	private boolean canSubmit() {
		return JniLib1589366039.cZ(new Object[]{this, 66});
	}
}
