/*
 * Binds a list of ClubListable items to rows inflated from the layout id given at construction,
 * and colors each row by whether its item is available. An inflated row keeps its child views in a
 * ClubListHolder stored as the view's tag, so a recycled row skips the lookups. On each bind,
 * getView chooses background, third-line color and third-line text from the item's availability.
 * It then shows or hides each of the four text lines by whether the item's text is empty. The
 * third-line text is written back into the item itself, so the model is changed as a side effect
 * of binding.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import java.util.List;

/**
 * Adapter with a list of available/not available elements.
 * Each element has 4 sections (available/not available has different color).
 *
 *
 * Note: this class uses {@link clubs.zerotwo.com.payarboleda.wrappers.ClubListable} as a model
 *
 */
public class ClubStatusColorListAdapter extends ClubAdapter {

    /**
     * Raw list whose elements are cast to ClubListable in getView; a null list gives a count of
     * zero.
     */
    protected List mListables;
    protected int bcgReservedColor;
    protected int bcgAvailabeColor;
    protected int textReservedColor;
    protected String reservedText,availableText;
    protected int idResource;


    /**
     * Colors passed as ints are used as they are, with no resource lookup, while colorClub is a
     * string and must be a color string that Color.parseColor accepts, such as "#RRGGBB", or
     * binding an available row throws IllegalArgumentException.
     */
    public ClubStatusColorListAdapter(Context context, List mListables, String colorClub, int bcgReservedColor, int bcgAvailabeColor, int textReservedColor, String availableText, String reservedText, int idResource) {
        super(context, colorClub);
        this.mListables = mListables;
        this.bcgReservedColor =bcgReservedColor;
        this.bcgAvailabeColor = bcgAvailabeColor;
        this.textReservedColor = textReservedColor;
        this.availableText = availableText;
        this.reservedText = reservedText;
        this.idResource = idResource;

    }

    @Override
    public int getCount() {
        return (mListables!=null)?mListables.size():0;
    }

    @Override
    public Object getItem(int i) {
        return (mListables!=null)?mListables.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable across changes to the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View localPA = convertView;
        ClubListHolder holder;

        //Recycler view
        if (localPA == null) {

            // The theme color is applied only when a row is inflated, so recycled rows keep the
            // color they were given then.
            localPA = inflater.inflate(idResource, parent, false);

            //Set theme color
            holder = new ClubListHolder();
            assert localPA != null;

            RelativeLayout parentLayout = (RelativeLayout) localPA.findViewById(R.id.parentLayout);
            setColor(parentLayout,colorClub);
            holder.parentLayout = parentLayout;

            //Set cell itself
            holder.title1 = (TextView) localPA.findViewById(R.id.title1);
            holder.title2 = (TextView) localPA.findViewById(R.id.title2);
            holder.title3 = (TextView) localPA.findViewById(R.id.title3);
            holder.title4 = (TextView) localPA.findViewById(R.id.title4);
            localPA.setTag(holder);
        } else
            holder = (ClubListHolder) localPA.getTag();

        //Set information
        if (mListables != null) {

            ClubListable obj = (ClubListable) mListables.get(position);

            if (obj != null) {

                //set bcg color
                if (obj.isListableAvailable()) {

                    holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                    if (holder.title3 != null)
                        holder.title3.setTextColor(Color.parseColor(colorClub));

                    // With an empty availableText the item's own text3 is left unchanged.
                    if (!TextUtils.isEmpty(availableText))
                        obj.setText3(availableText);

                } else {

                    holder.parentLayout.setBackgroundColor(bcgReservedColor);
                    if (holder.title3 != null)
                        holder.title3.setTextColor(textReservedColor);


                    // An item's own reserved text wins over the adapter-wide one; for example, an
                    // item whose reserved text is "Booked" shows "Booked" even if reservedText is
                    // "Reserved".
                    if(TextUtils.isEmpty(obj.getReservedText()))
                        obj.setText3(reservedText);
                    else obj.setText3(obj.getReservedText());

                }

                // Populate the data into the template view using the data object
                if (holder.title1 != null){
                    // Visibility is reset on every bind so a line hidden for one item reappears
                    // when the row is reused for an item that has that text.
                    holder.title1.setVisibility((TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE));
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null){
                    holder.title2.setVisibility((TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE));
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null){
                    holder.title3.setVisibility((TextUtils.isEmpty(obj.getText3()) ? View.GONE : View.VISIBLE));
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4 != null){
                    holder.title4.setVisibility((!TextUtils.isEmpty(obj.getText4()) ? View.VISIBLE : View.GONE));
                    holder.title4.setText(obj.getText4());
                }
            }
        }
        return localPA;
    }


}
