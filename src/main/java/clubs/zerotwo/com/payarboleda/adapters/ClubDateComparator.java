/*
 * Orders date strings parsed with the year-day-month pattern "yyyy-dd-MM", earliest first. If
 * either string fails to parse, the stack trace is printed and the pair counts as equal.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ClubDateComparator implements Comparator<String> {
    @Override
    public int compare(String date, String date2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-dd-MM");
        try {
            Date firstDate = dateFormat.parse(date);
            Date secondDate = dateFormat.parse(date2);
            return firstDate.before(secondDate) ? -1 : (firstDate.after(secondDate) ? 1 : 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
