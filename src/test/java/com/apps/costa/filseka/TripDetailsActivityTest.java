/*
 * Tests the trip details screen. It checks what the screen shows about a trip and which of join,
 * the owner's menu and chat it offers to the owner, a subscriber and anyone else, including for
 * past and canceled trips. It lists subscribers with status colours and the owner's buttons, and
 * checks joining after a confirm dialog with all the data joining writes. It also covers the
 * owner's cancel and share, the directions intent, a trip with no stored data, a user with no
 * profile and a destroyed screen.
 */
package com.apps.costa.filseka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TripDetailsActivityTest extends AppTest {
    /**
     * Built fresh for each test, so each test's users and trips have new ids.
     */
    private final User owner = user("Sara", "Female", "0100");
    private final User rider = user("Ali", "Male", "0111");

    /**
     * Reads a view's visibility by its id.
     */
    private static int visibility(TripDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheTripToItsOwner() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        signIn(owner);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);

        assertEquals("Cairo to Alex", activity.getSupportActionBar().getSubtitle());
        View root = activity.findViewById(android.R.id.content);
        assertEquals("Sara (Female)", text(root, R.id.txt_FullName));
        assertEquals("From: Cairo", text(root, R.id.txtfrom));
        assertEquals("To: Alex", text(root, R.id.txtTo));
        // Three seats show the plural "Seats."; the one-seat trip in the next test shows "1
        // Seat.".
        assertEquals("3 Seats.", text(root, R.id.txtSeats));
        assertEquals(day(trip.getFrom_date()), text(root, R.id.txt_date));
        assertEquals(time(trip.getFrom_date()), text(root, R.id.txt_time));
        assertEquals("50 LE.", text(root, R.id.txtcost));
        assertEquals(View.GONE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.VISIBLE, visibility(activity, R.id.fab_options));
        // With no subscribers the empty-state text is shown and the list is hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.txt_no_subscribers));
        assertEquals(View.GONE, visibility(activity, R.id.list_subscibers));
    }

    @Test
    public void whoSeesJoinMenuAndChat() {
        // Another user, not subscribed while others are: join only, and no chat.
        Trip trip = trip(owner, 24 * HOUR, "available", 1);
        // Another user's pending request means the trip has subscribers, but none of them is the
        // rider.
        subscribe(trip, user("Mona", "Female", "0122"), "Pending");
        signIn(rider);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.GONE, visibility(activity, R.id.fab_options));
        // The owner's picture is not clickable for someone who has not subscribed, so it offers no
        // chat.
        assertFalse(activity.findViewById(R.id.img_profile).isClickable());
        assertEquals("1 Seat.", text(activity.findViewById(android.R.id.content), R.id.txtSeats));

        // The owner of a past trip: no join, no menu.
        signIn(owner);
        // A start time an hour in the past hides both join and the menu, even for the owner.
        activity = open(TripDetailsActivity.class, trip(owner, -HOUR, "available", 2));
        assertEquals(View.GONE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.GONE, visibility(activity, R.id.fab_options));

        // A canceled trip, even its owner's future one: no join, no menu, no chat.
        activity = open(TripDetailsActivity.class, trip(owner, 24 * HOUR, "canceled", 2));
        assertEquals(View.GONE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.GONE, visibility(activity, R.id.fab_options));
        assertFalse(activity.findViewById(R.id.img_profile).isClickable());
    }

    @Test
    public void listsTheSubscribersWithTheirStatus() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        subscribe(trip, rider, "Pending");
        subscribe(trip, user("Mona", "Female", "0122"), "Approved");
        subscribe(trip, user("Omar", "Male", "0133"), "Rejected");
        signIn(owner);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        ListView list = activity.findViewById(R.id.list_subscibers);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.txt_no_subscribers));
        assertEquals(3, list.getAdapter().getCount());

        // Row order is not assumed. Each row's expected colour follows from its shown status:
        // Approved GREEN, Rejected RED, anything else ORANGE.
        int[] colours = {R.color.GREEN, R.color.RED, R.color.ORANGE};
        int buttons = 0;
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String status = text(row, R.id.txtStatus);
            int colour = status.equals("Approved") ? colours[0] : status.equals("Rejected") ? colours[1] : colours[2];
            assertEquals(activity.getResources().getColor(colour), ((android.widget.TextView) row.findViewById(R.id.txtStatus)).getCurrentTextColor());
            assertEquals(View.VISIBLE, row.findViewById(R.id.btncall).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.btnchat).getVisibility());
            // Only the pending subscriber's row may show the answer buttons, so exactly one row
            // counts.
            if (row.findViewById(R.id.frameLayout).getVisibility() == View.VISIBLE) {
                assertEquals("Pending", status);
                assertEquals("Ali", text(row, R.id.txtUserName));
                buttons++;
            }
        }
        assertEquals(1, buttons);

        // A subscriber sees the same rows without the owner's buttons.
        signIn(rider);
        activity = open(TripDetailsActivity.class, trip);
        list = activity.findViewById(R.id.list_subscibers);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btncall).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnchat).getVisibility());
    }

    @Test
    public void joinsTheTripAfterConfirming() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        signIn(rider);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        activity.findViewById(R.id.btn_add_trip).performClick();
        // Choosing Cancel in the confirm dialog must leave Subscribers empty.
        tapInDialog("Cancel");
        assertTrue(documents(db.collection("Trips").document(trip.getId()).collection("Subscribers")).isEmpty());

        activity.findViewById(R.id.btn_add_trip).performClick();
        // Choosing Yes stores the rider as Pending under the rider's id with the profile embedded.
        // It shows the toast, hides join and the menu, adds a MyTrips entry and notifies the
        // owner, and each of these is checked below.
        tapInDialog("Yes");
        ShadowLooper.idleMainLooper();
        Map<String, Object> subscriber = db.collection("Trips").document(trip.getId()).collection("Subscribers")
                .document(rider.getUser_id()).get().getResult().getData();
        assertEquals("Pending", subscriber.get("status"));
        assertEquals("Ali", ((Map<?, ?>) subscriber.get("user")).get("user_full_name"));
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.GONE, visibility(activity, R.id.fab_options));
        boolean myTrip = false;
        // MyTrips document ids are not known here, so every document is scanned. The |= keeps true
        // once any document matches both ids.
        for (Map<String, Object> row : documents(db.collection("MyTrips"))) {
            myTrip |= trip.getId().equals(row.get("trip_id")) && rider.getUser_id().equals(row.get("user_id"));
        }
        assertTrue(myTrip);
        List<Map<String, Object>> notifications = documents(db.collection("notifications").document(owner.getUser_id()).collection("userNotifications"));
        assertEquals(1, notifications.size());
        assertEquals("Ali asked to join your trip from Cairo to Alex", notifications.get(0).get("notificationMessage"));
        assertEquals(rider.getUser_id(), notifications.get(0).get("senderUserId"));
    }

    @Test
    public void ownerCancelsTheTrip() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        subscribe(trip, rider, "Approved");
        signIn(owner);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        View cancel = activity.findViewById(R.id.faboptions_cancel);
        assertEquals("Cancel", ((android.widget.TextView) cancel).getText().toString());
        cancel.performClick();
        // After Yes, the approved rider is notified of the cancel, the trip's status becomes
        // canceled and the screen closes.
        tapInDialog("Yes");

        List<Map<String, Object>> notifications = documents(db.collection("notifications").document(rider.getUser_id()).collection("userNotifications"));
        assertEquals("Unfortunately Sara canceled trip from Cairo to Alex", notifications.get(0).get("notificationMessage"));
        assertEquals("canceled", db.collection("Trips").document(trip.getId()).get().getResult().getString("status"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerSharesTheTripLink() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        signIn(owner);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        // Sharing starts an ACTION_SEND intent with plain text. The expected text is a link with
        // the trip's id and the URL-encoded owner name and from and to places.
        activity.findViewById(R.id.faboptions_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://links.rides.example/?link=https%3A%2F%2Fwww.rides.example%2F" + trip.getId()
                        + "&apn=com.apps.costa.filseka&amv=9&st=Join%20Sara%20trip.&sd=From%3A%20Cairo%2C%20To%3A%20Alex",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingTheTripOpensDirections() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        signIn(rider);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        // Tapping the trip's root view opens directions. The origin and destination come from the
        // trip's from and to points in latitude,longitude order.
        activity.findViewById(R.id.ly_root).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=30.0,31.2&destination=31.2,29.9&travelmode=driving",
                directions.getDataString());
    }

    @Test
    public void subscriberOpensTheChatFromTheOwnersPicture() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        subscribe(trip, rider, "Pending");
        signIn(rider);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        assertEquals(View.GONE, visibility(activity, R.id.btn_add_trip));
        assertEquals(View.GONE, visibility(activity, R.id.fab_options));
        View picture = activity.findViewById(R.id.img_profile);
        assertTrue(picture.isClickable());
        picture.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(trip.getId(), chat.getStringExtra("trip_id"));
    }

    @Test
    public void aMissingTripClosesTheScreen() {
        signIn(rider);
        // For a trip with no stored data the screen finishes itself, and the last dialog shown is
        // no longer showing.
        TripDetailsActivity activity = open(TripDetailsActivity.class, missingTrip());
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noJoinWithoutTheUsersProfile() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        // This user has an id but no stored profile. Confirming a join must write nothing and
        // leave the join button visible.
        User noProfile = new User();
        noProfile.setUser_id(UUID.randomUUID().toString());
        signIn(noProfile);
        TripDetailsActivity activity = open(TripDetailsActivity.class, trip);
        activity.findViewById(R.id.btn_add_trip).performClick();
        tapInDialog("Yes");
        assertTrue(documents(db.collection("Trips").document(trip.getId()).collection("Subscribers")).isEmpty());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_add_trip));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheSubscribers() {
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        signIn(owner);
        // The subscription is written only after the screen is destroyed. The empty-state text
        // staying visible shows the screen stopped listening.
        TripDetailsActivity activity = openAndClose(TripDetailsActivity.class, trip);
        subscribe(trip, rider, "Pending");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, visibility(activity, R.id.txt_no_subscribers));
    }
}
