/*
 * Supplies the four pages of a notes pager. Positions 0 and 1 get NotesListFragment2 with a count
 * argument, position 2 gets a NotesListFragment and position 3 gets a NoteListFragment.
 */
package com.obdero.manojprabahar.mangata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

 public class NotesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public NotesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        Log.d("ManojPos is "+pos," ");
        if(pos<2) {
            fragment = new NotesListFragment2();
            Bundle args = new Bundle();
            // The count argument is one-based: position 0 passes 1 and position 1 passes 2.
            args.putInt("count", pos+1);
            fragment.setArguments(args);
        } else if(pos==2){
            fragment = new NotesListFragment();

        } else {
            fragment = new NoteListFragment();

        }
        return fragment;

       }
}
