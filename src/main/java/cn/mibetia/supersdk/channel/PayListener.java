package cn.mibetia.supersdk.channel;

/**
 * 支付结果回调，由接入SDK的游戏实现
 */
public interface PayListener {

    /** 支付完成 */
    void onComplete();

    /** 支付失败或取消 */
    void onFail(String msg);
}
