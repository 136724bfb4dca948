/*
 * Holds one search options state in a ViewModel, which starts as an empty state and is replaced
 * whole by setState.
 */
package com.prilaren.prilaren;

import android.arch.lifecycle.ViewModel;

import com.prilaren.decked.SearchOptionsState;

public class SearchViewModel extends ViewModel {

    private SearchOptionsState state = new SearchOptionsState();

    public SearchOptionsState getState() {
        return state;
    }

    public void setState(SearchOptionsState aState) {
        state = aState;
    }
}
