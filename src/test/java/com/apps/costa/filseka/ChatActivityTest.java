/*
 * Tests the chat screen for one trip. Messages stored before opening are listed newest first, with
 * sender names and relative ages. A typed message is stored with the sender and trip embedded, and
 * an empty one is never stored. A trip with no stored data gets no messages, and a destroyed
 * screen stops following new ones. The age labels are checked on the adapter alone, across second,
 * minute, hour and day boundaries.
 */
package com.apps.costa.filseka;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.apps.costa.filseka.Adapters.CustomChatAdapter;
import com.apps.costa.filseka.modules.Chat;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;
import com.google.firebase.firestore.CollectionReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatActivityTest extends AppTest {
    /**
     * Field initialisers run for each test, so every test gets new users and a new trip, and so an
     * empty Chat collection.
     */
    private final User owner = user("Sara", "Female", "0100");
    private final User rider = user("Ali", "Male", "0111");
    private final Trip trip = trip(owner, 24 * HOUR, "available", 3);
    private final CollectionReference chat = db.collection("Trips").document(trip.getId()).collection("Chat");

    @Test
    public void showsTheChatNewestFirst() {
        // The older message is added first. The list must still show the newer one at position 0.
        chat.add(new Chat(trip, owner, "Meet at the station", new Date(System.currentTimeMillis() - 2 * HOUR)));
        chat.add(new Chat(trip, rider, "On my way", new Date()));
        signIn(rider);
        ChatActivity activity = open(ChatActivity.class, trip);
        // The subtitle joins the trip's from and to places with the chat suffix.
        assertEquals("Cairo to Alex's chat", activity.getSupportActionBar().getSubtitle());
        ListView list = activity.findViewById(R.id.list_chat);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("On my way", text(newest, R.id.txtMsg));
        assertEquals("Ali", text(newest, R.id.txtUserName));
        // A message sent just now shows "Now" rather than an age in seconds.
        assertEquals("Now", text(newest, R.id.txtDate));
        View oldest = list.getAdapter().getView(1, null, list);
        assertEquals("Meet at the station", text(oldest, R.id.txtMsg));
        assertEquals("Sara", text(oldest, R.id.txtUserName));
        assertEquals("from 2 hours", text(oldest, R.id.txtDate));
    }

    @Test
    public void sendsATypedMessageAndNoEmptyOne() {
        signIn(rider);
        ChatActivity activity = open(ChatActivity.class, trip);
        EditText field = activity.findViewById(R.id.etMsg);
        // The first click happens with an empty field. The assert that follows shows nothing was
        // stored.
        activity.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, documents(chat).size());

        field.setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        List<Map<String, Object>> sent = documents(chat);
        assertEquals(1, sent.size());
        assertEquals("Hello", sent.get(0).get("msg"));
        assertEquals("Ali", ((Map<?, ?>) sent.get(0).get("user")).get("user_full_name"));
        assertEquals(trip.getId(), ((Map<?, ?>) sent.get(0).get("trip")).get("id"));
        // After a send the field is cleared, and the list picks up the stored message through the
        // screen's own listener.
        assertEquals("", field.getText().toString());
        ListView list = activity.findViewById(R.id.list_chat);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hello", text(list.getAdapter().getView(0, null, list), R.id.txtMsg));
    }

    @Test
    public void aMissingTripsChatSendsNothing() {
        signIn(rider);
        Trip missing = missingTrip();
        // No trip document exists for this id, so a send must store nothing under it.
        ChatActivity activity = open(ChatActivity.class, missing);
        ((EditText) activity.findViewById(R.id.etMsg)).setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, documents(db.collection("Trips").document(missing.getId()).collection("Chat")).size());
    }

    @Test
    public void aClosedChatNoLongerFollowsTheMessages() {
        signIn(rider);
        // The message is added only after the screen is destroyed, so an empty list shows the
        // listener was removed.
        ChatActivity activity = openAndClose(ChatActivity.class, trip);
        chat.add(new Chat(trip, owner, "Meet at the station", new Date()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_chat)).getAdapter().getCount());
    }

    @Test
    public void agesOfMessages() {
        // Each age is half a second past a boundary, so the time spent building the rows cannot
        // change the label. For example, 61000 ms gives "from 1 min" and 24 * HOUR + 500 gives
        // "from 1 day", checking both the singular and the plural forms.
        long[] ages = {1500, 5500, 61000, 5 * 60000 + 500, HOUR + 500, 2 * HOUR + 500, 24 * HOUR + 500, 3 * 24 * HOUR + 500};
        String[] labels = {"from 1 second", "from 5 seconds", "from 1 min", "from 5 mins", "from 1 hour", "from 2 hours",
                "from 1 day", "from 3 days"};
        ArrayList<Chat> chats = new ArrayList<>();
        for (long age : ages) {
            chats.add(new Chat(trip, owner, "hi", new Date(System.currentTimeMillis() - age)));
        }
        // The adapter is built alone with the application context, and getView gets a null parent,
        // so no screen is needed.
        CustomChatAdapter adapter = new CustomChatAdapter(chats, RuntimeEnvironment.getApplication());
        for (int i = 0; i < ages.length; i++) {
            assertEquals(labels[i], text(adapter.getView(i, null, null), R.id.txtDate));
        }
    }
}
