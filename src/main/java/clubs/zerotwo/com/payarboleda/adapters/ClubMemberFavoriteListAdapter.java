/*
 * Binds member rows in a list: each row shows the member's name, a star for favorite state and a
 * check or plus icon for selection, and reports taps on the favorite and check areas to a
 * ClubListMemberListener by row position. getView builds a view holder once and caches it in the
 * view's tag, or takes it from a reused view. It then calls toggleFavorite and toggleCheck to pick
 * icons from the member's current flags. Icons and text reflect the member only at bind time, so a
 * changed member shows once its row is bound again.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.util.List;

public class ClubMemberFavoriteListAdapter extends ClubListAdapter {

    /**
     * May be null; every click handler checks it before calling, so taps then do nothing.
     */
    ClubListMemberListener listener;

    public ClubMemberFavoriteListAdapter(Context context, List mListables,
                                         String color, int resource, ClubListMemberListener listener) {
        super(context, mListables, color, resource);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listableView = convertView;
        ClubListFavoriteMemberHolder listHolder;
        // A new row is inflated only when the list has no view to recycle. The club color is
        // applied here once, and the child views are kept in a holder set as the tag so a reused
        // row skips the findViewById lookups.
        if (listableView == null) { // NO REFERENCE
            listableView = inflater.inflate(mResource, parent, false);
            listHolder = new ClubListFavoriteMemberHolder();
            assert listableView != null;
            RelativeLayout parentLayout = (RelativeLayout) listableView.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            listHolder.favoriteImageView = (ImageView) listableView.findViewById(R.id.favorite);
            listHolder.checkImageView = (ImageView) listableView.findViewById(R.id.checkMember);
            listHolder.nameMember = (TextView) listableView.findViewById(R.id.title1);
            listHolder.favoriteEvent = (LinearLayout) listableView.findViewById(R.id.favoriteEvent);
            listHolder.checkImageEvent = (LinearLayout) listableView.findViewById(R.id.checkMemberEvent);
            listableView.setTag(listHolder);
        } else { // FROM REFERENCE
            listHolder = (ClubListFavoriteMemberHolder) listableView.getTag();
        }

        if (mListables != null) {
            ClubMember tmpListable = (ClubMember) mListables.get(position);

            ImageView imgFav = listHolder.favoriteImageView;
            ImageView checkImg = listHolder.checkImageView;
            LinearLayout favoriteEvent = listHolder.favoriteEvent;
            LinearLayout checkImageEvent = listHolder.checkImageEvent;

            toggleFavorite(tmpListable, imgFav);
            toggleCheck(tmpListable, checkImg);

            if (tmpListable != null) {

                if (favoriteEvent != null) {
                    // The handler is set on every bind, replacing the one from the view's earlier
                    // use, so a recycled row reports its current position rather than the old one.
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
                    // An empty or null name hides the text view, and a non-empty one makes it
                    // visible again, since a recycled view may have been hidden for an earlier
                    // member.
                    if (TextUtils.isEmpty(tmpListable.memberName)) {
                        listHolder.nameMember.setVisibility(View.GONE);
                    } else {
                        listHolder.nameMember.setVisibility(View.VISIBLE);
                    }
                    listHolder.nameMember.setText(tmpListable.memberName);
                }
            }
        }

        return listableView;
    }

    /**
     * Shows a filled star when isListableAvailable is true, an empty one otherwise.
     */
    public void toggleFavorite(ClubMember clubMember, ImageView favoriteView) {
        int drawable = R.drawable.empty_star_gray;
        if (clubMember.isListableAvailable()) {
            drawable = R.drawable.filled_star_gray;
        }
        favoriteView.setImageResource(drawable);
    }

    /**
     * Selected members get the yes icon, unselected ones the plus icon.
     */
    public void toggleCheck(ClubMember clubMember, ImageView clubCheckImg) {
        int drawable = R.drawable.yes_icon_gray;
        if (!clubMember.isSelected) {
            drawable = R.drawable.plus_icon_gray;
        }
        clubCheckImg.setImageResource(drawable);
    }
}
