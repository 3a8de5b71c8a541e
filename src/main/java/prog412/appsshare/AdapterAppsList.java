/*
 * Shows one list row per app, filling a newly inflated app_title layout with the name, package,
 * version, size and icon found at the row's position in the stored lists. The constructor keeps
 * references to the caller's lists, so changes the caller makes to them show in later rows.
 */
package prog412.appsshare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row adapter over five parallel lists; every list must hold at least as many entries as the names
 * list passed to the superclass, since getView reads each by the same position.
 */
class AdapterAppsList extends ArrayAdapter<String>
{
    Context context;
    ArrayList<String> appName;
    ArrayList<String> appPackage;
    ArrayList<Drawable> appIcon;
    ArrayList<String> appVersion;
    ArrayList<String> appSize;

    AdapterAppsList(Context c, ArrayList<String> names, ArrayList<String> packages, ArrayList<String> sizes, ArrayList<Drawable> icons, ArrayList<String> versions)
    {
        // The names list becomes the superclass's data, so its size sets how many rows are drawn.
        // The layout and text view ids handed up here go unused by the override below, which
        // builds each row itself.
        super(c, R.layout.app_title, R.id.apptitleName, names);
        this.context = c;
        this.appName = names;
        this.appPackage = packages;
        this.appSize = sizes;
        this.appIcon = icons;
        this.appVersion = versions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row instead of reusing convertView. Passing parent with false
		// gives the row its layout parameters without attaching it, because the list view adds the
		// returned row itself.
		View row = inflater.inflate(R.layout.app_title, parent, false);

        TextView AppN = row.findViewById(R.id.apptitleName);
        TextView AppSize = row.findViewById(R.id.apptitleSize);
        TextView AppVersion = row.findViewById(R.id.apptitleVersion);
        TextView AppPkg = row.findViewById(R.id.apptitlePackage);
        ImageView AppIcon = row.findViewById(R.id.apptitleIcon);

        AppN.setText(appName.get(position));
        AppPkg.setText(appPackage.get(position));
        AppVersion.setText(appVersion.get(position));
        AppSize.setText(appSize.get(position));
        // The icon is set as the view's background, so it stretches to the view's bounds. A null
        // entry leaves the view with no background.
        AppIcon.setBackground(appIcon.get(position));

        // Only the app name is black; the three detail lines share one colour.
        AppN.setTextColor(Color.BLACK);
        AppPkg.setTextColor(Color.parseColor("#445566"));
        AppVersion.setTextColor(Color.parseColor("#445566"));
        AppSize.setTextColor(Color.parseColor("#445566"));

        return row;
    }

}
