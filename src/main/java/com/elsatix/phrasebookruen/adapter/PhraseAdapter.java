/*
 * Shows phrase entries as cards in a RecyclerView and narrows them by a text search. The
 * constructor keeps the caller's list as the displayed list and copies it once as the full source.
 * The filter always searches that copy, rewrites the displayed list in place, then refreshes the
 * view. onBindViewHolder fills each card from the displayed list, and each view holder forwards
 * taps on the card and its four buttons to whichever listener is set, passing the row's adapter
 * position, which indexes the current filtered list, not the full one.
 */
package com.elsatix.phrasebookruen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatix.phrasebookruen.AppSettings;
import com.elsatix.phrasebookruen.R;
import com.elsatix.phrasebookruen.listener.CopyClickListener;
import com.elsatix.phrasebookruen.listener.FavClickListener;
import com.elsatix.phrasebookruen.listener.ItemClickListener;
import com.elsatix.phrasebookruen.listener.ShareClickListener;
import com.elsatix.phrasebookruen.listener.TtsClickListener;
import com.elsatix.phrasebookruen.model.PhraseEntry;

import java.util.ArrayList;

public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.PhraseViewHolder> implements Filterable {

    /**
     * Each listener is optional, and a null one makes the matching tap do nothing. Holders read
     * these fields at tap time, so a setter may be called after rows are already shown.
     */
    private CopyClickListener copyClickListener;
    private FavClickListener favClickListener;
    private ItemClickListener itemClickListener;
    private ShareClickListener shareClickListener;
    private TtsClickListener ttsClickListener;

    AppSettings settings;

    /**
     * allItems is the unfiltered source that every search runs over. items is what is displayed,
     * and it is the same list object the caller passed in, so filtering also changes the caller's
     * list.
     */
    private ArrayList<PhraseEntry> allItems;
    private ArrayList<PhraseEntry> items;

    public PhraseAdapter(Context context, ArrayList<PhraseEntry> arrayList) {
        items = arrayList;
        settings = new AppSettings(context);

        // Shallow copy taken once. Entries added to the caller's list later are shown only until
        // the next filter run, because publishResults replaces items with matches drawn from this
        // copy.
        allItems = new ArrayList<>(items);
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_carditem, parent, false);
        return new PhraseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhraseViewHolder holder, int position) {
        TextView wordText = holder.wordText;
        TextView translateText = holder.translateText;
        TextView transcriptionText = holder.transcriptionText;
        ImageView favButton = holder.favButton;

        // The number shown is the entry's stored position, not the adapter index, so a filtered
        // row keeps its number. For example, the 12th phrase still reads "12. ..." when it is the
        // only match.
        wordText.setText(items.get(position).getPosition()+". "+items.get(position).getTextRu());
        // The text size is read from settings on every bind, so a changed size reaches each row as
        // it is rebound.
        wordText.setTextSize(settings.getTextSize());
        translateText.setText(items.get(position).getTextEn());
        translateText.setTextSize(settings.getTextSize());
        transcriptionText.setText("[ "+items.get(position).getTextTr()+" ]");
        transcriptionText.setTextSize(settings.getTextSize());
        // Only a saved value of exactly 1 shows the filled icon, and any other number shows the
        // off icon. The Integer is unboxed for this comparison.
        if (items.get(position).getSaved() == 1) {
            favButton.setImageResource(R.drawable.ic_fav);
        } else {
            favButton.setImageResource(R.drawable.ic_fav_off);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCopyClickListener(CopyClickListener listener) {
        copyClickListener = listener;
    }

    public void setFavClickListener(FavClickListener listener) {
        favClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShareClickListener(ShareClickListener listener) {
        shareClickListener = listener;
    }

    public void setTtsClickListener(TtsClickListener listener) {
        ttsClickListener = listener;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Android's Filter runs performFiltering on a background thread and publishResults on the main
     * thread. Only publishResults touches items, so the list the RecyclerView reads changes on the
     * main thread.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<PhraseEntry> filteredList = new ArrayList<>();

            // A null or zero-length constraint restores every entry. The length check runs before
            // trimming, so a query of only spaces becomes "" below; every string contains "", so
            // that query also matches all entries.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);
            } else {
                // Lowercasing both sides with the default locale makes the match a
                // case-insensitive substring test. An entry is added once even when its Russian,
                // English and transcription texts all match.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (PhraseEntry pe: allItems) {
                    if (pe.getTextRu().toLowerCase().contains(filterPattern) || pe.getTextEn().toLowerCase().contains(filterPattern) || pe.getTextTr().toLowerCase().contains(filterPattern)) {
                        filteredList.add(pe);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object that getItemCount and
            // onBindViewHolder read. notifyDataSetChanged then makes every visible row rebind.
            items.clear();
            items.addAll((ArrayList) results.values);

            notifyDataSetChanged();
        }
    };

    /**
     * The class is not static, so its click handlers can read the adapter's current listener
     * fields.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder {

        TextView wordText;
        TextView translateText;
        TextView transcriptionText;

        ImageButton favButton;
        ImageButton copyButton;
        ImageButton shareButton;
        ImageButton ttsButton;

        private RelativeLayout parentLayout;

        PhraseViewHolder(View view) {
            super(view);

            wordText = view.findViewById(R.id.word_text);
            translateText = view.findViewById(R.id.text_translate);
            transcriptionText = view.findViewById(R.id.text_transcription);

            favButton = view.findViewById(R.id.fav);
            copyButton = view.findViewById(R.id.copy);
            shareButton = view.findViewById(R.id.sharebutton);
            ttsButton = view.findViewById(R.id.tts);

            parentLayout = view.findViewById(R.id.parent_layout);
            // getAdapterPosition gives the row's index in items at tap time. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed or before layout
            // catches up, and that value is passed on unchanged; the same holds for the four
            // buttons below.
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(getAdapterPosition(), v);
                    }
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favClickListener != null) {
                        favClickListener.onClick(getAdapterPosition(), v);
                    }
                }
            });


            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (copyClickListener != null) {
                        copyClickListener.onClick(getAdapterPosition(), v);
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareClickListener != null) {
                        shareClickListener.onClick(getAdapterPosition(), v);
                    }
                }
            });


            ttsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ttsClickListener != null) {
                        ttsClickListener.onClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }
}
