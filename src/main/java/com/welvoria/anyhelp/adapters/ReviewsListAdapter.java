/*
 * Binds each ReviewsList.Datum to a row of three text views and a RatingBar, taking every value as
 * the server sent it. The adapter sets no listeners and keeps only the context and the list it was
 * given.
 */
package com.welvoria.anyhelp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.classes.ReviewsList;

import java.util.ArrayList;

/**
 * Lists reviews: reviewer name, star rating, review text and the date it was written.
 */
public class ReviewsListAdapter extends RecyclerView.Adapter<ReviewsListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<ReviewsList.Datum> reviewsList;

    public ReviewsListAdapter(Context mContext, ArrayList<ReviewsList.Datum> reviewsList) {
        this.mContext = mContext;
        this.reviewsList = reviewsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_reviews_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Each field is read with reviewsList.get(position) and shown unformatted, so the date appears
     * exactly as the server text. The rating string must parse as a float: Float.parseFloat throws
     * on null or non-numeric text, and the bind then fails.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tvName.setText(reviewsList.get(position).getUserName());
        // star_rating is text, e.g. "4" or "3.5".
        holder.rtStarRating.setRating(Float.parseFloat(reviewsList.get(position).getStarRating()));
        holder.tvDesc.setText(reviewsList.get(position).getReviewDesc());
        holder.tvDate.setText(reviewsList.get(position).getReviewDateTime());
    }

    @Override
    public int getItemCount() {
        return reviewsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDesc, tvDate;
        private RatingBar rtStarRating;

        /**
         * The four ids must exist in inner_view_reviews_list_item; findViewById returns null
         * otherwise, and the first bind fails on it.
         */
        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_review_user_name);
            rtStarRating = view.findViewById(R.id.rt_review_star_rating);
            tvDesc = view.findViewById(R.id.tv_review_desc);
            tvDate = view.findViewById(R.id.tv_review_date);
        }
    }
}
