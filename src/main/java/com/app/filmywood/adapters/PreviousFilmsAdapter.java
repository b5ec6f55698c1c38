/*
 * Keeps the caller's list itself rather than a copy, so changes to that list show up only after
 * the caller notifies the adapter. Each inflated row's ViewHolder looks up its four views once,
 * and onBindViewHolder reuses them for whatever position the row is recycled to.
 */
package com.app.filmywood.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filmywood.Film;
import com.app.filmywood.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

// One row per previous film: poster, title, release date and details.
public class PreviousFilmsAdapter extends RecyclerView.Adapter<PreviousFilmsAdapter.ViewHolder> {
    private final ArrayList<Film> films;

    public PreviousFilmsAdapter(ArrayList<Film> films) {
        this.films = films;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // parameters while leaving attachment to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.previous_film_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Film film = films.get(position);
        holder.title.setText(film.getTitle());
        holder.releaseDate.setText(film.getRelease_date());
        holder.details.setText(film.getDetail());
        // The placeholder shows until the poster loads. Glide's into() also cancels any earlier
        // load on this recycled ImageView, so an old film's poster cannot appear on the new row.
        Glide.with(holder.poster.getContext()).load(film.getPoster())
                .placeholder(R.drawable.default_poster).into(holder.poster);
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, which must match what the adapter was last
        // told about.
        return films.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title, releaseDate, details;

        public ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.previous_film_poster);
            title = itemView.findViewById(R.id.previous_film_title);
            releaseDate = itemView.findViewById(R.id.previous_film_release_date);
            details = itemView.findViewById(R.id.previous_film_details);
        }
    }
}
