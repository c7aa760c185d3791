/*
 * Tests the trip and notification list adapters inside a bare host screen. Trip rows are laid out
 * in a real ListView and checked for their texts, status badge colour and gender icon, and a tap
 * shows a snackbar. Notification rows get the sender's name by looking up the stored profile, and
 * a row reused for a sender with no profile has to clear the earlier name.
 */
package com.apps.costa.filseka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.apps.costa.filseka.Adapters.CustomTripsAdapter;
import com.apps.costa.filseka.Adapters.NotificationAdapter;
import com.apps.costa.filseka.modules.NotificationModel;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** The adapters whose screens are not in this repository, in a list as such a screen shows it. */
public class ListAdaptersTest extends AppTest {
    /**
     * A plain AppCompatActivity serves as host, so the adapters get a themed activity context and
     * a content view for the snackbar.
     */
    private final AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final ListView list = new ListView(screen);

    /**
     * Measuring and laying out the list at 480×2000 makes it create its row views.
     * getChildAt(position) then matches the adapter position, because all rows fit and the first
     * visible row is 0.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void tripRows() {
        ArrayList<Trip> trips = new ArrayList<>();
        trips.add(trip(user("Ali", "Male", "0111"), HOUR, "available", 3));
        trips.add(trip(user("Sara", "Female", "0100"), 2 * HOUR, "canceled", 2));
        // The list is put into the content view before the adapter is set, so a row tap can find a
        // parent for the snackbar.
        screen.setContentView(list);
        list.setAdapter(new CustomTripsAdapter(trips, screen));

        // Row 0 is available with a male owner, so it has a GREEN badge and the male icon. Row 1
        // is canceled with a female owner, so it has a RED badge and the female icon.
        int[][] looks = {{R.color.GREEN, R.drawable.male}, {R.color.RED, R.drawable.female}};
        String[] badges = {"Available", "Canceled"};
        for (int i = 0; i < 2; i++) {
            View row = row(i);
            Date date = trips.get(i).getFrom_date();
            assertEquals("From: Cairo, Giza", text(row, R.id.txtFrom));
            assertEquals("To: Alex, Borg", text(row, R.id.txtTo));
            assertEquals(trips.get(i).getUser().getUser_full_name(), text(row, R.id.txtUserName));
            assertEquals("50 LE.", text(row, R.id.txt_cost));
            assertEquals(day(date), text(row, R.id.txtDate));
            assertEquals(time(date), text(row, R.id.txt_time));
            assertEquals(badges[i], text(row, R.id.txt_status));
            assertEquals(screen.getResources().getColor(looks[i][0]),
                    ((ColorDrawable) row.findViewById(R.id.txt_status).getBackground()).getColor());
            assertEquals(looks[i][1], shadowOf(((ImageView) row.findViewById(R.id.img_male_female)).getDrawable()).getCreatedFromResId());
        }

        // The tap goes to the second row's from text. The assert that follows reads the snackbar
        // text from the screen's content view.
        row(1).findViewById(R.id.txtFrom).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Release date 2", text(screen.findViewById(android.R.id.content), android.support.design.R.id.snackbar_text));
    }

    @Test
    public void notificationRows() {
        User sender = user("Sara", "Female", "0100");
        Calendar sent = Calendar.getInstance();
        // The send time is fixed at 14:07, so the expected text ends in 2:07 PM whatever the
        // current time is.
        sent.set(2026, Calendar.MARCH, 5, 14, 7);
        ArrayList<NotificationModel> notifications = new ArrayList<>();
        notifications.add(new NotificationModel("Sara asked to join your trip from Cairo to Alex", sender.getUser_id(), sent.getTime(), false));
        // No profile is stored under this sender id.
        notifications.add(new NotificationModel("Welcome", "no-such-user", sent.getTime(), false));
        NotificationAdapter adapter = new NotificationAdapter(notifications, screen);
        View row = adapter.getView(0, null, list);
        // The sender's name is read from Users after getView returns, so the looper is idled
        // before the name is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Sara asked to join your trip from Cairo to Alex", text(row, R.id.txtMsg));
        assertEquals("05/03/2026 2:07 PM", text(row, R.id.txtDate));
        assertEquals("Sara", text(row, R.id.txtUserName));

        // The row reused for a notification whose sender has no profile shows no earlier sender.
        adapter.getView(1, row, list);
        // Passing the earlier row as the reused view checks that the lookup for a sender with no
        // profile leaves the name empty, not "Sara".
        ShadowLooper.idleMainLooper();
        assertEquals("", text(row, R.id.txtUserName));
    }
}
