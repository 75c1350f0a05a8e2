/*
 * ArrayAdapter over a list of phone number strings, each row holding the number in an EditText
 * beside an Edit/Save toggle. The toggle's own label holds the row state: Edit enables the field,
 * clears a "Not Available" placeholder and shows the keyboard, and Save writes the text back into
 * objects at the same position when it changed, then disables the field. objects is the list the
 * caller passed in, so the caller reads saved numbers from it. getView builds a new row on every
 * call and ignores convertView.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;

public class NinjaSosAdapter extends ArrayAdapter<String> {

    Context context;
    int resource;
    public ArrayList<String> objects;

    public NinjaSosAdapter(Context context, int layoutResourceId, int textViewResourceId, ArrayList<String> values) {
        super(context, layoutResourceId, textViewResourceId, values);
        this.context = context;
        this.resource = layoutResourceId;
        this.objects = values;

    }

    /**
     * Counts the same list that Save edits, which is also the list given to the superclass.
     */
    public int getCount() {
        return objects.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View rowView = inflater.inflate(resource, null, false);

        final EditText textView = rowView
                .findViewById(R.id.sos_number);
        final TextView edit = rowView.findViewById(R.id.edit_sos);
        String s = objects.get(position);
        LogUtils.debug("pos " + position, s);
        // The placeholder gets a 14-character limit so its 13 characters fit; real numbers are
        // limited to 10 characters.
        if (s.equalsIgnoreCase("Not Available")) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(14);
            textView.setFilters(filters);
            textView.setText(s);

        } else {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(10);
            textView.setFilters(filters);
            textView.setText(s);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is reset to 10 before editing starts, because a placeholder row was
                // set up with 14.
                if (edit.getText().toString().equalsIgnoreCase("Edit")) {
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(10);
                    textView.setFilters(filters);
                    textView.setEnabled(true);
                    textView.requestFocus();
                    if (textView.getText().toString().equalsIgnoreCase("Not Available")) {
                        textView.setText("");
                    }
                    // SHOW_FORCED opens the keyboard even though focus was requested in code
                    // rather than by a touch.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
                    edit.setText("Save");

                } else if (edit.getText().toString().equalsIgnoreCase("Save")) {

                    // Remove then add at the same index replaces the entry and keeps the list size
                    // unchanged; text that matches the stored value ignoring case is not written
                    // back.
                    if (!objects.get(position).equalsIgnoreCase(textView.getText().toString())) {
                        objects.remove(position);
                        objects.add(position, textView.getText().toString());
                    }
                    textView.setEnabled(false);
                    edit.setText("Edit");
                }

            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });


        return rowView;

    }

    public interface TextChanged {
        void OnTextChanged();
    }

    /**
     * Drop-down rows always inflate sos_type_row and only show the string, with none of the edit
     * behavior of getView.
     */
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.sos_type_row, null);
        final EditText textView = mySpinner.findViewById(R.id.sos_number);

        String s = objects.get(position);
        LogUtils.debug("pos " + position, s);
        textView.setText(s);

        return mySpinner;
    }

}
