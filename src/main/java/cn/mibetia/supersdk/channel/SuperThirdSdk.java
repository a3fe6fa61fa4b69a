package cn.mibetia.supersdk.channel;

/**
 * 渠道SDK入口，保存游戏设置的支付回调
 */
public class SuperThirdSdk {

    private static SuperThirdSdk instance;

    private PayListener payListener;

    private SuperThirdSdk() {
    }

    public static synchronized SuperThirdSdk getInstance() {
        if (instance == null) {
            instance = new SuperThirdSdk();
        }
        return instance;
    }

    /**
     * Set by the game before it opens the pay page; null means no result is reported.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }
}
