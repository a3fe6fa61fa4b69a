package cn.mibetia.supersdk.order.parser;

/**
 * 请求结果解析
 */
public interface ResponseParser<T> {
}
