/*
 * Orders date strings in yyyy-MM-dd form newest first, by parsing both and comparing the second
 * against the first. If either fails to parse, the stack trace is printed and 0 is returned, so
 * that pair counts as equal.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ClubNewerDateComparator implements Comparator<String> {

    @Override
    public int compare(String dateStr1, String dateStr2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int compare = 0;
        try {
            Date date1 = format.parse(dateStr1);
            Date date2 = format.parse(dateStr2);
            compare = date2.compareTo(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compare;
    }
}
