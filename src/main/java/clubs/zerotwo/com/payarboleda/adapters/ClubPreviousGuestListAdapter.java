/*
 * Binds rows of previously invited guests: name, document number, and three tap targets that
 * report the row position to a ClubPreviousGuestListener. The layout comes from the resource
 * passed in. It reuses ClubListFavoriteMemberHolder, filling its favoriteEvent slot with the
 * removeGuestEvent view and its mButton1 with button1. Views are found once per inflated row and
 * kept in the tag; text and click handlers are set again on each bind.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;

import java.util.List;

public class ClubPreviousGuestListAdapter extends ClubListAdapter {

    ClubPreviousGuestListener listener;

    /**
     * onClickFavorite fires on the removeGuestEvent area, onClickCheck on the check area and
     * onClickHistory on button1, each with the adapter position of the tapped row.
     */
    public interface ClubPreviousGuestListener {
        void onClickCheck(int position);
        void onClickFavorite(int position);
        void onClickHistory(int position);
    }

    public ClubPreviousGuestListAdapter(Context context, List mListables,
                                        String color, int resource, ClubPreviousGuestListener listener) {
        super(context, mListables, color, resource);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listableView = convertView;
        ClubListFavoriteMemberHolder listHolder;
        // The club color and view lookups happen only for a newly inflated row; a recycled row
        // already carries its holder in the tag, which is cast back below.
        if (listableView == null) { // NO REFERENCE
            listableView = inflater.inflate(mResource, parent, false);
            listHolder = new ClubListFavoriteMemberHolder();
            assert listableView != null;
            RelativeLayout parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            listHolder.checkImageView = (ImageView) listableView.findViewById(R.id.checkMember);
            listHolder.nameMember = (TextView) listableView.findViewById(R.id.title1);
            listHolder.checkImageEvent = (LinearLayout) listableView.findViewById(R.id.checkMemberEvent);
            // The remove-guest area is stored under favoriteEvent, so its tap is routed through
            // onClickFavorite.
            listHolder.favoriteEvent = (LinearLayout) listableView.findViewById(R.id.removeGuestEvent);
            listHolder.documentMember = (TextView) listableView.findViewById(R.id.title2);
            listHolder.mButton1 = (Button) listableView.findViewById(R.id.button1);
            listableView.setTag(listHolder);
        } else { // FROM REFERENCE
            listHolder = (ClubListFavoriteMemberHolder) listableView.getTag();
        }

        // With a null list nothing is bound, and the row is returned as inflated or recycled.
        if (mListables != null) {
            ClubGuestMember tmpListable = (ClubGuestMember) mListables.get(position);

            LinearLayout favoriteEvent = listHolder.favoriteEvent;
            LinearLayout checkImageEvent = listHolder.checkImageEvent;

            if (tmpListable != null) {

                if (favoriteEvent != null) {
                    // Handlers are replaced on every bind so they capture this bind's position,
                    // not that of the view's earlier item.
                    favoriteEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickFavorite(position);
                            }
                        }
                    });
                }

                if (checkImageEvent != null) {
                    checkImageEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickCheck(position);
                            }
                        }
                    });
                }

                if (listHolder.nameMember != null) {
                    // An empty or null name or document hides its text view, and a non-empty one
                    // shows it again, since a recycled row may have been hidden for an earlier
                    // guest.
                    if (TextUtils.isEmpty(tmpListable.name)) {
                        listHolder.nameMember.setVisibility(View.GONE);
                    } else {
                        listHolder.nameMember.setVisibility(View.VISIBLE);
                    }
                    listHolder.nameMember.setText(tmpListable.name);
                }

                if (listHolder.documentMember != null) {
                    if (TextUtils.isEmpty(tmpListable.docNumber)) {
                        listHolder.documentMember.setVisibility(View.GONE);
                    } else {
                        listHolder.documentMember.setVisibility(View.VISIBLE);
                    }
                    listHolder.documentMember.setText(tmpListable.docNumber);
                }

                if (listHolder.mButton1 != null) {
                    // Each bound view gets its own handler; a null listener makes the button do
                    // nothing.
                    listHolder.mButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickHistory(position);
                            }
                        }
                    });
                }
            }
        }

        return listableView;
    }
}
