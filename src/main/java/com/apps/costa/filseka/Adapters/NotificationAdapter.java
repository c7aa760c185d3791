package com.apps.costa.filseka.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.costa.filseka.R;
import com.apps.costa.filseka.classes.CircleImage;
import com.apps.costa.filseka.modules.NotificationModel;
import com.apps.costa.filseka.modules.User;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Binds notifications to notification_row rows. The message and an absolute send time come from
 * the notification itself, and the sender's name and picture are looked up in Users.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationModel> {
    private ArrayList<NotificationModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {

        TextView txtMsg;
        ImageView imgProfile;
        TextView txtUserName;
        TextView txt_date;
    }

    FirebaseFirestore db;
    public NotificationAdapter(ArrayList<NotificationModel> data, Context context) {
        super(context, R.layout.notification_row, data);
        this.dataSet = data;
        this.mContext = context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final NotificationModel notification = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.notification_row, parent, false);
            viewHolder.txtMsg =  convertView.findViewById(R.id.txtMsg);
            viewHolder.imgProfile =  convertView.findViewById(R.id.imgProfile);
            viewHolder.txtUserName =  convertView.findViewById(R.id.txtUserName);
            viewHolder.txt_date =  convertView.findViewById(R.id.txtDate);

            // The first getView call always inflates a row, so db is set before the sender lookup
            // below runs.
            db = FirebaseFirestore.getInstance();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        lastPosition = position;
        viewHolder.txtMsg.setText(notification.getNotificationMessage());

        // formatting date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h:mm a");
        String dateString = sdf.format(notification.getSendDate());
        viewHolder.txt_date.setText(dateString);

        // getting user information
        String userId = notification.getSenderUserId();
        // One Users read is made on every bind, including rebinds while scrolling. senderUserId
        // must not be null, since it is used as the document id. The row shows no sender until
        // the read returns, and a read for a sender this row no longer shows is ignored.
        viewHolder.txtUserName.setText("");
        viewHolder.txtUserName.setTag(userId);
        Picasso.get().cancelRequest(viewHolder.imgProfile);
        viewHolder.imgProfile.setImageDrawable(null);
        db.collection("Users").document(userId).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {

            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // When the sender's document is missing, neither the name nor the picture is
                // written.
                if (documentSnapshot.exists() && documentSnapshot.getId().equals(viewHolder.txtUserName.getTag()))
                {
                    User user = documentSnapshot.toObject(User.class);
                    viewHolder.txtUserName.setText(user.getUser_full_name());

                    Picasso.get()
                            .load(user.getUser_image())
                            .transform(new CircleImage.CircleTransform())
                            .into(viewHolder.imgProfile);
                }
            }
        });


        return convertView;
    }
}
