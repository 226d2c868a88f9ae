/*
 * Lists received enquiries, each row showing the sender's name, the title and a relative age
 * computed from the enquiry timestamp. Tapping a row while online posts the sender's user id as a
 * JSON string to getUserMobileEmail. On status "1", the first returned record's email and mobile
 * are passed, with the row's texts, to enquityDetails. That method opens a dialog with dial, SMS
 * and email actions. In this file enquityDetails is called only from that response callback, so
 * contact data is fetched before the dialog appears.
 */
package com.welvoria.anyhelp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.classes.EnquiriesList;
import com.welvoria.anyhelp.classes.UserMobileEmail;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Response;

public class EnquiryListAdapter extends RecyclerView.Adapter<EnquiryListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<EnquiriesList.Datum> enquiryList;

    public EnquiryListAdapter(Context mContext, ArrayList<EnquiriesList.Datum> fEnquiryList) {
        this.mContext = mContext;
        this.enquiryList = fEnquiryList;
    }

    @Override
    public EnquiryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_enquiry_list_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.tvName.setText(enquiryList.get(position).getUserName());
        holder.tvTitle.setText(enquiryList.get(position).getEnquiryTitle());
        // The age text comes from calculateDifferenceBetweenDates, which yields an empty string
        // when the timestamp is missing or the computation throws.
        holder.tvDate.setText(calculateDifferenceBetweenDates(enquiryList.get(position).getEnquiryDateTime(),
                enquiryList.get(position).getEnquiryTimestamp()));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {

                    // Passes the row's fields by value at tap time, so the dialog shows this row
                    // even if the list changes while the lookup is in flight.
                    userInfo(
                            enquiryList.get(position).getUserId(),
                            enquiryList.get(position).getUserName(),
                            enquiryList.get(position).getEnquiryTitle(),
                            enquiryList.get(position).getEnquiryDesc(),
                            enquiryList.get(position).getEnquiryDateTime()
                    );
                } else {

                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return enquiryList.size();
    }

    /**
     * Only the name, title and date views are looked up here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc, tvTitle, tvName, tvRating, tvDate;
        private RatingBar rtStarRating;
        private CircleImageView reviewIvListItemUserLogo;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_user_name);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDate = view.findViewById(R.id.tv_date);


        }
    }


    /**
     * Fills a title-less dialog with the enquiry texts and wires four icons. Unlike the enquiry
     * form it keeps the default cancelable setting, so back also closes it.
     */
    public void enquityDetails(String enquiryUserName,
                               String enquiryTitle,
                               String enquiryDesc,
                               String enquiryDateTime,
                               final String email,
                               final String mobile
    ) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enquiry_details);

        TextView tv_enquiry_title = dialog.findViewById(R.id.tv_enquiry_title);
        TextView tv_enquiry_desc = dialog.findViewById(R.id.tv_enquiry_desc);
        TextView tv_enquiry_user_name = dialog.findViewById(R.id.tv_user_name);
        TextView tv_details_date = dialog.findViewById(R.id.tv_details_date);


        ImageView Call = dialog.findViewById(R.id.iv_call);
        ImageView Message = dialog.findViewById(R.id.iv_message);
        ImageView Cancel = dialog.findViewById(R.id.iv_cancel);
        ImageView mail = dialog.findViewById(R.id.iv_mail);

        tv_enquiry_user_name.setText(enquiryUserName);
        tv_enquiry_title.setText(enquiryTitle);
        tv_enquiry_desc.setText(enquiryDesc);

        // HH is the hour of the day, as Utils.getCurrentDateTime writes it. Parsing is lenient by
        // default. Hours and minutes are then re-rendered through convert24HrsTimeTo12HrsTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        try {
            Date d = simpleDateFormat.parse(enquiryDateTime);
            int Hours = d.getHours();
            int Mins = d.getMinutes();
            int Secs = d.getSeconds();

            String dateTime[] = enquiryDateTime.split(" ");
            String date = dateTime[0];
            String time = dateTime[1];

            String readTimeStamp = Utils.convert24HrsTimeTo12HrsTime(Hours,Mins);

            tv_details_date.setText(date + " " + readTimeStamp);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        dialog.show();

        Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile));
                mContext.startActivity(intent);

            }
        });

        Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the address and sms_body extras with the mms-sms type, and prefills the
                // message with the enquiry title.
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.putExtra("address", mobile);
                smsIntent.putExtra("sms_body", "As per your Enquiry for: " + enquiryTitle);
                smsIntent.setType("vnd.android-dir/mms-sms");
                mContext.startActivity(smsIntent);
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A mailto URI built from the fetched email targets email apps, and the chooser
                // lets the user pick one.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", email, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "As per your Enquiry for: " + enquiryTitle);
                mContext.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Runs the contact lookup for one enquiry; the text parameters are final so the anonymous
     * callback can forward them to enquityDetails.
     */
    private void userInfo(String userId, final String enquiryUserName,
                          final String enquiryTitle,
                          final String enquiryDesc,
                          final String enquiryDateTime
    ) {

        List<RequestBodyCustom.RequestInfo> info = new ArrayList<>();
        info.add(new RequestBodyCustom.RequestInfo("userId", userId));


        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(info);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);


        retrofit.Call<UserMobileEmail> callUserMobileEmail = RestClient.getClient().
                getUserMobileEmail(
                        json
                );

        callUserMobileEmail.enqueue(new retrofit.Callback<UserMobileEmail>() {
            @Override
            public void onResponse(Response<UserMobileEmail> response) {
                if (response.isSuccess()) {

                    try {

                        UserMobileEmail userMobileEmail = response.body();

                        // Only status "1" reads contact data, and only from the first element of
                        // getData(). An empty list throws inside the try, and the catch only
                        // prints the stack trace.
                        if (userMobileEmail.getStatus().equals("1")) {

                            String email_address = userMobileEmail.getData().get(0).getEmail();
                            String mobile_no = userMobileEmail.getData().get(0).getMobile();

                            // The network is checked again when the response arrives, before the
                            // dialog opens.
                            if (Utils.isNetworkAvailable(mContext)) {
                                enquityDetails(enquiryUserName,
                                        enquiryTitle,
                                        enquiryDesc,
                                        enquiryDateTime,
                                        email_address,
                                        mobile_no
                                );
                            } else {

                                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                            }

                        } else {


                            Toast.makeText(mContext, "Network Fail. Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                } else {
                    // An unsuccessful HTTP response is only logged, so nothing appears on screen.
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Network Fail. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns "" unless timeStamp is non-null and non-empty. In that case Utils.printDifference
     * receives the stored timestamp, the current timestamp as a string and the date-time text. An
     * exception there also leaves "".
     */
    private String calculateDifferenceBetweenDates(String enquiryDateTime, String timeStamp) {

        String printDifference = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");

        try {

            if (timeStamp != null) {
                if (timeStamp.length() > 0) {
                    printDifference = Utils.printDifference(timeStamp,
                            String.valueOf(Utils.getCurrentTimeStamp()),
                            enquiryDateTime);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return printDifference;
    }
}
