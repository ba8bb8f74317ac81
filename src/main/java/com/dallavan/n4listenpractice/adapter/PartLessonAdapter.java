/*
 * Shows each practice part as a row with only its title. Every call inflates a new view from the
 * layout passed to the constructor.
 */
package com.dallavan.n4listenpractice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallavan.n4listenpractice.R;
import com.dallavan.n4listenpractice.entity.EntityPartLesson;

import java.util.ArrayList;

public class PartLessonAdapter extends ArrayAdapter<EntityPartLesson> {
	Activity _context;
	int layoutID;
	ArrayList<EntityPartLesson> listPartLesson;
	public PartLessonAdapter(Activity _contextPar,
			int resource, ArrayList<EntityPartLesson> objects) {
		super(_contextPar, resource, objects);
		
		_context=_contextPar;
		listPartLesson=objects;
		layoutID=resource;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=_context.getLayoutInflater();
		// A new view is built each time; recycled views are never reused.
		View view=inflater.inflate(layoutID, null);
		
		// When the list is empty or the position is negative, the row comes back as inflated, with
		// no title set.
		if(listPartLesson.size()>0)
		{
			if(position>=0)
			{
				TextView txtTitlePart=(TextView)view.findViewById(R.id.txtLessonItem);
				EntityPartLesson objPartLesson=listPartLesson.get(position);
				txtTitlePart.setText(objPartLesson.getTitle());
			}
		}

		
		return view;
	}
	

}
