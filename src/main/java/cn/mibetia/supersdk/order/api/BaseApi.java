/*
 * Base for typed network requests. A subclass supplies the URL, the parser for its result type T,
 * and the parameters it writes into a caller's map. The constructor only stores the context,
 * request id and listener in protected fields for subclasses to use when sending and reporting.
 */
package cn.mibetia.supersdk.order.api;

import android.content.Context;

import cn.mibetia.supersdk.order.ResponseListener;
import cn.mibetia.supersdk.order.parser.ResponseParser;

import java.util.Map;

/**
 * 网络请求基类
 */
public abstract class BaseApi<T> {

    protected Context mContext;
    protected int requestId;
    protected ResponseListener<T> listener;

    public BaseApi(Context mContext, int requestId, ResponseListener<T> listener) {
        this.mContext = mContext;
        this.requestId = requestId;
        this.listener = listener;
    }

    /** 请求地址 */
    protected abstract String getUrl();

    /** 结果解析器 */
    protected abstract ResponseParser<T> getParser();

    /** 填入请求参数 */
    public abstract void addParams(Map<String, String> params);
}
