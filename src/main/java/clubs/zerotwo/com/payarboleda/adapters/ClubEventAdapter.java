/*
 * Binds a list of ClubEvents to rows whose layout and look are fixed when the adapter is built.
 * typeCell picks the row layout. typeView picks whether each row shows the event's image, loaded
 * with the shared ImageLoader options, or a calendar badge in colorCalendar with the event's day
 * and month range. Up to four text lines follow, each hidden when its text is empty. Two private
 * formatters turn "yyyy-MM-dd" start and end strings into the badge text.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubEvents;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClubEventAdapter extends ClubAdapter {
    /**
     * The typeView value, compared ignoring case, that selects the image display; "Calendario"
     * selects the calendar badge instead.
     */
    public static final String DEFAULT_IMAGE_TEXT = "Imagen";

    List<ClubEvents> events;
    private ClubListSectionListener mListener;
    String typeView;
    String colorCalendar;
    private String typeCell;

    public ClubEventAdapter(Context context, List<ClubEvents> events, String color, String typeView, String colorCalendar, String typeCell) {
        super(context, color);
        this.events = events;
        this.typeView = typeView;
        this.colorCalendar = colorCalendar;
        this.typeCell = typeCell;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, and getItem then returns null.
        return events != null ? events.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return events != null ? events.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EventHolder holder;

        if (view == null) {

            // The layout is chosen only when a row is inflated. "Ancho" gives
            // item_cell_event_header, while "Compacto", an empty typeCell or any other value keeps
            // item_cell_event. Recycled rows keep their layout, which matches because typeCell is
            // fixed for the adapter.
            int resourceCell = R.layout.item_cell_event;

            if (!TextUtils.isEmpty(typeCell)) {
                if (typeCell.equalsIgnoreCase("Compacto")) {
                    resourceCell = R.layout.item_cell_event;
                }else if (typeCell.equalsIgnoreCase("Ancho")) {
                    resourceCell = R.layout.item_cell_event_header;
                }
            }
            view = inflater.inflate(resourceCell, parent, false);
            holder = new EventHolder();
            assert view != null;
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            setColor(parentLayout,colorClub);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.title1 = (TextView) view.findViewById(R.id.title1);
            holder.title2 = (TextView) view.findViewById(R.id.title2);
            holder.title3 = (TextView) view.findViewById(R.id.title3);
            holder.title4 = (TextView) view.findViewById(R.id.title4);
            holder.day = (TextView) view.findViewById(R.id.day);
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.imageVParent = (RelativeLayout) view.findViewById(R.id.imageView2);
            holder.calendarVParent = (RelativeLayout) view.findViewById(R.id.calendar);
            view.setTag(holder);
        } else {
            holder = (EventHolder) view.getTag();
        }
        if (events != null) {
            ClubEvents obj = events.get(position);
            if (obj != null) {
                // typeView must be non-null here, since equalsIgnoreCase is called on it. For any
                // value other than "Imagen" or "Calendario", neither branch runs, and both
                // containers keep the visibility from the layout or the row's last binding.
                if (typeView.equalsIgnoreCase(DEFAULT_IMAGE_TEXT)){
                    holder.calendarVParent.setVisibility(View.GONE);
                    holder.imageVParent.setVisibility(View.VISIBLE);
                    // A layout may lack these views, hence the null checks. With no image URL, the
                    // empty thumbnail is shown and the spinner hidden.
                    if (holder.imageView != null && holder.progressBar != null) {
                        obj.getImage();
                        if (!TextUtils.isEmpty(obj.getImage())) {
                            ImageLoader.getInstance().displayImage(obj.getImage(), holder.imageView, options, new ClubSimpleImageLoadingListener(holder.progressBar));
                        } else {
                            holder.imageView.setImageResource(R.drawable.thumbail_empty);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
                if (typeView.equalsIgnoreCase("Calendario")) {
                    // Visibility is switched before the parsing steps. An invalid colorCalendar
                    // makes Color.parseColor throw, and an unreadable date throws ParseException;
                    // both are caught, so the badge stays visible with its earlier text.
                    try {
                        holder.calendarVParent.setVisibility(View.VISIBLE);
                        holder.imageVParent.setVisibility(View.GONE);
                        holder.calendarVParent.setBackgroundColor(Color.parseColor(colorCalendar));

                        holder.day.setText(getDayEventFormat(obj.date,obj.endDate));
                        holder.month.setText(getMonthEventFormat(obj.date,obj.endDate));

                    }catch (Exception e){}
                }
                // Each title is checked for null because the chosen layout may omit it.
                if (holder.title1!=null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2!=null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                    holder.title2.setText(obj.getText2());

                }
                if (holder.title3!=null) {
                    holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE : View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4!=null) {
                    holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE : View.VISIBLE);
                    holder.title4.setText(obj.getText4());
                }
                if (holder.tag!=null) {
                    holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE : View.VISIBLE);
                    holder.tag.setText(obj.getTag());
                }
            }
        }

        return view;
    }

    /**
     * Returns the start's English three-letter month, adding " - " and the end month when an end
     * is given in a different month. Only the month field is compared, not the year. A start in
     * March and an end in April give "Mar - Apr", and both in March give "Mar". An empty start
     * returns "", and a date not in yyyy-MM-dd form throws ParseException to getView.
     */
    private String getMonthEventFormat(String initialDate,String endDate) throws ParseException {
        String dates = "";
        if (TextUtils.isEmpty(initialDate)){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat formatDate = new SimpleDateFormat("MMM", Locale.US);
        Date date = formatter.parse(initialDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        dates = formatDate.format(calendar.getTime());

        if (!TextUtils.isEmpty(endDate)) {
            int month = calendar.get(Calendar.MONTH);
            Date date2 = formatter.parse(endDate);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            int month2 = calendar2.get(Calendar.MONTH);
            if (month != month2) {
                dates += " - " + formatDate.format(calendar2.getTime());
            }
        }
        return dates;
    }

    /**
     * Returns the start's two-digit day. Whenever an end is given, it appends " - " and the end's
     * day, even when the two days are equal. For example, day 5 and day 12 give "05 - 12". An
     * empty start returns "", and a malformed date throws ParseException.
     */
    private String getDayEventFormat(String initialDate,String endDate) throws ParseException {
        String dates = "";
        if (TextUtils.isEmpty(initialDate)){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat formatDate = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date date = formatter.parse(initialDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        dates = formatDate.format(calendar.getTime());

        if (!TextUtils.isEmpty(endDate)) {

            Date date2 = formatter.parse(endDate);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            dates += " - " + formatDate.format(calendar2.getTime());

        }
        return dates;
    }

    public void setListener(ClubListSectionListener listener) {
        mListener = listener;
    }

    /**
     * Cached child views of one row, stored in the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    class EventHolder {
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public TextView title4;
        public TextView tag;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView day;
        public TextView month;
        public RelativeLayout imageVParent;
        public RelativeLayout calendarVParent;
    }

}
