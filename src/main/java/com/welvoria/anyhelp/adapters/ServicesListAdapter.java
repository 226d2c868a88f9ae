/*
 * Shows each service by name. Unless the adapter was built for a firm's details, each row also
 * gets a delete that posts the service id with the stored user id. The delete path checks
 * connectivity, serializes a name/value body to JSON with Gson, blocks the screen with a progress
 * dialog and enqueues the call. The callback closes the dialog and reports the result in a toast.
 * When the server status is "1", it has ServicesActivity fetch the services again. Rows are never
 * removed from the adapter's own list.
 */
package com.welvoria.anyhelp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.ServicesActivity;
import com.welvoria.anyhelp.classes.DeleteMyService;
import com.welvoria.anyhelp.classes.ServicesList;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Lists services. Opened from a firm's details the list is read-only; on the user's own list
 * each row has a delete, after which ServicesActivity reloads the list.
 */
public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<ServicesList.Datum> servicesList;
    ServicesActivity mServicesActivity;
    /**
     * Fixed for the adapter's lifetime; true hides every delete and sets no click listener.
     */
    boolean isFromDetailsActivity;

    public ServicesListAdapter(Context mContext, ArrayList<ServicesList.Datum> servicesList, ServicesActivity mServicesActivity, boolean isFromDetailsActivity) {
        this.mContext = mContext;
        this.servicesList = servicesList;
        this.mServicesActivity = mServicesActivity;
        this.isFromDetailsActivity = isFromDetailsActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_services_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvServiceName.setText(servicesList.get(position).getServiceName());

        // Visibility is set in both branches, so a row never depends on the default in the layout.
        if (isFromDetailsActivity) {
            holder.tvDelete.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, no request is made and a long toast is shown instead.
                    if (Utils.isNetworkAvailable(mContext)) {
                        deleteMyService(servicesList.get(position).getServiceId());
                    } else {
                        Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvServiceName, tvDelete;

        public MyViewHolder(View view) {
            super(view);
            tvServiceName = view.findViewById(R.id.tv_service_name);
            tvDelete = view.findViewById(R.id.tv_service_delete);
        }
    }

    /**
     * Same request shape as the category delete: userId from preferences and serviceId go in as
     * name/value pairs, are wrapped in RequestBodyCustom and reach deleteMyService as one Gson
     * JSON string.
     */
    private void deleteMyService(String serviceId) {

        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();
        mArr.add(new RequestBodyCustom.RequestInfo("userId", userId));
        mArr.add(new RequestBodyCustom.RequestInfo("serviceId", serviceId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String stringEntity = gson.toJson((mRequestBodyCustom));

        Call<DeleteMyService> mCall = RestClient.getClient().deleteMyService(stringEntity);

        // Not cancelable, so the user cannot leave the dialog while the call runs; only the
        // callbacks dismiss it.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Deleting...", true);
        mProgressDialog.setCancelable(false);

        mCall.enqueue(new Callback<DeleteMyService>() {
            @Override
            public void onResponse(Response<DeleteMyService> response) {

                // Dismissed before any check, so every path, including the caught exception,
                // clears it.
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        DeleteMyService mDeleteMyService = response.body();

                        // isSuccess only covers the HTTP code; this status string decides. "1"
                        // triggers getMyServices(false) to reload the list, and any other value
                        // shows the failure toast.
                        if (mDeleteMyService.getStatus().equals("1")) {
                            Toast.makeText(mContext, "Service deleted", Toast.LENGTH_SHORT).show();
                            mServicesActivity.getMyServices(false);
                        } else {
                            Toast.makeText(mContext, "Fail to delete", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or status throws here; the trace is printed and no toast is
                        // shown.
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            // Called when the request fails without an HTTP response; String.valueOf turns a null
            // message into the text null.
            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
