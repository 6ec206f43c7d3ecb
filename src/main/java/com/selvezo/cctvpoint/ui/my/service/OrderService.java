/*
 * Schedules a reminder notification for each booked live item. Every start command cancels the
 * pending reminders, reads the booked list from Order and posts one delayed main-looper message
 * per entry, timed 15 minutes before its start by server time. When a message fires, the handler
 * shows a notification whose tap opens the item's link, then deletes that booking. Destroying the
 * service starts it again, which reschedules whatever is still booked.
 */
package com.selvezo.cctvpoint.ui.my.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.ui.live.module.LiveListEntity;
import com.selvezo.cctvpoint.utils.Forward;
import com.selvezo.cctvpoint.utils.Order;
import com.selvezo.utils.LogUtils;
import com.selvezo.utils.TimeUtils;

import java.util.List;

/**
 * description ：提醒列表服务（服务，不与任何Activity产生生命关系）
 * project name：cctvpoint
 */
public class OrderService extends Service {

    private static final String TAG = "NoticeReceiver";

    /**
     * Lead time in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private long aheadTime = 15 * 60 * 1000;//15分钟

    private NotificationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i("没有为通知绑定服务");
        throw new UnsupportedOperationException("没有为通知绑定服务");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("onCreate....");
        manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("onStartCommand....");
        // Drops every reminder queued by an earlier start, because the whole list is rescheduled
        // below and would otherwise be posted twice.
        handler.removeMessages(1);
        queryNoticeList();//检查是否有提醒
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("onDestroy....");
        Intent intent = new Intent();
        intent.setClass(this, OrderService.class);
        // Starts the service again as soon as it is destroyed, so the remaining bookings get
        // rescheduled.
        startService(intent);
    }

    /**
     * Every reminder message uses what = 1 and carries its booked entry in the Bundle under
     * "entity"; other message codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle mBundle = msg.getData();
                    LiveListEntity.VideolivelistBean entity = (LiveListEntity.VideolivelistBean) mBundle.get("entity");

                    showNotification(entity);//通知，创建通知并显示
                    // The booking is deleted once shown, so a later start command does not
                    // schedule it again.
                    Order.deleteOrder(entity);//删除预约
                    break;
            }
        }
    };

    /**
     * 为预约列表中的每一项按提前时间发送延时提醒消息
     */
    private void queryNoticeList() {
        long currentTime = TimeUtils.getServerTimeStamp();
        List<LiveListEntity.VideolivelistBean> mList = Order.getOrderList();

        for (LiveListEntity.VideolivelistBean entity : mList) {
            // Example: start 10:00, server time 9:30, so the delay is 30 - 15 = 15 minutes; an
            // item already inside the lead time gets a zero or negative delay, which Handler
            // treats as immediate.
            long delayed = entity.getStarttime() - aheadTime - currentTime;//确定时隔
            Message msg = new Message();
            msg.what = 1;
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("entity", entity); // 传入对象
            msg.setData(mBundle);

            handler.sendMessageDelayed(msg, delayed);
        }
    }

    private void showNotification(LiveListEntity.VideolivelistBean entity) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(entity.getTitle());
        builder.setWhen(TimeUtils.getServerTimeStamp());// 当创建通知时，设定的数值
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);
        // Forward.startActivity may return null; the notification is then shown without a tap
        // action.
        Intent intent = Forward.startActivity(entity.getLink(), entity.getTitle(), this, null, false);

        if (intent != null) {
            // Request code 1 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent
            // keeps its identity and gets this entry's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        // Every reminder uses the same tag and id 0, so a new one replaces any reminder still on
        // screen.
        manager.notify(TAG, 0, builder.build());//创建通知，显示通知
    }

}
