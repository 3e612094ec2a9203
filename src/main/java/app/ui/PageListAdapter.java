package app.ui;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.h0_2;
import androidx.fragment.app.n_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers fill fragments and titles in step. The page count comes from fragments.size() alone.
 */
public class PageListAdapter extends h0_2 {
    public final List<n_2> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public PageListAdapter(c0_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
