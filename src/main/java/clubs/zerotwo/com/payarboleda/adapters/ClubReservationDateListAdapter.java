/*
 * Lists reservation dates in two kinds of row, chosen from isListableAvailable: an available date,
 * or a countdown for a date not yet open. Both kinds share ClubListHolder. title1 shows the date
 * and title2 the remaining time, on countdown rows only. A tap anywhere on parentLayout reports
 * the position to the ClubListSectionListener.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDate;

import java.util.List;

public class ClubReservationDateListAdapter extends ClubAdapter {

    List<ClubResDate> dates;
    private ClubListSectionListener mListener;

    public ClubReservationDateListAdapter(Context context, List<ClubResDate> dates, String color,
                                          ClubListSectionListener listener) {
        super(context, color);
        this.dates = dates;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return (dates != null) ? dates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (dates != null) ? dates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 1 is available and 0 is countdown, matching the two layouts, so the list only recycles
     * a view of the same layout into a row; getViewTypeCount must stay 2 for this.
     */
    @Override
    public int getItemViewType(int position) {
        return (dates.get(position).isListableAvailable()) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listableView = convertView;
        ClubListHolder listHolder;

        // Get the current listable object
        ClubResDate tmpResDate = dates.get(position);

        if (tmpResDate != null) {

            if (listableView == null) { // NO REFERENCE

                // The layout is picked by the same test as getItemViewType, which keeps a recycled
                // view's tag a holder for the right layout.
                if (tmpResDate.isListableAvailable()) {
                    listableView = inflater.inflate(R.layout.item_date_reservation_available_cell,
                            parent, false);
                } else {
                    listableView = inflater.inflate(R.layout.item_date_reservation_countdown_cell,
                            parent, false);
                }

                listHolder = new ClubListHolder();

                assert listableView != null;

                ViewGroup parentLayout = (ViewGroup)
                        listableView.findViewById(R.id.parentLayout);

                // Kept in the holder so the tap handler can be set on reused rows too.
                listHolder.parentLayout = parentLayout;

                setColor(parentLayout, colorClub);
                listHolder.title1 = (TextView)
                        listableView.findViewById(R.id.title1);
                listHolder.title2 = (TextView)
                        listableView.findViewById(R.id.title2);
                listableView.setTag(listHolder);
            } else { // FROM REFERENCE
                listHolder = (ClubListHolder) listableView.getTag();
            }

            if (listHolder.title1 != null) {
                if (TextUtils.isEmpty(tmpResDate.date)) {
                    listHolder.title1.setVisibility(View.GONE);
                } else {
                    listHolder.title1.setVisibility(View.VISIBLE);
                }
                listHolder.title1.setText(tmpResDate.date);
            }

            // Available rows skip title2, so only countdown rows get getLeftTime text; the value
            // is set at bind time and changes only when the row is bound again.
            if (listHolder.title2 != null && !tmpResDate.isListableAvailable()) {
                listHolder.title2.setText(tmpResDate.getLeftTime());
            }

            if (listHolder.parentLayout != null) {
                // Set on every bind so the reported position is the current one; a null listener
                // makes taps do nothing.
                listHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickCell(position);
                        }
                    }
                });
            }
        }

        return listableView;
    }
}
