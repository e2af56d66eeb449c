/*
 * Renders the same header and cell rows as its parent adapter but replaces getView for schedule
 * lists. It differs in three ways: an available item uses its own available text before the
 * adapter-wide one, rows bind no checkbox and no second button, and button1 also depends on
 * whether a ClubScheduleHour allows it. All state is inherited, including the item list, colours,
 * texts and mListener, and clicks go to that listener's onClickCell and onClickCellParent with the
 * row position.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The Class ClubListSectionsScheduleAdapter.
 */
public class ClubListSectionsScheduleAdapter extends ClubListSectionsAdapter {


    /**
     * Instantiates a new club list sections schedule adapter.
     *
     * @param context           context
     * @param data              data
     * @param color             color
     * @param resourceHeader    resource header
     * @param resourceCell      resource cell
     * @param bcgReservedColor  bcg reserved color
     * @param bcgAvailabeColor  bcg availabe color
     * @param textReservedColor text reserved color
     * @param availableText     the available text
     * @param reservedText      the reserved text
     */
    public ClubListSectionsScheduleAdapter(Context context, final List data, String color,
                                           final int resourceHeader, final int resourceCell, final int bcgReservedColor,
                                           final int bcgAvailabeColor, final int textReservedColor, String availableText,
                                           String reservedText) {
        // All configuration passes straight to the parent; the class adds no fields of its own.
        super(context, data, color, resourceHeader, resourceCell,
                bcgReservedColor, bcgAvailabeColor, textReservedColor,
                availableText, reservedText);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (mListables != null) {
            final ClubListable obj = mListables.get(position);
            final int typeCell = obj.getListCellType();
            ClubListHolder holder;

            // As in the parent, a layout is chosen by cell type only when no recycled view is
            // passed in.
            if (view == null) {
                if (ClubListableType.HEADER.equals(typeCell)) {
                    view = inflater.inflate(mResourceHeader, parent, false);
                }
                if (ClubListableType.CELL.equals(typeCell)) {
                    view = inflater.inflate(mResourceCell, parent, false);
                }

                holder = new ClubListHolder();
                assert view != null;
                holder.parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
                setColor(holder.parentLayout, colorClub);
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);

                holder.title1 = (TextView) view.findViewById(R.id.title1);
                holder.title2 = (TextView) view.findViewById(R.id.title2);
                holder.title3 = (TextView) view.findViewById(R.id.title3);
                holder.title4 = (TextView) view.findViewById(R.id.title4);
                holder.tag = (TextView) view.findViewById(R.id.tag);
                holder.imageButton = (ImageButton) view.findViewById(R.id.imageButton);
                holder.button1 = (Button) view.findViewById(R.id.button1);
                // checkbox and button2 are not looked up here, so this getView does not bind those
                // controls.
                holder.parentText = (ViewGroup) view.findViewById(R.id.parentText);
                view.setTag(holder);
            } else {
                holder = (ClubListHolder) view.getTag();
            }

            if (obj != null) {
                if (holder.imageView != null && holder.progressBar != null) {
                    if (!TextUtils.isEmpty(obj.getImage())) {
                        ImageLoader.getInstance().displayImage(obj.getImage(), holder.imageView, options,
                                new ClubSimpleImageLoadingListener(holder.progressBar));
                    } else {
                        holder.imageView.setImageResource(R.drawable.thumbail_empty);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
                if (holder.title1 != null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null) {
                    // Item text wins here too: an available item with its own available text shows
                    // that text, otherwise availableText; reserved items fall back to reservedText
                    // the same way.
                    if (obj.isListableAvailable()) {
                        if (bcgAvailabeColor != 0) {
                            holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                            holder.title3.setTextColor(Color.parseColor(colorClub));
                            if (TextUtils.isEmpty(obj.getAvalaibleText())) {
                                obj.setText3(availableText);
                            } else {
                                obj.setText3(obj.getAvalaibleText());
                            }
                        }
                    } else if (bcgReservedColor != 0) {
                        holder.parentLayout.setBackgroundColor(bcgReservedColor);
                        holder.title3.setTextColor(textReservedColor);
                        if (TextUtils.isEmpty(obj.getReservedText())) {
                            obj.setText3(reservedText);
                        } else {
                            obj.setText3(obj.getReservedText());
                        }
                    }
                    // Visibility is decided after text3 may have been rewritten, so a non-empty
                    // status text chosen above is shown; when both colours are 0, the item's
                    // existing text3 decides.
                    holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE
                            : View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4 != null) {
                    holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE
                            : View.VISIBLE);
                    holder.title4.setText(obj.getText4());
                }
                if (holder.tag != null) {
                    holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE
                            : View.VISIBLE);
                    holder.tag.setText(obj.getTag());
                }
                // A switch click only updates the item's availability and notifies no listener.
                if (holder.switchView != null) {
                    holder.switchView.setChecked(obj.isListableAvailable());
                    final ClubListHolder clickHolder = holder;
                    holder.switchView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            obj.setListableAvailable(clickHolder.switchView.isChecked());

                        }
                    });
                }
                // The image button is hidden without a listener and otherwise reports onClickCell
                // with the row position.
                if (holder.imageButton != null) {
                    holder.imageButton.setVisibility(mListener == null ? View.GONE
                            : View.VISIBLE);
                    holder.imageButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCell(position);
                            }

                        }
                    });
                }

                // The listener check just below keeps button1 hidden for hours where
                // isAllowIsPresentButton is false.
                if (obj instanceof ClubScheduleHour) {
                    ClubScheduleHour hour = (ClubScheduleHour) obj;
                    if (holder.button1 != null) {
                        holder.button1.setVisibility(hour.isAllowIsPresentButton() ? View.VISIBLE
                                : View.GONE);
                    }
                }
                // button1 shows when a listener is set, unless a schedule hour disallows it.
                if (holder.button1 != null) {
                    // Example: with a listener set, a ClubScheduleHour that allows the button
                    // gives VISIBLE, and one with isAllowIsPresentButton false gives GONE; any
                    // other item type shows the button whenever a listener is set. This runs after
                    // the block above, so its result is what the row keeps.
                    holder.button1.setVisibility(mListener == null
                            || (obj instanceof ClubScheduleHour
                            && !((ClubScheduleHour) obj).isAllowIsPresentButton()) ? View.GONE
                            : View.VISIBLE);
                    // button1 shares onClickCell with the image button, so the listener cannot
                    // tell the two apart from the callback alone.
                    holder.button1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCell(position);
                            }

                        }
                    });
                }
                if (holder.parentText != null) {
                    // The text area reports onClickCellParent; mListener is read at click time, so
                    // a listener set later still gets these taps.
                    holder.parentText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCellParent(position);
                            }

                        }
                    });
                }
            }
        }

        // The returned view may be the recycled one passed in, now rebound to this position.
        return view;
    }
}
