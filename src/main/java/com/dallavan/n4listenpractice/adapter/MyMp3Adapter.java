/*
 * Shows each MP3 entry of the list as a row with just its title, inflating a new row view from the
 * given layout on every call.
 */
package com.dallavan.n4listenpractice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallavan.n4listenpractice.R;
import com.dallavan.n4listenpractice.entity.EntityMyMp3;

import java.util.ArrayList;

public class MyMp3Adapter extends ArrayAdapter<EntityMyMp3> {
	Activity _context;
	int layoutID;
	ArrayList<EntityMyMp3> listMp3;
	public MyMp3Adapter(Activity context,
			int resource, ArrayList<EntityMyMp3> objects) {
		super(context, resource, objects);
		_context=context;
		listMp3=objects;
		layoutID=resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater=_context.getLayoutInflater();
		// convertView is ignored, so every scroll inflates a new view.
		View view=inflater.inflate(layoutID, null);
		// An empty list or a negative position returns the inflated row with its text left unset.
		if(listMp3.size()>0)
		{
			if(position>=0)
			{
				TextView txtMp3Item=(TextView)view.findViewById(R.id.txtMp3Item);
				EntityMyMp3 entMp3=listMp3.get(position);
				txtMp3Item.setText(entMp3.getTitle());
			}
		}

		
		return view;
	}
}
