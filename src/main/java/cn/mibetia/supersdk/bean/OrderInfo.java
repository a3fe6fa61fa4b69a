package cn.mibetia.supersdk.bean;

/**
 * 订单信息
 */
public class OrderInfo {
}
