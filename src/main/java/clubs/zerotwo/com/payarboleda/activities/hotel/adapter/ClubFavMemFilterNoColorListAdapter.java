/*
 * Draws each member as a list row with a name, a star icon and a check icon, and reports taps on
 * the star and check areas to a listener with the row position. A row view is inflated only when
 * no recycled view is given, and its child views are cached in a ClubListMemberHolder stored as
 * the view's tag. Every getView call then reapplies icons, click handlers and name from the member
 * at that position. The star follows isListableAvailable and the check follows isSelected.
 */
package clubs.zerotwo.com.payarboleda.activities.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubListAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListMemberListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import java.util.List;

public class ClubFavMemFilterNoColorListAdapter extends ClubListAdapter {

    /**
     * May be null, in which case taps on the star and check areas are ignored.
     */
    ClubListMemberListener listener;

    /**
     * mListables must hold ClubMember items, since getView casts each element to ClubMember.
     */
    public ClubFavMemFilterNoColorListAdapter(Context context, List mListables, String color, int resource, ClubListMemberListener listener) {
        super(context, mListables, color, resource);
        this.listener = listener;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListMemberHolder holder;
        // Only a new cell is inflated and tinted with the club color; a recycled cell reuses its
        // holder and keeps the tint it got when inflated.
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
            holder = new ClubListMemberHolder();
            assert convertView != null;
            RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            holder.favoriteImageView = (ImageView) convertView.findViewById(R.id.favorite);
            holder.checkImageView = (ImageView) convertView.findViewById(R.id.checkMember);
            holder.nameMember = (TextView) convertView.findViewById(R.id.title1);
            holder.favoriteEvent = (LinearLayout) convertView.findViewById(R.id.favoriteEvent);
            holder.checkImageEvent = (LinearLayout) convertView.findViewById(R.id.checkMemberEvent);
            convertView.setTag(holder);
        } else {
            holder = (ClubListMemberHolder) convertView.getTag();
        }

        if (mListables != null) {
            final ClubMember memberObj = (ClubMember) mListables.get(position);
            final ImageView favoriteImg = holder.favoriteImageView;
            final ImageView checkImg = holder.checkImageView;
            final LinearLayout favoriteEvt = holder.favoriteEvent;
            final LinearLayout checkImageEvt = holder.checkImageEvent;

            // Icons are set before the null check on memberObj, so each list element must be
            // non-null.
            toggleFavorite(memberObj, favoriteImg);
            toggleCheck(memberObj, checkImg);

            if (memberObj != null) {
                if (favoriteEvt != null) {
                    // Click listeners are replaced on every bind because a recycled cell still
                    // holds the handler for its previous position.
                    favoriteEvt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickFavorite(position);
                            }
                        }
                    });
                }
                if (checkImageEvt != null) {
                    checkImageEvt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onClickCheck(position);
                            }
                        }
                    });
                }
                if (holder.nameMember != null) {
                    // An empty name hides the TextView, while setText still runs so a recycled row
                    // never shows a stale name.
                    holder.nameMember.setVisibility(TextUtils.isEmpty(memberObj.memberName) ? View.GONE : View.VISIBLE);
                    holder.nameMember.setText(memberObj.memberName);
                }
            }
        }
        return convertView;
    }

    /**
     * Shows a filled star when isListableAvailable is true and an empty one otherwise; a missing
     * star view is skipped.
     */
    public void toggleFavorite(ClubMember member, ImageView favoriteImg) {
        if (favoriteImg != null) {
            // Change image
            favoriteImg.setImageResource(member.isListableAvailable() ? R.drawable.filled_star_gray : R.drawable.empty_star_gray);
        }
    }

    /**
     * Shows the yes icon when isSelected is true and the plus icon otherwise; the row layout must
     * provide the checkMember view, as it is used without a null check.
     */
    public void toggleCheck(ClubMember member, ImageView checkImag) {
        // Change image
        checkImag.setImageResource(member.isSelected ? R.drawable.yes_icon_gray : R.drawable.plus_icon_gray);
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated cell.
     */
    class ClubListMemberHolder {
        ImageView favoriteImageView;
        ImageView checkImageView;
        TextView nameMember;
        TextView documentMember;
        LinearLayout favoriteEvent;
        LinearLayout checkImageEvent;
    }

}
