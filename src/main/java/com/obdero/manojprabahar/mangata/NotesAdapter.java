/*
 * Turns a list of NoteItem records into RecyclerView rows whose layout depends on an integer mode
 * and on each item's type string. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it, while getItemCount may add one trailing row
 * that sits past the end of items. Date header rows get their label through the shared dateLabel
 * field, which is set during type lookup and read during binding. removeItem and setItems change
 * the list and notify the view.
 */
package com.obdero.manojprabahar.mangata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.manojprabahar.mangata.free.R;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor; setItems later replaces it with the adapter's own
     * copy.
     */
    List<NoteItem> items;
    Context context;
    /**
     * Row layout selector: 1 and 2 always show an add-note footer, 3 to 7 show an empty-message
     * row only when items is empty, and 6 renders every item with the today layout.
     */
    int mode = 1;
    int sortByTitle = 1;
    /**
     * Written by getItemViewType for the last header row it classified and read by
     * onBindViewHolder for every header row, so binding shows whatever label the most recent type
     * lookup stored.
     */
    String dateLabel;

    public NotesAdapter(List<NoteItem> items, Context context,int mode,int sortByTitle ) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.sortByTitle = sortByTitle;
    }

    @Override
    public int getItemViewType(int position) {
        // Types used: 1 date header, 2 note, 3 add footer, 6 today row, 7 empty row.
        int viewType = 1;
        // checking data type by position

        if(mode==6 && position<items.size()){
            viewType = 6;
        }
        else if((mode==3 || mode==4 || mode==5 || mode == 6 || mode ==7) && position == items.size() ) {
            viewType = 7;
        }
        else if (position == items.size()) {
            viewType = 3;
        } else if (items.get(position).type.substring(0, 1).equals("1")) {
            viewType = 1;
            int length = items.get(position).type.length();
            // The label is everything from index 2 on, skipping the marker and one separator
            // character, e.g. "1-Yesterday" yields "Yesterday".
            dateLabel = items.get(position).type.substring(2, length);

        } else {
            viewType = 2;
        }
        return viewType;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {

        // create a new view depending on type
        LayoutInflater inflater =
                LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 1:
                View dateView = inflater.inflate(R.layout.dateviewholder, viewGroup, false);
                viewHolder = new DateViewHolder(dateView);
                break;
            case 2:
                View noteView = inflater.inflate(R.layout.recyclernotes,
                        viewGroup, false);
                viewHolder = new NoteViewHolder(noteView);
                break;
            case 3:
                View addItemView = inflater.inflate(R.layout.additemviewholder,
                        viewGroup, false);
                viewHolder = new AddItemViewHolder(addItemView);
                break;
            case 6:
                View today = inflater.inflate(R.layout.todayslistitem,
                        viewGroup, false);
                viewHolder = new TodayViewHolder(today);
                break;
            case 7:
                View empty = inflater.inflate(R.layout.emptyitemviewholder, viewGroup, false);
                viewHolder = new EmptyViewHolder(empty);
                break;

            // Any other type value still gets the note layout, so the cast to NoteViewHolder in
            // binding holds.
            default:
                View defaultNoteView = inflater.inflate(R.layout.recyclernotes,
                        viewGroup, false);
                viewHolder = new NoteViewHolder(defaultNoteView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get element from your dataset at this position and replace
        // the contents of the view with that element
        if (position < items.size()) {
            String name = items.get(position).title;

            switch (holder.getItemViewType()) {
                case 1:
                    DateViewHolder dateViewHolder = (DateViewHolder) holder;
                    dateViewHolder.dateText.setText(dateLabel);
                    break;
                case 2:
                    NoteViewHolder generalViewHolder = (NoteViewHolder) holder;
                    String formattedName;
                    // Capitalises only the first character and leaves the rest, e.g. "groceries"
                    // becomes "Groceries"; a one-letter or empty title is upper-cased whole.
                    if (name.length() <= 1)
                        formattedName = name.toUpperCase();
                    else
                        formattedName = name.substring(0, 1).toUpperCase() + name.substring(1);

                    generalViewHolder.titleText.setText(formattedName);
                    generalViewHolder.titleText.setTag(items.get(position).id);

                    String firstletter;
                    // An empty title falls back to "N" for the avatar letter.
                    if (items.get(position).title.length() > 0)
                        firstletter = items.get(position).title.substring(0, 1).toUpperCase();
                    else
                        firstletter = "N";

                    generalViewHolder.subtitleText.setText(items.get(position).date);
                    generalViewHolder.subtitleText.setTypeface(StarterApplication.boldFont);
                    generalViewHolder.avatarText.setText(firstletter);

                    // Both branches set visibility because holders are recycled: a row reused for
                    // a non-favourite note must hide a star left over from a favourite one.
                    // INVISIBLE keeps the icon's space in the layout.
                    if (items.get(position).getStatus().equals("FAV")){
                        if(mode == 1)
                            generalViewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_green_favorite);
                        else if(mode == 2)
                            generalViewHolder.favoriteIcon.setImageResource(R.drawable.ic_star_green_favorite);

                        generalViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                    }

                    else
                        generalViewHolder.favoriteIcon.setVisibility(View.INVISIBLE);

                    // Text colour is reset to white first; the background below is set only for
                    // modes 1, 3, 4 and 5, so other modes keep the background from the layout or
                    // from a recycled row.
                    generalViewHolder.avatarText.setTextColor(Color.parseColor("#FFFFFF"));

                    if (mode == 1)
                        generalViewHolder.avatarText.setBackgroundColor(Color.parseColor("#17A589"));
                    if (mode == 3)
                        generalViewHolder.avatarText.setBackgroundColor(Color.parseColor("#7F8C8D"));
                    if (mode == 4)
                        generalViewHolder.avatarText.setBackgroundColor(Color.parseColor("#85C1E9"));
                    if (mode == 5) {
                        generalViewHolder.avatarText.setBackgroundColor(Color.parseColor("#0D8580"));
                        generalViewHolder.avatarText.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 3:
                    AddItemViewHolder addItemViewHolder = (AddItemViewHolder) holder;
                    if(mode==1)
                        addItemViewHolder.addButton.setText(" + Add Note ");
                    break;
                case 6:
                    TodayViewHolder todayViewHolder = (TodayViewHolder) holder;
                    todayViewHolder.titleText.setText(items.get(position).title);
                    todayViewHolder.titleText.setTag(items.get(position).id);
                    todayViewHolder.timestampText.setText(items.get(position).date);
                    break;

                default:

                    // Reached only for type values other than 1, 2, 3 and 6; unlike case 2, this
                    // shows the raw title and first character without upper-casing.
                    NoteViewHolder defaultHolder = (NoteViewHolder) holder;
                    defaultHolder.titleText.setText(name);
                    defaultHolder.titleText.setTag(items.get(position).id);


                    String firstChar;
                    if (items.get(position).title.length() > 0)
                        firstChar = items.get(position).title.substring(0, 1);
                    else
                        firstChar = "N";

                    defaultHolder.subtitleText.setText(items.get(position).date);
                    defaultHolder.avatarText.setText(firstChar);
                    defaultHolder.avatarText.setTextColor(Color.parseColor("#FFFFFF"));

                    if (mode == 1)
                        defaultHolder.avatarText.setBackgroundColor(Color.parseColor("#73C6B6"));
            }
        }
        // Footer rows sit at position items.size(), outside the block above, so they are bound
        // here; the add button text is set only in mode 1.
        if(holder.getItemViewType()==3){
            AddItemViewHolder addItemViewHolder = (AddItemViewHolder) holder;
            if(mode==1)
                addItemViewHolder.addButton.setText(" + Add Note ");
        }
        else if(holder.getItemViewType()==7){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Modes 4, 3 and 6 are chosen among in one chain and mode 7 is checked separately;
            // mode 5 and any other mode keep the layout's text.
            if(mode==4)
                emptyViewHolder.emptyText.setText("Trash is Empty");
            else if(mode==3)
                emptyViewHolder.emptyText.setText("No Reminder Notes");
            else if(mode==6)
                emptyViewHolder.emptyText.setText("No Reminders for Today");
            if(mode==7)
                emptyViewHolder.emptyText.setText("No Notes BookMarked!");

        }
    }

    // inner class to hold a reference to each item of RecyclerView
    public class DateViewHolder extends RecyclerView.ViewHolder{

        private TextView dateText;
        View itemView;

        public DateViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemView = itemLayoutView;
            dateText = (TextView) itemView.findViewById(R.id.dateviewholder);
        }
    }

    /**
     * Row for one note: avatar letter, title tagged with the note id, subtitle date and favourite
     * star.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView avatarText, titleText, subtitleText;
        ImageView favoriteIcon;
        View itemView;

        public NoteViewHolder(View view) {
            super(view);
            itemView = view;

            avatarText = (TextView) view.findViewById(R.id.imageView);
            titleText = (TextView) view.findViewById(R.id.textView1);
            subtitleText = (TextView) view.findViewById(R.id.textView2);
            favoriteIcon = (ImageView) view.findViewById(R.id.imagefavorite);
        }

        @Override
        public void onClick(View v) {



        }
    }

    public class TodayViewHolder extends RecyclerView.ViewHolder{

        TextView timestampText;
        private TextView titleText;
        View itemView;

        public TodayViewHolder(View view) {
            super(view);
            itemView = view;
            titleText = (TextView) itemView.findViewById(R.id.todaystitle);
            timestampText = (TextView) itemView.findViewById(R.id.todaytimestamp);
        }
    }

    /**
     * Footer row whose click handler opens ImageViewScroll, in mode 2 with an extra "List" entry.
     */
    public class AddItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View itemView;
        private Button addButton;

        public AddItemViewHolder(View itemLayoutView) {

            super(itemLayoutView);
            itemView = itemLayoutView;

            addButton = (Button)itemView.findViewById(R.id.additemviewholder);

        }

        @Override
        public void onClick(View v) {

            if(mode==1){
                Intent i = new Intent(context, ImageViewScroll.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity,
                // such as an application context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            else if(mode==2){
                Intent i = new Intent(context, ImageViewScroll.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("List", "Jordan");
                context.startActivity(i);
            }

        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        private TextView emptyText;
        View itemView;

        public EmptyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemView = itemLayoutView;
            emptyText = (TextView) itemView.findViewById(R.id.emptyitemviewholder);
        }
    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // For example, mode 1 with 4 items gives 5 rows, mode 4 with 0 items gives 1 empty-message
        // row, and mode 4 with 4 items gives 4. Modes outside 1 to 7 get no extra row.
        int size = items.size();
        if(mode== 1 || mode == 2)
            size++;
        else if((mode == 3 || mode==4 || mode == 5 || mode == 6 || mode ==7) && items.size()==0)
            size++;

        return size;
    }

    public void removeItem(int position){
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinding from position onward refreshes the rows whose positions shifted up; the count
        // passed is the size after removal. Position must lie within items, or remove throws.
        notifyItemRangeChanged(position, items.size());
    }

    public void setItems(List<NoteItem> newItems){
        // Copies into a new list so later changes to the caller's list do not reach the adapter,
        // then redraws all rows.
        items = new ArrayList<>();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
