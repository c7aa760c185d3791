package com.apps.costa.filseka;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.apps.costa.filseka.Adapters.CustomChatAdapter;
import com.apps.costa.filseka.classes.MyProgressDialog;
import com.apps.costa.filseka.modules.Chat;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Shows and sends the chat for one trip. Messages live under Trips/{trip_id}/Chat, so every path
 * here depends on the "trip_id" intent extra.
 */
public class ChatActivity extends AppCompatActivity {
    FirebaseFirestore db;
    FirebaseAuth mAuth;
    FirebaseUser user;
    Trip trip;
    User currentUser;
    ArrayList<Chat> chats;
    EditText etMessage;
    ImageButton btnSend;
    String trip_id;
    ListView list_chat;
    ListenerRegistration chatListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        db = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        trip_id = getIntent().getStringExtra("trip_id");
        MyProgressDialog.show(this,R.string.please_wait);
        // Loads the trip only to set the subtitle, e.g. from "Paris" and to "Lyon" gives "Paris to
        // Lyon's chat". If the task fails or the trip does not exist, the subtitle is left unchanged.
        db.collection("Trips").document(trip_id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                    DocumentSnapshot snapshot = task.getResult();
                    trip = snapshot.toObject(Trip.class);
                    trip.setId(snapshot.getId());
                    getSupportActionBar().setSubtitle(trip.getFrom_loc()+" to "+trip.getTo_loc()+"'s chat");
                }
            }
        });
        // The profile is keyed by the signed-in user's uid. currentUser stays null until this read
        // succeeds, and the dialog stays up until it completes.
        db.collection("Users").document(user.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot snapshot = task.getResult();
                    currentUser = snapshot.toObject(User.class);
                }
                MyProgressDialog.dismiss();
            }
        });
        btnSend = findViewById(R.id.btnSend);
        etMessage = findViewById(R.id.etMsg);
        list_chat = findViewById(R.id.list_chat);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent from an empty field, or before the trip and the profile are loaded.
                if (etMessage.getText().length() > 0 && trip != null && currentUser != null) {
                    final String message = etMessage.getText().toString();
                    Date now = Calendar.getInstance().getTime();
                    Chat chat = new Chat(trip, currentUser, message, now);
                    // The field is cleared before the write result arrives, and refilled if it fails.
                    etMessage.setText("");
                    db.collection("Trips").document(trip_id).collection("Chat").add(chat).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentReference> task) {
                            LoadChat();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            etMessage.setText(message);
                        }
                    });


                }
            }
        });
        LoadChat();
    }

    /**
     * Uses a live snapshot listener, so this runs again on every change to the Chat collection.
     * Each call replaces the previous listener, and the last is removed when the screen is
     * destroyed. Messages are ordered by "date" with the newest first.
     */
    private void LoadChat() {
        if (chatListener != null) {
            chatListener.remove();
        }
        chatListener = db.collection("Trips").document(trip_id).collection("Chat").orderBy("date", Query.Direction.DESCENDING).addSnapshotListener(new
                EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                        // value is null when an error is delivered. In that case the current list
                        // is kept.
                        if (value != null) {
                            // Each event rebuilds the whole list and sets a new adapter rather
                            // than appending.
                            chats = new ArrayList<Chat>();
                            for (QueryDocumentSnapshot snapshot : value) {
                                Chat chat = snapshot.toObject(Chat.class);
                                chats.add(chat);
                            }
                            CustomChatAdapter chatAdapter = new CustomChatAdapter(chats, getApplicationContext());
                            list_chat.setAdapter(chatAdapter);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        chatListener.remove();
        super.onDestroy();
    }
}
