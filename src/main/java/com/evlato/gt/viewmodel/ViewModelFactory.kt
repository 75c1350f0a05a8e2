/*
 * Gives ViewModelProvider a ViewModelClass built with the shared repository. Any other requested
 * class makes create throw IllegalArgumentException.
 */
package com.evlato.gt.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evlato.gt.apis.RetroRepository

class ViewModelFactory (val repo: RetroRepository) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and that request
        // gets a ViewModelClass too.
        if (modelClass.isAssignableFrom(ViewModelClass::class.java)) {
            return ViewModelClass(repo) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")

    }
}
