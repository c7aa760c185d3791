/*
 * Tests the buttons the trip owner gets on a pending subscriber's row in the trip details screen.
 * Accept and refuse write the new status, send the rider one notification and hide the answer
 * buttons. Call first asks for the phone permission and calls only once it is granted. Chat opens
 * the trip's chat, and a row reused for a pending subscriber shows the answer buttons again.
 */
package com.apps.costa.filseka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.apps.costa.filseka.modules.Subscriber;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;
import com.google.firebase.firestore.CollectionReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/** The trip owner's buttons on a subscriber's row of the trip details screen. */
public class SubscriberRowTest extends AppTest {
    /**
     * Built fresh for each test. The trip is made in openAsOwner so that it runs after these users
     * exist.
     */
    private final User owner = user("Sara", "Female", "0100");
    private final User rider = user("Ali", "Male", "0111");
    private Trip trip;
    private TripDetailsActivity activity;
    private View row;

    @Before
    public void openAsOwner() {
        trip = trip(owner, 24 * HOUR, "available", 3);
        subscribe(trip, rider, "Pending");
        signIn(owner);
        activity = open(TripDetailsActivity.class, trip);
        ListView list = activity.findViewById(R.id.list_subscibers);
        row = list.getAdapter().getView(0, null, list);
    }

    /**
     * Checks three results of one answer together: the rider's subscriber status, exactly one
     * notification to the rider with the given text sent by the owner, and the hidden answer
     * buttons on the same row.
     */
    private void assertAnswered(String status, String notification) {
        assertEquals(status, db.collection("Trips").document(trip.getId()).collection("Subscribers")
                .document(rider.getUser_id()).get().getResult().getString("status"));
        CollectionReference notifications = db.collection("notifications").document(rider.getUser_id()).collection("userNotifications");
        List<Map<String, Object>> sent = documents(notifications);
        assertEquals(1, sent.size());
        assertEquals(notification, sent.get(0).get("notificationMessage"));
        assertEquals(owner.getUser_id(), sent.get(0).get("senderUserId"));
        assertEquals(View.GONE, row.findViewById(R.id.frameLayout).getVisibility());
    }

    @Test
    public void accept() {
        row.findViewById(R.id.btnAccept).performClick();
        assertAnswered("Approved", "Congratulations! your request to join trip from Cairo to Alex has been approved.");
    }

    @Test
    public void refuse() {
        row.findViewById(R.id.btnRefuse).performClick();
        assertAnswered("Rejected", "Unfortunately your request to join trip from Cairo to Alex has been Rejected.");
    }

    @Test
    public void callAsksForThePermissionThenCalls() {
        // Without the permission the click asks for CALL_PHONE. The loop then drains every started
        // intent and checks that none of them is a call.
        row.findViewById(R.id.btncall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }

        // After the permission is granted, the same button starts a call to the subscriber's
        // phone, 0111 for the rider.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.btncall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0111", call.getDataString());
    }

    @Test
    public void chat() {
        row.findViewById(R.id.btnchat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(trip.getId(), chat.getStringExtra("trip_id"));
    }

    @Test
    public void aReusedRowShowsTheAnswerButtonsForAPendingSubscriber() {
        // Adding an approved subscriber and idling lets the screen's listener put two rows in the
        // list. Their order is not assumed, so the pending row's position is found by its status.
        subscribe(trip, user("Mona", "Female", "0122"), "Approved");
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.list_subscibers);
        int pending = ((Subscriber) list.getAdapter().getItem(0)).getStatus().equals("Pending") ? 0 : 1;
        // A row first built for the approved subscriber is passed back as the reused view for the
        // pending one. The answer buttons must be visible again.
        View reused = list.getAdapter().getView(pending, list.getAdapter().getView(1 - pending, null, list), list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.frameLayout).getVisibility());
    }
}
