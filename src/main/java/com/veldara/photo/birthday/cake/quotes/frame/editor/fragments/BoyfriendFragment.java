/*
 * Lists quote strings in a vertical RecyclerView through QuotesAdapter. The constructor that takes
 * a list keeps it in a field and also copies it into the fragment arguments under "quotes".
 * onViewCreated uses the field when it is set and otherwise reads the list back from the
 * arguments, so a copy the system recreates still gets its quotes.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import app.adapter.QuotesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class BoyfriendFragment extends Fragment {
    public HashMap viewCache;
    public RecyclerView recyclerView;
    /**
     * Set only by the list constructor; in a recreated instance it stays null until onViewCreated
     * restores it from the arguments.
     */
    public ArrayList<String> quotes;

    /**
     * The form the system uses to recreate the page; quotes then come back from the arguments.
     */
    public BoyfriendFragment() {
    }

    public BoyfriendFragment(ArrayList<String> arrayList) {
        this.quotes = arrayList;
        Bundle args = new Bundle();
        // Fragment arguments are kept when the fragment is recreated, which lets the list outlive
        // the field.
        args.putStringArrayList("quotes", arrayList);
        setArguments(args);
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_boyfriend, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleQuotes);
        FragmentActivity activity = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // 1 is VERTICAL.
        linearLayoutManager.setOrientation(1);
        RecyclerView recyclerView = this.recyclerView;
        // If the layout has no recycleQuotes view, the field is null and both the layout manager
        // and adapter steps are skipped.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The arguments are read only when the field is empty; with no arguments either, the
        // adapter receives null.
        if (this.quotes == null && getArguments() != null) {
            this.quotes = getArguments().getStringArrayList("quotes");
        }
        Context requireContext = requireContext();
        QuotesAdapter quotesAdapter = new QuotesAdapter(requireContext, this.quotes);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(quotesAdapter);
        }
    }
}
