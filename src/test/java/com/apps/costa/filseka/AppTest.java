/*
 * A base for the Robolectric tests. It writes users, trips and subscriptions through the Firestore
 * API and opens screens with a trip id the way the app does. It also supplies helpers that read
 * stored collections, format dates the way the screens show them, and find views by their text.
 * The helpers read data back synchronously and idle the main looper, so listeners have delivered
 * before each assert runs.
 */
package com.apps.costa.filseka;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.costa.filseka.modules.Subscriber;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the host does before a screen starts (Picasso's provider), and data written through the
 * Firestore stand-in's API. Every user and trip gets a new id, since the store lives as long as the
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One hour in milliseconds (3,600,000). Tests pass multiples of it as a trip's start offset,
     * so a negative value gives a past trip.
     */
    static final long HOUR = 60 * 60 * 1000L;
    /**
     * A new one exists for each test instance, since JUnit builds one instance per test. Every
     * instance still writes into the same store.
     */
    final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void setUpHost() {
        // Runs before each test so that screens loading images through Picasso find it
        // initialised.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Writes the profile under a fresh random id and returns the same object. A test that needs a
     * user without a profile builds a User itself instead.
     */
    User user(String name, String gender, String phone) {
        User user = new User();
        user.setUser_id(UUID.randomUUID().toString());
        user.setUser_full_name(name);
        user.setUser_gender(gender);
        user.setUser_phone(phone);
        db.collection("Users").document(user.getUser_id()).set(user);
        return user;
    }

    /** A trip from Cairo to Alex for 50 LE. that starts the given time from now. */
    Trip trip(User owner, long startsIn, String status, int seats) {
        // Every trip has the same places, points and cost, so asserts can expect "From: Cairo" and
        // "50 LE." whatever the owner or status.
        Trip trip = new Trip();
        trip.setFrom_loc("Cairo");
        trip.setFrom_city("Giza");
        trip.setTo_loc("Alex");
        trip.setTo_city("Borg");
        trip.setFrom_latlng(new GeoPoint(30.0, 31.2));
        trip.setTo_latlng(new GeoPoint(31.2, 29.9));
        // startsIn is an offset from now. For example, 24 * HOUR gives tomorrow's trip and -HOUR a
        // trip that has already started.
        trip.setFrom_date(new Date(System.currentTimeMillis() + startsIn));
        trip.setUid(owner.getUser_id());
        trip.setUser(owner);
        trip.setStatus(status);
        trip.setSeats(seats);
        trip.setTrip_cost(50);
        // The id is set before set(...) so that the stored document and the returned object both
        // carry it.
        trip.setId(UUID.randomUUID().toString());
        db.collection("Trips").document(trip.getId()).set(trip);
        return trip;
    }

    void subscribe(Trip trip, User user, String status) {
        // The Subscribers document id is the user's id, so subscribing the same user again
        // replaces the earlier request.
        db.collection("Trips").document(trip.getId()).collection("Subscribers").document(user.getUser_id())
                .set(new Subscriber(trip, user, status));
    }

    /** The day and the 12-hour time of date as the screens show them, e.g. "05/03/2026" and "2:07 PM". */
    static String day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The month is zero-based in Calendar, hence the + 1.
        return String.format("%02d/%02d/%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }

    static String time(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.HOUR runs 0 to 11. The formula (HOUR + 11) % 12 + 1 maps 0 to 12 and leaves 1
        // to 11 as they are, so 14:07 gives 2:07 PM and 00:30 gives 12:30 AM.
        return String.format("%d:%02d %s", (c.get(Calendar.HOUR) + 11) % 12 + 1, c.get(Calendar.MINUTE),
                c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }

    static void signIn(User user) {
        // Screens opened afterwards act for this user, for example as the sender of chat messages.
        FirebaseAuth.getInstance().signIn(user.getUser_id());
    }

    static <T extends android.app.Activity> T open(Class<T> screen, Trip trip) {
        // setup() runs the activity through create, start and resume. Idling the main looper then
        // delivers the Firestore results and posted work before the test inspects the screen.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("trip_id", trip.getId())).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens screen on trip, then closes it as the back button does. */
    static <T extends android.app.Activity> T openAndClose(Class<T> screen, Trip trip) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent().putExtra("trip_id", trip.getId())).setup();
        ShadowLooper.idleMainLooper();
        // The activity is returned after destroy so a test can check that later data no longer
        // reaches its views.
        return controller.pause().stop().destroy().get();
    }

    /** A trip that is not stored, e.g. one that has been deleted. */
    static Trip missingTrip() {
        // Only the id is set, and nothing is written, so a screen opened with it finds no stored
        // trip.
        Trip trip = new Trip();
        trip.setId(UUID.randomUUID().toString());
        return trip;
    }

    static List<Map<String, Object>> documents(CollectionReference collection) {
        List<Map<String, Object>> documents = new ArrayList<>();
        // getResult is read straight away, so this relies on get() having finished by the time it
        // returns. Each document's data comes back as a map, with nested beans as nested maps.
        for (QueryDocumentSnapshot document : collection.get().getResult()) {
            documents.add(document.getData());
        }
        return documents;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button labelled text in the dialog shown last. */
    static void tapInDialog(String text) {
        // Uses the dialog shown most recently. If no view in it has the given text, find returns
        // null and the click throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String text) {
        // Matches the exact whole text. It searches depth first in child order and returns the
        // first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
