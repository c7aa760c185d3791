/*
 * A runnable example that starts the app as its host would. It stores two users, a trip and one
 * chat message, signs the rider in, opens the trip details screen and then the chat screen, and
 * prints each screen's subtitle and visible content. It prints text, content descriptions and
 * adapter rows in an indented tree.
 */
package com.apps.costa.filseka;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.costa.filseka.modules.Chat;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;

import org.junit.Test;

import java.util.Date;

/**
 * Starts the app as its host would: a user signs in, the data is written through the Firestore
 * stand-in, then the trip details screen and the trip's chat open and what each shows is printed.
 * Run it with: mvn test -Dtest=StartExample
 */
public class StartExample extends AppTest {
    @Test
    public void start() {
        User owner = user("Sara Adel", "Female", "01001234567");
        User rider = user("Ali Hassan", "Male", "01112345678");
        Trip trip = trip(owner, 24 * HOUR, "available", 3);
        // One message from the owner, two hours old, so the chat screen prints a row with an age.
        db.collection("Trips").document(trip.getId()).collection("Chat")
                .add(new Chat(trip, owner, "I leave at 9 sharp.", new Date(System.currentTimeMillis() - 2 * HOUR)));
        // The rider is signed in but not subscribed, so the details screen shows the join button
        // and no owner menu.
        signIn(rider);

        print(open(TripDetailsActivity.class, trip));
        print(open(ChatActivity.class, trip));
    }

    private static void print(Activity activity) {
        // The cast assumes every screen passed in is an AppCompatActivity with an action bar.
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getSubtitle());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view skips its whole subtree, so hidden buttons and empty-state texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The checks run in order. A non-empty TextView prints its text, another view with a
        // content description prints it in brackets, and a ListView prints each adapter row. Any
        // other ViewGroup is walked at the same indent, so the output shows only leaves and lists.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Rows are built from the adapter rather than read from the list's children. That way
            // rows print even though the list has never been laid out.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + (i + 1) + ":");
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
