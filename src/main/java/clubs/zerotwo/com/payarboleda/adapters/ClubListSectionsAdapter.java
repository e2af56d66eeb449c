/*
 * Binds a list of ClubListable items to header or cell rows, inflating one of two layouts by each
 * item's cell type and caching its child views in a ClubListHolder kept as the view tag. On each
 * bind it fills texts and image, colours the row by availability, and writes the chosen status
 * text back into the item through setText3. Button, image button, checkbox and text-area clicks
 * are forwarded with the row position to the listener set through setListener, whose presence also
 * decides whether several controls show.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The Class ClubListSectionsAdapter.
 */
public class ClubListSectionsAdapter extends ClubAdapter {
    /**
     * The m listener.
     */
    protected ClubListSectionListener mListener;
    /**
     * The m listables.
     */
    protected List<ClubListable> mListables;
    /**
     * The m resource header.
     */
    protected int mResourceHeader, /**
     * The m resource cell.
     */
    mResourceCell, /**
     * The bcg reserved color.
     */
    bcgReservedColor, /**
     * The bcg availabe color.
     */
    bcgAvailabeColor, /**
     * The text reserved color.
     */
    textReservedColor;
    /**
     * The available text.
     */
    protected String availableText, /**
     * The reserved text.
     */
    reservedText;

    /**
     * Instantiates a new club list sections adapter.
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
    public ClubListSectionsAdapter(Context context, final List data, String color,
                                   final int resourceHeader, final int resourceCell, final int bcgReservedColor,
                                   final int bcgAvailabeColor, final int textReservedColor, String availableText,
                                   String reservedText) {
        // The list is assigned, not copied, so later changes the caller makes to it appear once
        // the list is refreshed; a background colour of 0 turns off the availability styling for
        // that state in getView.
        super(context, color);
        mListables = data;
        mResourceHeader = resourceHeader;
        mResourceCell = resourceCell;
        this.bcgReservedColor = bcgReservedColor;
        this.bcgAvailabeColor = bcgAvailabeColor;
        this.textReservedColor = textReservedColor;
        this.availableText = availableText;
        this.reservedText = reservedText;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (mListables != null ? mListables.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (mListables != null ? mListables.get(position) : null);
    }

    @Override
    public int getViewTypeCount() {
        // The type count comes from ClubListableType, and the list only hands getView a recycled
        // view made for the same type that getItemViewType reports.
        return ClubListableType.getTypes();
    }

    @Override
    public int getItemViewType(final int index) {
        // The value must stay below getViewTypeCount, because the list uses it to choose which
        // recycled view to pass into getView.
        return mListables.get(index).getListCellType();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // With no list the incoming view is returned unchanged, which is null for a fresh row.
        if (mListables != null) {
            final ClubListable obj = mListables.get(position);
            final int typeCell = obj.getListCellType();
            ClubListHolder holder;

            // Only a fresh row inflates a layout; a type that is neither HEADER nor CELL leaves
            // view null, and the lookups below then fail on it.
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
                // The club colour is applied once, when the row is created, since a reused view
                // keeps it.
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
                holder.button2 = (Button) view.findViewById(R.id.button2);
                holder.parentText = (ViewGroup) view.findViewById(R.id.parentText);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                // Keeping the holder as the tag lets later binds of a recycled view skip the
                // lookups; an id missing from a layout leaves its holder field null, which is why
                // each block below checks for null first.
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
                        // Without an image URL a placeholder is shown and the progress bar hidden,
                        // since no load runs to hide it.
                        holder.imageView.setImageResource(R.drawable.thumbail_empty);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
                if (holder.title1 != null) {
                    // Each text view is hidden when its text is null or empty, so a missing field
                    // takes no space in the row.
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null) {
                    // The status text is written into the item itself, so it persists between
                    // binds; when the colour for the item's state is 0, nothing here changes and
                    // text3 keeps whatever the item already held.
                    if (obj.isListableAvailable()) {
                        if (bcgAvailabeColor != 0) {
                            holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                            // colorClub must be a colour string that Color.parseColor accepts, or
                            // this throws IllegalArgumentException.
                            holder.title3.setTextColor(Color.parseColor(colorClub));
                            obj.setText3(availableText);
                        }
                    } else if (bcgReservedColor != 0) {
                        holder.parentLayout.setBackgroundColor(bcgReservedColor);
                        holder.title3.setTextColor(textReservedColor);
                        // The item's own reserved text wins over the adapter-wide reservedText; an
                        // item whose reserved text is empty falls back to reservedText.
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
                if (holder.switchView != null) {
                    holder.switchView.setChecked(obj.isListableAvailable());
                    // holder is assigned on two paths, so it is not effectively final; the
                    // anonymous listener needs this final copy to read the checked state.
                    final ClubListHolder clickHolder = holder;
                    holder.switchView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click writes the toggled state back into the item, so the next
                            // bind shows the switch as the user left it.
                            obj.setListableAvailable(clickHolder.switchView.isChecked());

                        }
                    });
                }
                // Listeners are replaced on every bind, so a recycled row reports the position and
                // item it now shows, not the ones it was created for.
                if (holder.checkBox != null) {
                    holder.checkBox.setChecked(obj.isListableAvailable());
                    final ClubListHolder clickHolder = holder;
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A checkbox click updates the item's availability before notifying
                            // the listener, so onClickCell already sees the new value.
                            obj.setListableAvailable(clickHolder.checkBox.isChecked());
                            if (mListener != null) {
                                mListener.onClickCell(position);
                            }
                        }
                    });
                }
                if (holder.imageButton != null) {
                    // Without a listener the image button and button1 are hidden, since their
                    // clicks would reach no one; mListener is read at click time, so setting it
                    // later still delivers clicks after a rebind.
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

                if (holder.button1 != null) {
                    holder.button1.setVisibility(mListener == null ? View.GONE
                            : View.VISIBLE);
                    holder.button1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCell(position);
                            }

                        }
                    });
                }
                if (holder.button2 != null) {
                    holder.button2.setVisibility(mListener == null ? View.GONE
                            : View.VISIBLE);
                    // This second call replaces the listener-based visibility just above, so
                    // button2 shows exactly when the item reports isButton2Available.
                    holder.button2.setVisibility(!obj.isButton2Available() ? View.GONE
                            : View.VISIBLE);
                    // An empty label leaves the layout's or a previous bind's button text in
                    // place.
                    if (!TextUtils.isEmpty(obj.getTextButton2Text())) {
                        holder.button2.setText(obj.getTextButton2Text());
                    }
                    holder.button2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // button2 reports through onClickCellButton2, so the listener can
                                // tell it apart from the controls that call onClickCell; taps on
                                // the text area use onClickCellParent.
                                mListener.onClickCellButton2(position);
                            }

                        }
                    });
                }
                if (holder.parentText != null) {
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

        return view;
    }

    /**
     * Sets the listener.
     *
     * @param listener listener
     */
    public void setListener(ClubListSectionListener listener) {
        // The listener can be set after the adapter is built, but controls shown or hidden by its
        // presence only change when rows are bound again, for example after notifyDataSetChanged.
        mListener = listener;
    }
}
