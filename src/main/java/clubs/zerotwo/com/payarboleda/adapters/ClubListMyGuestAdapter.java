/*
 * Shows a guest screen made of three row kinds, chosen per item by getListCellType: a form for
 * adding a guest, header rows and rows for invited guests. The same cell type picks the layout
 * inflated in getView and is returned by getItemViewType, so the list only recycles a row into an
 * item of the same kind. The form checks its name, document and date fields with validateFields
 * before passing their texts to ClubAddGuestListener, and guest rows send their ClubGuestMember
 * when the cancel button is tapped. Without a listener, the form's buttons and the cancel button
 * are left unwired.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGuestMember;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableGuestType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Custom Adpater to use in guest list guest.
 */

public class ClubListMyGuestAdapter  extends ClubAdapter {

    /**
     * Items to show; each reports one of the ClubListableGuestType kinds, and items of CELL kind
     * must be ClubGuestMember instances because getView casts them.
     */
    List<ClubListable> mListables;
    /**
     * Text put into the form's title1 when it is not empty; otherwise the layout's own text
     * remains.
     */
    String labelGuest;
    private ClubAddGuestListener mListener;
    /**
     * Error message set on the first empty field that validateFields finds.
     */
    String invalidField;

    /**
     * The raw list is stored unchecked as List<ClubListable>, so a wrong element type only shows
     * up when an item is read.
     */
    public ClubListMyGuestAdapter(Context context, List lista, String idColor,
                                  ClubAddGuestListener listener, String invalidField, String labelGuest) {
        super(context, idColor);
        this.mListables = lista;
        mListener = listener;
        this.invalidField = invalidField;
        this.labelGuest = labelGuest;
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
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie between 0 and this count minus
        // one.
        return ClubListableGuestType.getTypes();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type picks the layout in getView, so a recycled convertView always has the
        // layout for the current item's kind.
        return mListables.get(position).getListCellType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        final ClubListHolder cellHolder;
        if (mListables != null) {
            final ClubListable obj = mListables.get(position);
            int typeCell = obj.getListCellType();
            // The layout comes from the item's cell type: the form, the header or the guest row
            // layout.
            if (convertView == null) {
                if (ClubListableGuestType.FORM.equals(typeCell))
                    convertView = this.inflater.inflate(R.layout.item_guest_member_fragment_form_cell, parent, false);
                if (ClubListableGuestType.HEADER.equals(typeCell))
                    convertView = this.inflater.inflate(R.layout.item_my_reservation_header_cell, parent, false);
                if (ClubListableGuestType.CELL.equals(typeCell))
                    convertView = this.inflater.inflate(R.layout.item_guest_member_fragment_cell, parent, false);

                // Every id is looked up whatever the layout; ids absent from the chosen layout
                // stay null and are skipped below.
                holder = new ClubListHolder();
                assert convertView != null;
                holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
                setColor(holder.parentLayout, colorClub);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                holder.title3 = (TextView) convertView.findViewById(R.id.title3);
                holder.title4 = (TextView) convertView.findViewById(R.id.title4);
                holder.tag = (TextView) convertView.findViewById(R.id.tag);
                holder.imageButton = (ImageButton) convertView.findViewById(R.id.imageButton);
                holder.editText1 = (EditText) convertView.findViewById(R.id.editText1);
                holder.editText2 = (EditText) convertView.findViewById(R.id.editText2);
                holder.editText3 = (EditText) convertView.findViewById(R.id.editText3);
                holder.button1 = (Button) convertView.findViewById(R.id.button1);
                holder.button2 = (Button) convertView.findViewById(R.id.button2);

                convertView.setTag(holder);
            } else {
                holder = (ClubListHolder) convertView.getTag();
            }
            if (obj != null) {
                // Form rows are wired only when a listener exists; without one they keep the
                // layout's content and react to nothing.
                if (ClubListableGuestType.FORM.equals(typeCell)) {
                    if (mListener != null) {
                        if(holder.title1 != null && !TextUtils.isEmpty(labelGuest)) {
                            holder.title1.setText(labelGuest);
                        }
                        if (holder.editText3 != null) {
                            // Tapping the date field hands the field itself to the listener, so
                            // the listener can set its text.
                            holder.editText3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mListener.onClickSetDate(holder.editText3);
                                }
                            });
                        }
                        if (holder.button1 != null) {
                            holder.button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mListener.onClickAddOldGuest();
                                }
                            });
                        }
                        if (holder.button2 != null) {
                            // cellHolder gives the click handler a fixed reference to this row's
                            // holder, so it reads the fields of the row that was tapped.
                            cellHolder = holder;
                            holder.button2.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The three current texts are sent only when all three fields
                                    // are non-empty; otherwise validateFields has already marked
                                    // the first empty field.
                                    if (validateFields(cellHolder.editText1,cellHolder.editText2,cellHolder.editText3))
                                        mListener.onClickAddGuest(cellHolder.editText1.getText().toString(),
                                                cellHolder.editText2.getText().toString(),
                                                cellHolder.editText3.getText().toString());
                                }
                            });
                        }
                    }
                } else {
                    // Header and guest rows share the image and text binding below; only guest
                    // rows also get the cancel button.
                    if (ClubListableGuestType.CELL.equals(typeCell)) {
                        // This cast holds only because CELL items are ClubGuestMember instances.
                        final ClubGuestMember guest = (ClubGuestMember) obj;
                        if (mListener != null) {
                            if (holder.button1 != null) {
                                // The handler captures this row's guest and is set again on every
                                // bind, so after reuse a tap cancels the guest now shown.
                                holder.button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mListener.onClickCancelGuestInvitation(guest);
                                    }
                                });
                            }
                        }
                    }
                    // A non-empty image URL is loaded through ImageLoader, with the progress bar
                    // handed to ClubSimpleImageLoadingListener; an empty URL shows the empty
                    // thumbnail with the bar hidden.
                    if (holder.imageView != null && holder.progressBar != null) {
                        if (!TextUtils.isEmpty(obj.getImage())) {
                            ImageLoader.getInstance().displayImage(obj.getImage(),
                                    holder.imageView,
                                    options,
                                    new ClubSimpleImageLoadingListener(
                                            holder.progressBar));
                        } else {
                            holder.imageView.setImageResource(R.drawable.thumbail_empty);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                    // Text views are hidden when their text is null or empty and reshown
                    // otherwise, so recycled rows never keep an old item's visibility.
                    if (holder.title1 != null) {
                        holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                        holder.title1.setText(obj.getText1());
                    }
                    if (holder.title2 != null) {
                        holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                        holder.title2.setText(obj.getText2());
                    }
                    if (holder.title3 != null) {
                        holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE : View.VISIBLE);
                        holder.title3.setText(obj.getText3());
                    }
                    if (holder.title4 != null) {
                        holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE : View.VISIBLE);
                        holder.title4.setText(obj.getText4());
                    }
                    if (holder.tag != null) {
                        holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE : View.VISIBLE);
                        holder.tag.setText(obj.getTag());
                    }
                    if (holder.switchView != null) {
                        holder.switchView.setChecked(obj.isListableAvailable());
                        cellHolder = holder;
                        holder.switchView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                obj.setListableAvailable(cellHolder.switchView.isChecked());
                            }
                        });
                    }
                    if (holder.imageButton != null) {
                        // The image button shows only when a listener exists, e.g. an adapter
                        // built with a null listener hides it on every row.
                        holder.imageButton.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Checks the name, then the document, then the date, and stops at the first empty one, which
     * gets invalidField as its error and takes focus. Returns true only when all three hold text;
     * e.g. a filled name with an empty document marks the document field, leaves the date
     * unchecked and returns false.
     */
    public boolean validateFields(EditText nameGuest, EditText docGuest, EditText dateGuest) {
        boolean flag = false;

        String sName = nameGuest.getText().toString();
        if(TextUtils.isEmpty(sName)) {
            nameGuest.setError(invalidField);
            nameGuest.requestFocus();
        }else {

            String sDoc = docGuest.getText().toString();
            if (TextUtils.isEmpty(sDoc)) {
                docGuest.setError(invalidField);
                docGuest.requestFocus();
            } else {
                String sDate = dateGuest.getText().toString();
                if (TextUtils.isEmpty(sDate)) {
                    dateGuest.setError(invalidField);
                    dateGuest.requestFocus();
                } else
                    flag = true;
            }
        }

        return flag;
    }

    /**
     * Actions handled by the screen that hosts the list: adding a guest from the form's three
     * texts, the form's other button, filling the date field, and cancelling a guest's invitation.
     */
    public interface ClubAddGuestListener {
        void onClickAddGuest(String name, String document, String date);
        void onClickAddOldGuest();
        void onClickSetDate(EditText dateGuest);
        void onClickCancelGuestInvitation(ClubGuestMember guest);
    }

}
