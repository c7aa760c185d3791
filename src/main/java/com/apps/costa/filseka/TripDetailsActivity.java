/*
 * Shows one trip, read from Trips by the "trip_id" intent extra, and lets the signed-in user join
 * it, or its owner cancel or share it. onCreate wires the views and buttons, starts LoadTrip and
 * reads the user's own profile. When the trip arrives, LoadTrip fills the owner's details through
 * LoadTripDetails and starts a live Subscribers listener, whose updates call
 * CheckIfUserIsSubscibed. Joining writes a Subscriber document keyed by the user's uid, a MyTrips
 * entry and a notification to the owner; cancelling notifies each subscriber and sets the trip's
 * status to "canceled". The trip, currentUser and subscribers fields are null until their
 * callbacks fill them.
 */
package com.apps.costa.filseka;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.costa.filseka.Adapters.CustomTripSubscibersAdapter;
import com.apps.costa.filseka.classes.CircleImage;
import com.apps.costa.filseka.classes.MyProgressDialog;
import com.apps.costa.filseka.modules.NotificationModel;
import com.apps.costa.filseka.modules.Subscriber;
import com.apps.costa.filseka.modules.Trip;
import com.apps.costa.filseka.modules.User;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.joaquimley.faboptions.FabOptions;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class TripDetailsActivity extends AppCompatActivity {

    ImageView img_profile;
    TextView txt_fullname
            ,txt_subscribe
            ,txtSeat
            ,txt_time
            ,txt_date
            ,txt_from
            ,txt_to
            ,txt_no_subscribers
            ,txtcost;
    ListView list_subscibers;
    CardView cardlayout;
     FirebaseFirestore db ;
     FloatingActionButton btn_add_trip;
     FabOptions fab_options;
     FirebaseUser user;
     FirebaseAuth mAuth;
     User currentUser;
     String contact_num ;
     /**
      * Set only by LoadTrip's callback. The card, profile image and share handlers dereference it,
      * so they rely on the trip having loaded.
      */
     Trip trip;
     /**
      * Replaced by a fresh list on every Subscribers snapshot; CheckIfUserIsSubscibed reads its
      * size.
      */
     ArrayList<Subscriber> subscribers;
     /**
      * Kept so onDestroy can stop the snapshot listener started in LoadTripSubscibers.
      */
     ListenerRegistration subscribersListener;
    private GoogleMap mMap;
    ArrayList markerPoints= new ArrayList();
    /**
     * Empty until LoadTrip copies the intent extra into it; ShareTrip, cancelRide and the MyTrips
     * entry all use it.
     */
    String trip_id="";

    /**
     * Wires every handler up front; data arrives later through Firestore callbacks that update the
     * same views and fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        // The dialog stays up until CheckIfUserIsSubscibed runs, the empty-subscriber branch of
        // LoadTripSubscibers runs, the trip cannot be loaded, or a cancel finishes.
        MyProgressDialog.show(this, R.string.please_wait);

        db = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        fab_options = findViewById(R.id.fab_options);
        // The menu supplies the cancel and share buttons whose ids the switch below dispatches on;
        // any other id does nothing.
        fab_options.setButtonsMenu(R.menu.trip_details_menu);
        fab_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.faboptions_cancel:

                        // Confirmation step before cancelRide; only the positive button acts, so
                        // choosing Cancel leaves the trip untouched.
                        new FancyAlertDialog.Builder(TripDetailsActivity.this)
                                .setTitle("Cancel Trip")
                                .setBackgroundColor(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                .setMessage("Are you sure you want to cancel this trip?")
                                .setNegativeBtnText("Cancel")
                                .setPositiveBtnBackground(Color.parseColor("#d32f2f"))  //Don't pass R.color.colorvalue
                                .setPositiveBtnText("Yes")
                                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                                .setAnimation(Animation.POP)
                                .isCancellable(true)
                                .setIcon(R.drawable.cancel_ride, Icon.Visible)
                                .OnPositiveClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {
                                        cancelRide();
                                    }
                                })
                                .OnNegativeClicked(new FancyAlertDialogListener() {
                                    @Override
                                    public void OnClick() {

                                    }
                                })
                                .build();

                        break;

                    case R.id.faboptions_share:
                        ShareTrip();
                        break;
                }
            }
        });

        // Only starts the read. Its callback runs on the main thread after onCreate returns, by
        // which point the findViewById calls below have assigned the view fields it uses.
        LoadTrip();

        img_profile = findViewById(R.id.img_profile);
        txt_fullname = findViewById(R.id.txt_FullName);
        txt_subscribe  = findViewById(R.id.txt_subscribe);
        txt_no_subscribers= findViewById(R.id.txt_no_subscribers);
        txtSeat  = findViewById(R.id.txtSeats);
        txt_from = findViewById(R.id.txtfrom);
        txt_to = findViewById(R.id.txtTo);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txtcost = findViewById(R.id.txtcost);
        btn_add_trip = findViewById(R.id.btn_add_trip);
        list_subscibers = findViewById(R.id.list_subscibers);
        cardlayout= findViewById(R.id.ly_root);

        // Loads the signed-in user's profile into currentUser. Joining, the join notification and
        // cancelling all read it, and do nothing while it is null, as when this read fails. A
        // signed-in user is assumed here.
        db.collection("Users").document(user.getUid()).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot document = task.getResult();
                            currentUser = document.toObject(User.class);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });


        // Opens driving directions between the trip's endpoints, each written as
        // "latitude,longitude"; for example a start at 30.04,31.23 gives origin=30.04,31.23 in the
        // URL.
        cardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from_latlng=trip.getFrom_latlng().getLatitude()+","+trip.getFrom_latlng().getLongitude();
                String to_latlng=trip.getTo_latlng().getLatitude()+","+trip.getTo_latlng().getLongitude();

                String url = "https://www.google.com/maps/dir/?api=1&origin="+from_latlng+"&destination="+to_latlng+"&travelmode=driving";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The directions view is launched in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        // Join flow: confirm, write the subscription, then record it in MyTrips and notify the
        // owner.
        btn_add_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    new FancyAlertDialog.Builder(TripDetailsActivity.this)
                            .setTitle("Join Trip")
                            .setBackgroundColor(Color.parseColor("#388e3c"))
                            .setMessage("Are you sure you want to join this trip?")
                            .setNegativeBtnText("Cancel")
                            .setPositiveBtnBackground(Color.parseColor("#388e3c"))
                            .setPositiveBtnText("Yes")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                            .setAnimation(Animation.POP)
                            .isCancellable(true)
                            .setIcon(R.drawable.yes, Icon.Visible)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                        // A null currentUser means the profile read has not
                                        // finished or did not succeed; the Subscriber and the
                                        // notification text both need it, so the tap is ignored.
                                        if (currentUser == null) {
                                            return;
                                        }

                                        // The stored document embeds copies of the trip and the
                                        // joining user, with status "Pending".
                                        Subscriber subscriber= new Subscriber(trip,currentUser,"Pending");
                                        // Entry for the MyTrips collection linking trip and user;
                                        // it is only written after the subscriber write succeeds.
                                        final Map<String, Object> trip_subscribers = new HashMap<>();
                                        trip_subscribers.put("trip_id", trip_id);
                                        trip_subscribers.put("user_id", user.getUid());
                                        trip_subscribers.put("status", "Pending");
                                        // Keying the document by the user's uid means joining
                                        // again overwrites the same document instead of adding a
                                        // second, and it is how CheckIfUserIsSubscibed finds it.
                                        db.collection("Trips").document(trip.getId())
                                                .collection("Subscribers")
                                                .document(user.getUid())
                                                .set(subscriber)
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        // Only a write that succeeded counts as joined.
                                                        if (!task.isSuccessful()) {
                                                            return;
                                                        }
                                                        Toast.makeText(TripDetailsActivity.this,R.string.Subscribed,Toast.LENGTH_SHORT).show();
                                                        // Hides the join and owner controls at once; the
                                                        // snapshot listener will also see the new document
                                                        // and refresh the list.
                                                        btn_add_trip.setVisibility(View.GONE);
                                                        fab_options.setVisibility(View.GONE);
                                                        // add() creates a new auto-id document on every
                                                        // successful join, and its result is not awaited.
                                                        db.collection("MyTrips").add(trip_subscribers);
                                                        GenerateNotification();
                                                    }
                                                });



                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();


            }
        });

        // The owner's picture opens the trip chat; several branches below make it unclickable.
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i =new Intent(TripDetailsActivity.this,ChatActivity.class);
                i.putExtra("trip_id",trip.getId());
                startActivity(i);
            }
        });
    }

    /**
     * Builds a share link from trip_id, with the app package, a minimum version of 9 and social
     * tags; for an owner "Sara" going from X to Y the title is "Join Sara trip." and the
     * description "From: X, To: Y".
     */
    private void ShareTrip(){
        Uri uri = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://www.rides.example/"+trip_id))
                .setDynamicLinkDomain("links.rides.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.apps.costa.filseka")
                                .setMinimumVersion(9)
                                .build())
                .setSocialMetaTagParameters( new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("Join "+trip.getUser().getUser_full_name()+" trip.")
                        .setDescription("From: "+trip.getFrom_loc()+", To: "+trip.getTo_loc())
                        .build())

                .buildDynamicLink()
        .getUri();

        // Plain-text send intent carrying the link, so any app that accepts shared text can
        // receive it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private  void LoadTrip(){
            // The extra is read on each call and used directly as the document id.
            trip_id = getIntent().getStringExtra("trip_id");
            db.collection("Trips").document(trip_id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if(task.isSuccessful() && task.getResult().exists()){
                        DocumentSnapshot document =task.getResult();
                        // toObject does not fill the document id, so it is copied in; status is
                        // copied explicitly from the "status" field.
                        trip = document.toObject(Trip.class);
                        trip.setId(document.getId());
                        trip.setStatus(document.getString("status"));
                        // Order matters: both calls read trip.getId(), which is only valid after
                        // setId above.
                        LoadTripDetails();
                        LoadTripSubscibers();
                        // Example subtitle: "Cairo to Giza".
                        getSupportActionBar().setSubtitle(trip.getFrom_loc()+" to "+trip.getTo_loc());
                    } else {
                        // A failed load or a deleted trip leaves nothing to show.
                        MyProgressDialog.dismiss();
                        finish();
                    }



                    // After a failed load trip stays null and this block is skipped while the
                    // activity finishes.
                    if(trip!=null) {
                        Date date = trip.getFrom_date();
                        Date currentDate = new Date();
                        // Owner rules: a past trip hides both controls, a future one shows only
                        // the owner's cancel and share options. A start equal to now matches
                        // neither branch, and non-owners keep the layout's default visibility
                        // here.
                        if (trip.getUid().equals(user.getUid()) && date.before(currentDate)) {
                            btn_add_trip.setVisibility(View.GONE);
                            fab_options.setVisibility(View.GONE);
                        } else if (trip.getUid().equals(user.getUid()) && date.after(currentDate)) {
                            btn_add_trip.setVisibility(View.GONE);
                            fab_options.setVisibility(View.VISIBLE);
                        }
                        // Checked after the owner rules so a canceled trip always ends with every
                        // control hidden and the chat closed.
                        if (trip.getStatus().equals("canceled")) {

                            btn_add_trip.setVisibility(View.GONE);
                            fab_options.setVisibility(View.GONE);
                            img_profile.setClickable(false);

                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });


    }
    /**
     * Called only after a successful join, when currentUser is non-null. The note goes to the
     * owner's userNotifications, e.g. "Sara asked to join your trip from X to Y", unread and
     * stamped with the current time.
     */
    private void GenerateNotification(){
        String message = currentUser.getUser_full_name() + " asked to join your trip from " + trip.getFrom_loc() + " to " + trip.getTo_loc();
        Date currentTime = Calendar.getInstance().getTime();
        NotificationModel notificationModel= new NotificationModel(message,user.getUid(),currentTime,false);
        db.collection("notifications").document(trip.getUid()).collection("userNotifications").add(notificationModel);

    }

    /**
     * Reads the user's own document under Subscribers. If it exists the join and owner controls
     * are hidden; if it is missing the profile image stops opening the chat. A failed read changes
     * nothing.
     */
    private void CheckIfUserIsSubscibed(){


            db.collection("Trips").document(trip.getId()).collection("Subscribers")
                    .document(user.getUid())
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if(task.isSuccessful()){
                                DocumentSnapshot document = task.getResult();
                                if(document.getData()!=null){
                                    btn_add_trip.setVisibility(View.GONE);
                                    fab_options.setVisibility(View.GONE);
                                }
                                else{
                                    img_profile.setClickable(false);
                                }
                            }
                        }
                    });
        // An empty list also closes the chat entry point.
        if(subscribers.size()<1) {
            img_profile.setClickable(false);
        }

        // Dismissed right after the read is started, before its result arrives.
        MyProgressDialog.dismiss();
    }
    private  void LoadTripSubscibers(){
        // The listener fires on every change to Subscribers until the screen is destroyed. Each
        // time it rebuilds the list and adapter from scratch and, while the list is non-empty,
        // runs CheckIfUserIsSubscibed again.
        subscribersListener = db.collection("Trips").document(trip.getId()).collection("Subscribers").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // A fresh list each event, so removed subscribers disappear rather than
                // accumulating.
                subscribers = new ArrayList<>();
                // Snapshots are null when the listener reports an error; then nothing is updated
                // and the previous list stays on screen.
                if(queryDocumentSnapshots!=null){
                    for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
                        Subscriber subscriber = document.toObject(Subscriber.class);
                        // Each subscriber's embedded trip is given this trip's id, overriding
                        // whatever id the stored copy holds.
                        subscriber.getTrip().setId(trip.getId());
                        subscribers.add(subscriber);
                    }
                    if(subscribers.size()>0){
                        // A new adapter is built for every snapshot rather than updating the old
                        // one.
                        CustomTripSubscibersAdapter adp = new CustomTripSubscibersAdapter(subscribers,TripDetailsActivity.this);
                        list_subscibers.setAdapter(adp);
                        CheckIfUserIsSubscibed();
                        list_subscibers.setVisibility(View.VISIBLE);
                        txt_subscribe.setVisibility(View.VISIBLE);
                        txt_no_subscribers.setVisibility(View.GONE);
                    }
                    else{
                        list_subscibers.setVisibility(View.GONE);
                        txt_subscribe.setVisibility(View.GONE);
                        txt_no_subscribers.setVisibility(View.VISIBLE);
                        MyProgressDialog.dismiss();
                    }

                }
            }
        });
    }


    /**
     * Fills the header from the owner's Users document, keyed by the trip's uid, plus the trip's
     * own fields; a failed read leaves the views as laid out.
     */
    private void LoadTripDetails(){
        String key = trip.getUid();
        db.collection("Users").document(key).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            DocumentSnapshot document = task.getResult();
                            String fn =  document.getString("user_full_name");
                            String gender =  document.getString("user_gender");
                            // Example: "Sara (Female)"; a missing field shows as "null".
                            txt_fullname.setText(fn+" ("+gender+")");

                            String user_image =  document.getString("user_image");
                            // The placeholder shows while the picture loads, and CircleTransform
                            // crops it to a circle.
                            Picasso.get().load(user_image)
                                    .placeholder(R.drawable.profile)
                                    .transform(new CircleImage.CircleTransform())
                                    .into(img_profile);

                            txt_from.setText("From: "+trip.getFrom_loc());
                            txt_to.setText("To: "+trip.getTo_loc());
                            contact_num =  document.getString("user_phone");

                            Integer num_of_seats =  trip.getSeats();
                            // Only counts above one get the plural: 3 gives "3 Seats.", while 1
                            // and 0 give "1 Seat." and "0 Seat.".
                            if (num_of_seats>1){
                                txtSeat.setText(String.valueOf(num_of_seats)+" Seats.");
                            }else{txtSeat.setText(String.valueOf(num_of_seats)+" Seat.");}

                            // Both formats use the device's default locale and time zone; 14:05 on
                            // 9 March shows "2:05 PM" and "09/03/…" with the four-digit year.
                            String output_time = new SimpleDateFormat("h:mm a").format(trip.getFrom_date());
                            String date = new SimpleDateFormat("dd/MM/yyyy").format(trip.getFrom_date());

                            txt_date.setText(date);
                            txt_time.setText(output_time);

                            // Cost is shown with the "LE." suffix, e.g. "50 LE.".
                            txtcost.setText(trip.getTrip_cost()+" LE.");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Needs currentUser for the sender's name and id, so nothing happens until the profile has
     * loaded.
     */
    private void cancelRide(){
        if (currentUser == null) {
            return;
        }
        MyProgressDialog.show(this, R.string.please_wait);
        // The subscriber read and the status update below are started together; neither waits for
        // the other.
        db.collection("Trips").document(trip_id).collection("Subscribers")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Subscribers documents are keyed by uid, so this selects whose
                                // notifications receive the cancel message.
                                String subscriber_id = document.getId();
                                // Example: "Unfortunately Sara canceled trip from X to Y", sent
                                // unread with the current time.
                                String message = "Unfortunately " + currentUser.getUser_full_name() + " canceled trip from " + trip.getFrom_loc() + " to " + trip.getTo_loc();
                                Date currentTime = Calendar.getInstance().getTime();
                                NotificationModel notificationModel= new NotificationModel(message,currentUser.getUser_id(),currentTime,false);
                                db.collection("notifications").document(subscriber_id).collection("userNotifications").add(notificationModel)
                                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                            @Override
                                            public void onSuccess(DocumentReference documentReference) {

                                            }
                                        });
                            }
                        }
                    }
                });
        // Only the "status" field changes, and Subscribers and MyTrips entries stay as they are.
        // The dialog is dismissed either way, and the activity closed only when this update
        // succeeds.
        db.collection("Trips").document(trip_id).update("status", "canceled").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                MyProgressDialog.dismiss();
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                MyProgressDialog.dismiss();
            }
        });


    }

    /**
     * Removing the registration stops snapshot callbacks from touching this screen's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (subscribersListener != null) {
            subscribersListener.remove();
        }
        super.onDestroy();
    }

}
