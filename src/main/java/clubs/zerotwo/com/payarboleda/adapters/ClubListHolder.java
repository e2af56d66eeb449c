/*
 * Plain holder of a row's child views, filled by findViewById when a row is inflated and kept as
 * the row's tag so reused rows skip the lookups; a field stays null when the chosen layout lacks
 * that view, which is why the adapters check each one before use.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

public class ClubListHolder   {

    public ImageView imageView;
    public ProgressBar progressBar;
    public ViewGroup parentLayout;
    public ViewGroup parentText;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView title4;
    public Button button1;
    public Button button2;
    public TextView tag;
    public Switch switchView;
    public ImageButton imageButton;
    public EditText editText1;
    public EditText editText2;
    public EditText editText3;
    public CheckBox checkBox;
}
