/*
 * Feeds a list that shows one contact. Row 0 is a header with the contact's name, photo, detail
 * fields and a form to rate and comment, and each later row shows one stored comment. The
 * constructor puts email, phone and description entries at the front of the contact's field list,
 * and getView renders that list into the header. The hosting Activity doubles as the
 * ClubSendRatingListener and receives call, email and rating actions. The typed comment and chosen
 * rating live in adapter fields, so they survive the header being rebound.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContactField;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClubContactsAdapter extends ClubAdapter {
    ClubContact contact;
    ClubSendRatingListener mRatingListener;
    Activity mContext;

    /**
     * Draft comment text and rating from the header form. A header is filled from these on each
     * bind, and the text watcher and the submit button write them back.
     */
    String currentAnswer;
    float currentCalification;

    /**
     * context must implement ClubSendRatingListener or the cast throws ClassCastException, and
     * mContact must be non-null. Non-empty email, phone and description are inserted at the front
     * of contact.fields in that order; pos counts only the entries added, so with no email the
     * phone lands at index 0. The list belongs to the contact, so building a second adapter for
     * the same contact inserts the entries again.
     */
    public ClubContactsAdapter(Activity context, String color, ClubContact mContact) {
        super(context, color);
        contact = mContact;
        mContext = context;
        mRatingListener = (ClubSendRatingListener) context;
        int pos = 0;

        if (contact.fields == null) {
            contact.fields = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(contact.email)) {
            ClubContactField field = new ClubContactField(mContext.getString(R.string.email), contact.email);
            contact.fields.add(pos, field);
            pos++;
        }
        if (!TextUtils.isEmpty(contact.phone)) {
            ClubContactField field = new ClubContactField(mContext.getString(R.string.phone), contact.phone);
            contact.fields.add(pos, field);
            pos++;
        }

        if (!TextUtils.isEmpty(contact.description)) {
            ClubContactField field = new ClubContactField(mContext.getString(R.string.desc), contact.description);
            contact.fields.add(pos, field);
        }
    }

    @Override
    public int getCount() {
        // One header row plus one row per comment: three comments give four rows, and a null
        // comment list gives the header alone.
        return contact != null && contact.comments != null ? contact.comments.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 uses the header layout (type 0) and every other row uses the comment layout (type
        // 1). A recycled convertView therefore always comes from a row of the same kind, and its
        // tag can be cast to the matching holder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClubHeaderHolder headerHolder = null;
        ClubCellHolder cellHolder = null;
        // A new view is inflated for its kind and coloured once through setColor. It also gets a
        // holder in its tag that caches its child views.
        if (view == null) {
            if (position == 0) {
                view = inflater.inflate(R.layout.item_cell_contact_header, parent, false);
                LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
                setColor(parentLayout, colorClub);
                headerHolder = new ClubHeaderHolder();
                headerHolder.name = (TextView) view.findViewById(R.id.name);
                headerHolder.parentFieldsUser = (LinearLayout) view.findViewById(R.id.parentFieldsUser);
                headerHolder.photoImage = (ImageView) view.findViewById(R.id.photoImage);
                headerHolder.progressPhoto = (ProgressBar) view.findViewById(R.id.progressPhoto);

                headerHolder.comment = (EditViewSFUIDisplayThin) view.findViewById(R.id.comment);
                headerHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                headerHolder.button = (TextView) view.findViewById(R.id.button);
                headerHolder.ratingUser = (LinearLayout) view.findViewById(R.id.ratingUser);
                view.setTag(headerHolder);
            } else {
                view = inflater.inflate(R.layout.item_cell_contact_comment, parent, false);
                LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
                setColor(parentLayout, colorClub);
                cellHolder = new ClubCellHolder();
                cellHolder.date = (TextView) view.findViewById(R.id.date);
                cellHolder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                cellHolder.comment = (TextView) view.findViewById(R.id.name);
                cellHolder.parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
                view.setTag(cellHolder);
            }

        }else{
            if (position == 0) {
                headerHolder  = (ClubHeaderHolder) view.getTag();
            }else{
                cellHolder  = (ClubCellHolder) view.getTag();
            }
        }
        if (contact != null) {
            if (position == 0) {
                // The field rows are cleared first; otherwise a rebound header would keep the rows
                // added on its last bind.
                headerHolder.parentFieldsUser.removeAllViews();
                headerHolder.name.setText(contact.name);
                if (!TextUtils.isEmpty(contact.photo)) {
                    ImageLoader.getInstance().displayImage(contact.photo, headerHolder.photoImage, options, new ClubSimpleImageLoadingListener(headerHolder.progressPhoto));
                } else {
                    headerHolder.progressPhoto.setVisibility(View.GONE);
                }

                // One item_contact_desc row per field. A field whose name matches the localized
                // phone or email label, ignoring case, gets the call or mail icon and a tap
                // handler that passes its value to the listener. Any other field shows only its
                // label and value.
                for (final ClubContactField field : contact.fields) {
                    RelativeLayout view2 = (RelativeLayout) inflater.inflate(R.layout.item_contact_desc, null);
                    TextView desc = (TextView) view2.findViewById(R.id.title1);
                    TextView value = (TextView) view2.findViewById(R.id.title2);
                    ImageView icon = (ImageView) view2.findViewById(R.id.imageView);
                    LinearLayout image = (LinearLayout) view2.findViewById(R.id.image);
                    if (field.name.equalsIgnoreCase(mContext.getString(R.string.phone))) {
                        icon.setImageResource(R.drawable.call_icon);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mRatingListener != null) {
                                    mRatingListener.onClickCall(field.value);
                                }
                            }
                        });
                    }
                    if (field.name.equalsIgnoreCase(mContext.getString(R.string.email))) {
                        icon.setImageResource(R.drawable.mail_icon);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mRatingListener != null) {
                                    mRatingListener.onClickEmail(field.value);
                                }
                            }
                        });
                    }
                    desc.setText(field.name);
                    value.setText(field.value);
                    headerHolder.parentFieldsUser.addView(view2);
                }

                // The rating form is shown only when allowRating is "S", ignoring case. A null,
                // empty or other value hides it.
                if (!TextUtils.isEmpty(contact.allowRating) && contact.allowRating.equalsIgnoreCase("S")) {
                    headerHolder.ratingUser.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.ratingUser.setVisibility(View.GONE);
                }

                // Restores the draft into the new or recycled header, then reads the values back
                // from the widgets so the fields match what is shown.
                headerHolder.comment.setText(currentAnswer == null ? "" : currentAnswer);
                currentAnswer = headerHolder.comment.getText().toString();
                headerHolder.ratingBar.setRating(currentCalification);
                currentCalification = headerHolder.ratingBar.getRating();
                // Each edit copies the text into currentAnswer, which the submit handler sends.
                headerHolder.comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        currentAnswer = editable.toString();
                    }
                });
                // Final copy so the click handler can reach this row's holder.
                final ClubHeaderHolder finalBottomHolder = headerHolder;
                headerHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty comment shows an inline error and nothing is sent. Otherwise
                        // the current rating is stored and sent with the draft text and the
                        // contact.
                        if (TextUtils.isEmpty(finalBottomHolder.comment.getText().toString())) {
                            finalBottomHolder.comment.setError("No puede estar vac\u00edo");
                        } else {
                            if (mRatingListener != null) {
                                ClubContactsAdapter.this.currentCalification = finalBottomHolder.ratingBar.getRating();
                                mRatingListener.onClickRatingCell(currentCalification, currentAnswer, contact);
                            }
                        }
                    }
                });
            } else {
                // Comment rows follow the same "S" flag as the header form, so they are hidden
                // when rating is not allowed.
                if (!TextUtils.isEmpty(contact.allowRating) && contact.allowRating.equalsIgnoreCase("S")) {
                    cellHolder.parentLayout.setVisibility(View.VISIBLE);
                }else{
                    cellHolder.parentLayout.setVisibility(View.GONE);
                }
                if (contact.comments != null && contact.comments.size() > 0) {
                    // Row n shows comments.get(n - 1) because row 0 is the header; row 1 shows the
                    // first comment.
                    ClubContactComment mComment = contact.comments.get(position - 1);
                    if (mComment != null) {
                        // A null or non-numeric rating makes parseFloat throw, and the catch
                        // absorbs it. The date is already set, but the bar and the
                        // name-and-comment text keep what the view showed before.
                        try {
                            cellHolder.date.setText(mComment.date);
                            cellHolder.ratingBar.setRating(Float.parseFloat(mComment.rating));
                            cellHolder.comment.setText(mComment.name + "\n" + mComment.comment);

                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return view;
    }


    /**
     * Cached child views of a comment row; comment is the TextView with id name.
     */
    class ClubCellHolder {
        TextView date, comment;
        RatingBar ratingBar;
        LinearLayout parentLayout;

    }

    /**
     * Cached child views of the header row, kept in its tag.
     */
    class ClubHeaderHolder {

        EditViewSFUIDisplayThin comment;
        RatingBar ratingBar;
        TextView button, name;
        ImageView photoImage;
        ProgressBar progressPhoto;
        LinearLayout parentFieldsUser, ratingUser;

    }

    /**
     * Callbacks the hosting Activity must implement. They cover a submitted rating with its
     * comment and contact, and taps on a phone or email field, which pass that field's value.
     */
    public interface ClubSendRatingListener {
        public void onClickRatingCell(float rating, String comment, ClubContact contact);

        public void onClickCall(String number);

        public void onClickEmail(String email);
    }
}
