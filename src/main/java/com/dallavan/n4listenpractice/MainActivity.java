/*
 * Main menu screen that goes full screen and routes each tap to a practice list, a share or rate
 * action, or the more-apps dialog. init() must fill the view fields and the MyDialog before any
 * listener is attached. Each of the five practice entries sets the global part number (1 to 5),
 * builds an EntityPartLesson from a title and that part's XML URL, and hands it to
 * ListLessonActivity. Share, rate and more-apps taps all go through the one MyDialog built in
 * init().
 */
package com.dallavan.n4listenpractice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallavan.n4listenpractice.entity.EntityPartLesson;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	MyDialog objMyDialog;
	//Button Rate
	ImageButton btnRate;
	ImageButton btnShare;
	TextView    txtRate,txtShare;
	//Controls position
	TextView txtPractice1,txtPractice2,txtPractice3,txtPractice4,txtPractice5,txtMoreApp;
	//Selected PartLesson Object
	EntityPartLesson objSelectedPartLesson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run before the listeners below are set, since they dereference the fields that
		// init() fills.
		init();
		// Any exception while changing the window or action bar is swallowed, so the click
		// listeners below are still attached.
		try
		 {	
			 // Below API 16 the window flag hides the status bar; from API 16 the decor view's
			 // system UI flag does it instead.
			 if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
			 {
				 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		  
			 }
			 else
			 {
				 View decorView = getWindow().getDecorView();
				// Hide the status bar.
				 int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
				 decorView.setSystemUiVisibility(uiOptions);
			 }
			 // getActionBar() only exists from API 11, so older devices skip hiding it.
			 if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
				 //If above Andoid 3.0 Hide actionbar
				getActionBar().hide();
			 }
		 }
		 catch(Exception exDAD)
		 {
		 }
		
		txtMoreApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//Open moreapp dialog 
				objMyDialog.showMoreApp();
				
			}
		});
		btnShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//Show share dialog
				objMyDialog.shareVia();
			}
		});
		txtShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//Show share dialog
				objMyDialog.shareVia();
			}
		});
		btnRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rate dialog
				objMyDialog.showRateDialog();
			}
		});
		// Unlike btnRate, this opens the rating URL directly in whatever app handles ACTION_VIEW,
		// with no dialog first.
		txtRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Global.RATE_APP_URL));
				startActivity(intent);
				
			}
		});
		txtPractice1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The part number lives in shared static state and is set before the launch, so it
				// matches the lesson passed in the intent.
				Global.SELECTTED_PART = 1;
				 // The field keeps the last chosen part; each tap replaces it.
				 objSelectedPartLesson = new EntityPartLesson("Practice1",Global.PAST1_XML_URL);
				//Open ListLesion Activity
				startListLessionActivity(objSelectedPartLesson);
				
				
			}
		});
		txtPractice2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Global.SELECTTED_PART = 2;  
				 objSelectedPartLesson = new EntityPartLesson("Practice2",Global.PAST2_XML_URL);
				//Open ListLesion Activity
				startListLessionActivity(objSelectedPartLesson);
				
				
			}
		});
		txtPractice3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Global.SELECTTED_PART = 3;  
				 objSelectedPartLesson = new EntityPartLesson("Practice3",Global.PAST3_XML_URL);
				//Open ListLesion Activity
				startListLessionActivity(objSelectedPartLesson);
				
				
			}
		});
		txtPractice4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Global.SELECTTED_PART = 4;  
				 objSelectedPartLesson = new EntityPartLesson("Practice4",Global.PAST4_XML_URL);
				//Open ListLesion Activity
				startListLessionActivity(objSelectedPartLesson);
				
				
			}
		});
		txtPractice5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Global.SELECTTED_PART = 5;
				 objSelectedPartLesson = new EntityPartLesson("Practice5",Global.PAST5_XML_URL);
				//Open ListLesion Activity
				startListLessionActivity(objSelectedPartLesson);
				
				
			}
		});
		
		
		
	}
	/**
	 * Looks up every control and creates the dialog helper bound to this activity; onCreate relies
	 * on all of these being non-null.
	 */
	public void init() {
		btnRate=(ImageButton)findViewById(R.id.btnRate);
		btnShare=(ImageButton)findViewById(R.id.btnShare);
		txtRate=(TextView)findViewById(R.id.txtRate);
		txtShare=(TextView)findViewById(R.id.txtShare);
		txtPractice1=(TextView)findViewById(R.id.txtVPractice1);
		txtPractice2=(TextView)findViewById(R.id.txtVPractice2);
		txtPractice3=(TextView)findViewById(R.id.txtVPractice3);
		txtPractice4=(TextView)findViewById(R.id.txtVPractice4);
		txtPractice5=(TextView)findViewById(R.id.txtVPractice5);
		txtMoreApp=(TextView)findViewById(R.id.txtMoreApp);
		objMyDialog=new MyDialog(MainActivity.this);
	}
	/**
	 * The entity is put in a Bundle, and that Bundle is put in the intent, both under
	 * "SelectedPartLesson". A receiver therefore reads the Bundle first and then the Serializable
	 * from it, and EntityPartLesson must be Serializable.
	 */
	private void startListLessionActivity(EntityPartLesson SelectedPartLesson)
	{
		Intent intent=new Intent(MainActivity.this,ListLessonActivity.class);
		Bundle bunder=new Bundle();
		bunder.putSerializable("SelectedPartLesson", SelectedPartLesson);
		intent.putExtra("SelectedPartLesson", bunder);
		startActivity(intent);
	}
	//Override function of accepting back event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the rate confirmation, but super.onKeyDown still runs afterwards, so the
		// default back handling also applies.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			try {
				
				objMyDialog.showRateDialogConfirm();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
