/*
 * Robolectric tests of the live tab, run on a short 360×400dp xxhdpi screen so that later rows
 * must be scrolled into view. openLiveTab builds MainActivity, selects bottom tab 1 and keeps its
 * RecyclerView in `list`. The row and text helpers read that list. The first test checks today's
 * schedule, a reload by day and the detail link a row opens. The second books two rows, checks
 * OrderService and MyOrderActivity, and drives the main looper around the quarter-hour reminder
 * point. It then cancels a booking, rebooks it and waits for the next reminder.
 */
package com.selvezo.cctvpoint.ui.live.view.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.selvezo.cctvpoint.R;
import com.selvezo.cctvpoint.TestSupport;
import com.selvezo.cctvpoint.ui.live.view.activity.VideoLiveDetailActivity;
import com.selvezo.cctvpoint.ui.main.view.activity.MainActivity;
import com.selvezo.cctvpoint.ui.my.activity.MyOrderActivity;
import com.selvezo.cctvpoint.ui.my.service.OrderService;
import com.selvezo.cctvpoint.utils.Order;
import com.selvezo.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.selvezo.cctvpoint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live schedule and bookings with their reminder, on the shipped live lists (a short screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h400dp-xxhdpi")
public class LiveFragmentTest {

    /**
     * Set only by openLiveTab, so each test must call openLiveTab before row or text.
     */
    private RecyclerView list;

    private void openLiveTab() {
        TestSupport.server();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the bottom tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        list = (RecyclerView) main.findViewById(R.id.rv);
        // Rows are read only once the list is shown and has laid out at least one child; otherwise
        // the test fails here.
        assertTrue(waitFor(() -> list.isShown() && list.getChildCount() > 0));
    }

    /** The row at the position, scrolled into view. */
    private View row(final int position) {
        // A view holder exists only for a laid-out position, so the list is scrolled first and the
        // test waits until the holder appears.
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A view that is not VISIBLE reads as an empty string, so an expected "" means the view is
        // hidden, whatever text it holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void scheduleShowsTodayScrolledToTheFirstLiveAndReloadsByDay() {
        openLiveTab();
        // The top label must equal the first element that TimeUtils.getDayDate(0) returns.
        assertEquals(TimeUtils.getDayDate(0)[0], ((TextView) list.getRootView().findViewById(R.id.live_top_three)).getText());
        // Position 1 first means row 0, the ended one, was scrolled past so that the first live is
        // at the top.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // The rows run: one ended, two live, then two with no state shown; only rows 3 and 4 (i >
        // 2) show the "预约" button.
        String[] states = {"已结束", "正在直播", "正在直播", "", ""};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(row(i), R.id.live_list_state));
            assertEquals(i > 2 ? "预约" : "", text(row(i), R.id.live_list_yuyue));
        }

        // Picking another day must replace the rows, and row 0 is expected to become "半决赛第一场".
        list.getRootView().findViewById(R.id.live_date_one).performClick();
        assertTrue(waitFor(() -> "半决赛第一场".equals(text(row(0), R.id.live_list_title))));
        row(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so it holds only the row tap's
        // launch.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoLiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("videolive://LIVE0002", opened.getStringExtra("link"));
    }

    @Test
    public void bookingsAreListedRemindedAQuarterHourAheadAndCancelledById() {
        openLiveTab();
        row(3).findViewById(R.id.live_list_yuyue).performClick();
        row(4).findViewById(R.id.live_list_yuyue).performClick();
        assertEquals("已预约", text(row(3), R.id.live_list_yiyuyue));
        assertEquals(OrderService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(2, Order.getOrderList().size());
        String later = Order.getOrderList().get(1).getId();

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.listview);
        assertEquals(2, orderList.getAdapter().getItemCount());
        orders.finish();

        // This is the time left until 15 minutes before the first booking starts. For example, a
        // start one hour from now gives 3,600,000 − 900,000 = 2,700,000 ms.
        long due = Order.getOrderList().get(0).getStarttime() - 15 * 60 * 1000 - System.currentTimeMillis();
        // The service is created and started with flags 0 and start id 1. The same controller is
        // started again later.
        ServiceController<OrderService> service = Robolectric.buildService(OrderService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Three seconds before the due point no notification may exist. The next six seconds move
        // the clock to three seconds past it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(due - 3000));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("赛后访谈", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(VideoLiveDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("videolive://LIVE0003", opens.getStringExtra("link"));
        // Once its reminder has fired, the first booking is no longer in the order list.
        assertEquals(1, Order.getOrderList().size());

        // The reminded booking is gone; cancelling it on its row leaves the other one booked.
        row(3).findViewById(R.id.live_list_yiyuyue).performClick();
        // `later` holds the second booking's id, the one on row 4, so the tap on row 3 must not
        // remove it.
        assertTrue(Order.hadOrdered(later));
        assertEquals("预约", text(row(3), R.id.live_list_yuyue));
        row(4).findViewById(R.id.live_list_yiyuyue).performClick();
        assertFalse(Order.hadOrdered(later));
        assertEquals("预约", text(row(4), R.id.live_list_yuyue));

        // booked again and queued anew, as booking starts the service: its reminder opens its own live
        row(4).findViewById(R.id.live_list_yuyue).performClick();
        // A second start id on the same service makes it pick up the new booking.
        service.startCommand(0, 2);
        // The wait is measured from TimeUtils.getServerTimeStamp() and ends three seconds after
        // the quarter-hour point of the new first booking.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Order.getOrderList().get(0).getStarttime() - 15 * 60 * 1000 - TimeUtils.getServerTimeStamp() + 3000));
        // The new reminder is expected at index 0 of the notifications.
        reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("夜间赛事集锦", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("videolive://LIVE0004", shadowOf(reminder.contentIntent).getSavedIntent().getStringExtra("link"));
    }
}
