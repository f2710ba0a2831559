package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.base.BasePresenter;

import java.util.ArrayList;

public class OrganisationsPresenter extends BasePresenter<IViewOrganisations>{
    public OrganisationsPresenter(IViewOrganisations view) {
        super(view);
    }

    /**
     * Reads the list from the "organisations" intent extra, with no network request. The loading
     * indicator is cleared once the list or the empty view is shown.
     */
    public void getOrganisations(Intent intent){
        getView().setLoadingIndicator(true);
        //Extract data from intent and show.
        if(intent.getExtras() != null && intent.getExtras().containsKey("organisations")){
            ArrayList list = intent.getExtras().getParcelableArrayList("organisations");
            if(list != null && list.size() > 0){
                getView().showOrganisations(list);
            }else{
                getView().showEmpty();
            }
        }else{
            getView().showEmpty();
        }
        getView().setLoadingIndicator(false);
    }
}
