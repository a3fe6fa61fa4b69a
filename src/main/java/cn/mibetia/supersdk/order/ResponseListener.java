package cn.mibetia.supersdk.order;

/**
 * 请求结果回调
 */
public interface ResponseListener<T> {
}
