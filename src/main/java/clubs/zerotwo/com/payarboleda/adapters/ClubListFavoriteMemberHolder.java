/*
 * Package-private holder for a member row's views: name and document texts, a button, and
 * favourite and check areas with their images.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClubListFavoriteMemberHolder {

    TextView nameMember;
    TextView documentMember;
    Button mButton1;
    LinearLayout favoriteEvent;
    ImageView favoriteImageView;
    LinearLayout checkImageEvent;
    ImageView checkImageView;
}
