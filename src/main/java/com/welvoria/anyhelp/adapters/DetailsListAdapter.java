/*
 * Renders a RecyclerView of firms, each row showing name, description, an averaged star rating, a
 * review count and a Picasso-loaded logo. Each row lets the user open the firm's detail screen or
 * send the firm an enquiry. Both tap handlers first check the network and the "login" preference,
 * and send a logged-out user to LoginToSystem. The enquiry path stores the row's user id in the
 * static serviceProviderId, then enquiryForm() shows a dialog. That dialog's submit button packs
 * the id, stored profile fields and the typed text into a JSON string and posts it asynchronously
 * through RestClient. The form's EditText and Button fields are reassigned on every enquiryForm()
 * call, so they always point at the most recently built dialog.
 */
package com.welvoria.anyhelp.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsActivityMainResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.classes.DetailsList;
import com.welvoria.anyhelp.classes.EnquiryForm;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class DetailsListAdapter extends RecyclerView.Adapter<DetailsListAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly; changes
     * to it need a notify call before the RecyclerView redraws.
     */
    ArrayList<DetailsList.Datum> detailsList;

    /**
     * Null until enquiryForm() first runs; the submit listener reads the title and description
     * through these fields at tap time, not at bind time.
     */
    private EditText etEnquiryTitle, etEnquiryDesc;
    private Button btnCancel, btnSubmit;
    /**
     * Static, so one value is shared by every instance of this adapter. It holds the tapped row's
     * user id. It is set just before enquiryForm() opens and read when the form is
     * submitted.
     */
    static String serviceProviderId;

    public DetailsListAdapter(Context mContext, ArrayList<DetailsList.Datum> detailsList) {
        this.mContext = mContext;
        this.detailsList = detailsList;
    }

    @Override
    public DetailsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_details_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.name.setText(detailsList.get(position).getFirmName());
        holder.details.setText(detailsList.get(position).getFirmDescription());
        // The rating is compared as text, so only the exact string "0.0" hides both rating views;
        // any other string goes to the else branch and is parsed as a float.
        if (detailsList.get(position).getFirmRating().equals("0.0")) {
            holder.starRating.setVisibility(View.GONE);
            holder.tvRating.setVisibility(View.GONE);

        } else {
            // The rating field is divided by the total-rating count and treated as a sum of
            // scores. For example, rating "14.0" and total "4" give 3.5, which is passed through
            // Utils.round(…, 1) before it reaches both views.
            float rating = Float.parseFloat(detailsList.get(position).getFirmRating()) /
                    Float.parseFloat(detailsList.get(position).getFirmTotalRating());
            // Both views are made visible again because a recycled holder may still have them
            // hidden from a zero-rated row it showed before.
            holder.starRating.setVisibility(View.VISIBLE);
            holder.tvRating.setVisibility(View.VISIBLE);
            holder.starRating.setRating(Utils.round(rating, 1));
            holder.tvRating.setText(String.valueOf(Utils.round(rating, 1)));
        }

        // Shown as the raw string whichever rating branch ran, so it also appears for unrated
        // firms.
        holder.totalRating.setText(detailsList.get(position).getFirmTotalRating());

        // A logo is requested only for a non-null, non-empty logo name, which is placed into a
        // fixed path with a ".png" suffix; firm_image shows while loading.
        if (detailsList.get(position).getFirmLogoUrl() != null && !detailsList.get(position).getFirmLogoUrl().equals("")) {
            Picasso.with(mContext)
                    .load("https://firm-photos.example/anyhelp/firmProfilePhoto/" + detailsList.get(position).getFirmLogoUrl() + ".png")
                    .placeholder(R.drawable.firm_image).into(holder.ivDetailsListItemLogo, new Callback() {
                // The loader indicator is hidden on both outcomes, so a failed download leaves the
                // placeholder showing without the indicator.
                @Override
                public void onSuccess() {
                    holder.imgFirmLogoImageLoader.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.imgFirmLogoImageLoader.setVisibility(View.GONE);
                }
            });
        } else {
            // A recycled row drops the previous firm's load and logo.
            Picasso.with(mContext).cancelRequest(holder.ivDetailsListItemLogo);
            holder.ivDetailsListItemLogo.setImageResource(R.drawable.firm_image);
        }

        // Each bind installs fresh listeners, replacing the ones left by a previous row, and each
        // captures this bind's position for its lookups.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {
                    if (PreferenceHelper.getBoolean(mContext, "login")) {
                        Intent i = new Intent(mContext, DetailsActivityMainResideMenu.class);
                // The sub-category and firm ids are written both as Intent extras and as
                // preference values under the same keys before the activity starts.
                i.putExtra("sub_cat_id",detailsList.get(position).getSubCatId());
                i.putExtra("firm_id",detailsList.get(position).getFirmId());


                        PreferenceHelper.setValue(mContext,"sub_cat_id",detailsList.get(position).getSubCatId());
                        PreferenceHelper.setValue(mContext,"firm_id",detailsList.get(position).getFirmId());
                mContext.startActivity(i);
                    } else {
                        Intent i = new Intent(mContext, LoginToSystem.class);
                            mContext.startActivity(i);


                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }


            }
        });

        holder.btnEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {

                    if (PreferenceHelper.getBoolean(mContext, "login")) {
                      // The id goes into the shared static field rather than being passed in, so
                      // the submit handler uses whichever row most recently opened a form.
                      serviceProviderId =  String.valueOf(detailsList.get(position).getUserId());
                        enquiryForm();
                    } else {

                        Intent i = new Intent(mContext, LoginToSystem.class);
                        mContext.startActivity(i);

                    }

                } else {

                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    /**
     * Looks up each row view once per inflated row, so onBindViewHolder only sets values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView details, tvRating;
        TextView totalRating;

        ImageView ivDetailsListItemLogo;
        RatingBar starRating;
        Button btnEnquiry;
        ImageView imgFirmLogoImageLoader;


        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            details = view.findViewById(R.id.details);
            tvRating = view.findViewById(R.id.tv_rating);
            totalRating = view.findViewById(R.id.total_rating);
            ivDetailsListItemLogo = view.findViewById(R.id.iv_details_list_item_logo);
            starRating = view.findViewById(R.id.star_rating);
            btnEnquiry = view.findViewById(R.id.btn_enquire);
            imgFirmLogoImageLoader = view.findViewById(R.id.img_firm_logo_image_loader);

        }
    }

    /**
     * Builds and shows the enquiry dialog. Empty fields or no network leave it open with a toast,
     * and only Cancel or a request that has been queued closes it.
     */
    public void enquiryForm() {

        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Enquiry Form");
        // FEATURE_NO_TITLE hides the title set just above; requestWindowFeature has to come before
        // setContentView or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enquiry_form);

        etEnquiryTitle = dialog.findViewById(R.id.et_enquiry_title);
        etEnquiryDesc = dialog.findViewById(R.id.et_enquiry_desc);
        btnSubmit = dialog.findViewById(R.id.btn_submit_form);
        btnCancel = dialog.findViewById(R.id.btn_cancel_form);
        dialog.show();
        // With cancelable off, back presses and outside taps leave the form open.
        dialog.setCancelable(false);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // The emptiness checks are exact, so a title or description of only spaces
                    // passes.
                    if (etEnquiryTitle.getText().toString().equals("")) {

                        Toast.makeText(mContext, "Please enter Title", Toast.LENGTH_SHORT).show();
                    } else if (etEnquiryDesc.getText().toString().equals("")) {

                        Toast.makeText(mContext, "Please enter Description", Toast.LENGTH_SHORT).show();
                    } else {
                        // Joined from the stored first and last names with one space between them.
                        String name =  PreferenceHelper.getValue1(mContext, "fName") + " " +  PreferenceHelper.getValue1(mContext, "lName");


                        String userId = PreferenceHelper.getValue1(mContext, "userId");

                        List<RequestBodyCustom.RequestInfo> info = new ArrayList<>();
                        // Each value is concatenated onto "", so a null becomes the text "null"
                        // instead of throwing. serviceProviderId is the static value set by the
                        // enquiry button.
                        info.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));
                        info.add(new RequestBodyCustom.RequestInfo("serviceProviderId", "" + serviceProviderId));
                        info.add(new RequestBodyCustom.RequestInfo("enquiryTitle", "" + etEnquiryTitle.getText().toString()));
                        info.add(new RequestBodyCustom.RequestInfo("enquiryDesc", "" + etEnquiryDesc.getText().toString()));
                        info.add(new RequestBodyCustom.RequestInfo("userName", "" + name));
                        info.add(new RequestBodyCustom.RequestInfo("dateTime", "" + Utils.getCurrentDateTime()));
                        info.add(new RequestBodyCustom.RequestInfo("timeStamp", "" + Utils.getCurrentTimeStamp()));
                        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(info);
                        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
                        Gson gson = new Gson();
                        // The whole RequestBodyCustom object is serialized by Gson and handed to
                        // submitEnquiry as a single string.
                        String json = gson.toJson(mRequestBodyCustom);
                        Call<EnquiryForm> callSubmitEnquiryForm = RestClient.getClient().
                                submitEnquiry(
                                        json
                                );

                        // Shown before the call is queued, and dismissed first in both callbacks
                        // so it never outlives the request.
                        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Enquiring...", true);
                        mProgressDialog.setCancelable(false);

                        callSubmitEnquiryForm.enqueue(new retrofit.Callback<EnquiryForm>() {
                            @Override
                            public void onResponse(Response<EnquiryForm> response) {
                                mProgressDialog.dismiss();
                                // Any exception while reading the body, such as a null body or
                                // status, lands in the catch and shows the parse-error alert.
                                try {
                                    if (response.isSuccess()) {
                                        EnquiryForm enquiryForm = response.body();
                                        // Status "1" means success and "0" failure; any other
                                        // value shows nothing.
                                        if (enquiryForm.getStatus().equals("1")) {
                                            Utils.ShowAlert(mContext, "Success!", "success!");

                                        } else if (enquiryForm.getStatus().equals("0")) {
                                            Utils.ShowAlert(mContext, "Failed!", "Fail!");

                                        }

                                    } else {
                                        Log.d("MainActivity", "response = not response");
                                        Utils.ShowServerError(mContext);
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    Utils.ShowAlert(mContext, "JSON Parse Error!", "");
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                mProgressDialog.dismiss();
                                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The form closes as soon as the request is queued, before any response
                        // arrives, and results appear later in separate alerts or toasts.
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
