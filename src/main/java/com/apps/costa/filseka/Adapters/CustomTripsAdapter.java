/*
 * Shows trips as list rows: origin, destination, departure time and date, cost, a status badge,
 * and the owner's name, gender icon and round picture. getView reuses rows through a ViewHolder
 * kept in the view's tag and fills every field from the Trip and its embedded user. The adapter is
 * also the click listener for each row's origin text. getView stores the row position in that
 * view's tag, and onClick reads it back to show a Snackbar with the trip's seat count.
 */
package com.apps.costa.filseka.Adapters;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.costa.filseka.R;
import com.apps.costa.filseka.classes.CircleImage;
import com.apps.costa.filseka.modules.Trip;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CustomTripsAdapter extends ArrayAdapter<Trip> implements View.OnClickListener {

    private ArrayList<Trip> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView txtFrom;
        TextView txtTo;
        TextView txt_Time;
        TextView txt_date;
        TextView txt_cost;
        TextView txt_status;
        TextView txtUserName;
        ImageView img_male_female;
        ImageView imgProfile;
    }
    FirebaseFirestore db;
    public CustomTripsAdapter(ArrayList<Trip> data, Context context) {
        super(context, R.layout.row_item, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {

        // The tag must be the Integer position set in getView, or the cast fails. Only the txtFrom
        // id is handled, and clicks on other ids fall through the switch.
        int position = (Integer) v.getTag();
        Trip tripObj = getItem(position);

        switch (v.getId()) {
            case R.id.txtFrom:
                Snackbar.make(v, "Release date " + tripObj.getSeats(), Snackbar.LENGTH_LONG)
                        .setAction("No action", null).show();
                break;
        }

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Trip trip = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A null convertView means a new row is inflated and its views are found once. Otherwise
        // the holder saved in the tag is reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item, parent, false);
            viewHolder.txtFrom = convertView.findViewById(R.id.txtFrom);
            viewHolder.txtTo = convertView.findViewById(R.id.txtTo);
            viewHolder.imgProfile = convertView.findViewById(R.id.imgProfile);
            viewHolder.txtUserName = convertView.findViewById(R.id.txtUserName);
            viewHolder.txt_Time =  convertView.findViewById(R.id.txt_time);
            viewHolder.txt_date =  convertView.findViewById(R.id.txtDate);
            viewHolder.txt_cost = convertView.findViewById(R.id.txt_cost);
            viewHolder.img_male_female =  convertView.findViewById(R.id.img_male_female);
            viewHolder.txt_status = convertView.findViewById(R.id.txt_status);
            db = FirebaseFirestore.getInstance();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        lastPosition = position;
        // The listener and position tag are set on every bind so a recycled row reports the
        // position it now shows.
        viewHolder.txtFrom.setOnClickListener(this);
        viewHolder.txtFrom.setTag(position);
        viewHolder.txtFrom.setText("From: "+ trip.getFrom_loc() + ", " +trip.getFrom_city());
        viewHolder.txtTo.setText("To: "+trip.getTo_loc()+ ", " +trip.getTo_city());

        // Both formats read the same from_date in the device's default locale and time zone. A
        // departure at 14:05 on day 3 of month 7 shows as "2:05 PM" and as "03/07/" followed by
        // the four-digit year.
        SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm a");
        String timeString = sdf1.format(trip.getFrom_date());
        viewHolder.txt_Time.setText(timeString);

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = sdf2.format(trip.getFrom_date());
        viewHolder.txt_date.setText(dateString);

        // Only the lowercase values "available" and "canceled" are matched; each is shown
        // capitalized on a green or red badge with white text.
        final String status = trip.getStatus();
        if (status.equals("available")) {
            viewHolder.txt_status.setText("Available");
            viewHolder.txt_status.setBackgroundColor(mContext.getResources().getColor(R.color.GREEN));
            viewHolder.txt_status.setTextColor(mContext.getResources().getColor(R.color.WHITE));
        }else if (status.equals("canceled"))
        {
            viewHolder.txt_status.setText("Canceled");
            viewHolder.txt_status.setBackgroundColor(mContext.getResources().getColor(R.color.RED));
            viewHolder.txt_status.setTextColor(mContext.getResources().getColor(R.color.WHITE));

        }

        // Each Trip must carry an embedded user with a gender, since equals is called on that
        // value.
        final String gender = trip.getUser().getUser_gender();
        final String userName =trip.getUser().getUser_full_name();
        final String picture_url = trip.getUser().getUser_image();

        // Only the exact values "Male" and "Female" set the icon; anything else shows none.
        if (gender.equals("Male")) {
            viewHolder.img_male_female.setImageDrawable(getContext().getResources().getDrawable(R.drawable.male));
        }else if (gender.equals("Female")) {
            viewHolder.img_male_female.setImageDrawable(getContext().getResources().getDrawable(R.drawable.female));
        }else {
            viewHolder.img_male_female.setImageDrawable(null);
        }

        viewHolder.txtUserName.setText(userName);

        // The profile drawable shows while Picasso loads the owner's picture, which is then
        // cropped to a circle.
        Picasso.get()
                .load(picture_url)
                .placeholder(R.drawable.profile)
                .transform(new CircleImage.CircleTransform())
                .into(viewHolder.imgProfile);

        // Cost is shown as the trip's cost value followed by " LE.".
        viewHolder.txt_cost.setText(trip.getTrip_cost()+" LE.");

        return convertView;
    }


}
