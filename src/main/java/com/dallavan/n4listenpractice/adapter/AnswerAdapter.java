/*
 * Lists the answer choices for one selected MP3, each row pairing a checkbox labelled with the
 * answer number and a result text. Ticking a box compares the label's first character with the
 * MP3's stored answer and shows the outcome in blue (right) or red (wrong). Unticking clears the
 * outcome. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dallavan.n4listenpractice.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallavan.n4listenpractice.R;
import com.dallavan.n4listenpractice.entity.EntityAnswer;
import com.dallavan.n4listenpractice.entity.EntityMyMp3;

import java.util.ArrayList;

public class AnswerAdapter extends ArrayAdapter<EntityAnswer> {
	private ArrayList<EntityAnswer> answerList;
	Activity context;
	//Selected Mp3 Object
	EntityMyMp3 objEntMP3Selected;
	public AnswerAdapter(Activity context, EntityMyMp3 SelectedMp3 ,int textViewResourceId, ArrayList<EntityAnswer> listAnswer) {
		super(context, textViewResourceId, listAnswer);
		objEntMP3Selected=SelectedMp3;
		this.context = context;
		// getView reads answers from this private copy, so later changes to the caller's list do
		// not change the row contents.
		this.answerList = new ArrayList<EntityAnswer>();
		this.answerList.addAll(listAnswer);
	}

	private class ViewHolder {
		CheckBox chkSelect;
		TextView  txtContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		
		if (convertView == null) {
			holder=new ViewHolder();
			LayoutInflater vi = context.getLayoutInflater();
			convertView = vi.inflate(R.layout.answer_item_layout, null);
		
			holder.txtContent= (TextView) convertView
					.findViewById(R.id.txtAnsContent);
			holder.txtContent.setTextColor(Color.BLACK);
			holder.chkSelect = (CheckBox) convertView
					.findViewById(R.id.chkAnswer);
			convertView.setTag(holder);

			// The listener is attached only when a row is first inflated. It works through the
			// captured holder, so it keeps working when the row is reused.
			holder.chkSelect.setOnClickListener( new View.OnClickListener() {  
				public void onClick(View v) {  
					CheckBox cb = (CheckBox) v;
					if(holder.chkSelect !=null && holder.txtContent!=null)
					{
					if (holder.chkSelect.isChecked()) {
						// Both the stored answer and the label's first character must parse as
						// integers. For example, answer "3" and label "3" both give 3, which is a
						// match.
						if(Integer.parseInt(objEntMP3Selected.getAnsware().trim())==Integer.parseInt(cb.getText().toString().trim().substring(0, 1)))
						{
							// A one-character label puts "Correct!" in the content text. A longer
							// label colours the checkbox text instead.
							if(cb.getText().toString().trim().length()<=1)
							{
							holder.txtContent.setTextColor(Color.BLUE);
							holder.txtContent.setText("\tCorrect!");
							}
							else
							{
								holder.chkSelect.setTextColor(Color.BLUE);
							}
						}	
						else
						{
							if(cb.getText().toString().trim().length()<=1)
							{
							holder.txtContent.setTextColor(Color.RED);
							holder.txtContent.setText("\tWrong!");
							}
							else
							{
								holder.chkSelect.setTextColor(Color.RED);
							}
					     
						}
						
					}
					else
					{
						// Unticking undoes both kinds of feedback, the result text and the label
						// colour.
						if(holder.txtContent!=null)
						{
						holder.txtContent.setText("");
						}
						if(holder.chkSelect!=null)
						{
							holder.chkSelect.setTextColor(Color.BLACK);
						}
						
					}
					}
					
					
			}

		});  

		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
			// A reused row may still show another answer's tick and result, so it starts clear.
			holder.chkSelect.setChecked(false);
			holder.chkSelect.setTextColor(Color.BLACK);
			holder.txtContent.setText("");
		}

		EntityAnswer answer = answerList.get(position);
		if(holder.chkSelect!=null)
		{
			// This label is the text the click handler later parses to judge the answer.
			holder.chkSelect.setText(answer.getNumber());
		}
		
		
		return convertView;

	}

}
