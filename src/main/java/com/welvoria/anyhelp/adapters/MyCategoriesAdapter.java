/*
 * Shows each of the user's categories by name, with a delete action that posts the category id and
 * the stored user id to the server. A tap checks connectivity, builds a JSON body, shows a
 * blocking progress dialog and enqueues the call. The callback closes the dialog and reports the
 * outcome in a toast. On a status of "1" it asks the owning CategoryActivity to fetch the list
 * again, which is how the row disappears. The adapter never removes rows from its own list.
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
import com.welvoria.anyhelp.activity.CategoryActivity;
import com.welvoria.anyhelp.classes.DeleteMyCategory;
import com.welvoria.anyhelp.classes.MyCategories;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Lists the user's categories, each row with a delete, after which CategoryActivity reloads the
 * list.
 */
public class MyCategoriesAdapter extends RecyclerView.Adapter<MyCategoriesAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<MyCategories.Datum> myCategoriesList;
    /**
     * Receives getMyCategories(false) after a successful delete; the rows shown here change only
     * through that reload.
     */
    CategoryActivity mCategoryActivity;

    public MyCategoriesAdapter(Context mContext, ArrayList<MyCategories.Datum> myCategoriesList, CategoryActivity mCategoryActivity) {
        this.mContext = mContext;
        this.myCategoriesList = myCategoriesList;
        this.mCategoryActivity = mCategoryActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_my_categories_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvCatName.setText(myCategoriesList.get(position).getMyCatName());

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is sent and only a long toast is shown.
                if (Utils.isNetworkAvailable(mContext)) {
                    deleteMyCategory(myCategoriesList.get(position).getMyCatId());
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myCategoriesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCatName, tvDelete;

        public MyViewHolder(View view) {
            super(view);
            tvCatName = view.findViewById(R.id.tv_my_cat_name);
            tvDelete = view.findViewById(R.id.tv_my_cat_delete);
        }
    }

    /**
     * The body is a list of name/value pairs, userId from preferences and myCatId, wrapped in
     * RequestBodyCustom and turned into one JSON string by Gson; that string is the argument of
     * the deleteMyCategory call.
     */
    private void deleteMyCategory(String myCatId) {

        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();
        mArr.add(new RequestBodyCustom.RequestInfo("userId", userId));
        mArr.add(new RequestBodyCustom.RequestInfo("myCatId", myCatId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String stringEntity = gson.toJson((mRequestBodyCustom));

        Call<DeleteMyCategory> mCall = RestClient.getClient().deleteMyCategory(stringEntity);

        // Indeterminate and not cancelable, so the screen stays blocked until one of the two
        // callbacks dismisses it.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Deleting...", true);
        mProgressDialog.setCancelable(false);

        mCall.enqueue(new Callback<DeleteMyCategory>() {
            @Override
            public void onResponse(Response<DeleteMyCategory> response) {

                // Dismissed first so that each outcome, including the exception path below, closes
                // the dialog.
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        DeleteMyCategory mDeleteMyCategory = response.body();

                        // isSuccess covers only the HTTP level; the server's status field decides,
                        // with "1" as success and any other value reported as a failed delete.
                        if (mDeleteMyCategory.getStatus().equals("1")) {
                            Toast.makeText(mContext, "Category deleted", Toast.LENGTH_SHORT).show();
                            mCategoryActivity.getMyCategories(false);
                        } else {
                            Toast.makeText(mContext, "Fail to delete", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A null body or status throws inside the try; the trace is printed and
                        // the user sees no toast.
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            // Reached when no HTTP response arrives, such as on a network error; String.valueOf
            // turns a null message into the text null for the log.
            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
