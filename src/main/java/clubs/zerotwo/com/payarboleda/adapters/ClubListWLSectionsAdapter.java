/*
 * Extends the sectioned adapter for reservation dates with waiting-list and add-group buttons.
 * Texts, image and availability styling are bound as in the parent, but button1 and button2 are
 * driven only by ClubResDateElement items. button1 shows for unavailable dates when waiting lists
 * are allowed, and button2 shows the free-space count for unavailable dates when groups may be
 * added and spaces remain. Their clicks go to a ClubListWLSectionListener registered with
 * setListenerDate, which receives the element itself rather than a position; this getView never
 * calls the inherited mListener.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.ClubResDateElement;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The Class ClubListWLSectionsAdapter.
 */
public class ClubListWLSectionsAdapter extends ClubListSectionsAdapter {
    /**
     * The listener.
     */
    private ClubListWLSectionListener listener;
    /**
     * The allow waiting list.
     */
    private boolean allowWaitingList, /**
     * The allow add group.
     */
    allowAddGroup;
    /**
     * The context.
     */
    private Context context;

    /**
     * Instantiates a new club list waiting list sections adapter.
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
     * @param allowWaitingList  the allow waiting list
     * @param allowAddGroup     the allow add group
     */
    public ClubListWLSectionsAdapter(Context context, final List data, String color,
                                     final int resourceHeader, final int resourceCell, final int bcgReservedColor,
                                     final int bcgAvailabeColor, final int textReservedColor, String availableText,
                                     String reservedText, boolean allowWaitingList, boolean allowAddGroup) {
        super(context, data, color, resourceHeader, resourceCell,
                bcgReservedColor, bcgAvailabeColor, textReservedColor,
                availableText, reservedText);
        // Both flags are fixed at construction; the context is kept so getView can read the spaces
        // label string.
        this.allowWaitingList = allowWaitingList;
        this.allowAddGroup = allowAddGroup;
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (mListables != null) {
            final ClubListable obj = mListables.get(position);
            final int typeCell = obj.getListCellType();
            ClubListHolder holder;

            // Layouts are chosen by type as in the parent; no image button is looked up here.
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
                holder.button1 = (Button) view.findViewById(R.id.button1);
                holder.button2 = (Button) view.findViewById(R.id.button2);
                holder.parentText = (ViewGroup) view.findViewById(R.id.parentText);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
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
                    // When the available colour is non-zero, available items get availableText
                    // with no per-item override, while reserved items prefer their own reserved
                    // text.
                    if (obj.isListableAvailable()) {
                        if (bcgAvailabeColor != 0) {
                            holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                            holder.title3.setTextColor(Color.parseColor(colorClub));
                            obj.setText3(availableText);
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

                // Only ClubResDateElement items touch the two buttons; other items leave them as
                // the inflated or recycled view had them.
                if (obj instanceof ClubResDateElement) {
                    final ClubResDateElement resDateElement = (ClubResDateElement) obj;
                    if (holder.button1 != null) {
                        // button1 is the waiting-list entry: it shows only for an unavailable date
                        // with allowWaitingList true and is hidden for available dates either way.
                        if (!obj.isListableAvailable()) {
                            holder.button1.setVisibility(allowWaitingList ? View.VISIBLE
                                    : View.GONE);
                        } else {
                            holder.button1.setVisibility(View.GONE);
                        }
                        // The handler captures the element rather than the position, so the
                        // listener gets the item this row was bound to.
                        holder.button1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClickCell(resDateElement);
                                }

                            }
                        });
                    }
                    if (holder.button2 != null) {
                        // Example: 3 free spaces on an unavailable date with allowAddGroup true
                        // shows button2 labelled "3 " followed by the spaces_count string; with 0
                        // spaces the button is hidden, though its label is still set.
                        int spacesAvalaibles = resDateElement.getAvalaibleSpaces();
                        if (!obj.isListableAvailable()) {
                            holder.button2.setVisibility(allowAddGroup && (spacesAvalaibles > 0) ? View.VISIBLE
                                    : View.GONE);
                            // The empty-string prefix turns the int into text before
                            // concatenation.
                            String countSpaces = "" + spacesAvalaibles + " " + context.getString(R.string.spaces_count);
                            holder.button2.setText(countSpaces);
                        } else {
                            holder.button2.setVisibility(View.GONE);
                        }
                        // Clicks reach onClickCellButton2 only if a date listener is set; the
                        // field is read at click time, so a listener set later still receives
                        // them.
                        holder.button2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClickCellButton2(resDateElement);
                                }

                            }
                        });
                    }
                }
            }
        }

        return view;
    }

    /**
     * Set the listener date.
     *
     * @param listener listener
     */
    public void setListenerDate(ClubListWLSectionListener listener) {
        // This listener is separate from the one set through setListener; only this one receives
        // clicks from the two date buttons.
        this.listener = listener;
    }

    /**
     * The listener interface for receiving clubListWLSection events.
     * The class that is interested in processing a clubListWLSection
     * event implements this interface and is registered through
     * setListenerDate.
     */
    public interface ClubListWLSectionListener {

        /**
         * On click cell.
         *
         * @param element element
         */
        void onClickCell(ClubResDateElement element);

        /**
         * On click cell button2.
         *
         * @param element element
         */
        void onClickCellButton2(ClubResDateElement element);
    }
}
