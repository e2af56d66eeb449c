/*
 * Lists polls with one row each, showing the poll name and a yes icon when the poll has been
 * answered, or the platform info icon otherwise. getView inflates item_poll with the club color
 * only when no view is given for reuse, caching the title and icon views in a holder kept in the
 * tag.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.poll.ClubPollResponse;

import java.util.List;

public class ClubPollsAdapter extends ClubAdapter {

    List<ClubPollResponse> mPolls;

    public ClubPollsAdapter(Context context, String color, List<ClubPollResponse> mPolls) {
        super(context, color);
        this.mPolls = mPolls;
    }

    @Override
    public int getCount() {
        // A null or empty list both give zero rows, so no row is bound.
        return (mPolls != null && mPolls.size() > 0) ?
                mPolls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from mPolls by position, so nothing is returned here.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listableView = convertView;
        ClubPollCellHolder listHeaderHolder;
        RelativeLayout parentLayout;

        if (listableView == null) { // NO REFERENCE

            listableView = inflater.inflate(R.layout.item_poll,
                    parent, false);
            parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            listHeaderHolder = new ClubPollCellHolder();
            listHeaderHolder.title = (TextView) listableView.findViewById(R.id.title1);
            listHeaderHolder.status = (ImageView) listableView.findViewById(R.id.imageView);
            listableView.setTag(listHeaderHolder);

        } else { // FROM REFERENCE
            listHeaderHolder = (ClubPollCellHolder) listableView.getTag();
        }

        // Get the current listable object
        ClubPollResponse poll = mPolls.get(position);
        listHeaderHolder.title.setText(poll.name);
        // The icon is chosen from isAnswered on each bind, so a recycled row never keeps the
        // previous poll's icon.
        listHeaderHolder.status.setImageResource(poll.isAnswered() ? R.drawable.yes_icon_gray :
                android.R.drawable.ic_menu_info_details);
        return listableView;
    }

    /**
     * Caches the row's title and status icon so a reused row avoids looking them up again.
     */
    class ClubPollCellHolder {
        TextView title;
        ImageView status;
    }
}
