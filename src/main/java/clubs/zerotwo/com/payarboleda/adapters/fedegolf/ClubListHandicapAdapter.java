/*
 * Binds a list of ClubFedegolfHandicapGame entries to one cell layout, showing three texts and
 * using the entry's scoreColor to tint both the first text and the background of parentText. Row
 * views are reused through a ClubListHolder kept in the view's tag.
 */
package clubs.zerotwo.com.payarboleda.adapters.fedegolf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListHolder;
import clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;

import java.util.List;

public class ClubListHandicapAdapter extends ClubAdapter {

    /**
     * Held as passed in; getCount and getItem treat a null list as empty.
     */
    List<ClubFedegolfHandicapGame> mListables;
    Context context;

    public ClubListHandicapAdapter(Context context, List<ClubFedegolfHandicapGame> mListables, String colorClub) {

        super(context,colorClub);

        this.context = context;
        this.mListables=mListables;

    }

    @Override
    public int getCount() {
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View holderView = convertView;

        final ClubListHolder holder;

        // Only a newly inflated view gets the club color and view lookups; a recycled view reuses
        // the holder from its tag.
        if (holderView == null) {

            holderView = inflater.inflate(R.layout.item_handicap_game_cell, parent, false);

            holder = new ClubListHolder();

            assert holderView != null;
            RelativeLayout parentLayout=(RelativeLayout)holderView.findViewById(R.id.parentLayout);
            setColor(parentLayout,colorClub);

            holder.parentText=((RelativeLayout)holderView.findViewById(R.id.parentText));
            holder.title1=((TextView)holderView.findViewById(R.id.title1));
            // title2 is looked up inside parentText, so the layout must contain parentText with
            // title2 nested in it.
            holder.title2=((TextView)holder.parentText.findViewById(R.id.title2));
            holder.title3=((TextView)holderView.findViewById(R.id.title3));

            holder.parentText=((RelativeLayout)holderView.findViewById(R.id.parentText));


            holderView.setTag(holder);
        } else {
            holder = (ClubListHolder) holderView.getTag();
        }

        if(mListables!=null)
        {
            final ClubFedegolfHandicapGame obj=mListables.get(position);

            if(obj!=null )
            {

                if(holder.parentText!=null) {
                    // The cast sits outside the try, so the background of parentText must be a
                    // GradientDrawable.
                    GradientDrawable bgShape = (GradientDrawable)holder.parentText.getBackground();

                    // Color.parseColor accepts forms such as "#RRGGBB"; an unparseable string
                    // throws IllegalArgumentException, which is ignored, and an empty one is
                    // skipped. In both cases the shape keeps its previous color, which on a
                    // recycled view may come from an earlier row.
                    try {
                        if (!TextUtils.isEmpty(obj.scoreColor))
                            bgShape.setColor(Color.parseColor(obj.scoreColor));
                    } catch (Exception ex) {

                    }
                }

                if (holder.title1 != null) {
                    // GONE hides empty text without leaving space; visibility is reset on every
                    // bind because views are recycled.
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                    // The same scoreColor colors title1's text, with the same handling of empty or
                    // invalid values.
                    try{
                        if(!TextUtils.isEmpty(obj.scoreColor))
                            holder.title1.setTextColor(Color.parseColor(obj.scoreColor));
                    }catch (Exception ex)
                    {

                    }

                }

                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }

                if (holder.title3 != null) {
                    holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE : View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
            }

        }

        return holderView;
    }

}
