/*
 * Stand-in for another module's screen (the drink counter, not part of this project): a plain fragment.
 */
package com.gmiles.drinkcounter.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DrinkFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Drink counter");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
