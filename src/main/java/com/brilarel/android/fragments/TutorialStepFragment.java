/*
 * newInstance stores a step index in the arguments, and onCreateView inflates a layout whose root
 * must be a TextView. It shows the string at that index of R.array.tutorial_steps. The index is
 * not range-checked: one at or past the array's length throws ArrayIndexOutOfBoundsException when
 * the view is created.
 */
package com.brilarel.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilarel.android.R;

/**
 * One tutorial page: the text of its step from R.array.tutorial_steps.
 */
public class TutorialStepFragment extends Fragment {

    private static final String STEP = "step";

    public static TutorialStepFragment newInstance(int step) {
        TutorialStepFragment fragment = new TutorialStepFragment();
        Bundle args = new Bundle();
        args.putInt(STEP, step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_tutorial_step, container, false);
        view.setText(getResources().getStringArray(R.array.tutorial_steps)[getArguments().getInt(STEP)]);
        return view;
    }
}
