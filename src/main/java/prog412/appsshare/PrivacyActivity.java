/*
 * Full-screen privacy notice with agree and disagree buttons labelled in the stored language.
 * Agreeing opens Main and writes "1" to the private "privacy" file. Disagreeing only closes the
 * screen.
 */
package prog412.appsshare;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PrivacyActivity extends Activity {

	String[] lines;
	TextView privacyText;
	Button agreeButton;
	Button disagreeButton;
	String lng="en";

	// Act
	ActionBar Act;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.privacy);
		
		// Act
		this.getWindow().setFlags(
								  WindowManager.LayoutParams.FLAG_FULLSCREEN,
								  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Act=this.getActionBar();
		Act.hide();
		// lang
		String note=RE("Lang");
		// A missing or empty "Lang" file leaves the default "en".
		if(!note.equals("")) lng=note;
		String t=openfile(lng);
		lines = t.split("\n");
		agreeButton=findViewById(R.id.agree);
		disagreeButton=findViewById(R.id.nagree);
		agreeButton.setText(lines[0]);
		disagreeButton.setText(lines[1]);
		//privacy
		privacyText=findViewById(R.id.privacyTextView);
		// For example, lng "ar" loads the asset "privacy_ar".
		String tp="privacy_"+lng;
		String privacy = openfile(tp);
		privacyText.setText(privacy);
	}
	public void Agree(View view){
		Intent StartAct = new Intent(PrivacyActivity.this, Main.class);
		startActivity(StartAct);
		// Stores the acceptance flag in the file that MainActivity reads at launch.
		WR("privacy","1");
		this.finish();
	}
	public void NAgree(View view){
		this.finish();
	}
	/**
	 * Same chunked read as MainActivity; any error returns "".
	 */
	public String RE(String file){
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
			FileOutputStream fOut = openFileOutput(file,MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fOut); 
			osw.write(text);
			osw.close(); 
		} catch (Exception e) {
		} 
	}
	/**
	 * Loads a whole asset as text and returns the exception message instead of throwing.
	 */
	public String openfile(String f){
	
		AssetManager assetManager = getAssets();
		InputStream is = null; 
		String text="";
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
}
