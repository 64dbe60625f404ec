/*
 * Gives the search screen locality data from the repository. The popular-localities stream is
 * fetched once in the constructor and returned on every later call, while each address lookup asks
 * the repository again and returns a new LiveData.
 */
package com.zalmelor.customerapp.search.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.zalmelor.customerapp.search.data.LocalityRepository;
import com.zalmelor.customerapp.search.data.database.PopularLocalityWrapper;
import com.zalmelor.customerapp.search.data.database.RecentLocation;

import java.util.List;

public class SearchPopularLocalityVM extends ViewModel {
    private final LiveData<List<RecentLocation>> popularLocalities;
    private final LocalityRepository repository;

    /**
     * The constructor is package-private, so only code in this package can create the view model
     * directly.
     */
    SearchPopularLocalityVM(LocalityRepository repository) {
        this.repository = repository;
        popularLocalities = repository.getPopularLocalities();
    }

    public LiveData<PopularLocalityWrapper> findLocality(String address) {
        return repository.findLocality(address);
    }

    public LiveData<List<RecentLocation>> getPopularLocalities() {
        return popularLocalities;
    }
}
