/*
 * Lists the installed apps of one kind, either those with or those without the system flag
 * depending on showType. The user can filter the list by typing and act on a tapped row. onCreate
 * reads the UI text from a language asset, then SetLists shows a spinner while a background thread
 * runs appendLists to fill the loaded lists. Afterwards dis, on the UI thread, calls appsName,
 * which copies the matching entries into the filtered lists that back both the adapter and every
 * row action. Actions find their row through pos, which indexes those filtered lists, so it stays
 * valid only until the next rebuild.
 */
package prog412.appsshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity implements AdapterView.OnItemClickListener
{
    EditText srch;
    /**
     * Holds the path of the APK copy to share, relative to external storage. Option 2 sets it
     * before ShareApk reads it.
     */
    String tmpApkPath="";
    String[] menuList;
    /**
     * Entry k of opList labels the action that OptionClickListener runs for which == k, so the
     * order of these labels must stay in step with that chain of checks.
     */
    String[] opList;
    String loadTxt = "";
    String gettingTxt = "";
    String VerText = "";
    /**
     * Index of the last tapped row in the filtered lists.
     */
    int pos = 0;
    String txtCantRun = "";
    /**
     * Read once in onCreate. Toggling showType filters this same snapshot again rather than
     * querying the package manager.
     */
    List<PackageInfo> packageList;
    ArrayList<String> listAppsName;
    ArrayList<String> listAppsPackage;
    ArrayList<String> listAppVersion;
    ArrayList<Drawable> AppsIcon;
    ArrayList<String> AppsSize;
    ArrayList<String> appPath;
    ListView ListV;
    /**
     * Compared with the masked FLAG_SYSTEM bit, whose value is 1. 0 selects apps without the flag,
     * and 1 selects apps with it.
     */
    int showType = 0;
    ProgressDialog progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		// lang must run before SetLists, because loadTxt, gettingTxt and VerText are read while
		// loading.
		lang();
        packageList = getPackageManager().getInstalledPackages(0);
        getActionBar().hide();
        srch=findViewById(R.id.mainSearch);
		editListner();
		ListV=findViewById(R.id.mainListView);
		ListV.setOnItemClickListener(this);
        ListV.setOnItemLongClickListener(new ItemLongClickListener());
        SetLists();
    }
	public void lang()
	{
		// RE returns an empty string when the file is absent or unreadable, which falls back to
		// the en asset.
		String lng=RE("Lang");
		if(lng.equals(""))
		{
			lng="en"; //default lang
		}
		String langText = openfile(lng);
		String[] Strs=langText.split("\n");
        opList=new String[]{Strs[3], Strs[4], Strs[5], Strs[10], Strs[11], Strs[6]};
		txtCantRun=Strs[15];
        // The toggle label depends on the current showType, so lang runs again after each toggle
        // to relabel it.
        if(showType==0){
            menuList=new String[]{Strs[14]};
        }else{
            menuList=new String[]{Strs[13]};
        }
		EditText eSearch = findViewById(R.id.mainSearch);
		eSearch.setHint(Strs[7]);
        loadTxt=Strs[8];
        gettingTxt=Strs[9];
        VerText=Strs[12];
	}
    public void bMenu(View view){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("");
        // MenuClickListener acts only on entry 0, the single toggle.
        builder.setItems(menuList, new MenuClickListener());
        builder.create().show();
    }
	public void search(View view)
	{
        // Filters with the current text, just as typing does.
        appsName(srch.getText().toString());
	}
    public void SetLists()
    {
        // A new, non-cancelable dialog is built for each load, so the user waits until dis
        // dismisses it.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setTitle(loadTxt);
        progressBar.setMessage(gettingTxt);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B6B987")));
        progressBar.show();
        // appendLists runs off the UI thread. AppsLoader posts dis back once every loaded list is
        // filled.
        new Thread(new AppsLoader()).start();
    }
    public void dis(){
        // An empty filter matches every loaded app, because indexOf("") is 0.
        appsName("");
        progressBar.dismiss();
    }
    public void appsName(String input)
    {
        // The filter passes through the same TStripper as each name and package. Typing "maps"
        // therefore matches the label "Google Maps", which strips to "googlemaps".
        input = TStripper(input);
        // Fresh lists are built on each call, so the new adapter and pos always refer to the
        // latest filter result.
        listAppsName = new ArrayList<String>();
        listAppsPackage = new ArrayList<String>();
        listAppVersion = new ArrayList<String>();
        AppsIcon = new ArrayList<Drawable>();
        AppsSize = new ArrayList<String>();
        appPath = new ArrayList<String>();
        for(int i=0;i<loadedNames.size();i++)
        {
            String name=TStripper(loadedNames.get(i));
            String pkg=TStripper(loadedPackages.get(i));
            // An entry is kept if the input is found in either the stripped name or the stripped
            // package. All six loaded lists are read at the same i, so they must have equal
            // lengths.
            if(name.indexOf(input)!=-1 | pkg.indexOf(input)!=-1)
            {
                listAppsName.add(loadedNames.get(i));
                listAppsPackage.add(loadedPackages.get(i));
                listAppVersion.add(loadedVersions.get(i));
                AppsIcon.add(loadedIcons.get(i));
                AppsSize.add(ASize.get(i));
                appPath.add(apkPaths.get(i));
            }
        }
        // Shows the number of matches.
        Toast.makeText(getApplicationContext(), listAppsPackage.size()+"", 2).show();
        AdapterAppsList adapt = new AdapterAppsList(this, listAppsName, listAppsPackage, AppsSize, AppsIcon, listAppVersion);
		ListV.setAdapter(adapt);
    }
    public String per(int i,int m){
        // Truncates i/m as a percentage. per(5, 40) gives 12.5, cast to 12, returning " (12%) ".
        // appendLists passes the index, so the last of 40 packages shows 97%.
        return " ("+(int)((float)i/m*100)+"%) ";
    }
    ArrayList<String> loadedNames;
    ArrayList<String> loadedPackages;
    ArrayList<String> loadedVersions;
    ArrayList<String> apkPaths;
    ArrayList<Drawable> loadedIcons;
    ArrayList<String> ASize;
    /**
     * Runs on the loader thread. For each matching package it appends one entry to all six lists,
     * keeping them index-aligned for appsName.
     */
    public void appendLists()
    {
        String ApkPath;
        String AppName;
        String AppPkgName;
        String AppVersion;
        String aSize;
        loadedNames = new ArrayList<String>();
        loadedPackages = new ArrayList<String>();
        loadedVersions = new ArrayList<String>();
        apkPaths = new ArrayList<String>();
        loadedIcons = new ArrayList<Drawable>();
        ASize = new ArrayList<String>();
        int total =packageList.size();
        for(int i=0; i<packageList.size();i++)
        {
            PackageInfo p = packageList.get(i) ;
            // Masking gives 0 or 1, so a package is kept only when that bit equals showType.
            if((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==showType )
            {
                // If the lookup throws, the icon stays null. The null is still added so the lists
                // stay the same length.
                Drawable appIcon = null;
                try {
                    appIcon = getPackageManager().getApplicationIcon(p.packageName);
                }
                catch (Exception e) {
                }
                AppName=p.applicationInfo.loadLabel(getPackageManager()).toString();
                AppPkgName=p.packageName;
                ApkPath = p.applicationInfo.sourceDir;
                AppVersion=VerText + p.versionName;
                // The size shown is that of the APK at sourceDir only.
                aSize=gSize(ApkPath);
                loadedNames.add(AppName);
                loadedPackages.add(AppPkgName);
                loadedVersions.add(AppVersion);
                loadedIcons.add(appIcon);
                apkPaths.add(ApkPath);
                ASize.add(aSize);
                // The dialog's message is set on the UI thread, the only one that may touch its views.
                final String progressTxt = gettingTxt + per(i, total);
                try{
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            progressBar.setMessage(progressTxt);
                        }
                    });
                }catch(Exception e){}
            }

        }

    }
    public void shareAppLink(){
        // Builds a store web link from the package at pos, prefixed with the app's label.
        String AppLink=listAppsName.get(pos)+" : https://play.google.com/store/apps/details?id="+listAppsPackage.get(pos);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, AppLink);
        share.setType("text/plain");
        startActivity(share);
    }
    public void openAppInStore() {
        String pn=listAppsPackage.get(pos);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        try
        {
            // The market scheme is tried first. If no activity handles it, startActivity throws
            // and the web URL is tried instead; a second failure is not caught.
            intent.setData(Uri.parse("market://details?id="+pn));
            startActivity(intent);
        }
        catch (Exception anfe)
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+pn));
            startActivity(intent);
        }
    }
    public String gSize(String Path){
        // Sizes use integer division. 3,500,000 bytes gives 3417 KB, which is at least 1024, so
        // the result is "3 MB". A missing file has length 0 and gives "0 KB".
        File file = new File(Path);
        long data=file.length();
        data/=1024;
        String filesize;
        if (data < 1024)
        {
            filesize=data+" KB";
        }
        else
        {
            data/=1024;
            filesize=data+" MB";
        }
        return filesize;
    }
	private void editListner() 
	{
        srch.addTextChangedListener(new SearchWatcher());
    }
    class SearchWatcher implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters again on every change, reading the field rather than s, which holds the same
            // text.
            appsName(srch.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable edit) {
        }
    }
	@Override
	public void onItemClick(AdapterView<?> parentView, View childView, int position, long rowId)
	{		
        // position indexes the filtered lists, because the adapter was built from them.
        pos=position;
        menuOptions();
	}
    class ItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            return onLongListItemClick(view, position, id);
        }
    }
    protected boolean onLongListItemClick(View view, int position, long id) {
        // Returning true consumes the long press, so no click follows it and no menu opens.
        return true;
    }
	public void startApp()
	{
		PackageManager manager = getPackageManager();
		try
		{
			Intent i = manager.getLaunchIntentForPackage(listAppsPackage.get(pos));
			// Packages without a launcher activity have no launch intent. The throw routes that
			// case to the same toast as other failures.
			if (i == null) 
			{
				throw new PackageManager.NameNotFoundException();
			}
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		} 
		catch (Exception  e) 
		{
			Toast.makeText(Main.this , txtCantRun, 2).show();
		}		
	}
	
	public void showDetials()
	{
		try
		{
			// Opens the system settings page for the package at pos.
			startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + listAppsPackage.get(pos))));
		}
		catch (Exception e)
		{
			Toast.makeText(Main.this, "Some Error", 2).show();
		}
	}
	
	public void ShareApk()
	{
        try{
            // Uses the authority made of the package name plus ".provider" first. If that throws,
            // for example when the authority is not configured, it retries with the fixed
            // authority for the same file.
            ShareApkOldApi();
        }catch(Exception e){

            ShareApkNewApi();
        }
	}
    public void menuOptions()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("");
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.my_list_view, R.id.TxtView, opList);
        builder.setAdapter(adp, new OptionClickListener());
        builder.create().show();
    }
    class OptionClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == 0)
            {
                startApp();
            }
            else if (which == 1)
            {
                showDetials();
            }
            else if (which == 2)
            {
                File f1=new File(appPath.get(pos));
                // The APK is copied into a hidden folder under external storage, named after the
                // app's label. tmpApkPath must be set before ShareApk builds the path from it.
                File f2=new File(Environment.getExternalStorageDirectory()+"/ApkApps/.tmp/"+listAppsName.get(pos)+".apk");
                tmpApkPath = "ApkApps/.tmp/"+listAppsName.get(pos)+".apk";
                try {
                    copyFile(f1, f2);
                    // ShareApk runs only if the copy succeeds. Any failure in copying or sharing
                    // is shown as the exception text.
                    ShareApk();
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), 2).show();
                }
            }
            else if (which == 3)
            {
                shareAppLink();
            }
            else if (which == 4)
            {
                openAppInStore();
            }
            else if (which == 5)
            {
                File f1=new File(appPath.get(pos));
                // Option 5 saves a lasting copy in ApkApps rather than .tmp and reports its path.
                File f2=new File(Environment.getExternalStorageDirectory()+"/ApkApps/"+listAppsName.get(pos)+".apk");
                String toShow = "/ApkApps/"+listAppsName.get(pos)+".apk";
                try {
                    copyFile(f1, f2);
                    Toast.makeText(getApplicationContext(), toShow, 2).show();
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), 2).show();
                }
            }
        }
    }
    class MenuClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == 0)
            {
                // Flips between the two app kinds. lang then relabels the toggle, and SetLists
                // reloads from the same package snapshot.
                if(showType==0){
                    showType=1;
                }else{
                    showType=0;
                }
                lang();
                SetLists();
            }
        }
    }
    public void ShareApkOldApi(){
        String Path = Environment.getExternalStorageDirectory()+File.separator+tmpApkPath;
        File fx = new File(Path);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/vnd.android.package-archive");
        // Wraps the file in a content URI so the receiving app can read it through the provider,
        // rather than through a raw file path.
        Uri uri= FileProvider.getUriForFile(this, getPackageName() + ".provider", fx);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, ""));
    }
    public void ShareApkNewApi() {
        String Path = Environment.getExternalStorageDirectory()+File.separator+tmpApkPath;
        File fx = new File(Path);
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "prog412.appsshare.fileprovider", fx);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/vnd.android.package-archive");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Builds the same share as the other method, but with the fixed authority and started for
        // a result with request code 1.
        startActivityForResult(Intent.createChooser(sendIntent, ""), 1);
    }
    public String TStripper(String all)
    {
        all=all.toLowerCase();
        String alefForms="\u0627\u0671\u0625\u0623\u0621\u0622";
        String hehForms="\u0647\u0629";
        String wawForms="\u0648\u0624";
        String Herf="\u062c\u062d\u062e\u0647\u0639\u063a\u0641\u0642\u062b\u0635\u0636\u0637\u0643\u0645\u0646\u062a\u0627\u0671\u0625\u0626\u0623\u0621\u0622\u0644\u0628\u064a\u0633\u0634\u062f\u0638\u0632\u0648\u0629\u0649\u0631\u0624\u0621\u0630";
        String ENG="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String Herf2=Herf+ENG;
        String stripTmp="";
        for(int i=0;i<all.length();i++)
        {
            String tmp=all.charAt(i)+"";
            if(Herf2.indexOf(tmp)!=-1)
            {
                // unify the different forms of a letter
                if(alefForms.indexOf(tmp)!=-1)
                {
                    stripTmp+="\u0627";
                }
                else if(hehForms.indexOf(tmp)!=-1)
                {
                    stripTmp+="\u0647";
                }
                else if(wawForms.indexOf(tmp)!=-1)
                {
                    stripTmp+="\u0648";
                }
                else
                {
                    stripTmp+=tmp;
                }
            }

        }
        return stripTmp;
    }
    /**
     * The destination and its folders are created if absent; a copy error is thrown on to the
     * caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException
    {
        // The destination path always contains a folder here, so getParentFile is not null. mkdirs
        // makes any missing folders.
        destFile.getParentFile().mkdirs();
        if (!destFile.exists())
            destFile.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;
        FileInputStream f1 = null;
        FileOutputStream f2 = null;
        try
        {
            f1 = new FileInputStream(sourceFile);
            f2 = new FileOutputStream(destFile);
            source = f1.getChannel();
            destination = f2.getChannel();
            long count = 0;
            // transferFrom may move fewer bytes than asked, so the loop after this line resumes at
            // count until size bytes are copied. An empty source ends after one call returning 0.
            long size = source.size();
            while ((count += destination.transferFrom(source, count, size - count)) < size);
        }
        finally
        {
            // The channels and streams close here whether or not the copy threw. The copy's own
            // exception then passes on to the caller.
            if (source != null)
            {
                source.close();
            }
            if (f1 != null)
            {
                f1.close();
            }
            if (destination != null)
            {
                destination.close();
            }
            if (f2 != null)
            {
                f2.close();
            }
        }
    }
    public String RE(String fileName)
    {
        String content = "";
        try
        {
            FileInputStream fis = openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            char[] inputBuffer = new char[100];
            int charRead;
            while ((charRead = isr.read(inputBuffer)) > 0) {
                String readString = String.copyValueOf(inputBuffer, 0, charRead);
                content += readString;
            }
            isr.close();
        }
        catch (Exception e) {
            return "";
        }
        return content;
    }
    public void WR(String fileName, String text)
    {
        try
        {
            FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(text);
            osw.close();
        }
        catch (Exception e) {
            return;
        }
    }
    public String openfile(String filename)
    {
        String fullText = "";
        AssetManager assetManager = getAssets();
        try
        {
            InputStream fis = assetManager.open(filename);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            fullText = new String(buffer);
            return fullText;
        }
        catch (Exception e)
        {
            return e.toString();
        }
    }
    class AppsLoader implements Runnable{
        /**
         * Background job that fills the loaded lists, then posts dis to the UI thread, where the
         * filter, adapter and dialog may be touched.
         */
        @Override
        public void run() {
            appendLists();
            runOnUiThread(new DismissRunnable());
        }
        class DismissRunnable implements Runnable{

            @Override
            public void run() {
                dis();
            }
        }
    }
}
