package com.evlato.gt.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlato.gt.ExpensiveTollMap.BussinessTxnModel
import com.evlato.gt.Utilities.CreateJWT
import com.evlato.gt.Utilities.Utility
import com.evlato.gt.apis.APIClient3
import com.evlato.gt.apis.APInterfaceNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FastagModuleViewModel : ViewModel() {

    /**
     * Assigned in init, so it is always set before any caller can read it.
     */
    lateinit var listBusinessTxnToll : MutableLiveData<ArrayList<BussinessTxnModel>>

    init {
        listBusinessTxnToll = MutableLiveData()
    }

    /**
     * This function used to provide business txn toll list observable.
     */
    fun getBusinessTxnTollObservable(): MutableLiveData<ArrayList<BussinessTxnModel>> {
        // Always returns the same instance, so observers attached before the request still receive
        // later updates.
        return listBusinessTxnToll
    }

    /**
     * This will call api for business txn toll list for given month
     * @param context
     * @param month the month, 1-based
     * @param year the year
     */
    fun apiCallForBusinessTxnToll(context: Context, month: String, year: String)
    {

            // viewModelScope cancels this call when the ViewModel is cleared, and Dispatchers.IO
            // keeps the network request off the main thread.
            viewModelScope.launch(Dispatchers.IO)
            {
                val response = APIClient3.getClient().create(APInterfaceNew::class.java)
                    .getBusinessTxn(
                       CreateJWT.createJWT(),
                       Utility.getBusinessEntityID(context),
                        month,
                        year)
                listBusinessTxnToll.postValue(runCatching { response.execute().body() }.getOrNull())
            }
    }
}
