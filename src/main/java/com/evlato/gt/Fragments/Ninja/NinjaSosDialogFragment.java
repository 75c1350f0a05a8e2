/*
 * Shows an alert dialog listing the SOS numbers that the caller supplies in the "num" string-list
 * argument, with each row drawn by NinjaSosAdapter from the sos_type_row layout. Tapping a row
 * does nothing.
 */
package com.evlato.gt.Fragments.Ninja;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.NinjaSosAdapter;
import com.evlato.gt.R;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class NinjaSosDialogFragment extends DialogFragment {
    private RecyclerView recyclerView;

    private ProgressDialog dialog_sos;
    private Retrofit retrofit;
    private ArrayList<String> numbers = new ArrayList<>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the caller must set a Bundle containing
        // "num" before the dialog is shown.
        numbers = getArguments().getStringArrayList("num");
        return new AlertDialog.Builder(getActivity())
                .setTitle("SOS numbers are >>>")
                .setAdapter(new NinjaSosAdapter(getActivity(), R.layout.sos_type_row, R.id.sos_number, numbers),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .create();
    }


}
