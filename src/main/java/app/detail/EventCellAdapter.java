/*
 * Binds EventItem rows to FoldingCell views for a ListView, caching each cell's subviews in a
 * ViewHolder stored as the cell's tag. Dated items get a front face with month, day and time, plus
 * a detail face coloured from the item's colour strings. Undated items instead show a WebView
 * countdown page built from the item's date and time. selectedPositions records which rows are
 * unfolded: callers flip it with toggleSelection, and the fold state is reapplied when a cell is
 * recycled. A single onButtonClick listener is shared by every row's request button, and each
 * button carries its row position as its tag.
 */
package app.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ramotion.foldingcell.FoldingCell;

import it.syberel.lartedelbarbiere.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class EventCellAdapter extends ArrayAdapter<EventItem> {

    /**
     * Positions of rows that should show unfolded; read only when a recycled cell is rebound.
     */
    public HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Must be assigned before rows are bound, since getView copies the current value onto each
     * request button.
     */
    public View.OnClickListener onButtonClick;

    public EventCellAdapter(Context context, List<EventItem> objects) {
        // Resource id 0 is passed because getView inflates its own layout rather than using
        // ArrayAdapter's default view.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder cachedViewHolder;
        // get item for selected view
        EventItem item = getItem(position);
        // if cell is exists - reuse it, if not - create the new one from resource
        FoldingCell cell = (FoldingCell) convertView;
        // A new cell looks up each subview once; a recycled cell reuses the holder from its tag.
        if (cell == null) {
            cachedViewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            cell = (FoldingCell) inflater.inflate(R.layout.folding_cell, parent, false);
            // binding view parts to view holder
            cachedViewHolder.countdownContainer = cell.findViewById(R.id.foregroundCountdown);
            cachedViewHolder.countdownWebView = cell.findViewById(R.id.webViewForegroundCountdown);
            cachedViewHolder.foregroundLayout = cell.findViewById(R.id.foregroundLayout);
            cachedViewHolder.monthLabel = cell.findViewById(R.id.monthForegroundLabel);
            cachedViewHolder.dayLabel = cell.findViewById(R.id.dayForegroundLabel);
            cachedViewHolder.timeLabel = cell.findViewById(R.id.orarioForegroundLabel);
            cachedViewHolder.foregroundImage = cell.findViewById(R.id.imageForegroundView);
            cachedViewHolder.contentLayout = cell.findViewById(R.id.contentLayout);
            cachedViewHolder.linearLayout1 = cell.findViewById(R.id.linearLayoutLL);
            cachedViewHolder.linearLayout2 = cell.findViewById(R.id.linearLayoutLL2);
            cachedViewHolder.dateContentLabel = cell.findViewById(R.id.dataContentLabel);
            cachedViewHolder.timeContentLabel = cell.findViewById(R.id.orarioContentLabel);
            cachedViewHolder.contentImage = cell.findViewById(R.id.imageContentView);
            cachedViewHolder.titleContentLabel = cell.findViewById(R.id.titoloContentLabel);
            cachedViewHolder.descContentLabel = cell.findViewById(R.id.descContentLabel);
            cachedViewHolder.requestButton = cell.findViewById(R.id.content_request_btn);
            cell.setTag(cachedViewHolder);
        } else {
            // for existing cell set and state
            if (selectedPositions.contains(position)) {
                // A recycled cell may carry the fold state of another row, so the state for this
                // position is reapplied from selectedPositions.
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
            // reuse view holder object
            cachedViewHolder = (ViewHolder) cell.getTag();
        }

        // bind data from selected element to view through view holder
        if (item == null) {
            // When getItem yields null, the cell is returned without any binding.
            return cell;
        }

        if (item.isDated) {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Date d;
            try {
                // Dates are expected as dd-MM-yyyy; an unparseable string falls back to the
                // current moment instead of failing the row.
                d = df.parse(item.date);
            } catch (ParseException e) {
                d = new Date();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            int m = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // Pads to two digits, so day 7 shows as "07" and day 15 stays "15".
            String dayString = (day < 10 ? "0" : "") + day;
            // Calendar.MONTH is zero-based, which matches the index into getMonths(). The name
            // comes from the default locale, and only its first character is upper-cased.
            char[] ch = new DateFormatSymbols().getMonths()[m].toCharArray();
            ch[0] = Character.toUpperCase(ch[0]);
            String months = new String(ch);

            cachedViewHolder.countdownContainer.setVisibility(View.GONE);
            // mutate() gives this cell its own drawable state, so recolouring does not change
            // other views sharing the same background resource.
            GradientDrawable gradientDrawable = (GradientDrawable) cachedViewHolder.foregroundLayout.getBackground().mutate();
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
            // colour fields must hold valid colour strings.
            gradientDrawable.setColor(Color.parseColor(item.backgroundColor));

            cachedViewHolder.monthLabel.setText(months);
            cachedViewHolder.monthLabel.setTextColor(Color.parseColor(item.textColor));
            cachedViewHolder.dayLabel.setText(dayString);
            cachedViewHolder.dayLabel.setTextColor(Color.parseColor(item.textColor));
            cachedViewHolder.timeLabel.setText(item.time);
            cachedViewHolder.timeLabel.setTextColor(Color.parseColor(item.textColor));
            AppUtils.loadSizedImage(getContext(), cachedViewHolder.foregroundImage, item.imageUrl, 0, 0);

            gradientDrawable = (GradientDrawable) cachedViewHolder.contentLayout.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(item.backgroundColor));
            // The formatter is re-patterned but keeps Locale.ITALY from its construction, so day
            // and month abbreviations are Italian whatever the device locale.
            df.applyPattern("EEE, dd MMM yyyy");
            cachedViewHolder.dateContentLabel.setText(df.format(d));
            cachedViewHolder.dateContentLabel.setTextColor(Color.parseColor(item.textColor));
            cachedViewHolder.timeContentLabel.setText(item.time);
            cachedViewHolder.timeContentLabel.setTextColor(Color.parseColor(item.textColor));
            AppUtils.loadSizedImage(getContext(), cachedViewHolder.contentImage, item.imageUrl, 0, 0);
            cachedViewHolder.titleContentLabel.setText(item.title);
            cachedViewHolder.descContentLabel.setText(item.description);
            cachedViewHolder.requestButton.setOnClickListener(onButtonClick);
            // The tag lets the shared onButtonClick handler tell which row's button was pressed.
            cachedViewHolder.requestButton.setTag(position);

            cachedViewHolder.titleContentLabel.setTextColor(Color.parseColor(item.textColor));
            // accentColor is used only when it starts with "#"; any other value falls back to
            // textColor.
            int accColor = item.accentColor.startsWith("#")? Color.parseColor(item.accentColor): Color.parseColor(item.textColor);
            cachedViewHolder.descContentLabel.setTextColor(accColor);
            cachedViewHolder.requestButton.setTextColor(Color.parseColor(item.backgroundColor));
            gradientDrawable = (GradientDrawable) cachedViewHolder.requestButton.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(item.textColor));
            cachedViewHolder.linearLayout1.setBackgroundColor(Color.parseColor(item.backgroundColor));
            gradientDrawable = (GradientDrawable) cachedViewHolder.linearLayout2.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(item.backgroundColor));
        }
        else {
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);
            Date d;
            try {
                d = df.parse(item.date);
                // The countdown is shown only when the date parses; otherwise it is hidden, and
                // the page is still loaded using the current date.
                cachedViewHolder.countdownContainer.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                d = new Date();
                cachedViewHolder.countdownContainer.setVisibility(View.GONE);
            }

            // A plain WebViewClient keeps any navigation inside this WebView instead of handing it
            // to an external browser.
            cachedViewHolder.countdownWebView.setWebViewClient(new WebViewClient());
            cachedViewHolder.countdownWebView.getSettings().setLoadsImagesAutomatically(true);
            cachedViewHolder.countdownWebView.getSettings().setJavaScriptEnabled(true);
            cachedViewHolder.countdownWebView.setBackgroundColor(Color.parseColor(item.backgroundColor));
            // The date is reformatted as yyyy/MM/dd and joined to item.time with an encoded space
            // (%20) in the my_data query parameter.
            df.applyPattern("yyyy/MM/dd");
            String my_date = df.format(d);
            String my_data = new StringBuilder()
                    .append("https://apps.example/apps/countdown/countdown.html?my_data=")
                    .append(my_date)
                    .append("%20")
                    .append(item.time)
                    .toString();
            cachedViewHolder.countdownWebView.loadUrl(my_data);
        }

        return cell;
    }

    // simple methods for register cell state changes
    public void toggleSelection(int pos) {
        // Only updates the set; the visible fold is applied the next time getView rebinds a
        // recycled cell for this position.
        if (selectedPositions.contains(pos)) {
            selectedPositions.remove(pos);
        } else {
            selectedPositions.add(pos);
        }
    }

    // View lookup cache
    public static class ViewHolder {
        /**
         * Filled once when a cell is inflated, then reused for every later bind of that cell.
         */
        public LinearLayout countdownContainer;
        public WebView countdownWebView;
        public RelativeLayout foregroundLayout;
        public TextView monthLabel;
        public TextView dayLabel;
        public TextView timeLabel;
        public ImageView foregroundImage;
        public RelativeLayout contentLayout;
        public LinearLayout linearLayout1;
        public LinearLayout linearLayout2;
        public TextView dateContentLabel;
        public TextView timeContentLabel;
        public ImageView contentImage;
        public TextView titleContentLabel;
        public TextView descContentLabel;
        public TextView requestButton;
    }

}
