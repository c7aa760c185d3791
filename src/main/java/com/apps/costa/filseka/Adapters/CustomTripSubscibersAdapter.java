/*
 * Lists the users who asked to join a trip, with each one's name, round picture and request
 * status, colored by that status. Only the signed-in user who owns the trip sees the call and chat
 * buttons and the accept/refuse panel. The panel is hidden once a request is Approved or Rejected.
 * Accepting or refusing writes the new status into Firestore and then adds a notification for that
 * subscriber, sent by the current user. Calling passes a CALL_PHONE permission check before
 * CallPhone dials, and chat opens ChatActivity for the trip.
 */
package com.apps.costa.filseka.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.costa.filseka.ChatActivity;
import com.apps.costa.filseka.R;
import com.apps.costa.filseka.classes.CircleImage;
import com.apps.costa.filseka.modules.NotificationModel;
import com.apps.costa.filseka.modules.Subscriber;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomTripSubscibersAdapter extends ArrayAdapter<Subscriber> {
    private ArrayList<Subscriber> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {

        TextView txtUserName;
        TextView txtStatus;

        ImageButton btnAccept;
        ImageButton btnRefuse;

        /**
         * Panel shown or hidden as a whole by the owner and status checks in getView.
         */
        LinearLayout frameLayout;

        ImageButton btnCall;
        ImageButton btnchat;

        ImageView imgProfile;

    }

    /**
     * Set when a row is inflated and used later by the accept and refuse handlers.
     */
    FirebaseFirestore db;
    FirebaseAuth mAuth;
    FirebaseUser user;
    public CustomTripSubscibersAdapter(ArrayList<Subscriber> data, Context context) {
        super(context, R.layout.subscriber_row_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    /**
     * Position of the previous bind, compared with the next one to choose the slide direction.
     */
    private int lastPosition = -1;

    /**
     * Request code sent with the CALL_PHONE request; the user's answer returns to the hosting
     * Activity under this code.
     */
    private static final int MY_PERMISSIONS_REQUEST = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Subscriber dataModel = getItem(position);
        // The signed-in user is read again on every bind and compared with the trip owner's uid,
        // so someone must be signed in before this list is shown.
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.subscriber_row_item, parent, false);
            viewHolder.imgProfile = convertView.findViewById(R.id.imgProfile);
            viewHolder.txtUserName = convertView.findViewById(R.id.txtUserName);
            viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
            viewHolder.btnAccept = convertView.findViewById(R.id.btnAccept);
            viewHolder.btnRefuse = convertView.findViewById(R.id.btnRefuse);
            viewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
            viewHolder.btnCall = convertView.findViewById(R.id.btncall);
            viewHolder.btnchat = convertView.findViewById(R.id.btnchat);
            db = FirebaseFirestore.getInstance();
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomTripSubscibersAdapter.ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Binding a higher position than the last one, for example 6 after 5, slides the row up
        // from the bottom. Binding a lower or equal position slides it down from the top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.txtUserName.setText(dataModel.getUser().getUser_full_name());
        Picasso.get()
                .load(dataModel.getUser().getUser_image())
                .transform(new CircleImage.CircleTransform())
                .into(viewHolder.imgProfile);
        viewHolder.txtStatus.setText(dataModel.getStatus());

        // Only the trip owner can answer, call or chat with subscribers
        if (!dataModel.getTrip().getUid().equals(user.getUid())) {
            // Both branches set visibility explicitly because a recycled row may still show the
            // state of another subscriber.
            viewHolder.frameLayout.setVisibility(View.GONE);
            viewHolder.btnCall.setVisibility(View.GONE);
            viewHolder.btnchat.setVisibility(View.GONE);


        }else {
            viewHolder.frameLayout.setVisibility(View.VISIBLE);
            viewHolder.btnCall.setVisibility(View.VISIBLE);
            viewHolder.btnchat.setVisibility(View.VISIBLE);
        }



        // These checks run after the owner check, so a decided request hides the panel even for
        // the owner. The status strings must match exactly, case included.
        if (dataModel.getStatus().equals("Approved")) {
            viewHolder.frameLayout.setVisibility(View.GONE);
            viewHolder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.GREEN));
        }
        if (dataModel.getStatus().equals("Rejected")) {
            viewHolder.frameLayout.setVisibility(View.GONE);
            viewHolder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.RED));
        }
        if (dataModel.getStatus().equals("Pending")) {
            viewHolder.txtStatus.setTextColor(getContext().getResources().getColor(R.color.ORANGE));
        }

        // Chat Button
        viewHolder.btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChatActivity receives only the trip id, under the key trip_id.
                Intent i = new Intent(getContext(), ChatActivity.class);
                i.putExtra("trip_id", dataModel.getTrip().getId());
                getContext().startActivity(i);
            }
        });

        // Listeners are attached again on every bind, each capturing this row's dataModel, so a
        // recycled row acts on the subscriber it now shows.
        viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscriber document is Trips/{trip id}/Subscribers/{subscriber user id}.
                // Only its status field changes, and the notification is added without waiting for
                // that write to finish.
                String trip_id = dataModel.getTrip().getId();
                String subscriberID = dataModel.getUser().getUser_id();
                // updating db
                db.collection("Trips").document(trip_id).collection("Subscribers").document(subscriberID).update("status", "Approved");

                // sending notification
                Date date = Calendar.getInstance().getTime();
                String msg = "Congratulations! your request to join trip from " + dataModel.getTrip().getFrom_loc() + " to " + dataModel.getTrip().getTo_loc() + " has been approved.";
                // The notification names the current user as sender and is stamped with the
                // current time. It is added with a generated id under notifications/{subscriber
                // id}/userNotifications.
                NotificationModel notification = new NotificationModel(msg,user.getUid(),date,false);
                db.collection("notifications").document(subscriberID).collection("userNotifications").add(notification);


                // Only the panel is hidden here; the row's status text keeps its old value until
                // the row is bound again.
                viewHolder.frameLayout.setVisibility(View.GONE);

            }
        });

        viewHolder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trip_id = dataModel.getTrip().getId();
                // updating db
                String subscriberID = dataModel.getUser().getUser_id();
                // Mirrors the accept handler on the same document and notification paths, with
                // Rejected as the status.
                db.collection("Trips").document(trip_id).collection("Subscribers").document(subscriberID).update("status", "Rejected");

                // sending notification
                String msg = "Unfortunately your request to join trip from " + dataModel.getTrip().getFrom_loc() + " to " + dataModel.getTrip().getTo_loc() + " has been Rejected.";
                Date date = Calendar.getInstance().getTime();
                NotificationModel notification = new NotificationModel(msg,user.getUid(),date,false);
                db.collection("notifications").document(subscriberID).collection("userNotifications").add(notification);

                viewHolder.frameLayout.setVisibility(View.GONE);

            }
        });

        viewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be an Activity, since it is cast to one to request the permission.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {


                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                            Manifest.permission.CALL_PHONE)) {
                        // requestPermissions returns before the user answers, so the CallPhone
                        // right after it finds the permission still missing and returns without
                        // dialing. The number is dialed only on a tap made once the permission is
                        // held.
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST);

                        CallPhone(dataModel);


                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST);
                        CallPhone(dataModel);

                    }
                } else {
                    CallPhone(dataModel);

                }

            }
        });

        return convertView;
    }

    /**
     * Builds an ACTION_CALL intent for a tel: URI of the subscriber's phone; this action places
     * the call directly. The method checks CALL_PHONE again and returns silently when it is not
     * granted. FLAG_ACTIVITY_NEW_TASK lets the call start from the adapter's context.
     */
    private void CallPhone(Subscriber dataModel) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        phoneIntent.setData(Uri.parse("tel:" + dataModel.getUser().getUser_phone()));
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mContext.startActivity(phoneIntent);
    }


}
