/*
 * Shows a list of image URLs in a RecyclerView, one picture_screen row per string.
 * onBindViewHolder loads the URL at the bound position into the row's ImageView with Glide, and
 * hides the rl_image overlay once the load ends, whether it worked or failed.
 */
package com.app.filmywood.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {
    private ArrayList<String> mDataset;
    private Context mCtx;


    /**
     * Static, so it holds no reference to the adapter; its constructor takes the inflated root,
     * which must be a LinearLayout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        // each data item is just a string in this case
        ImageView screen;
        RelativeLayout rl_image;

        public MyViewHolder(LinearLayout v) {
            super(v);
            screen = v.findViewById(R.id.screen);
            rl_image = v.findViewById(R.id.rl_image);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up once the caller
     * notifies the adapter.
     */
    public PictureAdapter(ArrayList<String> myDataset, Context c) {
        mDataset = myDataset;
        mCtx = c;
    }


    /**
     * Inflates without attaching to parent, so RecyclerView can add the row itself; the cast
     * requires picture_screen's root to be a LinearLayout, or a ClassCastException is thrown.
     */
    @Override
    public PictureAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_screen, parent, false);

        PictureAdapter.MyViewHolder vh = new PictureAdapter.MyViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final PictureAdapter.MyViewHolder holder, int position) {

        // Returning false from both callbacks keeps Glide's own handling, so it still sets the
        // image or error drawable on screen after rl_image is hidden.
        Glide.with(mCtx)
                .load(mDataset.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.rl_image.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.rl_image.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.screen);
    }

    @Override
    public int getItemCount() {
        // The count follows the size of the caller's list at each call.
        return mDataset.size();
    }


}
