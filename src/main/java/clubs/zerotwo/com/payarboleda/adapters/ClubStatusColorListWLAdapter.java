/*
 * Extends the status-colored list with a waiting-list button on each row. Binding repeats the
 * parent's coloring and text rules and also looks up button1 in the layout. The button is shown
 * only for an unavailable item, and only when the waiting-list flag given at construction is true.
 * A click reports the row position to the listener registered through setListenerDate.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import java.util.List;

/**
 * Adapter with a list of available/not available elements.
 * Each element has 4 sections (available/not available has different color).
 * In this case we show what option show (or not) base on a flag
 *
 *
 * Note: this class uses {@link clubs.zerotwo.com.payarboleda.wrappers.ClubListable} as a model
 *
 */
public class ClubStatusColorListWLAdapter extends ClubStatusColorListAdapter {

    //region Attributes
    boolean allowWaitingList;
    /**
     * Read at click time, not at bind time, so a listener set after rows are shown still receives
     * clicks; with none set, clicks do nothing.
     */
    private ClubListWLSectionListener listener;
    //endregion

    public ClubStatusColorListWLAdapter(Context context, List mListables, String colorClub, int bcgReservedColor, int bcgAvailabeColor, int textReservedColor, String availableText, String reservedText, int idResource, boolean allowWaitingList) {
        // The parent stores the list, colors, texts and layout id that getView reads.
        super(context, mListables, colorClub, bcgReservedColor, bcgAvailabeColor, textReservedColor, availableText, reservedText, idResource);

        //Initialize allow waiting list flag
        this.allowWaitingList = allowWaitingList;

    }

    /**
     * Replaces the parent's binding entirely instead of calling it, so any change to the shared
     * coloring or text rules has to be made in both classes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View localPA = convertView;
        ClubListHolder holder;

        //Recycler view
        if(localPA== null) {

            localPA = inflater.inflate(idResource, parent, false);

            //Set theme color
            holder= new ClubListHolder();
            assert localPA != null;

            RelativeLayout parentLayout = (RelativeLayout) localPA.findViewById(R.id.parentLayout);
            setColor(parentLayout,colorClub);
            holder.parentLayout = parentLayout;

            //Set cell itself
            holder.title1 = (TextView) localPA.findViewById(R.id.title1);
            holder.title2 = (TextView) localPA.findViewById(R.id.title2);
            holder.title3 = (TextView) localPA.findViewById(R.id.title3);
            holder.title4 = (TextView) localPA.findViewById(R.id.title4);
            // The button may be absent from the layout; it is then null and the button step is
            // skipped.
            holder.button1 = (Button) localPA.findViewById(R.id.button1);
            localPA.setTag(holder);

        }
        else
            holder =(ClubListHolder) localPA.getTag();

        //Set information
        if (mListables != null) {

            ClubListable obj = (ClubListable) mListables.get(position);

            if (obj != null) {


                //Set bcg color
                if (obj.isListableAvailable()) {

                    holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                    if (holder.title3 != null)
                        holder.title3.setTextColor(Color.parseColor(colorClub));

                    if(!TextUtils.isEmpty(availableText))
                        obj.setText3(availableText);

                }
                else {
                    holder.parentLayout.setBackgroundColor(bcgReservedColor);
                    if (holder.title3 != null)
                        holder.title3.setTextColor(textReservedColor);


                    // An item's own reserved text takes precedence; the adapter-wide reservedText
                    // is the fallback when the item's is empty.
                    if(TextUtils.isEmpty(obj.getReservedText()))
                        obj.setText3(reservedText);
                    else obj.setText3(obj.getReservedText());

                }

                //Populate the data into the template view using the data object
                if (holder.title1 != null){
                    holder.title1.setVisibility((TextUtils.isEmpty(obj.getText1()))?View.GONE:View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null){
                    holder.title2.setVisibility((TextUtils.isEmpty(obj.getText2()))? View.GONE:View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null){
                    holder.title3.setVisibility((TextUtils.isEmpty(obj.getText3()))? View.GONE:View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4 != null){
                    holder.title4.setVisibility((TextUtils.isEmpty(obj.getText4()))? View.GONE:View.VISIBLE);
                    holder.title4.setText(obj.getText4());
                }


                //Populate button
                if (holder.button1 != null) {

                    // Visibility is set on every bind because rows are recycled; for example, an
                    // unavailable item with the flag false hides the button, and so does any
                    // available item.
                    if(!obj.isListableAvailable())   //If is not available
                        holder.button1.setVisibility((!allowWaitingList)?View.GONE:View.VISIBLE);    //Shown only if waiting list is allowed
                    else holder.button1.setVisibility(View.GONE);   //Available, we do not have to show (or allow) the WL option

                    // A new listener is attached on each bind, capturing this bind's position, so
                    // a recycled row reports the position it now shows.
                    holder.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(listener != null)
                                listener.onClickCell(position);
                        }
                    });
                }
            }
        }

        return localPA;
    }

    /**
     * Registers the single receiver of waiting-list clicks; a later call replaces the earlier one.
     */
    public void setListenerDate(ClubListWLSectionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the row whose waiting-list button was clicked.
     */
    public interface ClubListWLSectionListener {
        void onClickCell(int position);
    }

}
