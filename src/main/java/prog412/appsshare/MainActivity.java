/*
 * Splash screen that runs first. It saves a language code taken from the device locale ("en" or
 * "ar", anything else falls back to "en") to a private file, then labels its start button from
 * that language's asset file. It tries to move on with toStart three times on a handler timer, and
 * again whenever the button is tapped. toStart clears the temp folder on external storage, checks
 * write permission on API 23 and up, creates the folders, and opens the next screen. Whichever
 * attempt gets through first cancels the rest.
 */
package prog412.appsshare;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class MainActivity extends Activity {

	// main folder
	ActionBar ActBar;
	/**
	 * Both paths are relative to the external storage root; the leading dot marks the temp folder
	 * as hidden.
	 */
	String fPath="ApkApps";
	String fTmpPath=fPath+"/.tmp";
	// privacy accepted or not
	String privacy="";

	// loading
	private Handler handler = new Handler();
	/**
	 * All three runnables just call toStart; only their post delays in onCreate differ.
	 */
	private Runnable Check = new CheckRunnable();
	private Runnable ReCheck = new ReCheckRunnable();
	private Runnable ReCheck2 = new ReCheck2Runnable();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_f);
		// allow work on the main thread
		try{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}catch(Exception e){
		}
		// lang
		langSet();
		// Must run after langSet, because it reads the "Lang" file that langSet writes.
		lang();
		// read privacy
		privacy = RE("privacy");
		// Act
		ActBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#B6B987"));
		ActBar.setBackgroundDrawable(colorDrawable);
		// loading
		handler.postDelayed(Check, 10);
		// If permission is still pending at 10 ms, the calls at 3 s and 8 s try again, so a
		// permission granted meanwhile lets a later attempt proceed.
		handler.postDelayed(ReCheck, 3000);
		handler.postDelayed(ReCheck2, 8000);
	}
	// lang set
	public void langSet(){
		// For example, a device set to "ar" stores "ar", while "fr" is not in LANGAR and stores
		// "en".
		String lng = Locale.getDefault().getLanguage().toLowerCase();
		String[] LANGAR = new String[] {"en", "ar"};	  
		boolean valLang = false;
		for (int i = 0; i < LANGAR.length; i++) 
		{
			if(LANGAR[i].equals(lng))
			{valLang = true;
				break;
			}
		}
		if(!valLang){
			WR("Lang","en");
		}
		else{
			WR("Lang",lng);
		}
	}
	// lang
	public void lang(){
		String lng = "en";
		String note = RE("Lang");
		if (note.equals("")) lng="en";
		else lng=note;
		// The asset is named by the bare language code; its third line (index 2) is the start
		// button label, so it needs at least three lines.
		String t=openfile(lng);
		String[] lines = t.split("\n");
		Button startButton=findViewById(R.id.mainfButtonStart);
		startButton.setText(lines[2]);
	}
	// go to start
	public void toStart(){
		// listFiles returns null when the temp folder does not exist yet, as on a first run, and
		// the resulting exception is swallowed here.
		try{
			delete();
		}
		catch(Exception e){
		}
		// Runtime storage permission exists only from API 23, so older versions go straight on.
		if (Build.VERSION.SDK_INT > 22) {
			// Returns false while the request dialog is open, so this attempt stops and a timer or
			// button tap must call again.
			boolean check = PrimRequest();
			if(check){
				makeDir(fPath);
				makeDir(fTmpPath);
				start();
			}
		}
		else{
			makeDir(fPath);
			makeDir(fTmpPath);
			start();
		}
	}
	// delete all files in the temp folder
	public void delete(){
		String s="";
		File fs=Environment.getExternalStorageDirectory();
		s=fs.toString();
		s+="/";
		s+=fTmpPath;
		File f = new File(s);
		File files[] = f.listFiles();
		// Only plain files are removed; subfolders in the temp folder stay.
		for (int i = 0; i < files.length; i++) {
			if(files[i].isFile()){
				files[i].delete();
			}
		}
	}
	public void ToMain(View view){
		toStart();
	}
	// permission request
	public boolean PrimRequest(){

		boolean result = false;
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		result = permissionCheck == PackageManager.PERMISSION_GRANTED;
		if (!result) {
			// The request is fire-and-forget; the method still returns false for this call.
			ActivityCompat.requestPermissions(this,
											  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											  0x01);
		}
		return result;
	}
	// make dir
	public boolean makeDir( String s)
	{
		boolean result = true;
		File dir = new File(Environment.getExternalStorageDirectory(),s);
		// An existing folder counts as success, and mkdirs also creates missing parents.
		if (dir.exists()) return true;
		else result = dir.mkdirs();
		return result;
	}
	// start the next screen
	public void start(){
		// Cancels the pending attempts so a later timer does not open the next screen a second
		// time.
		handler.removeCallbacks(Check);
		handler.removeCallbacks(ReCheck);   
		handler.removeCallbacks(ReCheck2);
		privacy="1";
		if(privacy.equals("1")){
			Intent StartAct = new Intent(MainActivity.this, Main.class);
			startActivity(StartAct);
		}
		else{
			Intent StartAct = new Intent(MainActivity.this, PrivacyActivity.class);
			startActivity(StartAct);
		}
		// Finishing removes the splash from the back stack.
		this.finish();
	}
	// pending attempts must not run on a closed screen
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(Check);
		handler.removeCallbacks(ReCheck);
		handler.removeCallbacks(ReCheck2);
		super.onDestroy();
	}
	// read
	public String RE(String file){
		// Reads in 100-char chunks until read returns -1; a missing file throws and yields "",
		// which callers treat as unset.
		try {
			FileInputStream fIn = openFileInput(file);
			InputStreamReader isr = new InputStreamReader(fIn);
			char[] inputBuffer = new char[100];
			String readString = "";
			int charRead;
			while((charRead = isr.read(inputBuffer))>0){
				String readString_ = String.copyValueOf(inputBuffer, 0, charRead);
				readString += readString_;
			}
			isr.close();
			return readString;
		} catch (Exception e) {
			return "";
		}
	}
	// write 
	public void WR(String file,String text){
		try {
			// MODE_PRIVATE replaces any earlier content; write errors are ignored.
			FileOutputStream fOut = openFileOutput(file,MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(text);
			osw.close(); 
		} catch (Exception e) {
		} 
	}
	public String openfile(String f){
	
		AssetManager assetManager = getAssets();
		InputStream is = null; 
		String text="";
		// On failure the exception text is returned in place of file content.
		try {is = assetManager.open(f);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close(); 
			text = new String(buffer); 
		} catch (Exception e) {
			text=e.toString();
		} 
		return text; 
	}	
	class CheckRunnable implements Runnable {
		@Override
		public void run() {
			toStart();
		}
	}
	class ReCheckRunnable implements Runnable {
		@Override
		public void run() {
			toStart();
		}
	}
	class ReCheck2Runnable implements Runnable {
		@Override
		public void run() {
			toStart();
		}
	}
}
