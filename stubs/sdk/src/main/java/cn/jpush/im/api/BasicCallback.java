// Stand-in for the JMessage IM SDK (not served): the result callback of a call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
