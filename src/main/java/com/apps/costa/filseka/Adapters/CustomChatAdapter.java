/*
 * Binds chat messages to list rows: each row shows the message text, the sender's name and round
 * profile picture, and how long ago the message was sent, such as "from 3 mins" or "Now". getView
 * reuses a recycled row through a ViewHolder kept in the view's tag. It calls checktime to turn
 * the message date into that age, measured against the device clock at bind time.
 */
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
import com.apps.costa.filseka.modules.Chat;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomChatAdapter extends ArrayAdapter<Chat> {
    private ArrayList<Chat> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {

        /**
         * Views looked up once when a row is inflated, then reused on every later bind of that
         * row.
         */
        TextView txtMsg;
        ImageView imgProfile;
        TextView txtUserName;
        TextView txt_date;
    }

    FirebaseFirestore db;
    public CustomChatAdapter(ArrayList<Chat> data, Context context) {
        super(context, R.layout.row_chat, data);
        this.dataSet = data;
        this.mContext = context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Chat chat = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are found once. Otherwise the holder stored in the tag by an earlier bind is
        // reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_chat, parent, false);
            viewHolder.txtMsg =  convertView.findViewById(R.id.txtMsg);
            viewHolder.imgProfile =  convertView.findViewById(R.id.imgProfile);
            viewHolder.txtUserName =  convertView.findViewById(R.id.txtUserName);
            viewHolder.txt_date =  convertView.findViewById(R.id.txtDate);

            db = FirebaseFirestore.getInstance();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomChatAdapter.ViewHolder) convertView.getTag();
        }
        lastPosition = position;
        // Every shown field is set on each bind because a recycled row still holds the previous
        // message's text and picture.
        viewHolder.txtMsg.setText(chat.getMsg());

        // formatting date
        String timeFromNow = checktime(chat.getDate());
        viewHolder.txt_date.setText(timeFromNow);
        // Each Chat must carry an embedded user, since the name and picture URL come from it with
        // no separate read.
        viewHolder.txtUserName.setText(chat.getUser().getUser_full_name());

        Picasso.get()
                .load(chat.getUser().getUser_image())
                .transform(new CircleImage.CircleTransform())
                .into(viewHolder.imgProfile);

        return convertView;
    }

    /**
     * Takes the gap from date to now in milliseconds and splits it into whole seconds, minutes,
     * hours and days. Each unit check runs in turn and overwrites the result, so the largest unit
     * that is at least 1 wins. For 90 000 ms this gives seconds 90, minutes 1, hours 0 and days 0,
     * so the result is "from 1 min".
     */
    private String checktime(Date date) {
        String result = "";
        Calendar now = Calendar.getInstance();
        Calendar convertedTime = Calendar.getInstance();
        convertedTime.setTime(date);
        long timeMillisecond = convertedTime.getTimeInMillis();

        long timeDiff= now.getTimeInMillis() - timeMillisecond;

        long dateDiffSecond = timeDiff / 1000;
        long dateDiffMinutes = timeDiff / (60 * 1000);
        long dateDiffHours = timeDiff / (60 * 60 * 1000);
        long dateDiffDays = timeDiff / (24 * 60 * 60 * 1000);

        // A count of exactly 1 takes the singular word and larger counts take the plural.
        if (dateDiffSecond > 0) {
            if (dateDiffSecond == 1) {
                result = "from " + dateDiffSecond + " second";
            } else {
                result = "from " + dateDiffSecond + " seconds";
            }
        }

        if (dateDiffMinutes > 0) {
            if (dateDiffMinutes == 1) {
                result = "from " + dateDiffMinutes + " min";
            } else {
                result = "from " + dateDiffMinutes + " mins";
            }
        }

        if (dateDiffHours > 0) {
            if (dateDiffHours == 1) {
                result = "from " + dateDiffHours + " hour";
            } else {
                result = "from " + dateDiffHours + " hours";
            }
        }

        if (dateDiffDays > 0) {
            if (dateDiffDays == 1) {
                result = "from " + dateDiffDays + " day";
            } else {
                result = "from " + dateDiffDays + " days";
            }
        }

        // Gaps under one second give "Now", and so does a date less than a second ahead, because
        // the division truncates toward zero. A date more than a second ahead makes every unit
        // negative, so the empty starting string is returned.
        if (dateDiffSecond == 0) {
            result = "Now";
        }

        return result;
    }
}
