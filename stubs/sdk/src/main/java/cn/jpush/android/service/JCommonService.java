// Stand-in for the JPush SDK (not served; a push service): the service the app declares with the
// action cn.jiguang.user.service.action; the IM stand-in's message notifications start it when
// tapped, and it hands the tap to JMessageClient (NotificationClickEvent).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.im.android.api.JMessageClient;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(JMessageClient.EXTRA_MESSAGE_ID)) JMessageClient.onNotificationClick(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
